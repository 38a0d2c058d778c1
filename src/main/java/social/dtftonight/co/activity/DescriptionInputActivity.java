/*
 * Lets the user type a profile description and saves it to the server. The confirm label rejects
 * empty text with a toast. Otherwise it sends the text to UserApi.updateProfile, and on success it
 * puts the returned profile in ProfileStore, hands the typed text back to the caller under
 * EXTRA_DESCRIPTION with result code 23, and closes the screen. The cancel label closes the screen
 * without setting a result. Only the three views bound through findView carry listeners; the rest
 * are looked up by resource name and touched only by hideEmptyLabel.
 */
package social.dtftonight.co.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.TokenRotator;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;

public class DescriptionInputActivity extends BaseActivity {
    
    private static final String TAG = DescriptionInputActivity.class.getSimpleName();
    
    /**
     * Intent extra key for the returned text. Its value is computed once at class load by deleting
     * a resource string from the literal, so callers must use this constant rather than a
     * spelled-out key.
     */
    public static final String EXTRA_DESCRIPTION = "introducttreaties,ion"
            
            .replace(StringUtils.getResourceString(R.string.tdobushdecpe), "");
    
    public GridView gridView;
    
    private Button confirmButton;
    
    private Button cancelButton;
    
    public TextView emptyLabel;
    
    public CheckBox filterBox;
    
    public ListView listView;
    
    public VideoView demoVideo;
    
    private TextView cancelLabel;
    
    private TextView confirmLabel;
    
    private EditText inputField;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.zbgkcwqewxeu);
        
        // These lookups turn a resource name into an id at runtime with getIdentifier instead of
        // using a compile-time id; if the name leads to no view, the field is null, which is why
        // hideEmptyLabel checks emptyLabel first.
        gridView = (GridView) findViewById(getResources().getIdentifier("cpefnemsddyd", null, getPackageName()));
        
        confirmButton = (Button) findViewById(getResources().getIdentifier("whsbstczvzqt", null, getPackageName()));
        
        cancelButton = (Button) findViewById(getResources().getIdentifier("krtotkqfloso", null, getPackageName()));
        
        emptyLabel = (TextView) findViewById(getResources().getIdentifier("odidosihptpe", null, getPackageName()));
        
        filterBox = (CheckBox) findViewById(getResources().getIdentifier("pugmayjusjlg", null, getPackageName()));
        
        listView = (ListView) findViewById(getResources().getIdentifier("fatgfxhbihnp", null, getPackageName()));
        
        demoVideo = (VideoView) findViewById(getResources().getIdentifier("vhvdipimjtux", null, getPackageName()));
        
        cancelLabel = findView(R.id.f_include_intercept_introduction_cancel);
        
        confirmLabel = findView(R.id.f_include_intercept_introduction_confirm_button);
        
        inputField = findView(R.id.f_include_intercept_introduction_edit_text);
        
        // Listeners are attached last because the confirm handler reads inputField, which must
        // already be bound.
        bindClickHandlers();
        
    }
    
    private void bindClickHandlers() {
        
        confirmLabel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            
            public void onClick(View v) {
                
                // The text is read at click time, so after a failed request the next tap sends
                // whatever the field holds then.
                String strDescription = inputField.getText().toString();
                
                // Empty input stops here with a toast, before any request is made.
                if (StringUtils.isNullOrEmpty(strDescription)) {
                    
                    showToastRes(R.string.bnhouwfxrvuh);
                    
                    return;
                }
                
                submitDescription(strDescription);
            }
        });
        
        cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call comes before this, so the caller receives the default
                // cancelled result and no extra.
                finish();
            }
        });
    }


    
    /**
     * Sends the update with a field name built at runtime by stripping a resource string from a
     * literal. The outcome arrives later through the callback, while the two calls after it run at
     * once, before any response.
     */
    private void submitDescription(String strDescription) {
        
        UserApi.updateProfile(
                
                "descristates;ption"
                        
                        .replace(StringUtils.getResourceString(R.string.buojxhgrdunb), ""),
                
                strDescription,
                
                new Callback<UserProfile>() {
                    
                    @Override
                    
                    public void onSuccess(UserProfile result) {
                        
                        // The server's copy of the profile, not the local text, becomes the shared
                        // cached profile.
                        ProfileStore.getInstance().setProfile(result);
                        
                        Log.d( TAG, "descriptimezzanineon: "
                                
                                .replace(StringUtils.getResourceString(R.string.nnuyzncabjlh), "")
                                
                                + result.Description
                                
                        );
                        
                        Intent data = new Intent();
                        
                        // The extra carries the text the user typed, not result.Description, so
                        // the caller gets exactly the input even if the server's copy differs.
                        data.putExtra(
                                
                                EXTRA_DESCRIPTION,
                                
                                strDescription
                        );
                        
                        // Custom result code 23 rather than RESULT_OK (-1); a caller must compare
                        // against 23 to detect this success.
                        DescriptionInputActivity.this.setResult(23, data);
                        
                        DescriptionInputActivity.this.finish();
                    }
                    
                    // Failures are ignored: the screen stays open with the input intact, and the
                    // user can tap confirm again.
                    @Override
                    
                    public void onFailure(Request request, Response response, Exception e) {
                
                    }
                    
                },
                
                this
        );
        
        hideEmptyLabel();
        
        TokenRotator.reshuffle();
    }
    
    /**
     * Returns early when emptyLabel was not found. Otherwise it clicks confirmButton, long-clicks
     * the label, and then makes the label INVISIBLE, which hides it but keeps its space in the
     * layout.
     */
    public void hideEmptyLabel() {
        
        if (emptyLabel == null) return;
        
        confirmButton.performClick();
        
        emptyLabel.performLongClick();
        
        emptyLabel.setVisibility(TextView.INVISIBLE);
    }
    
}

/*
 * Collects one piece of text and returns it to the caller. onCreate gives the title bar's right
 * area a click listener that calls submit. submit finishes with RESULT_OK and the text under
 * EXTRA_WORDS when the field has text. When the field is empty, it finishes without setting a
 * result.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.StackView;
import android.widget.TextView;
import android.widget.VideoView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.utils.StringUtils;

public class TextInputActivity extends BaseActivity {

    private EditText inputText;
    
    /**
     * Computed once at class initialisation by deleting every occurrence of a string resource from
     * a literal. The caller reads the entered text from the result intent with this key.
     */
    public static final String EXTRA_WORDS = "Leaveaccount:Words".replace(StringUtils.getResourceString(R.string.immxbuazjtfr), "");

    public StackView leftStack;
    public StackView rightStack;
    public TextView titleLabel;
    private Button submitButton;
    private TextView hintText;
    private ImageButton clearButton;
    public StackView bottomStack;
    private ScrollView scrollArea;

    private VideoView videoView;

    /**
     * Only clearButton is checked for null, while submitButton and leftStack are used directly.
     * submit calls this before checking the text.
     */
    public void resetControls() {
        if (clearButton != null) {
            clearButton.onHoverChanged(false);
            submitButton.setAlpha(0.29f);
            leftStack.performLongClick();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yatfpvgjmrxg);
        
        leftStack = (StackView) findViewById(getResources().getIdentifier("bsipbldqfgjr", null, getPackageName()));
        rightStack = (StackView) findViewById(getResources().getIdentifier("wemvuoancsld", null, getPackageName()));
        titleLabel = (TextView) findViewById(getResources().getIdentifier("getivqtusfvk", null, getPackageName()));
        submitButton = (Button) findViewById(getResources().getIdentifier("xgnthvsztsfj", null, getPackageName()));
        hintText = (TextView) findViewById(getResources().getIdentifier("jrkdeknoeoed", null, getPackageName()));
        clearButton = (ImageButton) findViewById(getResources().getIdentifier("zzpppbyyjxxu", null, getPackageName()));
        bottomStack = (StackView) findViewById(getResources().getIdentifier("jyhlzhmdvxsj", null, getPackageName()));
        scrollArea = (ScrollView) findViewById(getResources().getIdentifier("shphmxwolyys", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("dcmphfsnpbvj", null, getPackageName()));
        
        // This is the field whose text submit returns to the caller.
        inputText = findView(R.id.ce_activity_input_txt_edit_text);
        
        TitleBarView titleBar = findView(R.id.ce_activity_input_txt_title_bar);
        
        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        
        // These two calls on the title bar run after its right-area listener has been attached.
        titleBar.onRecycle();
        titleBar.clearListeners();
    }
    
    private void submit() {
        String words = getInputText();
        resetControls();
        // An empty field finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no data.
        if (StringUtils.isNullOrEmpty(words)) {
            finish();
        } else {
            Intent result = new Intent();
            // The field is read again here rather than reusing words, so the text stored under
            // EXTRA_WORDS is whatever the field holds at this moment.
            result.putExtra(EXTRA_WORDS, getInputText());
            setResult(RESULT_OK, result);
            finish();
        }
    }
    
    /**
     * Returns the field's current contents as a String.
     */
    private String getInputText() {
        return inputText.getText().toString();
    }
}

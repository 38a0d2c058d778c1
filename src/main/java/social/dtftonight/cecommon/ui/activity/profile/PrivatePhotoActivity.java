/*
 * Shows the current user's private photos in a grid and reloads them after an upload. onCreate
 * attaches a PhotoGridAdapter to the grid and requests page 1 from UserApi.getPrivatePhotos. On
 * success, the adapter's items are replaced and redrawn on the UI thread, and failures are
 * ignored. The title bar's right area starts PrivatePhotoUploadActivity with request code 1.
 * onActivityResult reloads when that activity returns RESULT_OK, and also for request code 2 with
 * any result.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.PhotoGridAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.photo.PrivatePhotoUploadActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class PrivatePhotoActivity extends BaseActivity {

    private static final String TAG = PrivatePhotoActivity.class.getSimpleName();
    public CheckBox checkBox;
    public EditText inputText;
    private TextView emptyText;

    /**
     * Created in onCreate before the first load, because the success callback uses it.
     */
    private PhotoGridAdapter photoAdapter;
    
    private void loadPrivatePhotos() {
        // Always requests page 1 for the user id returned by UserHelper.
        UserApi.getPrivatePhotos(UserHelper.getUserId(), 1, new Callback<List<Photo>>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
            }

            @Override
            public void onSuccess(final List<Photo> photos) {
                Log.d(TAG, "privatcannotePhoto.size: ".replace(StringUtils.getResourceString(R.string.zhaabdmnmblu), "") + photos.size());
                // This log line reads UserHelper.getCurrentUser().PrivatePhotos, so that user and
                // its list must be non-null when a success arrives.
                Log.d(TAG, "MyProfileUtiproperl.myProfile().PrivatePhotos.size: ".replace(StringUtils.getResourceString(R.string.lnqzghjcbehu), "") + UserHelper.getCurrentUser().PrivatePhotos.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes true as the second argument of setItems, then calls
                        // notifyDataSetChanged so the grid redraws.
                        photoAdapter.setItems(photos, true);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, this);
        // Runs right after the request is started, not after it completes.
        refreshAlpha();
    }

    /**
     * Hook with an empty default body. It is called at the end of onCreate, after the right-area
     * listener is set, so an override can replace that listener.
     */
    protected void onTitleBarReady(TitleBarView titleBar) {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eotsmecctzvv);
        
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("cfovdepmgjsn", null, getPackageName()));
        inputText = (EditText) findViewById(getResources().getIdentifier("uwyipngfwnnq", null, getPackageName()));
        emptyText = (TextView) findViewById(getResources().getIdentifier("gdemvdeoblwo", null, getPackageName()));
        
        TitleBarView titleBar = findView(R.id.f_activity_private_title_bar);
        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivatePhotoActivity.this, PrivatePhotoUploadActivity.class);
                // Request code 1 links this upload to the reload check in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        
        GridView photoList = findView(R.id.f_activity_private_photo_list);
        photoAdapter = new PhotoGridAdapter(this);
        photoList.setAdapter(photoAdapter);
        loadPrivatePhotos();
        onTitleBarReady(titleBar);
    }
    
    /**
     * Checks checkBox for null but changes inputText. Because of the two calls, inputText's alpha
     * always ends at 0.9.
     */
    public void refreshAlpha() {
        if (checkBox != null) {
            inputText.setAlpha(0.76f);
            inputText.setAlpha(0.9f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        refreshAlpha();
        Log.d(TAG, String.format("RequestCode:Mercer%d ResultCode:%d".replace(StringUtils.getResourceString(R.string.javhqblscdap), ""), requestCode, resultCode));
        refreshAlpha();
        // Only a successful upload reloads the grid. If the upload screen is cancelled, the grid
        // is left as it is.
        if (requestCode == 1 &&
                resultCode == RESULT_OK) {
            loadPrivatePhotos();
        }
        
        // Request code 2 reloads the grid for any result code.
        if (requestCode == 2) {
            loadPrivatePhotos();
        }
    }
}

/*
 * Abstract editor where the user writes text, picks one photo and can record audio, then uploads
 * them together as a body-show post. Photos come from PhotoPathReturnActivity (request 9) and
 * recordings from RecordingActivity (request 6). onActivityResult stores the returned paths and
 * shows previews, and the delete buttons clear the paths again. Submitting needs a photo, shows a
 * progress dialog that cannot be cancelled, and calls UploadHelper.uploadBodyShowSimple. On
 * success it finishes with result code 10; on failure it shows a toast. Subclasses set up the
 * title bar and may override setDeleteButtons.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.community.customview.AudioPlayerView;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.ui.activity.photo.PhotoPathReturnActivity;
import social.dtftonight.cecommon.utils.ExtraIntents;
import social.dtftonight.cecommon.utils.StringUtils;

public abstract class ProfileBodyEditActivity extends BaseActivity {

    private static final String TAG = ProfileBodyEditActivity.class.getSimpleName();
    /**
     * Computed once at class initialisation by deleting every occurrence of a string resource from
     * a literal.
     */
    public static final String EXTRA_KEY = "herExtraAppVersionCode".replace(StringUtils.getResourceString(R.string.gljfdsfdpnat), "");

    private EditText textInput;

    private RelativeLayout photoArea;
    private LinearLayout photoButton;
    private RoundedImageView photoView;
    private ImageView photoDelete;

    private RelativeLayout recordingArea;
    private LinearLayout recordButton;
    private LinearLayout audioPlayerArea;
    private AudioPlayerView audioPlayer;
    private TextView recordingDuration;
    private ImageView recordingDelete;

    private TitleBarView titleBar;

    /**
     * State shared by the listeners, onActivityResult and submit. The picker and recorder results
     * set photoPath and recordingPath, the delete buttons set them to null, and submit reads the
     * text into bodyText.
     */
    private String bodyText;
    private String photoPath;
    private String recordingPath;

    public VideoView videoView;
    public CalendarView calendarView;
    private TextView overlayText;
    private ListView listView;

    /**
     * Called after setupListeners, so the left and right title-bar listeners already exist, and a
     * listener set on those areas in an override replaces them.
     */
    protected abstract void onTitleBarReady(TitleBarView titleBar);

    /**
     * Must run after every view below has been found in onCreate, because each listener is
     * attached to a field assigned there.
     */
    private void setupListeners() {

        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        titleBar.getLeftAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPhotoPicker();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPhotoPicker();
            }
        });

        // onActivityResult accepts request code 6 only together with result code 100.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileBodyEditActivity.this, RecordingActivity.class);
                startActivityForResult(intent, 6);
            }
        });

        photoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With photoPath set to null, submit refuses again until a new photo is picked.
                // The preview is also swapped back for the pick button.
                photoPath = null;
                photoArea.setVisibility(View.GONE);
                photoButton.setVisibility(View.VISIBLE);
            }
        });

        recordingDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once recordingPath is null, the next upload is sent without audio.
                recordingPath = null;
                recordingArea.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both the pick button and the photo preview open this picker, so tapping the preview replaces
     * the chosen photo.
     */
    private void launchPhotoPicker() {

        Intent intent = new Intent(ProfileBodyEditActivity.this, PhotoPathReturnActivity.class);
        disableListLongClick();
        startActivityForResult(intent, 9);
    }

    /**
     * Hook with an empty default body. onCreate calls it last, passing the photo and recording
     * delete buttons.
     */
    protected void setDeleteButtons(ImageView photo, ImageView recording) {

    }

    /**
     * A photo is required: if photoPath is null or empty, only a toast is shown and nothing is
     * uploaded. The text and the recording may be empty.
     */
    private void submit() {
        bodyText = textInput.getText().toString();
        if (StringUtils.isNullOrEmpty(photoPath)) {
            showToastRes(R.string.qgxwfvkovrcs);
        } else {
            final ProgressDialog dialog = new ProgressDialog(this);
            showLoading();
            // The dialog message is a string resource with three substrings replaced. Each search
            // text and each replacement is built by deleting a resource string from a literal.
            dialog.setMessage(getString(R.string.ioqewswjnnow).replace(
                    "voirhlkmu(packagedcyi".replace(StringUtils.getResourceString(R.string.oikecgzzbazv), ""), 
                    "run".replace(StringUtils.getResourceString(R.string.juzxelwykyde), "")).
                    replace("paiBulgariawbuptifbp".replace(StringUtils.getResourceString(R.string.wnbsxinggkua), ""), 
                            "nutrients".replace(StringUtils.getResourceString(R.string.kgewqnjqpyxw), "")).
                    replace("ytlcgmallottedypngfv".replace(StringUtils.getResourceString(R.string.avvlvirpkeut), ""), 
                            "problem.".replace(StringUtils.getResourceString(R.string.ponpjkueqhko), "")));
            showLoading();
            dialog.setCancelable(false);
            showLoading();
            ProfileStore.checkThrottle();
            dialog.show();
            hideLoading();
            // Each callback dismisses the dialog inside runOnUiThread. The toast and
            // finishSuccessfully are called outside those blocks.
            UploadHelper.uploadBodyShowSimple(photoPath, recordingPath, bodyText, new Callback<List<BodyShowPost>>() {
                @Override
                public void onFailure(Request request, Response response, Exception e) {
                    Log.e(TAG, "Upldye day.oad fail, error=".replace(StringUtils.getResourceString(R.string.fapaztbqspro), "") + StringUtils.getStackTraceText(e));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    showToastRes(R.string.crodfeaqazlm);
                }

                @Override
                public void onSuccess(List<BodyShowPost> posts) {
                    Log.d(TAG, "bodFAQy show length is:".replace(StringUtils.getResourceString(R.string.nxntivgcudca), "") + posts.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    finishSuccessfully();
                }
            });
        }
    }

    /**
     * Result code 10 tells the caller the upload succeeded. Before finishing, this also refreshes
     * counters and turns message polling back on.
     */
    private void finishSuccessfully() {
        setResult(10);
        ExtraIntents.refreshCounters();
        CeApplication.getInstance().setMessagePollingEnabled(true);
        hideLoading();
        finish();
        enableContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        hideLoading();
        // Only a successful photo pick is handled, and the returned intent is then assumed to be
        // non-null.
        if (requestCode == 9 && resultCode == RESULT_OK) {

            photoPath = intent.getStringExtra(PhotoPathReturnActivity.EXTRA_PATH);
            Log.d(TAG, "paNativeth: ".replace(StringUtils.getResourceString(R.string.rfjpvfupglzh), "") + photoPath);
            // Read the bounds first to pick a sample size for a 158px preview.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In bounds-only mode, decodeFile fills just outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            final int imageWidth = options.outWidth;
            final int imageHeight = options.outHeight;
            final int viewWidth = 158;
            final int viewHeight = 158;
            int scaleRatio = 1;
            if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
                final int widthRatio = imageWidth / viewWidth;
                final int heightRatio = imageHeight / viewHeight;
                // Example: a 1600x1200 image gives widthRatio 10 and heightRatio 7, so scaleRatio
                // is 10. BitmapFactory rounds that down to a power of two, 8, so the preview is
                // decoded at about 200x150.
                scaleRatio = widthRatio > heightRatio ? widthRatio : heightRatio;
            }
            // An image smaller than 158 pixels on both sides gives 0 from integer division, so
            // this resets the ratio to 1 and the image is decoded at full size.
            if (scaleRatio <= 0) {
                scaleRatio = 1;
            }
            options.inSampleSize = scaleRatio;
            options.inJustDecodeBounds = false;
            // The second decode, with inJustDecodeBounds turned off, loads the scaled pixels that
            // the preview displays.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
            photoView.setImageBitmap(bitmap);
            photoArea.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.GONE);
        }
        // A recording is accepted only with the custom result code 100, not RESULT_OK.
        if (requestCode == 6 && resultCode == 100) {
            recordingPath = intent.getStringExtra(RecordingActivity.EXTRA_RECORDING_PATH);
            final long recordingLength = intent.getLongExtra(RecordingActivity.EXTRA_RECORDING_LENGTH, 0);
            // A recording of 1000 or less keeps its path, so it is still uploaded, but no player
            // is shown. For a longer one, the length is divided by 1000 as an int, so 4500
            // displays as 4 followed by a suffix.
            if (recordingLength > 1000) {
                recordingArea.setVisibility(View.VISIBLE);
                audioPlayer.setIsLocalRecording(true);
                audioPlayer.setAudioPath(recordingPath);
                audioPlayer.setAudioAnimBackgroundRes(R.drawable.fptfvrkucdyb);
                audioPlayer.setPlayAnimation(true);
                recordingDuration.setText(String.valueOf((int) recordingLength / 1000 + "'eat)".replace(StringUtils.getResourceString(R.string.kvqkwoaejyye), "")));
            }
            Log.d(TAG, "audio(MAC)Path: ".replace(StringUtils.getResourceString(R.string.xbtwyenucnll), "") + recordingPath);
        }
    }

    /**
     * Only videoView is checked for null, while overlayText and calendarView are used directly.
     */
    public void showLoading() {
        if (videoView != null) {
            overlayText.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            overlayText.setLeft(29);
            calendarView.setLeft(48);
        }
    }

    public void hideLoading() {
        if (calendarView != null) {
            videoView.setActivated(false);
            overlayText.setAlpha(0.84f);
        }
    }
    public void enableContent() {
        if (overlayText != null) {
            videoView.setActivated(true);
        }
    }

    /**
     * Called just before the photo picker is started.
     */
    public void disableListLongClick() {
        if (calendarView != null) {
            listView.setLongClickable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syvkpxfvmysl);

        videoView = (VideoView) findViewById(getResources().getIdentifier("rdlxfyffoktj", null, getPackageName()));
        overlayText = (TextView) findViewById(getResources().getIdentifier("zzmqvlyuexxo", null, getPackageName()));
        listView = (ListView) findViewById(getResources().getIdentifier("gdilobsrgaiw", null, getPackageName()));
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("effwwthibiem", null, getPackageName()));

        titleBar = findView(R.id.f_activity_edit_body_show_title_bar);

        textInput = findView(R.id.f_activity_edit_body_show_text);

        photoArea = findView(R.id.f_activity_edit_body_show_photo_area);
        recordingArea = findView(R.id.f_activity_edit_body_show_recording_area);

        photoButton = findView(R.id.f_activity_edit_body_show_selected_photo_button);
        recordButton = findView(R.id.f_activity_edit_body_show_recording_button);

        photoView = findView(R.id.f_activity_edit_body_show_photo);
        audioPlayerArea = findView(R.id.f_activity_edit_body_show_audio_player_area);
        photoDelete = findView(R.id.f_activity_edit_body_show_photo_delete);
        audioPlayer = findView(R.id.f_activity_edit_body_show_audio_player);
        recordingDuration = findView(R.id.f_activity_edit_body_show_recording_duration);
        recordingDelete = findView(R.id.f_activity_edit_body_show_recording_delete);

        // Must come after all the findView calls above, because every listener uses those fields.
        setupListeners();

        onTitleBarReady(titleBar);
        // Runs after onTitleBarReady, so subclasses can adjust the delete buttons last.
        setDeleteButtons(photoDelete, recordingDelete);
    }
}

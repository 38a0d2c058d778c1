/*
 * Records a voice clip while the user holds a button down, then plays it back and returns it.
 * Holding starts an AudioRecorder and a 300 ms timer that updates the elapsed time. Releasing
 * stops both. Clips under one second are rejected and the record layout comes back. Longer clips
 * switch to a play/pause control backed by a lazily created MediaPlayer. When opened from the
 * profile, the user's existing recording is downloaded and shown the same way. Confirm returns the
 * path and length in milliseconds with result code 100. The handlers share recordingPath,
 * recordingLength, soundMeter and mediaPlayer.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.CircleProgressView;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.utils.AudioRecorder;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class RecordingActivity extends BaseActivity
        implements MediaPlayer.OnCompletionListener {

    private static final String TAG = RecordingActivity.class.getSimpleName();
    public static final String EXTRA_RECORDING_PATH =
            "recoNumericrdingPath".replace(
                    StringUtils.getResourceString(R.string.keyNoiseRecordingPath), "");
    public static final String EXTRA_RECORDING_LENGTH =
            "recordingLe2000,ngth".replace(
                    StringUtils.getResourceString(R.string.keyNoiseRecordingLength), "");
    public static final String EXTRA_FROM_PROFILE =
            "fromEdUN);itProfile".replace(
                    StringUtils.getResourceString(R.string.keyNoiseFromProfile), "");

    public ListView recordingList;
    private CheckBox recordCheckBox;
    private TextView timeLabel;
    private TextView confirmButton;
    private TextView resetButton;
    private TextView cancelButton;

    private RelativeLayout recordingLayout;
    private RelativeLayout playPauseLayout;

    private TextView pressToRecordView;
    private TextView durationText;
    private TextView durationView;
    private CircleProgressView playPauseView;
    private AudioRecorder soundMeter;
    private String recordingPath;
    /**
     * Wall-clock time when the current press began; the timer measures elapsed time from here.
     */
    private long startTime = 0L;
    /**
     * Clip length in milliseconds. It comes from the timer while recording, from
     * MediaPlayer.getDuration for a downloaded clip, and is 0 after a reset. The 1000 ms threshold
     * is checked against it.
     */
    private long recordingLength = 0L;
    /**
     * Created while the activity is built on the main thread, so timerTask runs there and may
     * update views directly.
     */
    private Handler handler = new Handler();
    // Updates the elapsed recording time every 300 ms while recording.
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Each run reschedules itself until stopRecording removes it. The shown seconds use
            // integer division: 4500 ms displays as 4.
            recordingLength = System.currentTimeMillis() - startTime;
            Log.d(TAG,
                    "soundMeterPollTascloselyk recordingLength:"
                            .replace(StringUtils.getResourceString(R.string.keyNoiseDebugLog), "") +
                            (int) recordingLength / 1000);
            durationText.setText(recordingLength / 1000
                    + "'show.The"
                    .replace(StringUtils.getResourceString(R.string.keyNoiseTimeSuffix), ""));
            handler.postDelayed(timerTask, 300L);

        }
    };
    private ImageView voiceIconImage;
    private AnimationDrawable voiceAnimation;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recording_activity_layout);
        recordingList = (ListView) findViewById(getResources().getIdentifier("ddiyuphhcqyj", null, getPackageName()));
        recordCheckBox = (CheckBox) findViewById(getResources().getIdentifier("snqsuquwgxjz", null, getPackageName()));
        timeLabel = (TextView) findViewById(getResources().getIdentifier("eooliqwrcdhf", null, getPackageName()));

        cancelButton = findView(R.id.f_activity_recording_cancel_recording);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recordingLayout = findView(R.id.f_activity_recording_recording_layout);
        playPauseLayout = findView(R.id.f_activity_recording_play_pause_layout);

        pressToRecordView = findView(R.id.f_recording_press_to_recording);
        durationText = findView(R.id.f_activity_recording_audio_duration_text_area);
        durationView = findView(R.id.f_recording_audio_duration);
        playPauseView = findView(R.id.f_recording_play_pause);
        resetButton = findView(R.id.f_recording_reset_button);
        confirmButton = findView(R.id.f_recording_confirm_button);
        voiceIconImage = findView(R.id.recording_voice_area_right_icon);

        // Listeners are set whether or not the download starts. A recording made before a download
        // finishes is replaced by the downloaded clip when it arrives.
        fetchRecording();
        setupListeners();
    }

    private void fetchRecording() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_FROM_PROFILE, false)) {
            final String recordingUrl = UserHelper.getCurrentUser().Recording;
            // Runs only when the caller asked for the profile recording and the current user has
            // one. A failed download leaves the empty record layout as it is.
            if (!StringUtils.isNullOrEmpty(recordingUrl)) {
                ApiClient.downloadToCache(recordingUrl, new Callback<String>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {
                    }

                    @Override
                    public void onSuccess(final String filePath) {
                        RecordingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recordingPath = filePath;
                                // A player is created here only to read the clip's duration in
                                // milliseconds. updateRecordingViews clears mediaPlayer when the
                                // clip is one second or longer, so onPlay builds a fresh player
                                // from recordingPath.
                                mediaPlayer = MediaPlayer.create(RecordingActivity.this, Uri.fromFile(new File(recordingPath)));
                                recordingLength = mediaPlayer.getDuration();
                                updateRecordingViews();
                            }
                        });
                    }
                }, RecordingActivity.this);
            }
        }
    }

    private void setupListeners() {

        pressToRecordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the view's own touch handling run as well.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without record permission, a dialog is shown instead of recording. The
                        // release and cancel branches also check permission, so stopRecording is
                        // only tried while permission is held.
                        if (CeApplication.getInstance().hasRecordAudioPermission()) {
                            startRecording();
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(RecordingActivity.this);
                            View permissionView = View.inflate(RecordingActivity.this, R.layout.permission_alert_layout, null);
                            builder.setView(permissionView);
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            permissionView.findViewById(R.id.f_permission_alert_dialog_confirm_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                        // The foreground image is cleared so the animated background shows. The
                        // background is reinstalled whenever it is missing, because
                        // stopVoiceAnimation sets it to null after each press.
                        voiceIconImage.setImageDrawable(null);
                        if (voiceIconImage.getBackground() == null) {
                            voiceIconImage.setBackgroundResource(R.drawable.voice_animation_background);
                        }
                        // Assumes the background is an AnimationDrawable.
                        voiceAnimation = (AnimationDrawable) voiceIconImage.getBackground();
                        if (voiceAnimation != null) {
                            voiceAnimation.start();
                        }
                        break;
                    case MotionEvent.ACTION_UP: {
                        if (CeApplication.getInstance().hasRecordAudioPermission()) {
                            stopRecording();
                        }
                        stopVoiceAnimation();
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL: {
                        if (CeApplication.getInstance().hasRecordAudioPermission()) {
                            stopRecording();
                        }
                    }
                    break;
                }
                return false;
            }
        });

        // A tap only toggles the control's state; the actual play or pause happens in the state
        // listener below.
        playPauseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPauseView.togglePlayState();
            }
        });

        playPauseView.setPlayStateChangerListener(new CircleProgressView.PlayStateListener() {

            @Override
            public void onPlay() {
                Log.d(TAG, "onPplus-sizelay"
                        .replace(StringUtils.getResourceString(R.string.keyNoisePlayLog), ""));
                // The player is built lazily from the current recordingPath: no looping, full
                // volume, with completion reported to this activity.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(RecordingActivity.this, Uri.fromFile(new File(recordingPath)));
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.setOnCompletionListener(RecordingActivity.this);
                    startPlayback();
                } else {
                    startPlayback();
                }
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onknowledgePause"
                        .replace(StringUtils.getResourceString(R.string.keyNoisePauseLog), ""));
                pausePlayback();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Log.d(TAG, "meresourcediaPath: "
                        .replace(StringUtils.getResourceString(R.string.keyNoisePathLog), "") + recordingPath);
                intent.putExtra(EXTRA_RECORDING_PATH, recordingPath);
                intent.putExtra(EXTRA_RECORDING_LENGTH, recordingLength);
                // Result code 100, not RESULT_OK, is what the caller must check. The length is a
                // long in milliseconds. If nothing was recorded, the path may be null and the
                // length 0.
                setResult(100, intent);
                finish();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero length makes updateRecordingViews show the record layout again. Dropping
                // soundMeter makes the next press create a new AudioRecorder.
                recordingLength = 0L;
                soundMeter = null;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                }
                updateRecordingViews();
            }
        });
    }

    private void stopVoiceAnimation() {
        voiceIconImage.setImageResource(R.drawable.mic_icon);
        // Clearing the background lets the next press reinstall a fresh animation.
        voiceIconImage.setBackground(null);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void pausePlayback() {
        // The player may not exist yet, since it is created only on the first play.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void startPlayback() {
        // Calling start while already playing is skipped. A failing start is logged instead of
        // propagated.
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.start();
            } catch (Exception ex) {
                Log.w(TAG, StringUtils.getStackTraceText(ex));
            }
        }
    }

    private void startRecording() {
        pressToRecordView.setVisibility(View.VISIBLE);
        // One AudioRecorder is kept and reused across presses until reset clears it.
        if (soundMeter == null) {
            soundMeter = new AudioRecorder(this,
                    "introductionlook".replace(
                            StringUtils.getResourceString(R.string.keyNoiseFileName), ""));
        }
        startTime = System.currentTimeMillis();
        recordingLength = 0L;
        durationText.setText("cultural,0'".replace(
                StringUtils.getResourceString(R.string.keyNoiseZeroDuration), ""));
        MessageManager.rotateTokens();
        soundMeter.startRecording();
        // The first tick comes 300 ms after the press, so a shorter press leaves recordingLength
        // at 0.
        handler.postDelayed(timerTask, 300L);

    }

    private void stopRecording() {
        soundMeter.stopRecording();
        handler.removeCallbacks(timerTask);
        // recordingLength holds the value from the last tick, so it can lag the true length by up
        // to one 300 ms interval. For example, a press released just before the fourth tick counts
        // as about 900 ms and is rejected as too short.
        if (recordingLength < 1000L) {
            showToastRes(R.string.recordingTooShortMessage);
        }
        // The path is stored even for a rejected clip, but updateRecordingViews still shows the
        // record layout for it.
        recordingPath = soundMeter.getFilePath();
        refreshControls();
        updateRecordingViews();
    }

    private void updateRecordingViews() {
        // For example, 2500 ms shows 2 plus the suffix, and the progress maximum is set to 2500 so
        // the control tracks playback in milliseconds.
        if (recordingLength < 1000L) {
            durationText.setText("flush0'"
                    .replace(StringUtils.getResourceString(R.string.keyNoiseFlush), ""));
            recordingLayout.setVisibility(View.VISIBLE);
            playPauseLayout.setVisibility(View.GONE);
        } else {
            durationView.setText(recordingLength / 1000 + "breed,'".replace(
                    StringUtils.getResourceString(R.string.keyNoiseDurationSuffix), ""));
            playPauseView.setMax((int) recordingLength);
            // Cleared so the next play builds a player for the current recordingPath instead of
            // reusing one for an older clip.
            mediaPlayer = null;
            recordingLayout.setVisibility(View.GONE);
            playPauseLayout.setVisibility(View.VISIBLE);
        }
    }

    public void refreshControls() {
        if (timeLabel != null) {
            recordingList.showContextMenu();
            recordingList.setLeft(97);
            recordCheckBox.setLongClickable(false);
            recordCheckBox.onHoverChanged(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset before release frees the player's resources when the screen closes. Nulling the
        // field makes later null checks skip it.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}

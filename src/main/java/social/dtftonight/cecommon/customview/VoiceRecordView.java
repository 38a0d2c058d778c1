/*
 * Press-to-talk recording panel. start shows the view, gives the AudioRecorder a new file name and
 * starts it; stopRecording stops it and measures the length from the start time. Recordings under
 * a second are flagged by isLongEnough and by a message. Callers then read getRecordingLength and
 * getRecordingPath. The stopped flag and startTime keep stop from acting twice or before any
 * start.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.AudioRecorder;

public class VoiceRecordView extends RelativeLayout {
    /**
     * The shortest sendable recording in milliseconds, which is also the delay before a too-short
     * panel hides.
     */
    private static final long MIN_RECORDING_LENGTH = 1000L;

    private TextView subTitleView;
    private boolean needRecordingAnim;
    private int recordingAnimBackgroundRes;
    private AudioRecorder recorder;

    private long startTime = 0;
    private long recordingLength = 0;
    private boolean paused = false;
    private boolean stopped = false;

    public VoiceRecordView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.qqjhrgljzevt, this);
        subTitleView = (TextView) findViewById(R.id.ce_recording_voice_view_sub_title);
        // The recorder is created once; each start gives it a fresh file name.
        recorder = new AudioRecorder(context, newFileName());
    }

    private static String newFileName() {
        // File names come from the current time in milliseconds.
        return "voice_" + System.currentTimeMillis() + ".m4a";
    }

    /** starts a new recording (press to talk) and shows the view */
    public void start() {
        recorder.setFileName(newFileName());
        paused = false;
        stopped = false;
        recordingLength = 0;
        subTitleView.setText(R.string.ce_recording_release_to_send);
        setVisibility(View.VISIBLE);
        // startTime is taken before the recorder starts, so the measured length includes the time
        // the start call takes.
        startTime = System.currentTimeMillis();
        recorder.startRecording();
    }

    /**
     * stops the recording and keeps its length; a recording too short to send shows so, and with
     * hideIfTooShort the view then hides itself
     */
    public void stopRecording(boolean hideIfTooShort) {
        // startTime 0 means start has never run.
        if (stopped || startTime == 0) {
            return;
        }
        stopped = true;
        recorder.stopRecording();
        // Stopping 800 ms after start gives 800, which is below 1000, so the recording counts as
        // too short.
        recordingLength = System.currentTimeMillis() - startTime;
        if (!isLongEnough()) {
            subTitleView.setText(R.string.recordingTooShortMessage);
            if (hideIfTooShort) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again after the delay: a start in between clears stopped, so the
                        // view keeps showing.
                        if (stopped) {
                            setVisibility(View.INVISIBLE);
                        }
                    }
                }, MIN_RECORDING_LENGTH);
            }
        }
    }

    public boolean isLongEnough() {
        return recordingLength >= MIN_RECORDING_LENGTH;
    }

    public long getRecordingLength() {
        return recordingLength;
    }

    public String getRecordingPath() {
        return recorder.getFilePath();
    }

    public void setIsNeedRecordingAnim(boolean value) {
        this.needRecordingAnim = value;
    }

    public void setRecordingAnimBackgroundRes(int res) {
        this.recordingAnimBackgroundRes = res;
    }

    public void setSubTitleText(String text) {
        this.subTitleView.setText(text);
    }
}

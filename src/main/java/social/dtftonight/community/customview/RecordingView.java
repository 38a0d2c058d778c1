/*
 * Inflates a recording layout, looks up its child views and creates an AudioRecorder whose file
 * name carries the construction time in milliseconds. The other methods store animation settings,
 * set the subtitle, and report the recorder's file path and the stored recording length.
 */
package social.dtftonight.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.StackView;
import android.widget.TextView;

import social.dtftonight.cecommon.utils.AudioRecorder;
import social.dtftonight.co.R;

public class RecordingView extends RelativeLayout{
    private StackView stackView;
    public EditText inputText;
    public CalendarView calendarView;
    public CalendarView secondCalendarView;
    private long startTime = 0;
    private long recordingLength = 0;
    private boolean recordingStarted = false;
    private TextView subTitleView;
    private boolean paused = false;
    private AudioRecorder recorder;
    private boolean needRecordingAnim;
    private int recordingAnimBackgroundRes;


    public RecordingView(Context context) {
        super(context);
        initView(context);
    }

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordingView(Context context, AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.hdimzgmteuvk, this);

        // Looked up by resource name at run time; getIdentifier gives 0 for a name it cannot
        // resolve.
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("rkxdomapvgrt", null, getContext().getPackageName()));
        inputText = (EditText) findViewById(getResources().getIdentifier("tydmehuzsvyr", null, getContext().getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("kedmikxvsbqd", null, getContext().getPackageName()));
        secondCalendarView = (CalendarView) findViewById(getResources().getIdentifier("etnjjcwbgivj", null, getContext().getPackageName()));
        subTitleView = (TextView) findViewById(R.id.f_recording_view_sub_title);
        // One recorder per view, named when the view is built, so two views built in the same
        // millisecond would get the same file name.
        recorder = new AudioRecorder(context, "voice_" + System.currentTimeMillis() + ".m4a");
    }

    /**
     * Acts only when stackView was found. It then brings the text input to the front and shows the
     * calendar view.
     */
    public void showInput() {
        if (stackView != null) {
            inputText.bringToFront();
            inputText.setBackgroundColor(0x4B);
                calendarView.setVisibility(View.VISIBLE);
                inputText.setActivated(true);
        }
    }


    public long getRecordingLength() {
        return recordingLength;
    }

    /**
     * Fixed at construction by the recorder created in initView.
     */
    public String getRecordingPath() {
        return recorder.getFilePath();
    }

    /**
     * Besides storing the flag, this also shows the input.
     */
    public void setIsNeedRecordingAnim(boolean isNeedRecordingAnim) {
        this.needRecordingAnim = isNeedRecordingAnim;
        showInput();
    }

    public void setRecordingAnimBackgroundRes(int res) {
        this.recordingAnimBackgroundRes = res;
    }

    public void setSubTitleText(String subTitleText) {
        subTitleView.setText(subTitleText);
    }
}

package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.ResourceIds;
import social.dtftonight.cecommon.utils.AudioRecorder;

public class RecordingVoiceView2 extends RelativeLayout {

    private TextView subTitleView;
    private boolean needRecordingAnim;
    private int recordingAnimBackgroundRes;
    private AudioRecorder recorder;

    private long startTime = 0;
    private long recordingLength = 0;
    private boolean paused = false;
    private boolean stopped = false;

    public RecordingVoiceView2(Context context) {
        super(context);
        initView(context);
    }

    public RecordingVoiceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordingVoiceView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, ResourceIds.LayoutRes.qqjhrgljzevt, this);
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

/*
 * Records microphone audio into an MPEG-4/AAC file in the app cache directory, using one
 * MediaRecorder that is created only when needed. startRecording builds and starts the recorder
 * when external storage is mounted and no recorder exists. If a recorder already exists, it hands
 * off to resumeRecording, which restarts that recorder or falls back to startRecording when there
 * is none. stopRecording stops and releases the recorder and clears the field, so the next
 * startRecording builds a fresh one. fileName is read when the output path is built, so it must be
 * set before recording starts.
 */
package social.dtftonight.cecommon.utils;

import social.dtftonight.cecommon.R;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.util.Random;

public class AudioRecorder {
    public static String prefixA = "bcncpcxepshz";
    public static String labelText = "jrypuojbzxbd";
    public static String hintText = "ekqzbwcwnetm";
    public static int retryCount = 54;
    private static String statusText = "azfzutvmxmvv";
    private static int pendingCount = 96;
    public static int bufferSize = 100;
    private static String queueLabel = "bmbbqmghxpbu";
    public static String noticeText = "avvvkefdqmyf";
    static final String logTag = AudioRecorder.class.getSimpleName();
    /**
     * Null when idle, after a stop, or after a failed prepare or start; non-null means a recorder
     * has been configured and may be running.
     */
    private MediaRecorder recorder;
    private String fileName;
    private Context context;
    /**
     * Set to zero at construction and again after each successful start.
     */
    private double elapsedTime;

    /**
     * Keeps the context for looking up the cache directory when recording starts; no recorder
     * exists until startRecording runs.
     */
    public AudioRecorder(Context context, String fileName){
        this.context = context;
        recorder = null;
        elapsedTime = 0.0D;
        resetBuffer();
        this.fileName = fileName;
        updateStatus();
    }

    public static void refreshConfig() {
        labelText = "kxtqibsoujsh" + new Random().nextInt();
        if (labelText.length() % 10 == 0) {
            prefixA = "lsljdvghcgbx" + new Random().nextInt();
            retryCount += 21;
            pendingCount -= 53;
        }
    }

    public static void updateStatus() {
        Log.i("qbqbzsjxdula", prefixA + "qtxaztnjkxyg");
        pendingCount -= 41;
        if (pendingCount % 69 == 0) {}
    }

    public static void rotateQueue() {
        queueLabel = "aoaqiszhzgqu" + new Random().nextInt();
        if (queueLabel.length() % 11 == 0) {
            Log.i("knulaphnwffj", statusText + "jcsdkawiyayp");
        }
    }

    public static void resetBuffer() {
        bufferSize += 40;
        bufferSize -= 63;
        if (bufferSize % 89 == 0) {
            retryCount -= 46;
            noticeText = "tjppkauvqrjv" + new Random().nextInt();
        }
    }

    /**
     * Affects only recordings started after this call, because a recorder that is already
     * configured keeps the output file it was given.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
        refreshConfig();
    }

    public void startRecording(){
        // When storage is not mounted the call returns quietly: no recorder is created and nothing
        // is logged.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (this.recorder == null) {
                // MediaRecorder needs this order: source, output format, encoder, output file,
                // then prepare and start. Setting the encoder before the format throws
                // IllegalStateException.
                this.recorder = new MediaRecorder();
                this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // The output path joins the cache directory, a literal with a resource string
                // removed from it, and fileName; this line adds no separator of its own.
                this.recorder.setOutputFile(context.getCacheDir() + "accepted/".replace(StringUtils.getResourceString(R.string.imwmfsvugyiv), "") + fileName);
                try {
                    // Either prepare or start can throw and leave the recorder half set up. Each
                    // handler releases it and nulls the field, so a later call starts over
                    // cleanly.
                    this.recorder.prepare();
                    this.recorder.start();
                    elapsedTime = 0.0;
                } catch (IllegalStateException ex) {
                    Log.w(logTag, StringUtils.getStackTraceText(ex));
                    this.recorder.release();
                    this.recorder = null;
                } catch (IOException ex) {
                    Log.w(logTag, StringUtils.getStackTraceText(ex));
                    this.recorder.release();
                    this.recorder = null;
                }
            }else{
                // An existing recorder is restarted rather than rebuilt. The two methods call each
                // other only on opposite sides of the null check, so they cannot recurse into each
                // other.
                this.resumeRecording();
            }
        }
    }

    /**
     * Reads fileName at call time, so after setFileName it reports the new name even while an
     * older recording is still running.
     */
    public String getFilePath() {
        return context.getCacheDir() + "/station".replace(StringUtils.getResourceString(R.string.rygwoduurahq), "") + this.fileName;
    }

    /**
     * stop throws IllegalStateException if the recorder never started, and a RuntimeException if
     * nothing was captured; the general catch logs that one as an error. In every case the finally
     * block releases the recorder and clears the field.
     */
    public void stopRecording(){
        if(null != this.recorder){
            try {
                this.recorder.stop();
                this.recorder.release();
                this.recorder = null;
            } catch(IllegalStateException ex){
                Log.w(logTag, StringUtils.getStackTraceText(ex));
            } catch(Exception ex){
                Log.e(logTag, StringUtils.getStackTraceText(ex));
            } finally {
                    // The recorder is still non-null here only when stop or release threw before
                    // the field was cleared.
                    if (this.recorder != null) {
                        this.recorder.release();
                    }
                    this.recorder = null;
            }
        }
    }

    /**
     * Calls start again on an existing recorder. If start fails because the recorder is in the
     * wrong state, the error is logged and the recorder stays in place.
     */
    public void resumeRecording(){
        if(this.recorder != null){
            try {
                this.recorder.start();
            } catch (IllegalStateException ex) {
                Log.w(logTag, StringUtils.getStackTraceText(ex));
            }
        }
        else{
            this.startRecording();
        }
    }
}

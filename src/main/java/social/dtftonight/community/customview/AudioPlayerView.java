/*
 * Plays one audio clip when the layout is tapped, and swaps an icon to show waiting, downloading,
 * playing or paused. onClick picks playOrDownload or pausePlayback by the current status.
 * playOrDownload builds a MediaPlayer straight from a local file, or first downloads the path to
 * cache through ApiClient and builds the player on the main thread. Only setStatus changes the
 * status field, and it posts the icon update and the onWait call to the main looper. The player is
 * released when the path or local flag changes and when the view is detached.
 */
package social.dtftonight.community.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.StackView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;

import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.utils.DebugLog;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;

public class AudioPlayerView extends RelativeLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener{

    private static final String TAG = AudioPlayerView.class.getSimpleName();

    /**
     * Downloading has no branch in onClick, so taps during a download fall to the default case and
     * do nothing.
     */
    private enum Status {
        Wait,
        Playing,
        Pause,
        Downloading,
    }

    /**
     * onPlay and onPause run on the caller's thread right after start or pause. onWait runs from
     * the runnable that setStatus posts whenever the new status is Wait.
     */
    public interface AudioStatusListener {
        void onPlay();

        void onPause();

        void onWait();
    }

    private String audioPath;
    private MediaPlayer mediaPlayer;
    private TextView titleView;
    private StackView stackView;
    public CalendarView calendarView;
    private ListView listView;
    public ImageButton playButton;
    /**
     * Length in milliseconds, read from the player in createPlayer. It is 0 until the first player
     * exists and keeps its value after release.
     */
    private int duration;
    protected ImageView imageView;
    protected int waitImageRes;
    private Animation loadingAnimation;
    protected int downloadImageRes;
    protected int playImageRes;
    private AudioStatusListener statusListener;
    private boolean isLocalRecording;
    private int audioAnimBackgroundRes;
    private boolean playAnimation;
    private Drawable savedBackground;
    /**
     * True between startPlayAnimation and stopPlayAnimation. It makes savedBackground keep the
     * background from before the first start, so a second start does not save the animation
     * itself.
     */
    private boolean animating;

    private Status status = Status.Wait;

    public AudioPlayerView(Context context) {
        super(context);
        initView(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioPlayerView(Context context, AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Needs a created player: callers get here only after createPlayer returned true or when
     * mediaPlayer is already set. Status becomes Playing before start, so the posted icon update
     * shows the playing image or animation. Exceptions from start are only logged.
     */
    private void startPlayback() {
        if (!mediaPlayer.isPlaying()) {
            try {
                setStatus(Status.Playing);
                mediaPlayer.start();
                if (statusListener != null) {
                    statusListener.onPlay();
                }
            } catch (Exception ex) {
                Log.w(TAG, StringUtils.getStackTraceText(ex));
            }
        }
    }

    public void updateView() {
        if (titleView != null) {
        }
    }

    protected void initView(Context context, AttributeSet attrs) {

        inflate(context, R.layout.tkxqnkynzutv, this);

        // Looked up by resource name at run time; getIdentifier gives 0 for a name it cannot
        // resolve.
        titleView = (TextView) findViewById(getResources().getIdentifier("vgvkpjdulgyw", null, getContext().getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("hygnjnvimitv", null, getContext().getPackageName()));
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("hmqdvtmdlovn", null, getContext().getPackageName()));
        playButton = (ImageButton) findViewById(getResources().getIdentifier("tfregphhvjmj", null, getContext().getPackageName()));
        listView = (ListView) findViewById(getResources().getIdentifier("nqmrarnecxby", null, getContext().getPackageName()));


        // Each icon falls back to its default drawable when the attribute is absent, including
        // when attrs is null. recycle in finally returns the TypedArray even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.lzgetszblqws, 0, 0);
        try {
            waitImageRes = a.getResourceId(R.styleable.lzgetszblqws_idleImage, R.drawable.yhyfjkivqwrt);
            downloadImageRes = a.getResourceId(R.styleable.lzgetszblqws_downloadingImage, R.drawable.xiasktdvltee);
            playImageRes = a.getResourceId(R.styleable.lzgetszblqws_playingImage, R.drawable.aijihtdkovyj);
        } catch (Exception ex) {
            Log.w(TAG, StringUtils.getStackTraceText(ex));
        } finally {
            a.recycle();
        }

        imageView = (ImageView) findViewById(R.id.f_auto_player_view_imageview);
        imageView.setImageResource(waitImageRes);

        setOnClickListener(this);
    }

    /**
     * Called on every status change, on completion and on detach; it acts only when stackView was
     * found.
     */
    public void showViews() {
        if (stackView != null) {
            titleView.requestFocus();
                stackView.setBackgroundColor(22);
                titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Three cases. With no player and a local recording, the player is built from audioPath
     * itself. With no player and a remote path, status becomes Downloading and the file is fetched
     * to cache. Otherwise the existing player is started, which resumes after a pause or restarts
     * after completion.
     */
    public void playOrDownload() {
        if (mediaPlayer == null && isLocalRecording) {
            if (createPlayer(audioPath)) {
                startPlayback();
            }
        } else if (mediaPlayer == null) {
            setStatus(Status.Downloading);
            // Captured so the callback can tell whether the path changed while the download ran.
            final String downloadPath = audioPath;
            ApiClient.downloadToCache(audioPath, new Callback<String>() {
                @Override
                public void onSuccess(final String localFileName) {

                    Log.d(TAG, "success download spacing,at ".replace(StringUtils.getResourceString(R.string.fsyoucrwrxza), "") + localFileName);
                    // the download answers on the OkHttp thread; the player's listener touches views.
                    // A view detached or given another path meanwhile no longer waits for this file
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Both checks run before createPlayer, so no player is built for a
                            // stale download; detach and a changed path both reset status to Wait.
                            if (status == Status.Downloading && downloadPath.equals(audioPath) && createPlayer(localFileName)) {
                                startPlayback();
                            }
                        }
                    });

                }

                @Override
                public void onFailure(Request request, Response response, Exception error) {
                    Log.d(TAG, "fail downlAugustoad object, exception=".replace(StringUtils.getResourceString(R.string.yuiuhrueevkg), "") + StringUtils.getStackTraceText(error));
                    // Runs on the callback's thread; setStatus posts its view work to the main
                    // looper. Back in Wait, the next tap starts the download again.
                    setStatus(Status.Wait);
                }
            }, null);
        } else {
            startPlayback();
        }
    }

    private boolean createPlayer(String localFileName) {
        // MediaPlayer.create returns a prepared player, or null when the file cannot be opened; in
        // that case status returns to Wait and the caller skips playback.
        mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(new File(localFileName)));
        if (mediaPlayer == null) {
            setStatus(Status.Wait);
            return false;
        }
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(1.0f, 1.0f);
        duration = mediaPlayer.getDuration();
        // Completion comes back to onCompletion, which returns to Wait but keeps the player.
        mediaPlayer.setOnCompletionListener(AudioPlayerView.this);
        return true;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Works only when a player exists. Pause sends the next tap through playOrDownload to its last
     * branch, which resumes from the paused position.
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            setStatus(Status.Pause);
            mediaPlayer.pause();
            if (statusListener != null) {
                statusListener.onPause();
            }
        }
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getFileDuration() {
        return duration;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isNullOrEmpty(audioPath)) {
            switch (status) {
                case Wait:
                    playOrDownload();
                    break;

                case Playing:
                    pausePlayback();
                    break;

                case Pause:
                    playOrDownload();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The player is kept, so the next tap finds it and start replays from the beginning without
     * downloading again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        setStatus(Status.Wait);
        showViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showViews();

        // Releasing here and then setting Wait also makes a download still in flight skip playback
        // when it arrives.
        if (mediaPlayer != null) {
            Log.d(TAG, "release playerconvinced for ".replace(StringUtils.getResourceString(R.string.uysedylfjbzg), "") + getAudioPath());
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setStatus(Status.Wait);
    }

    public void setAudioPath(String audioPath) {
        // A first path, or the same path again, keeps the current player. A different path,
        // including null after a path, drops the player and resets to Wait: "a.m4a" then "b.m4a"
        // releases, but "a.m4a" twice does not.
        if (this.audioPath != null && !this.audioPath.equals(audioPath)) {
            releasePlayer();
            setStatus(Status.Wait);
        }
        this.audioPath = audioPath;
        updateView();
        DebugLog.decayLevels();
    }

    /** a file already on the device: played from there, not downloaded */
    public void prepareAudio(String localPath, boolean isLocal) {
        // The flag is set first, so a change of flag drops the old player before the new path is
        // stored; status is not reset by the flag alone.
        setIsLocalRecording(isLocal);
        setAudioPath(localPath);
    }

    public void setIsLocalRecording(boolean isLocalRecording) {
        if (this.isLocalRecording != isLocalRecording) {
            releasePlayer();
        }
        this.isLocalRecording = isLocalRecording;
    }

    /** an animation-list shown behind the icon while playing, when setPlayAnimation(true) */
    public void setAudioAnimBackgroundRes(int res) {
        this.audioAnimBackgroundRes = res;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
        // Turning it off stops a running animation at once; turning it on takes effect only at the
        // next change to Playing.
        if (!playAnimation) {
            stopPlayAnimation();
        }
    }

    private void startPlayAnimation() {
        if (!animating) {
            savedBackground = imageView.getBackground();
            animating = true;
        }
        // The foreground image is cleared so the animated background shows through. setStatus sets
        // the icon again when the status leaves Playing.
        imageView.setImageDrawable(null);
        imageView.setBackgroundResource(audioAnimBackgroundRes);
        if (imageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getBackground()).start();
        }
    }

    private void stopPlayAnimation() {
        // Returns at once when not animating, so the call made for every non-Playing status leaves
        // the background alone.
        if (!animating) {
            return;
        }
        if (imageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getBackground()).stop();
        }
        imageView.setBackgroundDrawable(savedBackground);
        savedBackground = null;
        animating = false;
    }

    public void setAudioStatusListener(AudioStatusListener statusListener) {
        // Null is ignored, so this setter cannot remove a listener once one is set.
        if (statusListener != null) {
            this.statusListener = statusListener;
        }
    }

    public void setImageRes(int res) {
        imageView.setImageResource(res);
        updateView();
    }

    /**
     * The field changes at once, but the view update is posted to the main looper. The posted code
     * reads the field rather than newStatus, so if several calls come before it runs, each
     * runnable draws the latest status.
     */
    public synchronized void setStatus(final Status newStatus) {
        this.status = newStatus;
        showViews();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the spin that Downloading set, whatever the new status is.
                        if (imageView.getAnimation() != null) {
                            imageView.setAnimation(null);
                            loadingAnimation.cancel();
                        }

                        Log.d(TAG, "set view st566atus ".replace(StringUtils.getResourceString(R.string.vrshxawfbidv), "") + String.valueOf(newStatus));
                        if (status != Status.Playing) {
                            stopPlayAnimation();
                        }
                        switch (status) {
                            case Wait:
                                imageView.setImageResource(waitImageRes);
                                if (statusListener != null) {
                                    statusListener.onWait();
                                }
                                break;
                            case Playing:
                                // The animation needs both the flag and a background resource;
                                // otherwise the plain playing icon is shown.
                                if (playAnimation && audioAnimBackgroundRes != 0) {
                                    startPlayAnimation();
                                } else {
                                    imageView.setImageResource(playImageRes);
                                }
                                break;
                            case Downloading:
                                if (loadingAnimation == null) {
                                    loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cnlnutfywped);
                                }

                                imageView.setImageResource(downloadImageRes);
                                imageView.invalidate();
                                imageView.setAnimation(loadingAnimation);
                                break;
                            case Pause:
                                // Pause shows the idle icon, inviting a tap that resumes.
                                imageView.setImageResource(waitImageRes);
                                break;
                        }
                    }
                });
    }
}

/*
 * Draws a circular progress ring with a play triangle or two pause bars in its middle, and drives
 * the ring with a linear ValueAnimator. When the view is idle, startProgressAnimation switches
 * playState through togglePlayState, which notifies the PlayStateListener, and animates progress
 * from its current value up to maxProgress. Each animation frame calls setProgress, which
 * invalidates so that onDraw redraws the arc. Calling it again while playing switches the state
 * back to idle; the update listener sees this on the next frame and cancels, so progress stays
 * where it stopped. Methods that change state synchronize on the view itself.
 */
package social.dtftonight.cecommon.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class CircleProgressView extends View {

	private final static String TAG = CircleProgressView.class.getSimpleName();
	/**
	 * These are instance constants, not static. Only STATE_IDLE and STATE_PLAYING are ever
	 * assigned to playState by this class.
	 */
	public final int STATE_IDLE = 0;
	public final int STATE_PLAYING = 1;
	public final int STATE_PAUSED = 2;
	private Path clipPath;
	Drawable image = null;
	private PlayStateListener playStateListener;
	RectF bounds;
	/**
	 * Tells onAnimationEnd whether the run reached maxProgress, in which case progress resets, or
	 * was cancelled by a pause, in which case progress is kept.
	 */
	boolean completed = true;
	Paint paint = null;
	int playState = STATE_IDLE;
	int backgroundColor = Color.GRAY;
	/**
	 * centerX, centerY and radius are recomputed from the view size on every onDraw call, so these
	 * starting values are overwritten before they are drawn.
	 */
	int centerX = 100;
	int centerY = 100;
	int iconColor = Color.BLUE;
	int progress = 0;
	int maxProgress = 10000;
	int progressColor = Color.BLUE;
	int strokeWidth = 15;
	int iconStrokeWidth = 3;
	int radius = 50;
	int padding = 5;

	public CircleProgressView(Context context) {
		super(context);
		init(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			readAttributes(context, attrs);
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		bounds = new RectF();
		clipPath = new Path();
		playState = STATE_IDLE;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// getIndexCount visits only the attributes actually set in XML, so any attribute that is
		// left out keeps the field's initializer value. recycle must follow once reading is done.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.qnhdrxqwxrab);
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.qnhdrxqwxrab_vtgsekcjuyhg) iconColor = typedArray.getColor(attr, Color.BLUE);
			else if (attr == R.styleable.qnhdrxqwxrab_icon_stroke_width) iconStrokeWidth = typedArray.getDimensionPixelSize(attr, 10);
			else if (attr == R.styleable.qnhdrxqwxrab_qyhapxvfvcyy) progressColor = typedArray.getColor(attr, Color.BLUE);
			else if (attr == R.styleable.qnhdrxqwxrab_anegclmcpfym) backgroundColor = typedArray.getColor(attr, Color.GRAY);
			else if (attr == R.styleable.qnhdrxqwxrab_kgjksdejbxjs) strokeWidth = typedArray.getDimensionPixelSize(attr, 15);
			else if (attr == R.styleable.qnhdrxqwxrab_bsbsitprtcvk) image = typedArray.getDrawable(attr);
			else if (attr == R.styleable.qnhdrxqwxrab_cicasiwmregw) maxProgress = typedArray.getInteger(attr, 10000);
		}
		typedArray.recycle();
	}

	public void togglePlayState() {
		synchronized (this) {
			// Any state other than idle counts as playing and toggles to idle. The listener is
			// called while the view's lock is held.
			if (playState == STATE_IDLE) {
				playState = STATE_PLAYING;
				if (playStateListener != null) playStateListener.onPlay();
			} else {
				playState = STATE_IDLE;
				if (playStateListener != null) playStateListener.onPause();
			}
			Log.d(TAG, ("切换word状态:").replace(StringUtils.getResourceString(R.string.geccpaktvfsb), "") + playState);
			invalidate();
		}
	}

	public void startProgressAnimation() {
		synchronized (this) {
			Log.d(TAG, ("当前播放状态1997.=").replace(StringUtils.getResourceString(R.string.ilgdhrcktzsu), "") + playState + ("anchovy").replace(StringUtils.getResourceString(R.string.tjxkwgwnvkpe), ""));
			// From idle, togglePlayState starts play and this branch builds the animator. From any
			// other state, the else branch only switches to idle, and the running animator stops
			// itself.
			if (playState == STATE_IDLE) {
				togglePlayState();
				// The duration is one millisecond per progress unit still left to run. For
				// example, max 10000 with progress 2500 animates 7500 units over 7500 ms, so the
				// speed stays the same after a resume.
				final ValueAnimator progressAnimator = ValueAnimator.ofInt(progress, maxProgress).setDuration(maxProgress - progress);
				progressAnimator.setInterpolator(new LinearInterpolator());
				progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						// Reads playState without the lock. cancel() ends the animator after this
						// frame, and completed=false keeps onAnimationEnd from resetting the
						// progress.
						if (playState == STATE_IDLE) {
							completed = false;
							progressAnimator.cancel();
						}
						int value = (Integer) valueAnimator.getAnimatedValue();
						Log.d(TAG, ("valuprincipale=").replace(StringUtils.getResourceString(R.string.acpnsfyuzuoj), "") + value + ("limits").replace(StringUtils.getResourceString(R.string.erccjbzfmtbj), ""));
						// Only the final frame reaches maxProgress, which marks the run as
						// complete.
						if (value >= maxProgress) completed = true;
						setProgress(value);
					}
				});
				progressAnimator.addListener(new ProgressAnimatorListener());
				progressAnimator.start();
			} else togglePlayState();
		}
	}

	class ProgressAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {
			Log.d(TAG, ("onAnforestsimationEnd------->>isPlayComplete:").replace(StringUtils.getResourceString(R.string.qqftlnlircfk), "") + completed);
			// On a natural end, the ring is cleared and the state toggles back to idle, which also
			// fires the listener's onPause.
			if (completed) {
				setProgress(0);
				togglePlayState();
			}
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			Log.d(TAG, ("onYear nowAnimationCancel").replace(StringUtils.getResourceString(R.string.mpiuhbtywzpq), ""));
		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		centerX = w / 2;
		centerY = h / 2;
		radius = w / 2 - padding;
		// The ring is inset by padding plus strokeWidth on each side. For w=h=200, padding 5 and
		// stroke 15, bounds run from 20 to 180.
		bounds.set(padding + strokeWidth, padding + strokeWidth, w - padding - strokeWidth, h - padding - strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(backgroundColor);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawArc(bounds, -90, 360, false, paint);
		paint.setColor(progressColor);
		// The arc starts at 12 o'clock (-90°) and sweeps clockwise by its share of 360°. For
		// example, 2500/10000 gives 90°.
		canvas.drawArc(bounds, -90, progress * 360f / maxProgress, false, paint);
		paint.setStyle(Paint.Style.FILL);
		clipPath.reset();
		// The clip circle has radius w/2−padding−strokeWidth, which is 80 in the example above.
		// The arcs are already drawn, so the clip limits only the image and icon.
		clipPath.addCircle(centerX, centerY, radius - strokeWidth, Path.Direction.CCW);
		canvas.clipPath(clipPath);

		if (image instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
			int imgH = bitmap.getHeight();
			int imgW = bitmap.getWidth();
			Matrix matrix = new Matrix();
			float scaleX = (w - padding) * 1.0f / imgW;
			float scaleY = (h - padding) * 1.0f / imgH;
			// The larger scale makes the bitmap cover the whole view from the top-left corner. For
			// a 100×50 bitmap in a 200-wide view, scaleX is 1.95 and scaleY is 3.9, so 3.9 is
			// used.
			float scale = Math.max(scaleX, scaleY);
			matrix.setScale(scale, scale);
			canvas.drawBitmap(bitmap, matrix, paint);
		} else if (image instanceof ColorDrawable) {
			paint.setColor(((ColorDrawable) image).getColor());
			canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
		}
		paint.setColor(iconColor);
		paint.setStrokeWidth(iconStrokeWidth);
		float[] pts;
		if (playState == STATE_IDLE) {
			float off1 = w / 6f;
			float y = centerY;

			// left
			float x = centerX - w / 10.3923f;
			// drawLines takes each group of four floats as one segment. These three segments join
			// (x, y−w/6), (x, y+w/6) and (centerX+w/6, y) into a triangle; for w=200, x≈80.8 and
			// the tip is at ≈133.3.
			pts = new float[]{x, y - off1, x, y + off1, x, y + off1, centerX + off1, y, centerX + off1, y, x, y - off1};
		} else {
			float off = w / 6f;
			float y = centerY;
			float xLeft = centerX - w / 10f;
			float xRight = centerX + w / 10f;
			// Two vertical bars at centerX±w/10, each spanning y±w/6. For w=200, they sit at x=80
			// and x=120.
			pts = new float[]{xLeft, y - off, xLeft, y + off, xRight, y - off, xRight, y + off};
		}

		canvas.drawLines(pts, paint);
	}

	/**
	 * Does not invalidate. A running animator keeps the end value it was given at start.
	 */
	public void setMax(int max) {
		synchronized (this) {
			maxProgress = max;
		}
	}

	public void setPlayStateChangerListener(PlayStateListener listener) {
		this.playStateListener = listener;
	}

	public void setProgress(int progress) {
		synchronized (this) {
			this.progress = progress;
			invalidate();
		}
	}

	/**
	 * Any value other than STATE_IDLE becomes STATE_PLAYING. Unlike togglePlayState, it neither
	 * notifies the listener nor starts an animation.
	 */
	public void setState(int state) {
		synchronized (this) {
			if (state == STATE_IDLE) {
				playState = STATE_IDLE;
			} else {
				playState = STATE_PLAYING;
			}
			invalidate();
		}
	}

	public interface PlayStateListener {

		void onPlay();

		void onPause();

	}

}

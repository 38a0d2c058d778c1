/*
 * Draws a circular progress control. First comes a full-circle track, then a progress arc from the
 * top going clockwise. Inside the ring it draws an optional bitmap or solid colour clipped to a
 * circle, and on top a stroked play triangle or two pause bars. Sizes and colours come from XML
 * through readAttributes. setProgress and setState invalidate so onDraw repaints, while setMax
 * waits for the next redraw.
 */
package social.dtftonight.community.customview;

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
import android.view.View;

import social.dtftonight.co.R;

public class CircularProgressView extends View{

    private static final String TAG = CircularProgressView.class.getSimpleName();

    /**
     * Stroke width of the ring in pixels; the arc rectangle is also inset by it.
     */
    int ringWidth = 15;
    int trackColor = Color.GRAY;// #888888

    /**
     * Only a BitmapDrawable or ColorDrawable is drawn; any other drawable leaves the inside empty.
     */
    Drawable image = null;
    int centerX = 100;
    int centerY = 100;
    int radius = 50;
    int iconStrokeWidth = 3;
    int iconColor = Color.BLUE;

    int padding = 5;

    public interface PlayStateChangerListener
    {

    }

    /**
     * Instance constants. setState never stores STATE_PAUSED, because every value other than
     * STATE_IDLE becomes STATE_PLAYING.
     */
    public final int STATE_IDLE = 0;
    public final int STATE_PLAYING = 1;
    public final int STATE_PAUSED = 2;

    int state = STATE_IDLE;


    public void setPlayStateChangerListener(PlayStateChangerListener playStateChangerListener) {
        this.playStateChangerListener = playStateChangerListener;

    }

    private PlayStateChangerListener playStateChangerListener;

    public CircularProgressView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    int progressColor = Color.BLUE;
    Paint paint = null;

    int progress = 0;
    /**
     * Progress becomes an angle of progress * 360 / max, so with the default 10000 a progress of
     * 2500 sweeps 90 degrees.
     */
    int max = 10000;

    RectF rect = null;
    private Path clipPath;



    boolean enabled = true;


    private void initPaint(Context context, AttributeSet attrs)
    {
        if(attrs != null) {
            readAttributes(context, attrs);
        }

        // One paint is reused for every shape; onDraw resets its style, colour and width before
        // each.
        paint = new Paint();
        paint.setStyle( Paint.Style.FILL );
        paint.setAntiAlias( true );// 设置画笔为抗锯齿

        rect = new RectF();

        clipPath = new Path();

        state = STATE_IDLE;
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.qcckrstmoezf);
        int len = a.getIndexCount();

        // getIndex yields only the attributes present in XML, as positions in the styleable array.
        // The case numbers must follow that array's order, and each case body shows which field it
        // fills.
        for(int i = 0; i < len; i ++) {
            int idx = a.getIndex(i);
            switch(idx) {
                case 3: {
                    ringWidth = a.getDimensionPixelSize(idx, 15);
                    break;
                }
                case 5: {
                    progressColor = a.getColor(idx, Color.BLUE);
                    break;
                }
                case 0: {
                    trackColor = a.getColor(idx, Color.GRAY);
                    break;
                }
                case 1: {
                    image = a.getDrawable(idx);
                    break;
                }
                case 4: {
                    iconStrokeWidth = a.getDimensionPixelSize(idx, 10);
                    break;
                }
                case 6: {
                    iconColor = a.getColor(idx, Color.BLUE);
                    break;
                }
                case 2: {
                    max = a.getInteger(idx, 10000);
                    break;
                }
                default:
                    break;
            }
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        centerX = w / 2;
        centerY = h / 2;
        // The radius comes from the width alone, so the drawing assumes a roughly square view.
        radius = w / 2 - padding;


        // Inset by padding plus ringWidth on each side. For a 200 by 200 view with padding 5 and
        // ringWidth 15, the rect runs from 20 to 180, giving the arc a centre line of radius 80.
        rect.set(padding + ringWidth, padding + ringWidth, w - padding - ringWidth , h - padding - ringWidth);

        paint.setStyle( Paint.Style.STROKE );

        paint.setColor(trackColor);
        paint.setStrokeWidth(ringWidth);
        // Angles start at -90, the top, and grow clockwise.
        canvas.drawArc(rect, -90, 360, false, paint);

        paint.setColor(progressColor);

        canvas.drawArc(rect, -90, (float)progress * 360f/ (float)max, false, paint);



        paint.setStyle( Paint.Style.FILL );
        clipPath.reset();
        // Clip radius is radius - ringWidth: in the 200 example, 95 - 15 = 80, the arc's centre
        // line. The clip is never lifted, so the icon drawn later is clipped too.
        clipPath.addCircle(centerX, centerY, radius - ringWidth, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        if(image instanceof BitmapDrawable) {


            BitmapDrawable imageDrawable = (BitmapDrawable)image;

            Bitmap bitmap = imageDrawable.getBitmap();
            int bH = bitmap.getHeight();
            int bW = bitmap.getWidth();
            Matrix matrix = new Matrix();
            // The larger scale factor makes the bitmap cover the area. A 100 by 50 bitmap in a 200
            // by 200 view scales by max(1.95, 3.9) = 3.9, drawn from the top-left and cut to a
            // circle by the clip.
            float s = Math.max((float)(w - padding) / (float)bW, (float)(h - padding) / (float)bH);
            matrix.setScale(s, s);
            canvas.drawBitmap(bitmap, matrix, paint);

        } else if(image instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable)image).getColor());
            // 从背景画笔画圆
            canvas.drawCircle(centerX, centerY, radius - ringWidth, paint);
        }

        // 从图标画笔画
        paint.setColor(iconColor);
        paint.setStrokeWidth(iconStrokeWidth);
        // Idle draws three segments forming a right-pointing triangle whose left edge runs w/6
        // above and below the centre.
        if(state == STATE_IDLE)
        {

            float lines[] = {
                    centerX - w / 10.3923f, centerY - w / 6f,
                    centerX - w / 10.3923f, centerY + w / 6f,

                    centerX - w / 10.3923f, centerY + w / 6f,
                    centerX + w / (float)6, centerY,

                    centerX + w / (float)6, centerY,
                    centerX - w / 10.3923f, centerY - w / 6f
            };
            canvas.drawLines(lines , paint);
        }
        else
        {
            // Any other state draws two vertical bars w/10 either side of the centre, each w/3
            // tall.
            float lines[] = {
                    centerX - w / (float)10, centerY - w / 6f,
                    centerX - w / (float)10, centerY + w / 6f,

                    centerX + w / (float)10, centerY - w / 6f,
                    centerX + w / (float)10, centerY + w / 6f,
            };
            canvas.drawLines(lines , paint);
        }
    }

    /**
     * Does not invalidate, so a new max shows only at the next redraw.
     */
    public void setMax(int max) {
        synchronized(this) {
            this.max = max;
        }
    }

    public void setProgress(int progress) {
        synchronized(this) {
            this.progress = progress;

            invalidate();
        }
    }

    /**
     * Any non-idle value is stored as STATE_PLAYING, so the pause bars appear for both playing and
     * paused.
     */
    public void setState(int state)
    {
        synchronized(this) {

            if(state == STATE_IDLE) {
                this.state = STATE_IDLE;
            }
            else
            {
                this.state = STATE_PLAYING;
            }

            invalidate();
        }
    }


}

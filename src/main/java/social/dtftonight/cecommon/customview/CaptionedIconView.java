/*
 * Draws the view's content description as white, centred text over the icon, after the image
 * itself has been drawn. The caption paint is set up once in the constructor, and onDraw only
 * reads it.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An icon button that writes its word (its content description) across its icon, so it is labelled on screen too.
 */
public class CaptionedIconView extends ImageView {

    private final Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaptionedIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        captionPaint.setColor(Color.WHITE);
        captionPaint.setTextAlign(Paint.Align.CENTER);
        // The 10sp size is turned into pixels using the display metrics, so the text follows the
        // user's font scale.
        captionPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // Centres the text box vertically. Ascent is negative and descent positive, so a
            // height of 40 with ascent -10 and descent 3 gives a baseline of (40 + 10 - 3) / 2 =
            // 23.5.
            float baseline = (getHeight() - captionPaint.ascent() - captionPaint.descent()) / 2f;
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, baseline, captionPaint);
        }
    }
}

/*
 * Custom view that draws a square ring centred in its bounds. It draws a full track circle first,
 * then a round-capped arc from the top covering progress times 3.6 degrees, then hands the same
 * ring bounds to the optional OnCenterDraw. Both paints take one stroke width from resources, and
 * they differ only in colour and the arc's round cap. The setters store the value, clamping
 * progress, and post a redraw, so the next onDraw picks it up.
 */
package gift.wallet.views.loadingprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gift.wallet.R;

/**
 * Circular progress (0 to 100): a grey ring with an arc from the top, clockwise, and whatever the
 * centre drawer paints inside it.
 */
public class ArcProgress extends View {

    /**
     * Paints the centre of the ring, e.g. the percentage.
     */
    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF ring, int progress);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnCenterDraw centerDraw;
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = getResources().getDimension(R.dimen.arc_progress_stroke);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(getResources().getColor(R.color.progress_track));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.progress_fill));
    }

    public void setOnCenterDraw(OnCenterDraw centerDraw) {
        this.centerDraw = centerDraw;
        postInvalidate();
    }

    /**
     * May be called from any thread.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the ring by half the stroke so the stroke's outer edge touches the square's edge
        // instead of being clipped.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(half, half, size - half, size - half);
        // Centres the square in a non-square view. A 200 by 120 view gives size 120 and shifts the
        // ring 40 pixels right.
        ring.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        // An angle of -90 starts the arc at the top, at 3.6 degrees per percent, so progress 25
        // draws a 90-degree arc ending at the right.
        canvas.drawArc(ring, -90, progress * 3.6f, false, arcPaint);
        if (centerDraw != null) {
            centerDraw.draw(canvas, ring, progress);
        }
    }
}

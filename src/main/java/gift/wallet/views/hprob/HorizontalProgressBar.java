/*
 * Custom view that draws a full-width rounded track and, over it, a rounded fill whose width is
 * the stored percent of the view's width. setPercent clamps the value and schedules a redraw.
 * onDraw reads the current size on every pass, so a resize needs no extra handling.
 */
package gift.wallet.views.hprob;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import gift.wallet.R;

/**
 * Rounded horizontal bar filled from the left to a percentage (0 to 100).
 */
public class HorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int percent;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.progress_track));
        fillPaint.setColor(getResources().getColor(R.color.progress_fill));
    }

    public void setPercent(int percent) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0. postInvalidate lets this be
        // called from any thread.
        this.percent = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    public int getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Reuses the rect with top and bottom unchanged. At 40 percent of a 300-pixel-wide view,
        // the fill ends at x 120.
        rect.right = getWidth() * percent / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}

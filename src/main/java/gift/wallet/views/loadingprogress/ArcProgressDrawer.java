/*
 * OnCenterDraw that writes the progress followed by a percent sign, centred in the ring. Text size
 * and default colour come from resources, and setColor overrides the colour.
 */
package gift.wallet.views.loadingprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import gift.wallet.R;

/**
 * Writes the progress as "NN%" in the centre of an ArcProgress.
 */
public class ArcProgressDrawer implements ArcProgress.OnCenterDraw {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcProgressDrawer(Context context) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.arc_progress_text_size));
        textPaint.setColor(context.getResources().getColor(R.color.progress_text));
    }

    /**
     * @param color "#rrggbb" or "#aarrggbb"
     */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        textPaint.setColor(Color.parseColor(color));
    }

    @Override
    public void draw(Canvas canvas, RectF ring, int progress) {
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the middle of the glyphs sits on the ring's centre.
        float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", ring.centerX(), baseline, textPaint);
    }
}

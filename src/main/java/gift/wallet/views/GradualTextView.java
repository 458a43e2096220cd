/*
 * Paints the view's text itself, centred, with a horizontal gradient between two fixed colours
 * that spans the view's measured width. super.onDraw is never called, so the platform's own text
 * drawing does not run.
 */
package gift.wallet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradualTextView extends TextView {

    private LinearGradient gradient;
    private Paint paint;
    private int viewWidth = 0;
    private Rect textBounds;

    public GradualTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        viewWidth = getMeasuredWidth();
        paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        gradient = new LinearGradient(0, 0, viewWidth, 0,
                new int[]{0xFF634FFF,0xFFD315FF},null, Shader.TileMode.REPEAT);

        paint.setShader(gradient);
        // The text's bounding box centres it. For a 200px-wide view and 80px-wide text, x = 100 -
        // 40 = 60, and the baseline sits half the text height below the middle.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
    }
}

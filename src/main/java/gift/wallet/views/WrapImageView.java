/*
 * An image view that keeps a width-to-height ratio taken from the ratio attribute. When exactly
 * one side has an exact size, onMeasure derives the other side from it and passes both as exact
 * specs to the usual image measuring.
 */
package gift.wallet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import gift.wallet.R;

public class WrapImageView extends AppCompatImageView {

    // width / height ratio; 0 means no ratio is applied
    private float ratio = 0;

    public WrapImageView(Context context) {
        this(context, null);
    }

    public WrapImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WrapImageView);

        // The value is parsed as a float, so non-numeric text throws NumberFormatException.
        String ratioStr = ta.getString(R.styleable.WrapImageView_ratio);
        if (ratioStr != null) {
            ratio = Float.parseFloat(ratioStr);
        }

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMod = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMod = View.MeasureSpec.getMode(heightMeasureSpec);

        // Padding is taken off both sizes before the ratio is applied, so the derived side is
        // computed from the content size.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Example: an exact width of 300 with no padding and a ratio of 1.5 give a height of
        // (int)(200 + 0.5) = 200, where the 0.5 rounds to the nearest pixel. When both sides or
        // neither are exact, or ratio is 0, both specs pass through unchanged.
        if (widthMod == View.MeasureSpec.EXACTLY && heightMod != View.MeasureSpec.EXACTLY && ratio != 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSize/ratio + 0.5f), View.MeasureSpec.EXACTLY);
        } else if (heightMod == View.MeasureSpec.EXACTLY && widthMod != View.MeasureSpec.EXACTLY && ratio != 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (heightSize*ratio + 0.5f), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

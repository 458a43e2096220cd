/*
 * A RelativeLayout that inflates view_logo for three counter images, then draws a progress overlay
 * and two strings over them in dispatchDraw, after its children. setProgress stores count and
 * total, rebuilds the cropped progress bitmap and invalidates, and setCountDownString swaps the
 * lower string and invalidates. Each draw picks one of three states. Full is count equal to total,
 * empty is count zero, and in the partial state a left-hand slice of the logo, as wide as the
 * progress fraction, is drawn where the counter image sits.
 */
package gift.wallet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gift.wallet.R;
import gift.wallet.modules.config.ThemeManager;

public class LogoView extends RelativeLayout {

    private ImageView bgCounterView;
    private ImageView counterFullView;
    private ImageView counterImageView;
    private Bitmap logoBitmap;
    private Paint textPaint;
    private Paint countDownPaint;
    private int count = 0;
    private int total = 5;
    private String countDownString = "1 Spin in 22:22";
    private Bitmap progressBitmap;
    private Rect progressSrcRect;
    private Rect progressDstRect;
    private int progressWidth;
    private int logoWidth;
    private Rect countDownBounds;
    Context context;

    public LogoView(Context context) {
        this(context, null);
    }

    public LogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
        bindViews();
        initResources();
    }

    private void bindViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_logo, this);
        bgCounterView = view.findViewById(R.id.game_bg_counter_full);
        counterFullView = view.findViewById(R.id.game_counter_full);
        counterImageView = view.findViewById(R.id.game_img_counter);
    }

    private void initResources() {
        // The themed bitmap is tried first, and the bundled drawable is used when loadBitmap
        // returns null.
        logoBitmap = ThemeManager.getInstance().loadBitmap("game_pig_progress_logo_shape_copy");

        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_pig_progress_logo_shape_copy);
        }

        logoWidth = logoBitmap.getWidth();

        // count is still 0 here, so this returns at once and progressBitmap stays null until
        // setProgress gives a partial count.
        updateProgressBitmap();

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.times_text_size));
        textPaint.setColor(getResources().getColor(R.color.white));

        countDownPaint = new Paint();
        countDownPaint.setAntiAlias(true);
        countDownPaint.setTypeface(Typeface.DEFAULT_BOLD);
        countDownPaint.setTextSize(context.getResources().getDimension(R.dimen.count_down_text_size));
        countDownPaint.setColor(getResources().getColor(R.color.count_down_text_color));

        countDownBounds = new Rect();

        progressSrcRect = new Rect();
        progressDstRect = new Rect();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String text = count+"/"+total;
        // Once full, countDownString is replaced by "FULL" and stays so until setCountDownString
        // sets it again, even if count later drops.
        if(count == total){
            setCounterVisible(true);
            countDownString = "FULL";
        }else if(count == 0){
            // setCounterVisible(false) makes counterImageView visible, and the next line turns it
            // back to invisible, so at zero both counter images are hidden.
            setCounterVisible(false);
            counterImageView.setVisibility(INVISIBLE);
        }else{
            counterFullView.setVisibility(GONE);
            counterImageView.setVisibility(GONE);

            progressSrcRect.set(0,0,progressBitmap.getWidth(),progressBitmap.getHeight());
            // The slice is drawn progressWidth wide from the counter image's left edge and
            // stretched between that image's top and bottom.
            progressDstRect.set(counterImageView.getLeft(),counterImageView.getTop(),
                    progressWidth + counterImageView.getLeft(),
                    counterImageView.getBottom());

            canvas.drawBitmap(progressBitmap,progressSrcRect,
                    progressDstRect,null);
        }

        // Centres "count/total" across counterFullView, taking its left margin as its x position.
        // For example, margin 10, width 120 and text width 40 give x = 10 + 40 = 50.
        int textX = (int) (((ViewGroup.MarginLayoutParams) counterFullView.getLayoutParams()).leftMargin + (counterFullView.getMeasuredWidth() - textPaint.measureText(text)) / 2);
        // The baseline sits a fraction down the counter image, parsed from the times_text_rate
        // string. Top 10, height 100 and rate 0.6 give y = 70, and a non-numeric string throws
        // NumberFormatException.
        int textY = (int)(counterImageView.getTop() +
                Float.valueOf(context.getResources().getString(R.string.times_text_rate))
                        *counterImageView.getMeasuredHeight());

        canvas.drawText(text, textX, textY, textPaint);

        int cdX = (int)((bgCounterView.getMeasuredWidth() - countDownPaint.measureText(countDownString)) / 2);
        double cdY = bgCounterView.getMeasuredHeight()
                * Float.valueOf(context.getResources().getString(R.string.count_down_text_rate));
        canvas.drawText(countDownString, cdX, (float)cdY, countDownPaint);

        countDownBounds.set(cdX,(int)(cdX+countDownPaint.measureText(countDownString)),
                        (int)Math.ceil(cdY),
                (int)(cdY+countDownPaint.ascent()));
    }

    private void setCounterVisible(boolean isVisible){
        counterFullView.setVisibility(isVisible?VISIBLE:INVISIBLE);
        counterImageView.setVisibility(isVisible?INVISIBLE:VISIBLE);
    }

    public void setProgress(final int count, final int total){
        this.count = count;
        this.total = total;
        updateProgressBitmap();
        invalidate();
    }

    public void setCountDownString(String countDownString){
        this.countDownString = countDownString;
        invalidate();
    }

    private void updateProgressBitmap(){

        // The empty and full states draw no slice, so the previous progressBitmap and
        // progressWidth are left untouched.
        if(count == 0 || count == total) return;

        // Example: count 2, total 5 and a 200px logo give percent 0.4, an 80px slice and a
        // progressWidth of 80.
        float percent = (float)count / (float)total;
        progressWidth = (int)(logoWidth * percent);

        int bitmapRedrawLength = (int)(percent * logoBitmap.getWidth());

        // A very small fraction can round down to 0, and Bitmap.createBitmap rejects a zero width,
        // so at least one column is kept.
        if(bitmapRedrawLength <= 0){
            bitmapRedrawLength = 1;
        }

        progressBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                bitmapRedrawLength, logoBitmap.getHeight(), null, false);
    }
}

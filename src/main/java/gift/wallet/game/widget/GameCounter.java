/*
 * Draws a spin counter: a bar image whose visible width follows spins out of total, a centred
 * "spins/total" label over it, and a centred countdown line under it. The constructors all lead to
 * one that inflates the layout and sets up the paints and the source bitmap. setProgress and
 * setCountDownString store new values and invalidate, and dispatchDraw paints the bar and both
 * texts after the child views. The partial bar is a cropped copy of the source bitmap, rebuilt by
 * updateClip on each progress change, so dispatchDraw only places it. release recycles both
 * bitmaps, and Android cannot draw a recycled bitmap.
 */
package gift.wallet.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gift.wallet.R;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.util.TypefaceCache;

public class GameCounter extends FrameLayout {

    private ImageView bgFull;
    private ImageView bg;
    private ImageView fullCounter;

    private ImageView imgCounter;
    private Bitmap sourceBitmap;
    private Bitmap clipBitmap;

    /**
     * Defaults to 5, so before any setProgress call the label reads "0/5".
     */
    private int total = 5;
    private int spins;
    /**
     * On-screen width in pixels of the partial bar; it keeps its last value while spins is 0 or
     * equals total.
     */
    private int clipWidth;
    private int bitmapWidth;

    private Paint spinsPaint;
    private Paint countDownPaint;

    Context context;
    private Rect dstRect, srcRect;
    private Rect countDownBounds;
    /**
     * Replaced by setCountDownString, and set to "FULL" by dispatchDraw whenever spins equals
     * total.
     */
    private String countDownText = "1 Spin in 22:22";

    public GameCounter(Context context) {
        this(context, null);
    }

    public GameCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // ViewGroups set the will-not-draw flag by default; this clears it.
        setWillNotDraw(false);
        initViews();
        initPaints();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_game_counter, this);
        bgFull = view.findViewById(R.id.game_bg_counter_full);
        bg = view.findViewById(R.id.game_bg_counter);
        fullCounter = view.findViewById(R.id.game_counter_full);
        imgCounter = view.findViewById(R.id.game_img_counter);
    }

    private void initPaints() {
        // bitmapWidth is read once here so that updateClip can scale it on every progress change.
        sourceBitmap = ThemeManager.getInstance().loadBitmap("game_img_counter");
        bitmapWidth = sourceBitmap.getWidth();
        // spins is still 0 here, so this call leaves clipBitmap null; the first crop is made by
        // setProgress.
        updateClip();
        Typeface typeface = TypefaceCache.loadTypeface(context.getAssets(), "fonts/century_gothic_bold.ttf");
        spinsPaint = new Paint();
        spinsPaint.setAntiAlias(true);
        spinsPaint.setTextSize(context.getResources().getDimension(R.dimen.spins_text_size));
        spinsPaint.setColor(getResources().getColor(R.color.white));
        spinsPaint.setTypeface(typeface);

        countDownPaint = new Paint();
        countDownPaint.setAntiAlias(true);
        countDownPaint.setTextSize(ThemeManager.getInstance().getDimension2("game_count_down_text_size"));
        countDownPaint.setColor(getResources().getColor(R.color.count_down_text_color));
        countDownPaint.setTypeface(typeface);

        countDownBounds = new Rect();

        srcRect = new Rect();
        dstRect = new Rect();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        String spinsString = spins + "/" + total;
        // Centres the label over fullCounter's measured width: a width of 200 and a text 60 wide
        // give x = 70.
        int spinsStartX = (int) ((fullCounter.getMeasuredWidth() - spinsPaint.measureText(spinsString)) / 2.0f);
        // The theme stores the rate as a string, which is parsed on every draw; a rate of 0.6 and
        // a height of 50 put the baseline 30 px below imgCounter's top.
        float spinsBaseLineY = Float.valueOf(ThemeManager.getInstance().getString2("game_times_text_rate")) * imgCounter.getMeasuredHeight();

        // Full shows the full image and forces "FULL" as the countdown text. Empty hides both
        // images, so only the background and the label show. Anything in between hides both images
        // and draws the cropped bitmap in imgCounter's place. "FULL" stays in countDownText until
        // setCountDownString is called again.
        if (spins == total) {
            updateVisibility(true);
            countDownText = "FULL";
        } else if (spins == 0) {
            updateVisibility(false);
            fullCounter.setVisibility(INVISIBLE);
            imgCounter.setVisibility(INVISIBLE);
        } else {
            fullCounter.setVisibility(INVISIBLE);
            imgCounter.setVisibility(INVISIBLE);

            // The whole crop is scaled into a box that starts at imgCounter's left edge and is
            // clipWidth wide, with imgCounter's full height.
            srcRect.set(0, 0, clipBitmap.getWidth(), clipBitmap.getHeight());
            dstRect.set(imgCounter.getLeft(), imgCounter.getTop(), imgCounter.getLeft() + clipWidth, imgCounter.getBottom());
            canvas.drawBitmap(clipBitmap, srcRect, dstRect, null);
        }
        canvas.drawText(spinsString, spinsStartX, (int) (imgCounter.getTop() + spinsBaseLineY), spinsPaint);

        // Centres the countdown in bgFull's width; its baseline is the theme rate times bgFull's
        // height.
        int countDownStartX = (int) ((bgFull.getMeasuredWidth() - countDownPaint.measureText(countDownText)) / 2.0f);
        double countDownBaseLineY = bgFull.getMeasuredHeight() * Float.valueOf(ThemeManager.getInstance().getString2("game_count_down_text_rate"));
        canvas.drawText(countDownText, countDownStartX, (float) countDownBaseLineY, countDownPaint);
        countDownBounds.set(countDownStartX,
                (int) (countDownStartX + countDownPaint.measureText(countDownText)),
                (int) Math.ceil(countDownBaseLineY),
                (int) (countDownBaseLineY + countDownPaint.ascent()));
    }

    /**
     * Exactly one of the two counter images is visible, chosen by isFull.
     */
    private void updateVisibility(boolean isFull) {
        fullCounter.setVisibility(isFull ? VISIBLE : INVISIBLE);
        imgCounter.setVisibility(isFull ? INVISIBLE : VISIBLE);
    }

    /**
     * Expects 0 <= spins <= total. When spins is above total, the crop asked of updateClip is
     * wider than the source bitmap.
     */
    public void setProgress(int spins, int total) {
        this.spins = spins;
        this.total = total;
        updateClip();
        invalidate();
    }

    public void setCountDownString(String countDownText) {
        this.countDownText = countDownText;
        invalidate();
    }

    // Cuts the counter bitmap to the share of spins left, at least one pixel wide.
    private void updateClip() {
        // Only partial progress needs a crop; at 0 or full, dispatchDraw does not use clipBitmap.
        if (spins != 0 && spins != total) {
            // Example: 3 of 5 spins gives a rate of 0.6, so a 250 px bitmap gives clipWidth = 150
            // and a crop 150 px wide.
            float rate = spins / (float) total;
            clipWidth = (int) (bitmapWidth * rate);
            int w = (int) (sourceBitmap.getWidth() * rate);
            // Bitmap.createBitmap rejects a zero width. For example, 1 of 500 on a 300 px bitmap
            // gives 0.6, which truncates to 0, so the width is raised to 1.
            w = (w == 0 ? 1 : w);
            // Once release has recycled the source, no new crop is made and the previous
            // clipBitmap is kept.
            if (!sourceBitmap.isRecycled()) {
                clipBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, w, sourceBitmap.getHeight(), null, false);
            }
        }
    }

    /**
     * Either bitmap may still be null here: clipBitmap stays null until the first partial
     * setProgress.
     */
    public void release() {
        if (this.sourceBitmap != null)
            this.sourceBitmap.recycle();
        if (this.clipBitmap != null)
            this.clipBitmap.recycle();
    }
}

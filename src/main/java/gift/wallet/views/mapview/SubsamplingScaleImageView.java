/*
 * Shows one asset image scaled to the view and moved by one-finger drags, with numbered circles
 * drawn at fixed spots over it. A single tap inside a circle sends that circle's index to the
 * level listener. setImage reads the image size, decodes the image at a sample size picked from
 * the expected scale, and keeps the requested state until the view has a size. applyState then
 * sets scale and translate. Drawing, tap hit-testing and the size-change handler all map between
 * image and view pixels through scale and translate, and fitTranslate bounds translate after every
 * change.
 */
package gift.wallet.views.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The level map: an image larger than the screen, decoded at the sample size its scale needs,
 * that the user drags around, with one round hot spot for each level. A tap on a hot spot is
 * reported to the OnLevelClickListener.
 */
public class SubsamplingScaleImageView extends View {

    private static final String TAG = "MapView";

    /**
     * Choose how minimumScale computes the lowest scale; any other value acts as CENTER_INSIDE.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;

    /**
     * Level hot spots, first level first: centre x and y as parts of the image's width and
     * height. The path climbs from the bottom of the map, from side to side.
     */
    static final float[][] LEVEL_SPOTS = {
            {0.3f, 0.92f}, {0.7f, 0.77f}, {0.3f, 0.62f}, {0.7f, 0.47f}, {0.3f, 0.32f}, {0.7f, 0.17f}};
    /** Hot spot radius as a part of the image's width. */
    static final float SPOT_RADIUS = 0.1f;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    /**
     * minScale is the lowest scale under CUSTOM, and also the expected scale for decoding when
     * setImage gets no state.
     */
    private float minScale = 0.1f;
    /**
     * Caps the scale applyState picks, and wins over the minimum scale when the two conflict.
     */
    private float maxScale = 2f;
    /**
     * Zero until applyState first runs; drawing and hit-testing treat zero as nothing placed yet.
     */
    private float scale;
    /** Where the image's top-left corner is, in view pixels. */
    private final PointF translate = new PointF();
    /**
     * Full image size from the bounds pass, not the possibly subsampled bitmap's size; all image
     * coordinates use these.
     */
    private int sourceWidth;
    private int sourceHeight;
    private Bitmap bitmap;
    /**
     * Held until applyState can run with a non-zero view size, then cleared.
     */
    private ImageViewState pendingState;
    private OnLevelClickListener levelClickListener;
    private final GestureDetector gestureDetector;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF destination = new RectF();

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spotPaint.setColor(0xB3FFC107);
        textPaint.setColor(0xFF3E2723);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are previous position minus new position, so subtracting them
                // moves the image with the finger before the clamp.
                translate.offset(-distanceX, -distanceY);
                fitTranslate();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap outside every circle gives -1 and is ignored.
                int level = levelAt(e.getX(), e.getY());
                if (level >= 0 && levelClickListener != null) {
                    levelClickListener.onLevelSelected(level);
                }
                return true;
            }
        });
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnLevelClickListener(OnLevelClickListener listener) {
        levelClickListener = listener;
    }

    public void setImage(ImageSource source, ImageViewState state) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size and returns no bitmap. If the asset cannot be opened,
        // the sizes stay 0 and applyState's checks stop placement.
        decode(source, options);
        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;
        // decode only as many pixels as the expected scale shows
        float expected = state != null ? state.getScale() : minScale;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still cover the expected scale.
        // Expected 0.1 gives 2, 4, then 8 (8*2*0.1 = 1.6 stops the loop). Expected 0.5 or more
        // keeps 1. A zero or negative expectation skips the loop.
        while (expected > 0 && options.inSampleSize * 2 * expected <= 1) {
            options.inSampleSize *= 2;
        }
        // Drawing always stretches the bitmap to the full source size times scale, so a subsampled
        // bitmap fills the same area at lower detail.
        bitmap = decode(source, options);
        pendingState = state;
        // Does nothing until the view has a size; onSizeChanged calls it again then.
        applyState();
    }

    private Bitmap decode(ImageSource source, BitmapFactory.Options options) {
        // try-with-resources closes the asset stream on both the success and the failure path.
        try (InputStream in = getContext().getAssets().open(source.getAssetName())) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "map image not found: " + source.getAssetName(), e);
            return null;
        }
    }

    /**
     * Example: a 1080 by 1920 view and a 2160 by 7680 image give a fitWidth of 0.5 and a fitHeight
     * of 0.25. CENTER_INSIDE then returns 0.25, showing the whole image, and CENTER_CROP returns
     * 0.5, filling the view.
     */
    private float minimumScale() {
        float fitWidth = getWidth() / (float) sourceWidth;
        float fitHeight = getHeight() / (float) sourceHeight;
        switch (minimumScaleType) {
            case SCALE_TYPE_CUSTOM:
                return minScale;
            case SCALE_TYPE_CENTER_CROP:
                return Math.max(fitWidth, fitHeight);
            default:
                return Math.min(fitWidth, fitHeight);
        }
    }

    /** Places the image once both it and the view have a size. */
    private void applyState() {
        // Needs both a decoded image and a measured view, otherwise the scale and the centring
        // would divide by or multiply with zero.
        if (bitmap == null || sourceWidth <= 0 || sourceHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // With no state, the wanted scale is 0, so the minimum scale wins. A state's scale is
        // clamped between the minimum scale and maxScale.
        float wanted = pendingState != null ? pendingState.getScale() : 0;
        scale = Math.min(maxScale, Math.max(minimumScale(), wanted));
        // With no state, the image's centre goes to the middle of the view.
        PointF center = pendingState != null ? pendingState.getCenter()
                : new PointF(sourceWidth / 2f, sourceHeight / 2f);
        // Places the image point center at the view's middle: translate is half the view minus
        // center times scale.
        translate.set(getWidth() / 2f - center.x * scale, getHeight() / 2f - center.y * scale);
        fitTranslate();
        pendingState = null;
        invalidate();
    }

    /** Keeps the image over the whole view, or centred where it is smaller than the view. */
    private void fitTranslate() {
        translate.x = fit(translate.x, sourceWidth * scale, getWidth());
        translate.y = fit(translate.y, sourceHeight * scale, getHeight());
    }

    /**
     * Clamps one axis. For a 2000-pixel image in a 1000-pixel view, offsets are limited to
     * -1000..0, so 200 becomes 0. An 800-pixel image in the same view is always placed at 100.
     */
    private static float fit(float offset, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(0, offset));
    }

    /** Index of the hot spot under a view point, or -1. */
    private int levelAt(float viewX, float viewY) {
        if (bitmap == null || scale == 0) {
            return -1;
        }
        // Reverses the drawing map, view = translate + image * scale, to get image pixels.
        float x = (viewX - translate.x) / scale;
        float y = (viewY - translate.y) / scale;
        // The radius follows the width only, so spots are circles in image pixels. Where two
        // overlap, the lower index wins.
        float radius = SPOT_RADIUS * sourceWidth;
        for (int i = 0; i < LEVEL_SPOTS.length; i++) {
            float dx = x - LEVEL_SPOTS[i][0] * sourceWidth;
            float dy = y - LEVEL_SPOTS[i][1] * sourceHeight;
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only when nothing is pending and an image is already placed. The centre uses the
        // old size, so the image point that was in the middle stays in the middle.
        if (pendingState == null && scale > 0) {
            // keeps the same image point in the middle of the view
            pendingState = new ImageViewState(scale, new PointF(
                    (oldw / 2f - translate.x) / scale, (oldh / 2f - translate.y) / scale), 0);
        }
        // Also completes a setImage that arrived before the view was measured.
        applyState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume fall through to View's own handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || scale == 0) {
            return;
        }
        destination.set(translate.x, translate.y,
                translate.x + sourceWidth * scale, translate.y + sourceHeight * scale);
        canvas.drawBitmap(bitmap, null, destination, bitmapPaint);
        // Same radius as levelAt, converted to view pixels. The label's text size equals the
        // radius.
        float radius = SPOT_RADIUS * sourceWidth * scale;
        textPaint.setTextSize(radius);
        for (int i = 0; i < LEVEL_SPOTS.length; i++) {
            float x = translate.x + LEVEL_SPOTS[i][0] * sourceWidth * scale;
            float y = translate.y + LEVEL_SPOTS[i][1] * sourceHeight * scale;
            canvas.drawCircle(x, y, radius, spotPaint);
            // Numbers start at 1 while listener indexes start at 0. The baseline is lowered by a
            // third of the radius so the digit sits near the circle's middle.
            canvas.drawText(String.valueOf(i + 1), x, y + radius / 3, textPaint);
        }
    }
}

/*
 * Glide bitmap transformation that cuts the largest centred square from the source and paints it
 * as an anti-aliased circle of the same side. The requested output size is not consulted.
 */
package com.fenvero.videofeed.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

  public CircleCropTransformation(Context context) {
    super(context);
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return circleCrop(pool, toTransform);
  }

  private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
    if (source == null) return null;

    // Example: a 300×200 source gives size 200, x = 50 and y = 0, which keeps the middle 200×200.
    int size = Math.min(source.getWidth(), source.getHeight());
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

    // A pooled ARGB_8888 bitmap of that size is reused when the pool has one; otherwise a new one
    // is allocated.
    Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    // The circle is centred at (r, r) with radius r, so it touches all four edges: for size 200,
    // centre (100, 100), radius 100.
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    return result;
  }

  /**
   * Every instance returns the same id, so Glide treats all of them as one transformation when
   * keying results.
   */
  @Override
  public String getId() {
    return getClass().getName();
  }
}

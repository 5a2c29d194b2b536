/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds, using a BitmapShader on an
 * anti-aliased Paint. The intrinsic size is the bitmap's size, and a bounds change is copied into
 * the RectF that draw uses.
 */
package it.pietro.floatingspeed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {

	private final Bitmap bitmap;
	private final RectF bounds;
	private final Paint paint;

	private final int bitmapWidth;
	private final int bitmapHeight;

	public CircleBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		bounds = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		// The shader paints the bitmap unscaled from the canvas origin. CLAMP repeats its edge
		// pixels wherever the oval is larger than the bitmap.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		bitmapWidth = this.bitmap.getWidth();
		bitmapHeight = this.bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(bounds, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmapHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmapWidth;
	}

	@Override
	public int getOpacity() {
		// Translucent because the area outside the oval is left transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		// Invalidates only when the alpha really changes, so repeated values cause no redraw.
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither) {
		paint.setDither(dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
		invalidateSelf();
	}

}

/*
 * Turns the framework's draw calls into Canvas bitmap draws, building the tiled draw from repeated
 * scaled draws inside a clip.
 */
package com.lanvezo.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvezo.framework.Graphics;
import com.lanvezo.framework.Image;

/**
 * Graphics that draws AndroidImages onto a Canvas. Its width is the canvas's.
 */
public class AndroidGraphics implements Graphics {

	private final Canvas canvas;
	/**
	 * The paint and both rectangles are reused by every draw call; FILTER_BITMAP_FLAG smooths
	 * stretched bitmaps.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect source = new Rect();
	private final Rect destination = new Rect();

	public AndroidGraphics(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void drawScaledImage(Image image, int x, int y, int width, int height, double transparency) {
		Bitmap bitmap = ((AndroidImage) image).getBitmap();
		source.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		destination.set(x, y, x + width, y + height);
		// Transparency 0 gives alpha 255, 0.25 gives round(191.25) = 191, and 1 gives 0.
		paint.setAlpha((int) Math.round(255 * (1 - transparency)));
		canvas.drawBitmap(bitmap, source, destination, paint);
	}

	@Override
	public void drawScaledTiledImage(Image image, int x, int y, int width, int height,
			int tileWidth, int tileHeight, double transparency) {
		canvas.save();
		// The clip cuts the last row and column of tiles at the region's edge; restore below
		// removes it again.
		canvas.clipRect(x, y, x + width, y + height);
		// Tiles start at (x, y), so width 100 with tileWidth 30 puts them at x, x+30, x+60 and
		// x+90.
		for (int tileY = y; tileY < y + height; tileY += tileHeight) {
			for (int tileX = x; tileX < x + width; tileX += tileWidth) {
				drawScaledImage(image, tileX, tileY, tileWidth, tileHeight, transparency);
			}
		}
		canvas.restore();
	}

	@Override
	public int getWidth() {
		return canvas.getWidth();
	}
}

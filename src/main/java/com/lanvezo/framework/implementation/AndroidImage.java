package com.lanvezo.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanvezo.framework.Image;

import java.util.List;

/**
 * An Image held as an Android Bitmap.
 */
public class AndroidImage implements Image {

	private final Bitmap bitmap;

	public AndroidImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Draws the images over one another, in list order, each stretched to width x height, and
	 * returns the result as one new image of that size.
	 */
	public static AndroidImage overlayImage(List<AndroidImage> images, int width, int height) {
		Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		AndroidGraphics graphics = new AndroidGraphics(new Canvas(overlay));
		for (AndroidImage image : images) {
			graphics.drawScaledImage(image, 0, 0, width, height, 0);
		}
		return new AndroidImage(overlay);
	}
}

/*
 * Reads an asset file into an AndroidImage, choosing the bitmap config from the requested format.
 */
package com.lanvezo.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvezo.framework.Graphics.ImageFormat;
import com.lanvezo.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the app's assets folder.
 */
public class ImageLoader {

	private final AssetManager assets;

	public ImageLoader(AssetManager assets) {
		this.assets = assets;
	}

	/**
	 * A missing or unreadable file is rethrown unchecked.
	 */
	public Image newImage(String fileName, ImageFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Any format other than RGB565 decodes as ARGB_4444, and BitmapFactory treats
		// inPreferredConfig only as a preference.
		options.inPreferredConfig = format == ImageFormat.RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444;
		// The stream is closed whether or not decoding succeeds.
		try (InputStream in = assets.open(fileName)) {
			return new AndroidImage(BitmapFactory.decodeStream(in, null, options));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load image " + fileName, e);
		}
	}
}

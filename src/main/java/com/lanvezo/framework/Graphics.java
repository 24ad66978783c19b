package com.lanvezo.framework;

/**
 * Draws images onto a surface. The last argument of each draw call is a transparency: 0 draws
 * fully opaque and 1 draws nothing.
 */
public interface Graphics {

	/**
	 * How an image's pixels are held once loaded. RGB565 has no alpha channel.
	 */
	public static enum ImageFormat {
		ARGB4444, RGB565
	}

	/**
	 * Draws the whole image stretched to width x height with its top left corner at (x, y).
	 */
	public void drawScaledImage(Image image, int x, int y, int width, int height, double transparency);

	/**
	 * Fills the width x height region at (x, y) with copies of the image, each stretched to
	 * tileWidth x tileHeight; copies that run past the region are cut off at its edge.
	 */
	public void drawScaledTiledImage(Image image, int x, int y, int width, int height,
			int tileWidth, int tileHeight, double transparency);

	public int getWidth();
}

package com.lanvezo.mazedrafts;

/**
 * A point or a size on the screen, in pixels.
 */
public class Vector2d {

	public double x;
	public double y;

	public Vector2d() {
	}

	public Vector2d(double x, double y) {
		this.x = x;
		this.y = y;
	}
}

package com.lanvezo.framework;

/**
 * A picture that Graphics can draw, measured in pixels.
 */
public interface Image {
	public int getWidth();

	public int getHeight();
}

package com.lanvezo.framework;

/**
 * Touch input as the game receives it.
 */
public interface Input {

	/**
	 * A touch at a point, in the pixels of the view that was touched.
	 */
	public static class TouchEvent {
		private final int x, y;

		public TouchEvent(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}
}

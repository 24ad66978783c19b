package com.lanvezo.framework;

import com.lanvezo.mazedrafts.Direction;

/**
 * A press or a swipe on the board view. A press is where the finger landed; a fling is where the
 * swipe started, with the direction it mainly moved in.
 */
public class ViewRelativeTouchEvent extends Input.TouchEvent {

	public static enum TouchType {
		TOUCH_DOWN, FLING
	}

	private final TouchType type;
	private final Direction flingDirection;

	/**
	 * flingDirection is null for a TOUCH_DOWN.
	 */
	public ViewRelativeTouchEvent(TouchType type, int x, int y, Direction flingDirection) {
		super(x, y);
		this.type = type;
		this.flingDirection = flingDirection;
	}

	public TouchType getType() {
		return type;
	}

	public Direction getFlingDirection() {
		return flingDirection;
	}
}

package com.lanvezo.mazedrafts.moveprovider;

import com.lanvezo.mazedrafts.Direction;

/**
 * Implemented by PlayerMoveProvider. What a press means depends on the current turn type.
 */
public interface ButtonPressListener {
	/**
	 * Used to signal that a move button has been pressed by the user, the correct response will depend on the turn type whch the move provider is reacting to.
	 * @param direction - the x or y axis
	 * @param index - which row or column of the board gets pushed
	 */
	public void recieveButtonPress(Direction direction, int index);
}

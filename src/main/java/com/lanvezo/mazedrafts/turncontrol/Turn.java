package com.lanvezo.mazedrafts.turncontrol;

/**
 * Represents the four possible phases of a turn.
 */
public enum Turn {

	WHITEBOARD,
	WHITEPIECE,
	BLACKBOARD,
	BLACKPIECE;
	
	/**
	 * @return The following turn. This wraps back to the beginning.
	 */
	public Turn getNext() {
		
		Turn turn;
		// The cycle is white board, white piece, black board, black piece, then white board again.
		// A constant with no case here throws.
		switch(this) {
		case WHITEBOARD:
			turn = WHITEPIECE;
			break;
		case WHITEPIECE:
			turn = BLACKBOARD;
			break;
		case BLACKBOARD:
			turn = BLACKPIECE;
			break;
		case BLACKPIECE:
			turn = WHITEBOARD;
			break;
		default:
			throw new RuntimeException("Invalid turn type");
		}
		
		return turn;		
	}
	
}

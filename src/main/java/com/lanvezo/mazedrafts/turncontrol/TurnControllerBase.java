package com.lanvezo.mazedrafts.turncontrol;

import com.lanvezo.drawing.UnderTextHandler;
import com.lanvezo.mazedrafts.Side;

/**
 * A skeletal class that allows other classes to reference these turn control methods.
 */
public abstract class TurnControllerBase {

	/**
	 * Moves on to the next turn.
	 */
	public abstract void advanceTurn();
	
	/**
	 * Does the board have control for this turn?
	 */
	public abstract boolean boardIsUnlocked();

	/**
	 * Do the white pieces have control for this turn?
	 */
	public abstract boolean whitePiecesUnlocked();

	/**
	 * Do the black pieces have control for this turn?
	 */
	public abstract boolean blackPiecesUnlocked();

	/**
	 * @return Which side has control for this turn.
	 */
	public abstract Side getActiveSide();

	/**
	 * Returns <code>true</code> if this side has control for this turn.
	 */
	public abstract boolean isSidesTurn(Side side);

	/**
	 * @return Whether the pieces of the given side are unlocked for this turn.
	 */
	public boolean piecesUnlockedForSide(Side side) {
		
		boolean unlocked;
		// A null side makes the switch throw NullPointerException, and a Side constant with no
		// case throws RuntimeException.
		switch(side) {
		case WHITE:
			unlocked = whitePiecesUnlocked();
			break;
		case BLACK:
			unlocked = blackPiecesUnlocked();
			break;
		default:
			throw new RuntimeException("Invalid side");
		}
		
		return unlocked;
	}
	
	/**
	 * Ends the game, won by the given side for the given reason.
	 */
	public abstract void setWinningSide(Side side, WinningReason winningReason);	

	/**
	 * @return The current turn.
	 */
	public abstract Turn getTurn();

	/**
	 * Sets where the turn text is shown. TurnController skips text updates until one is attached.
	 */
	public abstract void attachUnderTextHandler(UnderTextHandler handler);	
}

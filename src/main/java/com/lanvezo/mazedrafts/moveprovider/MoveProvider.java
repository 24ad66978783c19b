package com.lanvezo.mazedrafts.moveprovider;

import com.lanvezo.mazedrafts.turncontrol.Turn;

/**
 * Contract: a turn calls suggestBeginSearchForTurn, then polls isReadyToProvideMove, and calls
 * provideMove only once that returns true. Returning false pauses the turn instead of blocking it.
 */
public interface MoveProvider {
	
	/**
	 * Method used by the turn to communicate to the move provider that on the nxt turn move selection will begin.
	 * This gives the move provider an opportunity to begin calculation before the user clicks show the search doesn't need incite into how the user chooses moves
	 * an AI move provider could start a search but a UI move provider could read from the most recent board grid
	 * @param turn - the turn for which a move should be sought
	 */
	public void suggestBeginSearchForTurn(Turn turn);
	
	/**
	 * Method used by the turn to poll if a move is ready yet, giving the implemented false allows it to signal the turn to pause should more thinking time be needed. 
	 * @param turn - the turn which is seeking the move
	 * @return true if there is a move ready to send, false if the move provider should not yet be polled 
	 */
	public boolean isReadyToProvideMove(Turn turn);
	
	/**
	 * The turn will call on this method to get the move from the move provider.
	 * This will only be called by a turn once it is aware that the move is ready so should provide little blocking
	 * @param turn - the turn which is seeking the move
	 * @return the move which was calculated
	 */
	public Move provideMove(Turn turn);
}

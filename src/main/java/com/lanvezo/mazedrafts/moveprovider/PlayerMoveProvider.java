/*
 * Takes player presses on tiles and move buttons as a move provider. As written, each press is
 * ignored, and it never reports a move as ready.
 */
package com.lanvezo.mazedrafts.moveprovider;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.turncontrol.Turn;

public class PlayerMoveProvider implements MoveProvider, TilePressListener, ButtonPressListener {

	@Override
	public void suggestBeginSearchForTurn(Turn turn) {
	}

	@Override
	public boolean isReadyToProvideMove(Turn turn) {
		return false;
	}

	@Override
	public Move provideMove(Turn turn) {
		// Returns null, which a turn following the contract never asks for, since readiness is
		// always false.
		return null;
	}

	@Override
	public void recieveTilePress(int x, int y) {
		
	}

	@Override
	public void recieveLegalMovePress(int x, int y) {
		
	}

	@Override
	public void recieveButtonPress(Direction direction, int index) {
		
	}

}

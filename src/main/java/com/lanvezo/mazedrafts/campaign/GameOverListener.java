/*
 * Receives the end of a game with its board, reason and winner; Campaign implements it.
 */
package com.lanvezo.mazedrafts.campaign;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

public interface GameOverListener {
	public void onGameOver(Board board, WinningReason gameOverReason, Side winningSide);
}

/*
 * Contract for a turn-generating player: callers prompt it with a board and side, poll readiness
 * and progress, then collect the finished turn.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Side;

public interface AI {
	public AITurn getDelayedTurnB(Side maximisingside);
	public AI_windowShrinking clone() throws CloneNotSupportedException;
	public void promptToCreateTurn(Board currentBoard, Side maximisingside);
	boolean turnIsReady();
	boolean isCurrentlyGeneratingMove();
	double getProgress();
	public double getOmmissionFraction();
	void setRunMultithreaded(boolean runMultithreaded);
}

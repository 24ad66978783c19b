/*
 * Lists the game modes by which sides are computer-controlled, and builds the AI that plays a
 * computer side.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.ai.AI_windowShrinking;
import com.lanvezo.mazedrafts.ai.DistanceBoardScorer;
import com.lanvezo.mazedrafts.ai.MoveTowardsOppositionPostProcess;

/**
 * An enum representing the type of game to play
 */
public enum GameType {
	SINGLE_PLAYER_WHITE (false, true),
	SINGLE_PLAYER_BLACK (true, false),
	TWO_PLAYER (false, false),
	DOUBLEAI (true, true),
	/**
	 * Campaign has the same AI sides as single player white: a human on white against an AI on
	 * black.
	 */
	CAMPAIGN (false, true);
	
	boolean whiteIsAI;
	boolean blackIsAI;
	
	GameType(boolean whiteIsAI, boolean blackIsAI) {
		this.whiteIsAI = whiteIsAI;
		this.blackIsAI = blackIsAI;
	}
	
	public boolean isAIOnSide(Side side) {
		return side == Side.WHITE ? whiteIsAI : blackIsAI;
	}
	
	/**
	 * Each call builds a new window-shrinking AI with a distance scorer and a post-process that
	 * moves towards the opposition, configured the same way for either side.
	 */
	public AI getAI(int skillLevel, Side side) {
		return side == Side.BLACK ?
				new AI_windowShrinking(new DistanceBoardScorer(), new MoveTowardsOppositionPostProcess(), 2, 0.0) :
				new AI_windowShrinking(new DistanceBoardScorer(), new MoveTowardsOppositionPostProcess(), 2, 0.0);
	}
}

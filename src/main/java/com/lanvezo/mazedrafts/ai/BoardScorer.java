/*
 * Base for board evaluators that score a board from one side's view.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Side;

public abstract class BoardScorer {	
	
	abstract double getBoardScore(Side viewFrom, LightWeightBoardRepresentation board);

}

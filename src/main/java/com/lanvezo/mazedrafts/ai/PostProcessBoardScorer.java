/*
 * Abstract hook returning an extra score for a board from one side's perspective.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Side;

public abstract class PostProcessBoardScorer {
    abstract double getBoardExtraScore(Side perspective, LightWeightBoardRepresentation board);
}

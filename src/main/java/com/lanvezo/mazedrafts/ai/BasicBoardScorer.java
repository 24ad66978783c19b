/*
 * Scores a board as the difference in piece counts, weighted by scorePerPiece, from the given
 * side's view.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;

public class BasicBoardScorer extends BoardScorer {
	
	/**
	 * Static and public, so a change applies to every instance.
	 */
	public static double scorePerPiece = 1;

	@Override
	double getBoardScore(Side perspective, LightWeightBoardRepresentation board) {
		Piece[][] pieces = board.getPieceArray();
		int noOfWhite = 0;
		int noOfBlack = 0;
		double boardScore;
		for(int i=0; i<pieces.length; i++) {
			for(int j=0; j<pieces[i].length; j++) {
				noOfWhite += pieces[i][j]!=null && pieces[i][j].getSide()==Side.WHITE? 1:0;
				noOfBlack += pieces[i][j]!=null && pieces[i][j].getSide()==Side.BLACK? 1:0;
			}
		}
		
		// Example: 5 white and 3 black pieces with scorePerPiece 1 give 2 for white and -2 for
		// black; any other side throws.
		if(perspective == Side.WHITE)
			boardScore = noOfWhite * scorePerPiece - noOfBlack * scorePerPiece;			
		else if(perspective == Side.BLACK)
			boardScore = -noOfWhite * scorePerPiece + noOfBlack * scorePerPiece;
		else
			throw new RuntimeException("Invalid side");
		
		return boardScore;
			
		
	}

}

/*
 * Adds a penalty proportional to the shortest distance between any black piece and any white
 * piece, so boards where the two sides are closer score higher. It reads the per-side lists from
 * the board and returns 0 when either side has no pieces. Otherwise it takes the minimum of
 * distanceTo over every black-white pair.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;

import java.util.ArrayList;
import java.util.List;

public class MoveTowardsOppositionPostProcess extends PostProcessBoardScorer {
    /**
     * Negative, so a nearest distance of 3 yields -0.03.
     */
    double distancePenalty = -0.01;
    List<Piece> blackPieces = new ArrayList<>(4);
    List<Piece> whitePieces = new ArrayList<>(4);


    @Override
    double getBoardExtraScore(Side perspective, LightWeightBoardRepresentation board) {
        Piece[][] piecesArray = board.getPieceArray();
        blackPieces.clear();
        whitePieces.clear();
        for (int i = 0; i < piecesArray.length; i++) {
            for (int j = 0; j < piecesArray[i].length; j++) {
                if (piecesArray[i][j] != null) {
                    (piecesArray[i][j].getSide() == Side.WHITE ? whitePieces : blackPieces).add(piecesArray[i][j]);
                }
            }
        }
        List<Piece> blackPieces = board.getBlackPieces();
        List<Piece> whitePieces = board.getWhitePieces();
        if (blackPieces.size() == 0 || whitePieces.size() == 0) {
            return 0;
        }
        double minimumDistance = Double.MAX_VALUE;
        for (Piece blackPiece : blackPieces) {
            for (Piece whitePiece : whitePieces) {
                minimumDistance = Math.min(minimumDistance, blackPiece.distanceTo(whitePiece));
            }
        }
        return distancePenalty * minimumDistance;
    }
}

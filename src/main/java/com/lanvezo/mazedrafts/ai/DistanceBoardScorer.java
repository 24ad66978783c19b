/*
 * Scores a board for one side as its lead in piece count, weighted by
 * BasicBoardScorer.scorePerPiece, plus a small bonus for how widely its own pieces are spread
 * compared with the opponent's. A single pass over the piece grid collects, for each side, the
 * count and the sums of column and row indices and of their squares. Sample variances of x and y
 * are then derived from those sums. The black-perspective score is the exact negation of the white
 * one, and a NaN result is logged and turned into an exception.
 */
package com.lanvezo.mazedrafts.ai;

import android.util.Log;

import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;

public class DistanceBoardScorer extends BoardScorer {
    /**
     * Multiplies the difference in summed variances; with 0.001, a variance lead of 10 adds 0.01
     * to the score.
     */
    double scorePerPieceSeperation = 0.001;

    @Override
    double getBoardScore(Side perspective, LightWeightBoardRepresentation board) {
        Piece[][] pieces = board.getPieceArray();
        int noOfWhite = 0, noOfBlack = 0;
        double sumX_white = 0, sumX2_white = 0, sumX_black = 0, sumX2_black = 0, sumY_white = 0, sumY2_white = 0, sumY_black = 0, sumY2_black = 0;
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[i].length; j++) {
                // Cells are read as [row][column], so i is the y coordinate and j the x
                // coordinate; empty cells count for neither side.
                boolean isWhite = pieces[i][j] != null && pieces[i][j].getSide() == Side.WHITE;
                boolean isBlack = pieces[i][j] != null && pieces[i][j].getSide() == Side.BLACK;
                if (isWhite) {
                    noOfWhite++;
                    sumX_white += j;
                    sumX2_white += j * j;
                    sumY_white += i;
                    sumY2_white += i * i;
                } else if (isBlack) {
                    noOfBlack++;
                    sumX_black += j;
                    sumX2_black += j * j;
                    sumY_black += i;
                    sumY2_black += i * i;
                }
            }
        }
        double noOfBlackHold = noOfBlack;
        double varianceWhiteX = 0, varianceWhiteY = 0, varianceBlackX = 0, varianceBlackY = 0;
        // Avoid possible divide by zero errors
        if (noOfWhite > 1) {
            // One-pass sample variance: the sum of squares minus the squared sum over n, divided
            // by n-1. For white pieces at columns 0 and 2, this gives (4 - 2*2/2)/1 = 2.
            varianceWhiteX = (sumX2_white - sumX_white * sumX_white / noOfWhite) / (noOfWhite - 1);
            varianceWhiteY = (sumY2_white - sumY_white * sumY_white / noOfWhite) / (noOfWhite - 1);
        }
        // With zero or one black piece, black's variances stay 0, so only a side with at least two
        // pieces gets a spread term.
        if (noOfBlack > 1) {
            varianceBlackX = (sumX2_black - sumX_black * sumX_black / (noOfBlackHold)) / (noOfBlackHold - 1);
            varianceBlackY = (sumY2_black - sumY_black * sumY_black / (noOfBlackHold)) / (noOfBlackHold - 1);
        }
        double score;
        if (perspective == Side.WHITE) {
            // Material difference plus spread difference, so spreading one's own pieces out and
            // having the opponent's bunched up both raise the score.
            score = noOfWhite * BasicBoardScorer.scorePerPiece - noOfBlack * BasicBoardScorer.scorePerPiece
                    + scorePerPieceSeperation * (varianceWhiteX + varianceWhiteY - varianceBlackX - varianceBlackY);
        } else if (perspective == Side.BLACK) {
            score = -noOfWhite * BasicBoardScorer.scorePerPiece + noOfBlack * BasicBoardScorer.scorePerPiece
                    + scorePerPieceSeperation * (-varianceWhiteX - varianceWhiteY + varianceBlackX + varianceBlackY);
        } else {
            throw new RuntimeException("Invalid side");
        }
        // Logs the counts, the variances and black's row sums before failing, so a NaN never
        // reaches the search as a score.
        if (Double.isNaN(score)) {
            Log.w("AITests", "NaN score, noOfWhite:" + noOfWhite + ", noOfBlack:" + noOfBlack +
                    ", variances: " + varianceWhiteX + ", " + varianceWhiteY + ", " + varianceBlackX + ", " + varianceBlackY +
                    " --- " + sumY2_black + ", " + sumY_black + ", " + noOfBlack +
                    "\n");
            throw new RuntimeException("NaN detected in board scorer");
        }
        return score;
    }
}

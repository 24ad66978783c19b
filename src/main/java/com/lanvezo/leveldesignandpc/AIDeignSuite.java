/*
 * Tunes the omission fraction of a freshly built window-shrinking AI by bisection until the fixed
 * static AI wins about the target share of games against it. Each step plays a full test suite,
 * prints the bounds and the measured ratio, then halves the search range.
 */
package com.lanvezo.leveldesignandpc;

import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.ai.AI_windowShrinking;
import com.lanvezo.mazedrafts.ai.DistanceBoardScorer;
import com.lanvezo.mazedrafts.ai.MoveTowardsOppositionPostProcess;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;

/**
 * Class used for developing AIs
 */
public class AIDeignSuite {

    private static double acceptableError = 0.01;
    private static double fractionMinResoltution = 0.005;

    private AI staticAI;
    private double targetStaticAIWinRatio;
    private int movingAIDepth;
    private BoardDesign boardDesignToUse;

    public AIDeignSuite(BoardDesign boardDesignToUse, AI staticAI, double targetStaticAIWinRatio, int movingAIDepth){
        this.staticAI = staticAI;
        this.targetStaticAIWinRatio = targetStaticAIWinRatio;
        this.movingAIDepth = movingAIDepth;
        this.boardDesignToUse = boardDesignToUse;
    }

    public void designAI(){
        double error = Double.POSITIVE_INFINITY;
        double currentommissionFraction;
        double minOmmission = staticAI.getOmmissionFraction();
        double maxOmmission = Math.min(1, 0.5+minOmmission);

        // The range from the static AI is replaced, so the search always runs between 0.5 and
        // 0.95.
        minOmmission = 0.5;
        maxOmmission = .95;

        double ratio;
        // Stops once the ratio is within 0.01 of the target, or once the range is narrower than
        // 0.005.
        while(error > acceptableError && Math.abs(minOmmission - maxOmmission) > fractionMinResoltution){
            currentommissionFraction = (maxOmmission + minOmmission) / 2;
            AI ai2 = new AI_windowShrinking(new DistanceBoardScorer(), new MoveTowardsOppositionPostProcess(), movingAIDepth, currentommissionFraction);
            // The static AI is passed as AI 1, so getAI1WinRatio below is the static AI's share of
            // finished games.
            BoardTestSuite test = new BoardTestSuite(boardDesignToUse, staticAI, ai2, false);
            System.out.println("test");
            test.runTestSuite(64*10);
            ratio = test.getAI1WinRatio();
            error = Math.abs(ratio - targetStaticAIWinRatio);

            System.out.println("\nOmmissionFraction: " + currentommissionFraction);
            System.out.println("MinFraction: " + minOmmission);
            System.out.println("MaxFraction: " + maxOmmission);
            System.out.println("ratio: " + ratio);
            System.out.println("error: " + error);

            // With the starting range, the first midpoint is 0.725; if the static AI wins too few
            // games, the search moves up to [0.725, 0.95], otherwise down to [0.5, 0.725].
            if(ratio<targetStaticAIWinRatio){
                minOmmission = currentommissionFraction;
            }else{
                maxOmmission = currentommissionFraction;
            }
            System.out.println("NewMinFraction: " + minOmmission);
            System.out.println("NewMaxFraction: " + maxOmmission);
        }
    }
}

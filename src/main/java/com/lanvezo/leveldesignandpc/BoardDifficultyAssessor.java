/*
 * Rates a board's difficulty by playing a judging AI, always as white, against a list of
 * opponents, then stores the difficulty and the mean game length as metadata on the board. The
 * list is read as ordered from the weakest opponent at index 0 to the smartest at the end, and
 * assessDifficulty turns each opponent's win ratio into a single figure.
 */
package com.lanvezo.leveldesignandpc;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.metadata.MetaData;
import com.lanvezo.mazedrafts.metadata.MetaDataPiece;

public class BoardDifficultyAssessor {

    AI judgementAI;
    AI[] vsAIs;

    public BoardDifficultyAssessor(AI judgementAI, AI[] vsAIs){
        this.judgementAI = judgementAI;
        this.vsAIs = vsAIs;
    }

    public void loadBoardWithMetaData(Board boardToBeAssessed){
        double[] results_winRatioAsWhite = new double[vsAIs.length];
        double[] results_averageGameLength = new double[vsAIs.length];

        //test judgement against AIs
        for(int i = 0; i<vsAIs.length; i++){
            BoardTestSuite testSuite = new BoardTestSuite(boardToBeAssessed.getBoardDesign(), judgementAI, vsAIs[i], true);
            // The judging AI plays white in every game, so each recorded ratio is its win ratio as
            // white.
            testSuite.setRunAsBothBlackAndWhite(false);
            testSuite.runTestSuite(30*10);
            results_winRatioAsWhite[i] = testSuite.getAI1WinRatio();
            results_averageGameLength[i] = testSuite.getAverageGameLength();
        }

        double totalGameLength = 0;
        for(int i =0; i<results_averageGameLength.length; i++){
            totalGameLength += results_averageGameLength[i];
        }

        double difficulty = assessDifficulty(results_winRatioAsWhite);
        // Averages the per-opponent averages, so each opponent counts equally regardless of how
        // many games finished.
        double averageGameLength = totalGameLength/results_averageGameLength.length;

        boardToBeAssessed.addMetaData(new MetaDataPiece(MetaData.DIFFICULTY, "" + difficulty));
        boardToBeAssessed.addMetaData(new MetaDataPiece(MetaData.GAMELENGTH, "" + averageGameLength));

        System.out.println("Difficulty " + difficulty);
    }

    public static double assessDifficulty(double[] results_winRatioAsWhite){
        int SMARTEST = results_winRatioAsWhite.length -1;

        // These units are +1 and -1 when there are two or more AIs; with a single AI the divisor
        // is zero and integer division throws.
        final int FROM_STUPID_TO_SMART_UNIT = (SMARTEST + 0) / Math.abs(SMARTEST + 0);
        final int FROM_SMART_TO_STUPID_UNIT = (0-SMARTEST) / Math.abs(SMARTEST + 0);

        int noOfAIs = results_winRatioAsWhite.length;
        boolean[] canBeHalfBeaten = new boolean[results_winRatioAsWhite.length];
        for(int i=0; i<results_winRatioAsWhite.length; i++){
            canBeHalfBeaten[i] = results_winRatioAsWhite[i] >= .5;
        }

        int firstThatCantBeBeaten, lastThatCouldBEBeaten;
        double minDifficulty, maxDifficulty;
        // With n AIs the scale is cut into steps of 1/(n+1); four AIs give 0.2.
        double difficultyBetweenAIs = 1d/(results_winRatioAsWhite.length +1);

        if(canBeHalfBeaten[SMARTEST]){
            // Beating even the smartest AI gives a value between 0 and one step, and a higher win
            // ratio moves it closer to 0.
            return 0 + (1-((results_winRatioAsWhite[SMARTEST]-.5d)/.5))*difficultyBetweenAIs;
        }else if(!canBeHalfBeaten[0]){

            // Losing to the weakest AI gives a value between 1 minus one step and 1, falling
            // toward 1 as the win ratio drops.
            return 1- ((results_winRatioAsWhite[0]/.5)*difficultyBetweenAIs);
        }else{
            firstThatCantBeBeaten = 0;
            lastThatCouldBEBeaten = 0;
            // Finds the weakest AI that wins at least half its games, and its weaker neighbour,
            // which does not.
            for(int i=0; i<=SMARTEST*FROM_STUPID_TO_SMART_UNIT; i+=FROM_STUPID_TO_SMART_UNIT){
                if(canBeHalfBeaten[i] == false){
                    firstThatCantBeBeaten = i;
                    lastThatCouldBEBeaten = i + FROM_SMART_TO_STUPID_UNIT;
                    break;
                }
            }

            minDifficulty = (noOfAIs-firstThatCantBeBeaten) * difficultyBetweenAIs;
            maxDifficulty = (noOfAIs-lastThatCouldBEBeaten) * difficultyBetweenAIs;

            // Interpolates linearly to where the win ratio would cross 0.5; for {.99, .55, .54,
            // .4}, min 0.2 and max 0.4 give 0.2 + 0.2*(0.1/0.14), about 0.343.
            return ((maxDifficulty-minDifficulty) * ((.5-results_winRatioAsWhite[firstThatCantBeBeaten])/(results_winRatioAsWhite[lastThatCouldBEBeaten] - results_winRatioAsWhite[firstThatCantBeBeaten]))) + minDifficulty;
        }

    }

    public static void main(String[] args){
        System.out.println(assessDifficulty(new double[]{.99, .55, .54, .4}));
    }


}

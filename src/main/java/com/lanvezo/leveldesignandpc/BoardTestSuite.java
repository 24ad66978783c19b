package com.lanvezo.leveldesignandpc;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.GameType;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Vector2d;
import com.lanvezo.mazedrafts.ai.AI;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Main class for analysing difficulties and differences in AIs. Runs many tests with fair conditions of the two given AIs and stores results
 */
public class BoardTestSuite {
    /**
     * A game still running after this many turns is abandoned and counted as killed, not as a data
     * point.
     */
    private static int maxGameLengthKill = 2000;
    /**
     * The killed count is cumulative across all sets. Once it reaches this value, each set stops
     * tallying at its next killed game, and toString reports [KILLED].
     */
    private static int noOfGamesKilledToKillSuite = 10;

    private int totalDataPoints; //how many data points are in the set (not counting killed ones)
    private long totalTurns; //the total number of turns taken to complete all games

    private int noOfGamesKilled = 0; //games that timed out
    private int winsByA1AsWhite = 0;
    private int winsByA2AsWhite = 0;
    private int winsByA1AsBlack = 0;
    private int winsByA2AsBlack = 0;
    private Map<WinningReason,Integer> winningReasonDistribution = new HashMap<WinningReason, Integer>();
    private int shortestGame = Integer.MAX_VALUE;
    private int longestGame = 0;

    private boolean runAsBothBlackAndWhite = true;
    private int noOfThreads = 4;
    private BoardDesign boardDesign; //the board type to run extensive games on
    private AI ai1, ai2; //the AIs that will be tested against one another
    private boolean runMultithreaded;

    /**
     * Both AIs are switched to multithreaded mode whatever runMultithreaded says, because games
     * always run on a thread pool.
     */
    public BoardTestSuite(BoardDesign boardDesign, AI ai1, AI ai2, boolean runMultithreaded){
        //put the AIs into multithreaded mode to avoid multi-threaded issues
        ai1.setRunMultithreaded(true);
        ai2.setRunMultithreaded(true);

        this.boardDesign = boardDesign;
        this.ai1 = ai1;
        this.ai2 = ai2;
        this.runMultithreaded = runMultithreaded;
    }

    public void setRunAsBothBlackAndWhite(boolean runAsBothBlackAndWhite){
        this.runAsBothBlackAndWhite = runAsBothBlackAndWhite;
    }

    /**
     * Run an extensive test of the two AIs against each other, with each playing as white and as black if runAsBothBlackAndWhite is set
     * @param numberOfDataPoints number of games to run in total
     */
    public void runTestSuite(int numberOfDataPoints){
        System.out.println("====Set 1====");
        // The total is split evenly across the sets and the remainder is dropped. 640 gives 4 sets
        // of 160, or 2 sets of 320 when both colours are off. With both colours off, only sets 1
        // and 3 run, and ai1 is always white.
        runTestSuite(ai1, ai2, numberOfDataPoints/(runAsBothBlackAndWhite?4:2));

        //pause for a while
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(runAsBothBlackAndWhite){
            System.out.println("\n====Set 2====");

            runTestSuite(ai2, ai1, numberOfDataPoints/(runAsBothBlackAndWhite?4:2));
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        System.out.println("\n====Set 3====");
        runTestSuite(ai1, ai2, numberOfDataPoints/(runAsBothBlackAndWhite?4:2));
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(runAsBothBlackAndWhite){
            System.out.println("\n====Set 4====");

            runTestSuite(ai2, ai1, numberOfDataPoints/(runAsBothBlackAndWhite?4:2));
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Make a collection of data points where aiWhite is always playing white, and aiBlack is always playing black, running the games on a thread pool
     * @param aiWhite the AI playing white
     * @param aiBlack the AI playing black
     * @param numberOfDataPoints number of games to run
     */
    private void runTestSuite(final AI aiWhite, final AI aiBlack, int numberOfDataPoints){
        // A new pool of noOfThreads workers is created for every set.
        ExecutorService threadPool = Executors.newFixedThreadPool(noOfThreads);
        Collection<Future<RunResult>> futureResults = new ArrayList<Future<RunResult>>();

        int i;
        for(i =0; i<numberOfDataPoints; i++){
            futureResults.add(threadPool.submit(new Callable<RunResult>() {

                public RunResult call() throws Exception {
                    // Each game gets its own clones, so concurrent games do not share AI
                    // instances.
                    return createDataPoint(aiWhite.clone(), aiBlack.clone());
                }

            }));
        }
        // The queued games still run; the workers then end instead of keeping the program alive.
        threadPool.shutdown();

       i=0;
       // Results are read in submission order, and get() blocks until that game finishes. A failed
       // game aborts the whole suite with a RuntimeException.
       for(Future<RunResult> resultFuture : futureResults){
           i++;
           if(i % 100 == 0){
               System.out.println(i);
           }else if(i % 5 == 0){
               System.out.print(i);
           }else{
                System.out.print(".");
           }
           RunResult result;
           try {
               result = resultFuture.get();
           } catch (InterruptedException e) {
               throw new RuntimeException(e);
           } catch (ExecutionException e) {
               throw new RuntimeException(e);
           }

           if(result!=null){
                totalDataPoints++;

                //how long did the game last
                int gameLength = result.noOfTurns;
                totalTurns += gameLength;
                if(gameLength<shortestGame){
                   shortestGame = gameLength;
                }
                if(gameLength>longestGame){
                   longestGame = gameLength;
                }

                //what was the reason that the game was won
                WinningReason winningReason = result.winningReason;
                if(winningReasonDistribution.containsKey(winningReason)){
                   winningReasonDistribution.put(winningReason, winningReasonDistribution.get(winningReason)+1);
                }else{
                   winningReasonDistribution.put(winningReason, 1);
                }

                //which side won and which AI won
                Side winningSide = result.winningSide;

                if(winningSide==Side.WHITE){
                   // The comparison uses the original references captured by this method, not the
                   // clones that played, so wins are credited to ai1 or ai2 correctly.
                   if(aiWhite==ai1){
                       winsByA1AsWhite ++;
                   }else{
                       winsByA2AsWhite ++;
                   }
                }else{
                   // Any winning side other than WHITE is counted as a black win.
                   if(aiBlack==ai1){
                       winsByA1AsBlack ++;
                   }else{
                       winsByA2AsBlack ++;
                   }
                }
           }else{
                noOfGamesKilled++;
                if(noOfGamesKilled>= noOfGamesKilledToKillSuite){
                    break;
                }
           }

       }
    }

    /**
     * Returns null when the game hits maxGameLengthKill turns without finishing. The caller counts
     * that as a killed game.
     */
    private RunResult createDataPoint(AI aiWhite, AI aiBlack){
        RunResult result = null;

        Board board = new Board(8, new Vector2d(), boardDesign); //TODO: Variable board widths
        board.initialise(1000);
        board.addExtraStates(null, GameType.DOUBLEAI);

        board.attachAI(aiWhite, Side.WHITE);
        board.attachAI(aiBlack, Side.BLACK);

        while(!board.isGameOver() && board.getNoOfTurns()<maxGameLengthKill){
            board.update_offTread(1000, null);

            board.update_offTread(1000, null);

            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(board.isGameOver()){
            Side winningSide = board.getWinningSide();
            AI ai = winningSide==Side.WHITE?aiWhite:aiBlack;

            // winningAI holds the clone that played, not ai1 or ai2.
            result = new RunResult(board.getNoOfTurns(),  board.getWinningSide(), ai, board.getWinningReason());
        }

        return result;
    }

    public String toString(){
        String s = "";

        if(noOfGamesKilled >= noOfGamesKilledToKillSuite){
            s+="[KILLED]";
        }

        if(totalDataPoints!=0){
            // Integer division truncates the mean here, unlike getAverageGameLength.
            s += "Average game length: " + (totalTurns/totalDataPoints) + "\n";
            s += "Minimum game length: " + shortestGame + "\n";
            s += "Maximum game length: " + longestGame + "\n";
            s += "WinsByA1AsWhite: " + winsByA1AsWhite + "\n";
            s += "WinsByA2AsWhite: " + winsByA2AsWhite + "\n";
            s += "WinsByA1AsBlack: " + winsByA1AsBlack + "\n";
            s += "WinsByA2AsBlack: " + winsByA2AsBlack + "\n";
            s += "WIN REASON DISTRIBUTION:\n";

            for(Map.Entry<WinningReason, Integer> entry : winningReasonDistribution.entrySet()){
                s += (entry.getKey().toString() + ": " + entry.getValue() + "\n");
            }

        }else{
            s="[EMPTY]";
        }

        return s;
    }

    public int getWinsByA1AsWhite() {
        return winsByA1AsWhite;
    }

    public int getWinsByA2AsWhite() {
        return winsByA2AsWhite;
    }

    public int getWinsByA1AsBlack() {
        return winsByA1AsBlack;
    }

    public int getWinsByA2AsBlack() {
        return winsByA2AsBlack;
    }

    public Map<WinningReason, Integer> getWinningReasonDistribution() {
        return winningReasonDistribution;
    }

    public int getShortestGame() {
        return shortestGame;
    }

    public int getLongestGame() {
        return longestGame;
    }

    public double getAverageGameLength(){
        // Returns NaN when no game finished.
        return totalTurns/(1d*totalDataPoints);
    }

    /**
     * How often AI1 won against AI2
     * @return the fraction of finished games won by AI1
     */
    public double getAI1WinRatio(){
        // Killed games are excluded. Returns NaN when no game finished.
        return (getWinsByA1AsWhite()*1.0 + getWinsByA1AsBlack()*1.0)/(getWinsByA1AsWhite() + getWinsByA1AsBlack() + getWinsByA2AsWhite() + getWinsByA2AsBlack() );
    }

    //just hold a one game result
    private static class RunResult{
        public final int noOfTurns;
        public final Side winningSide;
        public final AI winningAI;
        public final WinningReason winningReason;

        public RunResult(int noOfTurns, Side winningSide, AI winningAI, WinningReason winningReason){
            this.noOfTurns = noOfTurns;
            this.winningSide = winningSide;
            this.winningAI = winningAI;
            this.winningReason = winningReason;
        }
    }
}

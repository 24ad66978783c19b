/*
 * Picks a turn for a given side with a negamax search of depth movesIntoFuture that uses
 * alpha-beta cut-offs, randomly skipping a set fraction of candidate moves to vary its play.
 * promptToCreateTurn submits getTurn to a single daemon thread, or in single-threaded mode stores
 * the board. turnIsReady and getProgress poll the search, and getDelayedTurnB returns its result
 * and clears the pending future. getTurn walks board shifts in random direction order with
 * captures first and scores each turn through scoreMove plus an optional post-process bonus;
 * scoreMove applies the same skipping to replies.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.LegalMoveSupplier;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Uts;
import com.lanvezo.mazedrafts.Vector2i;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AI_windowShrinking implements AI {

    AICompletionLevel aiCompletionLevel;
    Future<AITurn> futureTurn;
    private Board singleThread_currentBoard;		

    /**
     * Best root score of the most recent getTurn, negative infinity if that search scored no turn.
     */
    double scoreLastTurn = 0.0;

    // A daemon thread, so a search pool left behind never keeps the program from ending.
    ExecutorService pool = Executors.newSingleThreadExecutor(Uts::daemonThread);
    private boolean runMultithreaded = true;

    Random ommissionRandomiser = new Random();

    BoardScorer boardScorer;
    PostProcessBoardScorer postProcessScorer;
    int movesIntoFuture;

    /**
     * Fraction of moves from the available moves list that the AI can randomly ommit in order to introduce
     * an element of randomness
     */
    private double ommissionFraction;

    public AI_windowShrinking(BoardScorer boardScorer, PostProcessBoardScorer postProcessScorer, int movesIntoFuture, double ommissionFraction) {
        this.boardScorer = boardScorer;
        this.postProcessScorer = postProcessScorer;
        this.movesIntoFuture = movesIntoFuture;
        this.ommissionFraction = ommissionFraction;
    }

    @Override
    public void promptToCreateTurn(Board currentBoard, final Side side) {
        // In multithreaded mode a pending future blocks further submissions, so prompts during a
        // search are ignored.
        if(runMultithreaded) {
            if(futureTurn == null) {
                aiCompletionLevel = new AICompletionLevel();
                futureTurn = pool.submit(new Callable<AITurn>() {

                    @Override
                    public AITurn call() throws Exception {
                        return getTurn(currentBoard, aiCompletionLevel, side);
                    }	
                });
            }
        } else {
            aiCompletionLevel = new AICompletionLevel();
            singleThread_currentBoard = currentBoard;			//The way this is written does mean we lose the side, if we were to pass it in
        }
    }

    /**
     * In multithreaded mode this reads futureTurn, so promptToCreateTurn must have been called
     * first.
     */
    @Override
    public boolean turnIsReady() { return runMultithreaded ? futureTurn.isDone() : true; } 
    @Override
    public boolean isCurrentlyGeneratingMove() { return futureTurn != null; }
    @Override
    public double getProgress() {return aiCompletionLevel == null ? 0 : aiCompletionLevel.completion; }

    @Override
    public AITurn getDelayedTurnB(Side side) {
        AITurn turn;
        if (runMultithreaded) {
            try {
                // Blocks until the search ends; clearing the future lets the next
                // promptToCreateTurn start a new search.
                turn = futureTurn.get();
                futureTurn = null;
            }
            catch (InterruptedException e) {throw new RuntimeException("AIturn failed while in multithread",e);} 
            catch (ExecutionException e) {throw new RuntimeException("AIturn failed while in multithread",e);}		
        }else {
            // Single-threaded mode searches now, on the caller's thread, for the side given here.
            turn= getTurn(singleThread_currentBoard, aiCompletionLevel, side);
        }
        return turn;
    }

    /**
     * Returns the best-scoring turn for side, or null if it has none. Beta stays at positive
     * infinity throughout, so only alpha narrows as the best score rises.
     */
    public AITurn getTurn(Board currentBoard, AICompletionLevel aICompletionLevel, Side side) {

        double alpha = Double.NEGATIVE_INFINITY;
        double beta = Double.POSITIVE_INFINITY;

        LightWeightBoardRepresentation inputBoard = new LightWeightBoardRepresentation(currentBoard);

        AITurn bestTurn = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
        LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());

        // Only a strictly higher score replaces the best turn, so among equal scores the first one
        // found wins; randomising the direction order varies which one that is.
        for(Direction boardMoveDirection: Direction.valuesRandomised()) {
            for(int boardMoveIndex=0; boardMoveIndex<inputBoard.getBoardHeight(); boardMoveIndex++) {
                double bestScoreForSection = Double.NEGATIVE_INFINITY;
                // Added for every direction and index pair, shiftable or not; with four directions
                // and a board height of eight, the 32 steps sum to exactly 1.
                aICompletionLevel.completion += (1./32.);

                if(inputBoard.canShift(boardMoveDirection, boardMoveIndex)) {
                    LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);

                    for(Piece piece : (side==Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces())) {
                        LegalMoveSupplier moveSupplier = new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard);
                        // Captures are listed first, so they are scored before the piece's other
                        // moves.
                        for(Vector2i legalMove: moveSupplier.getLegalMoves_capturesFirst(shiftedBoard)) {

                            //If we have ommissionFraction=0 then we will use all moves 
                            if(ommissionRandomiser.nextDouble() < ommissionFraction && bestTurn != null) {
                                // nextDouble lies in [0, 1), so each later move is skipped with
                                // probability ommissionFraction, for example about 5% at 0.05.
                                // Skipping starts only once a best turn is recorded.
                                continue;
                            }

                            if(boardMoveDirection == Direction.LEFT && piece.getX()==5 && piece.getY()==0 && legalMove.x==6 && legalMove.y==3) {
                                int foo =0; 
                                new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard);
                            }

                            LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);

                            // The depth passed is one less than movesIntoFuture because this turn
                            // is already applied.
                            double proposedScore = scoreMove(pieceShiftedBoard, side, movesIntoFuture-1, -beta, -alpha);
                            if(postProcessScorer != null) {
                                // The bonus is added after the search, so it plays no part inside
                                // scoreMove's window, but it does raise alpha and can decide the
                                // best turn.
                                proposedScore += postProcessScorer.getBoardExtraScore(side, pieceShiftedBoard);
                            }
                            AITurn proposedMove = new AITurn(boardMoveDirection, boardMoveIndex, piece.getX(), piece.getY(), legalMove.x, legalMove.y, proposedScore);

                            alpha = Math.max(proposedScore, alpha);
                            bestScoreForSection = Math.max(bestScoreForSection, proposedScore);

                            if (proposedScore > bestScore) {
                                bestScore = proposedScore;
                                bestTurn = proposedMove;
                            }
                        }
                    }
                }
            }
        }	

        scoreLastTurn = bestScore;

        return bestTurn;
    }

    /**
     * @param bestFromPointOfViewOf the side for whom we are trying to get the best board score
     */
    public double scoreMove(LightWeightBoardRepresentation inputBoard, Side bestFromPointOfViewOf, int remainingTurns, double alpha, double beta) {

        // Negamax step: the opponent of bestFromPointOfViewOf is the mover. The value returned is
        // for bestFromPointOfViewOf, the negation of the best score the mover can reach, and each
        // child gets this window negated and swapped.
        Side playingSide;
        if(bestFromPointOfViewOf == Side.WHITE)
            playingSide = Side.BLACK;
        else
            playingSide = Side.WHITE;

        if(remainingTurns > 0) {
            boolean replyScored = false;

            // Fresh stores per level keep deeper calls from overwriting the boards this level is
            // iterating.
            LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(inputBoard.getBoardWidth(), inputBoard.getBoardHeight());
            LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(inputBoard.getBoardWidth(), inputBoard.getBoardHeight());

            for(Direction boardMoveDirection: Direction.values()) {
                for(int boardMoveIndex=0; boardMoveIndex<inputBoard.getBoardHeight(); boardMoveIndex++) {
                    if(inputBoard.canShift(boardMoveDirection, boardMoveIndex)) {
                        LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);

                        for(Piece piece : (playingSide==Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces())) {
                            LegalMoveSupplier moveSupplier = new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard);
                            for(Vector2i legalMove: moveSupplier.getLegalMoves_capturesFirst(shiftedBoard)) {
                                // As at the root, the first reply is always kept, so that a side
                                // with a turn is never scored as if it had none.
                                if(ommissionRandomiser.nextDouble() < ommissionFraction && replyScored) {continue;}
                                replyScored = true;

                                LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);

                                double proposedScore = scoreMove(pieceShiftedBoard, playingSide, remainingTurns-1,-beta,-alpha);

                                alpha = Math.max(alpha, proposedScore);
                                // The mover already reaches beta, so the caller's value is at most
                                // its alpha and the remaining replies cannot change its choice.
                                if(beta <= alpha) {
                                    return -alpha;
                                }

                            }
                        }
                    }
                }
            }
            // Reached with alpha unchanged only when the mover has no legal turn, since the first
            // reply is never skipped; negative infinity alpha then yields positive infinity.
            return -alpha;
        }
        else {
            // Depth exhausted: the board is scored for the side to move and negated into the
            // caller's view.
            return -boardScorer.getBoardScore(playingSide, inputBoard);
        }
    }

    @Override
    public void setRunMultithreaded(boolean runMultithreaded) {
        // Read on each call of promptToCreateTurn, turnIsReady and getDelayedTurnB rather than
        // fixed at construction.
        this.runMultithreaded = runMultithreaded;
    }

    @Override
    public double getOmmissionFraction() {return ommissionFraction;}

    @Override
    public AI_windowShrinking clone() {
        // The copy gets its own pool and randomiser and starts with runMultithreaded at true,
        // whatever this instance was set to.
        return new AI_windowShrinking(boardScorer, postProcessScorer, movesIntoFuture, ommissionFraction);
    }

}

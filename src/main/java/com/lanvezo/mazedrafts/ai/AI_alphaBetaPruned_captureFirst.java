/*
 * Picks a turn for one side with a depth-limited negamax search with alpha-beta pruning: getTurn
 * tries each allowed board shift followed by each legal move of the side's pieces, and scoreMove
 * rates each result by recursing over the opponent's replies. At every level the destinations come
 * from getLegalMoves_capturesFirst. promptToCreateTurn either stores the board, so that
 * getDelayedTurnB searches on the caller's thread (the mode while runMultithreaded is false, as it
 * starts), or submits the search to the single worker thread. Progress is shared through an
 * AICompletionLevel that getTurn advances and getProgress reads.
 */
package com.lanvezo.mazedrafts.ai;

import android.util.Log;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.LegalMoveSupplier;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Uts;
import com.lanvezo.mazedrafts.Vector2i;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AI_alphaBetaPruned_captureFirst {

	
	Side side;
	int movesIntoFuture;
	BoardScorer boardScorer;
	// A daemon thread, so the pool of a discarded AI never keeps the program from ending.
	ExecutorService pool = Executors.newSingleThreadExecutor(Uts::daemonThread);
	Future<AITurn> futureTurn;
	private boolean runMultithreaded = false;
	AICompletionLevel aiCompletionLevel;
	private Board singleThread_currentBoard;
	
	public AI_alphaBetaPruned_captureFirst(BoardScorer boardScorer, Side side, int movesIntoFuture) {
		 this.boardScorer = boardScorer;
		 this.side = side;
		 this.movesIntoFuture = movesIntoFuture;
	}

	/**
	 * In multithreaded mode a new counter is created only together with a new search, so repeated
	 * prompts while one runs change nothing; in single-thread mode every prompt stores the board
	 * and resets progress to 0.
	 */
	public void promptToCreateTurn(final Board currentBoard){
		if (runMultithreaded){
			if (futureTurn == null){
					//init
					aiCompletionLevel = new AICompletionLevel();
					futureTurn = pool.submit(new Callable<AITurn>(){
						@Override
						public AITurn call() throws Exception {
							return getTurn(currentBoard, aiCompletionLevel);
						}
					});
				}
		}
		else{
			aiCompletionLevel = new AICompletionLevel();
			singleThread_currentBoard = currentBoard;
		}
	}
	
	public Side getSide(){
		return side;
	}
	
	/**
	 * In multithreaded mode this needs a prior promptToCreateTurn, because futureTurn is null
	 * until then; in single-thread mode the work happens inside getDelayedTurnB, so it reports
	 * ready at once.
	 */
	public boolean turnIsReady(){
		return runMultithreaded ? futureTurn.isDone() : true;
	}
	
	public boolean isCurrentlyGeneratingMove(){
		return futureTurn != null;
	}
	public double getProgress(){
		return aiCompletionLevel == null ? 0 : aiCompletionLevel.completion;
	}
	
	/**
	 * @return
	 * null if no move (piece cannote move but board still can)
	 */
	public AITurn getDelayedTurnB(){
		//assumes turnIsReady is true
		if (runMultithreaded){
			// get() waits for the search, and resetting futureTurn to null lets the next prompt
			// submit a fresh one; failures inside getTurn come back as ExecutionException and are
			// rethrown unchecked.
			try {
			
				AITurn output = futureTurn.get();
				futureTurn = null;
				return output;
			} catch (InterruptedException e) {
				throw new RuntimeException("AIturn failed while in multithread", e);
			} catch (ExecutionException e) {
				throw new RuntimeException("AIturn failed while in multithread", e);
			}
		}
		else{
			//actually do the work here
			return getTurn(singleThread_currentBoard, aiCompletionLevel);
		}
	}
	
	
	/**
	 * Returns the first turn with the highest score, or null when no allowed shift leads to any
	 * move; the caller's completion object is advanced as the sections are scanned.
	 */
	public AITurn getTurn(Board currentBoard, AICompletionLevel aICompletionLevel){
		LightWeightBoardRepresentation inputBoard = new LightWeightBoardRepresentation(currentBoard);
		AITurn bestTurn = null;
		double bestScore = Double.NEGATIVE_INFINITY;
		LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		
		double alpha = Double.NEGATIVE_INFINITY;
		double beta = Double.POSITIVE_INFINITY;
		for (Direction boardMoveDirection : Direction.values()){
			for (int boardMoveIndex =0 ; boardMoveIndex < inputBoard.getBoardHeight() ; boardMoveIndex ++){
				double bestScoreForSection = Double.NEGATIVE_INFINITY;
				// Each direction and index section adds 1/32, so completion reaches 1.0 only when
				// directions times board height is 32, for example 4 × 8.
				aICompletionLevel.completion += (double)1/32;
				Log.w("mazeDraftsDebug", "aICompletionLevel" + aICompletionLevel.completion);
				if (inputBoard.canShift(boardMoveDirection, boardMoveIndex)){
					LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);
					for (Piece piece : side == Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces()){
						LegalMoveSupplier moveSupplier = new LegalMoveSupplier(piece.getX() , piece.getY(), shiftedBoard);
						// The order of this list decides how early cutoffs happen deeper down and,
						// since only a strictly higher score replaces bestTurn, which of several
						// equal-scoring turns is kept.
						for (Vector2i legalMove : moveSupplier.getLegalMoves_capturesFirst(shiftedBoard)){
							if (boardMoveDirection == Direction.LEFT && piece.getX() == 5 && piece.getY() == 0 && legalMove.x == 6 && legalMove.y == 3){
								int sop = 0;//site of problem
								LegalMoveSupplier moveSupplier2 = new LegalMoveSupplier(piece.getX() , piece.getY(), shiftedBoard);
							}
							LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);
							// The child gets the window (-beta, -alpha); beta stays infinite at
							// the root, so only the rising alpha narrows later children.
							double proposedScore = scoreMove(pieceShiftedBoard, side, movesIntoFuture -1, -beta, -alpha);
							
							AITurn proposedMove = new AITurn(boardMoveDirection, boardMoveIndex, piece.getX(), piece.getY(),
									legalMove.x, legalMove.y, proposedScore);
							alpha = Math.max(proposedScore, alpha);
							bestScoreForSection = Math.max(bestScoreForSection, proposedScore);
							if (proposedScore > bestScore){
								bestScore = proposedScore;
								bestTurn = proposedMove;
							}
						}
					}
				}
				Log.w("mazeDraftsDebug", boardMoveDirection.toString() + " : " + boardMoveIndex + " = " + bestScoreForSection);
			}
		}
		return bestTurn;
	}
	
	/**
	 * Value of inputBoard for bestFromPointOfViewOf, the side that just moved: the best opposing
	 * reply, found by recursing with the sides swapped, is negated. Separate store boards per call
	 * keep deeper levels from receiving this level's objects.
	 */
	public double scoreMove(LightWeightBoardRepresentation inputBoard, Side bestFromPointOfViewOf, int remainingTurns,  double alpha, double beta){
		//side is playing side at this stage, but the score should be relative to the original side
		//so flip
		Side oposingSide = (bestFromPointOfViewOf == Side.WHITE) ? Side.BLACK : Side.WHITE;
		if (remainingTurns > 0){
			LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(inputBoard.getBoardWidth(), inputBoard.getBoardHeight());
			LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(inputBoard.getBoardWidth(), inputBoard.getBoardHeight());
			for (Direction boardMoveDirection : Direction.values()){
				for (int boardMoveIndex =0 ; boardMoveIndex < inputBoard.getBoardHeight() ; boardMoveIndex ++){
					if (inputBoard.canShift(boardMoveDirection, boardMoveIndex)){
						LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);
						for (Piece piece : oposingSide == Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces()){
							LegalMoveSupplier moveSupplier = new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard);
							for (Vector2i legalMove : moveSupplier.getLegalMoves_capturesFirst(shiftedBoard)){
								LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);
								double proposedScore = scoreMove(pieceShiftedBoard, oposingSide, remainingTurns -1, -beta, -alpha);
								alpha = Math.max(alpha, proposedScore);
								// The opponent already has a reply worth beta or more, so the
								// parent will not choose this line. Example: window (-infinity,
								// -5) and a reply of -3 give alpha -3, and 3 is returned.
								if( beta <= alpha ){
									if (alpha < -10000){
										int sop = 0;//site of problem
									}
									return -alpha;
								}
							}
						}
					}
				}
			}
			if (alpha < -10000){
				int sop = 0;//site of problem
			}
			// With no opposing shift or move, the negated incoming alpha is returned; from the
			// root that is +infinity.
			return -alpha;
		}
		else{
			if (boardScorer.getBoardScore(oposingSide, inputBoard) < -10000){
				int sop = 0;//site of problem
			}
			// At the horizon the scorer rates the board for the opposing side, and negating that
			// gives the value for bestFromPointOfViewOf.
			return -boardScorer.getBoardScore(oposingSide, inputBoard);
		}
	}
	
	
}

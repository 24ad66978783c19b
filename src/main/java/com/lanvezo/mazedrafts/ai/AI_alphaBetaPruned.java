/*
 * Picks a turn for one side by trying each allowed board shift followed by each legal move of that
 * side's pieces, and scores every result with a depth-limited negamax search with alpha-beta
 * pruning in scoreMove. Callers call promptToCreateTurn, then getDelayedTurn. While
 * runMultithreaded is false, as it starts, the search runs inside getDelayedTurn on the caller's
 * thread; otherwise it runs on the worker thread. getTurn advances a shared AICompletionLevel that
 * getProgress reads.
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

public class AI_alphaBetaPruned {

	
	Side side;
	/**
	 * Plies searched, including this side's own; getTurn passes movesIntoFuture - 1 to scoreMove,
	 * so 1 scores each candidate board directly and 2 also tries every opponent reply.
	 */
	int movesIntoFuture;
	BoardScorer boardScorer;
	/**
	 * One worker thread; with the null check on futureTurn, at most one search is pending at a
	 * time. It is a daemon, so the pool of a discarded AI never keeps the program from ending.
	 */
	ExecutorService pool = Executors.newSingleThreadExecutor(Uts::daemonThread);
	Future<AITurn> futureTurn;
	private boolean runMultithreaded = false;
	AICompletionLevel aiCompletionLevel;
	private Board singleThread_currentBoard;
	
	public AI_alphaBetaPruned(BoardScorer boardScorer, Side side, int movesIntoFuture) {
		 this.boardScorer = boardScorer;
		 this.side = side;
		 this.movesIntoFuture = movesIntoFuture;
	}

	/**
	 * A new progress counter is made only when no search is pending, so a prompt during a running
	 * search keeps that search's counter; in single-thread mode futureTurn stays null, so each
	 * prompt resets progress to 0.
	 */
	public void promptToCreateTurn(final Board currentBoard){
		if (futureTurn == null){
			aiCompletionLevel = new AICompletionLevel();
		}
		if (runMultithreaded){
			if (futureTurn == null){
			//init
				futureTurn = pool.submit(new Callable<AITurn>(){
					@Override
					public AITurn call() throws Exception {
						return getTurn(currentBoard, aiCompletionLevel);
					}
				});
			}
		}
		else{
			singleThread_currentBoard = currentBoard;
		}
	}
	
	public Side getSide(){
		return side;
	}
	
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
	public AITurn getDelayedTurn(){
		//assumes turnIsReady is true
		if (runMultithreaded){
			// get() waits for the search, and clearing futureTurn lets the next prompt submit a
			// new one; an exception from getTurn arrives wrapped in ExecutionException and is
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
	 * Keeps the first turn with the highest score, or returns null if no shift leads to any move.
	 * Each direction and index section adds 1/32, so completion reaches 1.0 only when directions
	 * times board height is 32, for example 4 × 8.
	 */
	public AITurn getTurn(Board currentBoard, AICompletionLevel aICompletionLevel){
		LightWeightBoardRepresentation inputBoard = new LightWeightBoardRepresentation(currentBoard);
		AITurn bestTurn = null;
		double bestScore = Double.NEGATIVE_INFINITY;
		// One pair per search level: scoreMove allocates its own pair on each call, so deeper
		// levels never receive the objects this loop passes to shiftBoard and shiftPiece.
		LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		
		double alpha = Double.NEGATIVE_INFINITY;
		double beta = Double.POSITIVE_INFINITY;
		for (Direction boardMoveDirection : Direction.values()){
			for (int boardMoveIndex =0 ; boardMoveIndex < inputBoard.getBoardHeight() ; boardMoveIndex ++){
				double bestScoreForSection = Double.NEGATIVE_INFINITY;
				aICompletionLevel.completion += (double)1/32;
				if (inputBoard.canShift(boardMoveDirection, boardMoveIndex)){
					LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);
					for (Piece piece : side == Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces()){
						LegalMoveSupplier moveSupplier = new LegalMoveSupplier(piece.getX() , piece.getY(), shiftedBoard);
						for (Vector2i legalMove : moveSupplier.getLegalMoves()){
							if (boardMoveDirection == Direction.LEFT && piece.getX() == 5 && piece.getY() == 0 && legalMove.x == 6 && legalMove.y == 3){
								int sop = 0;//site of problem
								LegalMoveSupplier moveSupplier2 = new LegalMoveSupplier(piece.getX() , piece.getY(), shiftedBoard);
							}
							LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);
							// Negamax window: the child scores the opponent's replies within
							// (-beta, -alpha). Beta stays infinite at the root, so nothing is cut
							// off here, but the growing alpha narrows what each later child must
							// beat.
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
	 * Returns the value of inputBoard for bestFromPointOfViewOf, the side that just moved: the
	 * best opposing reply, found by recursing with the sides swapped, is negated; at
	 * remainingTurns 0 the scorer's value for the opposing side is negated instead.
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
							for (Vector2i legalMove : new LegalMoveSupplier(piece.getX() , piece.getY(), shiftedBoard).getLegalMoves()){
								LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);
								double proposedScore = scoreMove(pieceShiftedBoard, oposingSide, remainingTurns -1, -beta, -alpha);
								alpha = Math.max(alpha, proposedScore);
								// Cutoff: the opponent already has a reply worth beta or more, so
								// the parent will not pick this line. Example: with window
								// (-infinity, -5), a reply worth -3 makes alpha -3, so beta ≤
								// alpha holds and 3 is returned, below the parent's 5.
								if( beta <= alpha ){
								return -alpha;
								}
							}
						}
					}
				}
			}
			// If the opposing side has no shift or move, alpha keeps its incoming value and its
			// negation is returned; from the root that is -(-infinity) = +infinity.
			return -alpha;
		}
		else{
			return -boardScorer.getBoardScore(oposingSide, inputBoard);
		}
	}
	
	
}

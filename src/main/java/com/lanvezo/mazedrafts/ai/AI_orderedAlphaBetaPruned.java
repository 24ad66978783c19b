/*
 * Picks a turn for one side with a depth-limited negamax search that uses alpha-beta cut-offs over
 * every board shift followed by every legal piece move. getSortedLegalMoves enumerates each
 * candidate turn, gives it a static score and sorts the list. getTurn searches the turns in that
 * order, and scoreMove recurses through replies until the depth runs out and the BoardScorer is
 * applied. promptToCreateTurn must come before getDelayedTurn: it records the board, or submits
 * the search to the pool when runMultithread is set, and getDelayedTurn then runs or collects the
 * search.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.LegalMoveSupplier;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Uts;
import com.lanvezo.mazedrafts.Vector2i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AI_orderedAlphaBetaPruned {

	/**
	 * Progress of the current search, replaced by a fresh instance when a search starts;
	 * getProgress reports 0 until one exists.
	 */
	AICompletionLevel aiCompletionLevel;
	/**
	 * Set only in multithreaded mode, from submission until getDelayedTurn collects the result.
	 */
	Future<AITurn> futureTurn;
	Board singleThread_currentBoard;
	/**
	 * A single-thread pool, so at most one background search runs at a time. Its thread is a
	 * daemon, so the pool of a discarded AI never keeps the program from ending.
	 */
	ExecutorService pool = Executors.newSingleThreadExecutor(Uts::daemonThread);

	/**
	 * Fixed at false, so promptToCreateTurn only records the board and the whole search runs on
	 * the caller's thread inside getDelayedTurn.
	 */
	private boolean runMultithread = false;

	BoardScorer boardScorer;
	Side side;
	/**
	 * Depth in plies, counting this AI's own move: 2 means our turn, one opponent reply, then a
	 * static board score.
	 */
	int movesIntoFuture;

	public AI_orderedAlphaBetaPruned(BoardScorer boardScorer, Side side, int movesIntoFuture) {
		this.boardScorer = boardScorer;
		this.side = side;
		this.movesIntoFuture = movesIntoFuture;
	}
	
	public void promptToCreateTurn(Board currentBoard) {
		// While a search is pending, further prompts are ignored.
		if(futureTurn == null) {
			aiCompletionLevel = new AICompletionLevel();
			if(runMultithread)
				futureTurn = pool.submit(new Callable<AITurn>() {
		
					@Override
					public AITurn call() throws Exception {
						return getTurn(currentBoard, aiCompletionLevel, movesIntoFuture);
					}	
				});
			else {
				singleThread_currentBoard = currentBoard;
			}
		}
	}
	
	public Side getSide() {return side;}
		
	public boolean turnIsReady() { return runMultithread ? futureTurn.isDone() : true; } 
	public boolean isCurrentlyGeneratingMove() { return futureTurn != null; }
	public double getProgress() {return aiCompletionLevel == null ? 0 : aiCompletionLevel.completion; }
	
	public AITurn getDelayedTurn() {
		AITurn turn;
		if (runMultithread) {
			// get blocks until the search finishes; clearing the future afterwards lets
			// promptToCreateTurn submit again.
			try {turn = futureTurn.get();
				futureTurn = null;
			}
			catch (InterruptedException e) {throw new RuntimeException("AIturn failed while in multithread",e);} 
			catch (ExecutionException e) {throw new RuntimeException("AIturn failed while in multithread",e);}		
		}else {
			aiCompletionLevel = new AICompletionLevel();
			turn= getTurn(singleThread_currentBoard, aiCompletionLevel, movesIntoFuture);
		}
		return turn;
	}
	
	/**
	 * Returns the highest-scoring turn, or null when the side has no legal turn. Each turn's
	 * stored static score is overwritten by its searched score, and completion grows by 1/n per
	 * turn, reaching 1 after the last of n turns.
	 */
	public AITurn getTurn(Board currentBoard, AICompletionLevel aICompletionLevel, int remainingTurns) {

		LightWeightBoardRepresentation inputBoard = new LightWeightBoardRepresentation(currentBoard);
		List<AITurn> sortedMoves = getSortedLegalMoves(currentBoard);
		
		AITurn bestTurn = null;
		double bestScore = Double.NEGATIVE_INFINITY;
		
		LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		
		double alpha = Double.NEGATIVE_INFINITY;
		double beta = Double.POSITIVE_INFINITY;
		
		for(AITurn move : sortedMoves) {	
			
			LightWeightBoardRepresentation turnBoardShifted = inputBoard.shiftBoard(move.boardMoveDirection, move.boardMoveIndex, shiftedBoardStore);
			LightWeightBoardRepresentation turnPieceShifted = turnBoardShifted.shiftPiece(move.fromX, move.fromY, move.toX, move.toY, shiftedPieceStore);
			
			//Negate alpha and beta because we want to maximise our score on our turn 
			double proposedScore = scoreMove(turnPieceShifted, side, remainingTurns-1,-beta,-alpha);
			move.score = proposedScore;
			aICompletionLevel.completion += 1. / sortedMoves.size();
			// Raising alpha narrows the window for later candidates. Once the best so far is 3,
			// the next child gets beta = -3 and stops when an opponent reply reaches -3 or better
			// for the opponent, because that turn can then score at most 3.
			alpha = Math.max(proposedScore, alpha);
			
            if (proposedScore > bestScore) {
                bestScore = proposedScore;
                bestTurn = move;
            }
		}		
		return bestTurn;
	}
	
	/**
	 * Builds every turn for this AI's side: each shiftable index in every direction, with the
	 * index running from 0 to board height minus one, combined with each legal move of each own
	 * piece on the shifted board. Each turn is given a depth-0 score, which is the negated board
	 * score from the opponent's view, and the list is sorted by AITurn's natural order.
	 */
	public List<AITurn> getSortedLegalMoves(Board currentBoard){
		List<AITurn> moves = new ArrayList<>();
		LightWeightBoardRepresentation inputBoard = new LightWeightBoardRepresentation(currentBoard);
		LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(currentBoard.getBoardWidth(), currentBoard.getBoardHeight());
		
		for(Direction boardMoveDirection: Direction.values()) {
			for(int boardMoveIndex=0; boardMoveIndex<inputBoard.getBoardHeight(); boardMoveIndex++) {
				if(inputBoard.canShift(boardMoveDirection, boardMoveIndex)) {
					LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);
					
					for(Piece piece : (side==Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces())) {
						for(Vector2i legalMove: new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard).getLegalMoves()) {
							
							if(boardMoveDirection == Direction.LEFT && piece.getX()==5 && piece.getY()==0 && legalMove.x==6 && legalMove.y==3) {
								int foo =0; 
								new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard);
							}
							
							LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);
							
							if(piece.getX()==2 && piece.getY()==0 && legalMove.x==2 && legalMove.y==3) {
								int foo =0; 
							}
							
							double proposedScore = scoreMove(pieceShiftedBoard, side, 0, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
							AITurn proposedMove = new AITurn(boardMoveDirection, boardMoveIndex, piece.getX(), piece.getY(), legalMove.x, legalMove.y, proposedScore);
							moves.add(proposedMove);
						}
					}
				}
			}
		}
		Collections.sort(moves);
		return moves;
	}
	
	/**
	 * @param bestFromPointOfViewOf the side for whom we are trying to get the best board score
	 */
	public double scoreMove(LightWeightBoardRepresentation inputBoard, Side bestFromPointOfViewOf, int remainingTurns, double alpha, double beta) {
		
		// Negamax step: the opponent of bestFromPointOfViewOf moves next. The result is the value
		// for bestFromPointOfViewOf, which is the negation of the best score that mover can reach,
		// and each child gets this window negated and swapped.
		Side playingSide;
		if(bestFromPointOfViewOf == Side.WHITE)
			playingSide = Side.BLACK;
		else
			playingSide = Side.WHITE;
		
		if(remainingTurns > 0) {
			
			// Each level allocates its own store boards, so deeper calls never write into the
			// boards this level is still iterating.
			LightWeightBoardRepresentation shiftedBoardStore = new LightWeightBoardRepresentation(inputBoard.getBoardWidth(), inputBoard.getBoardHeight());
			LightWeightBoardRepresentation shiftedPieceStore = new LightWeightBoardRepresentation(inputBoard.getBoardWidth(), inputBoard.getBoardHeight());
			
			for(Direction boardMoveDirection: Direction.values()) {
				for(int boardMoveIndex=0; boardMoveIndex<inputBoard.getBoardHeight(); boardMoveIndex++) {
					if(inputBoard.canShift(boardMoveDirection, boardMoveIndex)) {
						LightWeightBoardRepresentation shiftedBoard = inputBoard.shiftBoard(boardMoveDirection, boardMoveIndex, shiftedBoardStore);
						
						for(Piece piece : (playingSide==Side.BLACK ? shiftedBoard.getBlackPieces() : shiftedBoard.getWhitePieces())) {
							for(Vector2i legalMove: new LegalMoveSupplier(piece.getX(), piece.getY(), shiftedBoard).getLegalMoves()) {
								LightWeightBoardRepresentation pieceShiftedBoard = shiftedBoard.shiftPiece(piece.getX(), piece.getY(), legalMove.x, legalMove.y, shiftedPieceStore);
								
								double proposedScore = scoreMove(pieceShiftedBoard, playingSide, remainingTurns-1,-beta,-alpha);
								alpha = Math.max(alpha, proposedScore);
								// The mover already reaches beta, so the caller's value is at most
								// its own alpha and the remaining replies cannot change its
								// choice.
								if(beta <= alpha)
									return -alpha;
								
							}
						}
					}
				}
			}
			// Also reached when the mover has no legal turn: the negated bound comes back
			// unchanged, which is positive infinity when alpha is negative infinity.
			return -alpha;
		}
		else {
			// Depth exhausted: the board is scored for the side to move and negated into the
			// caller's view.
			return -boardScorer.getBoardScore(playingSide, inputBoard);
		}
	}
}

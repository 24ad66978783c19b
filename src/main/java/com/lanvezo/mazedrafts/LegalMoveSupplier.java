/*
 * Finds every square the piece on a start square can reach through the board's maze, then answers
 * membership queries and orders the results with captures first. It paints either all reachable
 * squares or one reconstructed path. The constructor runs the search once, so results reflect the
 * board as it was then. With recordParents set, the search also stores each square's parent;
 * setToDisplayLegalPathTo needs these and refuses to run without them, and after it paint draws
 * that path instead of all moves.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.framework.Graphics;
import com.lanvezo.framework.Image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Helper class which can answer questions about legal moves
 * for the piece at a starting position.
 */
public class LegalMoveSupplier {
	HashMap<Vector2i, Boolean> captures;
	Collection<Vector2i> legalMoves;
	List<Vector2i> legalPath;
	boolean hasAlreadyProvidedPath = false;
	int startX, startY;
	Piece pieceToMove;
	boolean recordParents;
	HashMap<Vector2i, Vector2i> childParent;
	
	public LegalMoveSupplier(int startX, int startY, LegallyMovable board, boolean recordParents) {
		this.startX = startX;
		this.startY = startY;
		this.pieceToMove = board.getPiece(startX, startY);
		this.recordParents = recordParents;
		if (recordParents)
			childParent = new HashMap<>();
		// With an empty start square no search runs and legalMoves stays null, so the query and
		// paint methods need a piece there.
		if (pieceToMove != null)
			createLegalMoves(startX, startY, board);
	}

	public LegalMoveSupplier(int startX, int startY, LegallyMovable board) {
		this(startX, startY, board, false);
	}

	public boolean isLegalMove(Vector2i move) {
		return legalMoves.contains(move);
	}
	
	public Collection<Vector2i> getLegalMoves() {
		return legalMoves;
	}
	
	/** @return a re-ordered list of legal moves, with captures appearing first */
	public List<Vector2i> getLegalMoves_capturesFirst(LegallyMovable board) {
		// Any occupied target counts as a capture; within each group the order follows the hash
		// set's iteration order.
		List<Vector2i> orderedLegalMoves = new ArrayList<>(legalMoves.size());
		// first pass through - captures
		for (Vector2i legalMove : legalMoves) 
			if (board.getPiece(legalMove.x, legalMove.y) != null)
				orderedLegalMoves.add(legalMove);
		
		// second pass through - non captures
		for (Vector2i legalMove : legalMoves) 
			if (board.getPiece(legalMove.x, legalMove.y) == null)
				orderedLegalMoves.add(legalMove);
		
		return orderedLegalMoves;
	}
	
	public Vector2i getStartingPosition() {
		return new Vector2i(startX, startY);
	}
	
	// collects every position reachable from the start, optionally recording each position's parent
	private void createLegalMoves(int startX, int startY, LegallyMovable board) {
		
		Vector2i workingPoint;
		Vector2i newPosition;
		legalMoves = new HashSet<>();
		// Squares are marked legal when pushed rather than when popped, which together with the
		// contains checks keeps duplicates out of the stack.
		List<Vector2i> queue = new ArrayList<>(); // LIFO queue
		queue.add(new Vector2i(startX, startY));
		
		while (queue.isEmpty() == false) {
			workingPoint = queue.get(queue.size() - 1);
			queue.remove(queue.size() - 1);
			for (Direction direction : board.getExitDirections(workingPoint.x, workingPoint.y)) {
				// Only bounds and entry are tested here; leaving the square is covered by the
				// directions getExitDirections returns.
				if (canMoveIntoPosition_exitGaranteed(workingPoint.x, workingPoint.y, direction, board)) {
					newPosition = Vector2i.add(workingPoint, direction.getDx(), direction.getDy());
					if (legalMoves.contains(newPosition) == false && queue.contains(newPosition) == false) {
						Vector2i newLegalPosition = Vector2i.add(workingPoint, direction.getDx(), direction.getDy());
						queue.add(newLegalPosition);
						legalMoves.add(newLegalPosition);
						if (recordParents)
							this.childParent.put(newLegalPosition, workingPoint);
					}	
				}
			}
		}
		//when finished, exclude the source
		legalMoves.remove(new Vector2i(startX, startY));
	}
	
	public boolean hasAlreadyProvidedPath() {
		return hasAlreadyProvidedPath;
	}
	
	/**
	 * Walks parent links back from the target; the resulting list holds the squares before the
	 * target, nearest first, but not the target itself.
	 */
	public void setToDisplayLegalPathTo(int toX, int toY) {
		if (recordParents == false)
			throw new RuntimeException("Parents were not recorded");
		this.hasAlreadyProvidedPath = true;	
		List<Vector2i> path = new ArrayList<>();
		Vector2i child = new Vector2i(toX, toY);
		for (Vector2i parent = childParent.get(child); parent != null ; parent = childParent.get(child)) {
			// Stops if a square repeats, which can happen because the start square may be given a
			// parent when re-reached during the search.
			if (path.contains(parent)) {
				break;
			}
			else path.add(parent);
			child = parent;
		}

		this.legalPath = path;
	}
	
	private boolean canMoveIntoPosition(int fromX, int fromY, Direction direction, LegallyMovable board) {
		int movedToX = fromX + direction.getDx();
		int movedToY = fromY + direction.getDy();
		return movedToX >= 0 && movedToX < board.getBoardWidth() &&
				movedToY >= 0 && movedToY < board.getBoardHeight() &&
				board.pieceCanExitSpace(pieceToMove, fromX, fromY, direction) && 
				board.pieceCanEnterSpace(pieceToMove, movedToX, movedToY, direction);
	}
	
	private boolean canMoveIntoPosition_exitGaranteed(int fromX, int fromY, Direction direction, LegallyMovable board) {
		int movedToX = fromX + direction.getDx();
		int movedToY = fromY + direction.getDy();
		return movedToX >= 0 && movedToX < board.getBoardWidth() &&
				movedToY >= 0 && movedToY < board.getBoardHeight() &&
				board.pieceCanEnterSpace(pieceToMove, movedToX, movedToY, direction);
	}


	public void paint(Graphics g, Board board) {
		Image image;
		if (pieceToMove.getSide() == Side.WHITE)
			image = Assets.legalMoveToken_light;
		else image = Assets.legalMoveToken_dark;
		Collection<Vector2i> movesToRender;
		// A null legalPath means no path was requested, so every reachable square gets a token.
		if (legalPath == null)
			movesToRender = legalMoves;
		else movesToRender = legalPath;
		for (Vector2i legalPosition : movesToRender) {
			Vector2d tileOrigin = board.getTileOrigin(legalPosition.x, legalPosition.y);
			Vector2d tileSize = board.getTileSize();
			g.drawScaledImage(image, (int) tileOrigin.x, (int) tileOrigin.y, 
					(int) tileSize.x , (int) tileSize.y, 0);
		}
	}
}

/*
 * Lists the board queries a move search needs: bounds, occupancy, the exit directions of a square,
 * and whether a piece may leave or enter a square in a given direction.
 */
package com.lanvezo.mazedrafts;

public interface LegallyMovable {

	public abstract boolean pieceCanExitSpace(Piece pieceToMove, int x, int y,
			Direction direction);

	public abstract boolean pieceCanEnterSpace(Piece pieceToMove, int x,
			int y, Direction direction);

	public abstract Direction[] getExitDirections(int x, int y);

	public abstract int getBoardWidth();

	public abstract int getBoardHeight();
	
	public abstract Piece getPiece(int x, int y);

}

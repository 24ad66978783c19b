/*
 * Keeps an empty square for black pieces: only a black piece may occupy it or pass the exit check,
 * except that the tile's own occupant may always leave. Once the tile is occupied, the occupancy
 * and entry checks pass for any piece.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * A tile that only black pieces may occupy, unless it is already occupied.
 */
public class DarkPermittedTile extends Tile {
	
	public DarkPermittedTile(){
		// The first array is all false and the second all true, so entry to an empty tile is left
		// to Tile's inherited direction check against these arrays.
		super(new boolean[4], new boolean[]{true,true,true,true});
	}
	
	@Override
	public boolean pieceCanEnterFromDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		// Any occupant makes entry allowed at once, before the inherited direction check is
		// consulted.
		return  (occupyingPiece != null) || super.pieceCanEnterFromDirection(piece, direction, occupyingPiece);
	}

	@Override
	public boolean pieceCanExitInDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		// Direction is ignored, so a non-black piece passes only when it is the current occupant.
		return piece.getSide() == Side.BLACK || piece == occupyingPiece;
	}

	@Override
	public boolean pieceCanOccupy(Piece piece, Piece occupyingPiece) {
		return piece.getSide() == Side.BLACK || occupyingPiece != null;
	}

	@Override
	protected Map<String, String> getSubXMLAttributes() { return new HashMap<String, String>(); }

    @Override
    public DarkPermittedTile clone() {
		return new DarkPermittedTile();
	}

}

/*
 * Keeps an empty square for white pieces: only a white piece may occupy it or pass the exit check,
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
 * A tile that only white pieces may occupy, unless it is already occupied.
 */
public class LightPermittedTile extends Tile {
	
	public LightPermittedTile(){
		// The first array is all true and the second all false, so entry to an empty tile is left
		// to Tile's inherited direction check against these arrays.
		super(new boolean[]{true,true,true,true}, new boolean[4]);
	}

	@Override
	public boolean pieceCanOccupy(Piece piece, Piece occupyingPiece) {
		return piece.getSide() == Side.WHITE || occupyingPiece != null;
	}

	@Override
	public boolean pieceCanEnterFromDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		// Any occupant makes entry allowed at once, before the inherited direction check is
		// consulted.
		return  (occupyingPiece != null) || super.pieceCanEnterFromDirection(piece, direction, occupyingPiece);
	}

	@Override
	public boolean pieceCanExitInDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		// Direction is ignored, so a non-white piece passes only when it is the current occupant.
		return piece.getSide() == Side.WHITE || piece == occupyingPiece;
	}

	@Override
	protected Map<String, String> getSubXMLAttributes() { return new HashMap<String, String>(); }

    @Override
    public LightPermittedTile clone() {
		return new LightPermittedTile();
	}
	

}

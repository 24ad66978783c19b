/*
 * Opens a square fully: both direction arrays are all true and leaving is always allowed. Entry
 * from any direction reduces to whether the piece may occupy the tile, which this class leaves to
 * Tile.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * The generic movement tile, pieces can be accepted and exit in all directions.
 */
public class FourWayTile extends Tile {
	
	public FourWayTile(){
		super(new boolean[]{true,true,true,true}, new boolean[]{true,true,true,true});
	}
	
	@Override
	public boolean pieceCanExitInDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		return true;
	}

	@Override
	public boolean pieceCanEnterFromDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		// The direction argument plays no part, so every side of the tile behaves the same.
		return pieceCanOccupy(piece, occupyingPiece);
	}
	
	@Override
	protected Map<String, String> getSubXMLAttributes() { return new HashMap<String, String>(); }

    @Override
    public FourWayTile clone() {
		return new FourWayTile();
	}
}

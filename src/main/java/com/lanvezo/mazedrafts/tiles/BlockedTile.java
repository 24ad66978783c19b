/*
 * Models a wall square: both direction arrays handed to Tile are all false, and every movement
 * query is overridden to refuse, so no piece can occupy, enter or leave it whatever the occupant.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Piece;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * A tile that never receives or lets pieces out.
 */
public class BlockedTile extends Tile {

	public BlockedTile(){
		// Java fills new boolean arrays with false, so no direction is open in either array.
		super(new boolean[4], new boolean[4]);
	}

	@Override
	public boolean pieceCanOccupy(Piece piece, Piece occupyingPiece) {
		return false;
	}

	@Override
	public boolean pieceCanEnterFromDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		return false;
	}

	@Override
	public boolean pieceCanExitInDirection(Piece piece, Direction direction, Piece occupyingPiece) {
		return false;
	}

	@Override
	protected Map<String, String> getSubXMLAttributes() { return new HashMap<String, String>(); }

	@Override
	public BlockedTile clone() {
		return new BlockedTile();
	}
	
}

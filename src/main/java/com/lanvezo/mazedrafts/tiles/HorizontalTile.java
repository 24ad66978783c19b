/*
 * Opens a square only to the left and right. Two static direction arrays, filled once when the
 * class loads, are passed to Tile by every instance, and the tile has no attributes of its own to
 * save.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * A tile that pieces can only enter from the left or the right.
 */
public class HorizontalTile extends Tile {
	
	private static boolean[] lightPieceCanEnterFrom = new boolean[4];
	private static boolean[] darkPieceCanEnterFrom = new boolean[4];
	
	static {
		// Both arrays get the same two entries, and the up and down indices stay false.
		lightPieceCanEnterFrom[Direction.LEFT.asIndex()] = true;
		lightPieceCanEnterFrom[Direction.RIGHT.asIndex()] = true;

		darkPieceCanEnterFrom[Direction.LEFT.asIndex()] = true;
		darkPieceCanEnterFrom[Direction.RIGHT.asIndex()] = true;
	}

	public HorizontalTile(){
		super(lightPieceCanEnterFrom, darkPieceCanEnterFrom);
	}
	
	@Override
	protected Map<String, String> getSubXMLAttributes() { return new HashMap<String, String>(); }

    @Override
    public HorizontalTile clone() {
		return new HorizontalTile();
	}
}

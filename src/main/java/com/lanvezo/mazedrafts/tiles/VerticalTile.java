/*
 * Opens a square only upwards and downwards. Two static direction arrays, filled once when the
 * class loads, are passed to Tile by every instance, and the tile has no attributes of its own to
 * save.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * A tile that pieces can only enter from above or below.
 */
public class VerticalTile extends Tile {

private static boolean[] lightPieceCanEnterFrom = new boolean[4];
	
	private static boolean[] darkPieceCanEnterFrom = new boolean[4];

	static {
		// Both arrays get the same two entries, and the left and right indices stay false.
		lightPieceCanEnterFrom[Direction.UPWARDS.asIndex()] = true;
		lightPieceCanEnterFrom[Direction.DOWNWARDS.asIndex()] = true;

		darkPieceCanEnterFrom[Direction.UPWARDS.asIndex()] = true;
		darkPieceCanEnterFrom[Direction.DOWNWARDS.asIndex()] = true;
	}
	
	public VerticalTile() {
		super(lightPieceCanEnterFrom, darkPieceCanEnterFrom);
	}
		
	@Override
	protected Map<String, String> getSubXMLAttributes() { return new HashMap<String, String>(); }

    @Override
    public VerticalTile clone() {
		return new VerticalTile();
	}

}

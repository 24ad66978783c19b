/*
 * Builds a tile open in exactly two directions, given directly or read from an attribute map, and
 * writes those two directions back under the same "in" and "out" keys that the map constructor
 * reads. Both arrays passed to Tile are identical.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * A tile that pieces can only enter from and exit to two given directions.
 */
public class CornerTile extends Tile {

	static String inAttribute = "in";
	static String outAttribute = "out";

	Direction in, out;
	
	public CornerTile(Direction in, Direction out) {
		super(getDirectionalPermissions(in, out), getDirectionalPermissions(in, out));
		this.in = in;
		this.out = out;
	}
	
	public CornerTile(Map<String, String> attributes) {
		this(Tile.getDirectionFromAttributes(inAttribute, attributes), Tile.getDirectionFromAttributes(outAttribute, attributes));
	}
	
	/**
	 * Sets only the entries at the two directions' indices. If in and out are the same direction,
	 * just one entry is true, and a null direction throws on asIndex.
	 */
	private static boolean[] getDirectionalPermissions(Direction in, Direction out) {
		boolean[] permissions = new boolean[4];
		permissions[in.asIndex()] = true;
		permissions[out.asIndex()] = true;
		return permissions;
	}

	@Override
	protected Map<String, String> getSubXMLAttributes() {
		Map<String, String> m = new HashMap<String, String>();

		m.put(inAttribute, in.toString());
		m.put(outAttribute, out.toString());
		
		return m;
	}

	@Override
	public CornerTile clone() {
		return new CornerTile(in, out);
	}


}

/*
 * Builds a tile open in every direction but one, taken from the constructor or from the "blocked"
 * entry of an attribute map, and saves that direction back under the same key. Clone rebuilds the
 * tile from the stored direction.
 */
package com.lanvezo.mazedrafts.tiles;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Tile;

import java.util.HashMap;
import java.util.Map;

/**
 * A tile that accepts pieces from and directs them to any direction other than a given one.
 */
public class ThreeWayTile extends Tile {
		
		static String BLOCKED_DIRECTION_ATTRIBUTE = "blocked";
		
		Direction blockedDirection;
		
		public ThreeWayTile(Direction blockedDirection){
			super(getPermissions(blockedDirection), getPermissions(blockedDirection));
			this.blockedDirection = blockedDirection;
		}
		
		public ThreeWayTile(Map<String, String> attributes) {
			this(Tile.getDirectionFromAttributes(BLOCKED_DIRECTION_ATTRIBUTE, attributes));
		}
		
		/**
		 * Starts with all four directions open and clears just the blocked index, so exactly three
		 * stay true. A null direction throws on asIndex.
		 */
		private static boolean[] getPermissions(Direction blockedDirection) {
			boolean[] permissions = {true, true, true, true};
			permissions[blockedDirection.asIndex()] = false;
			return permissions;			
		}

		@Override
		protected Map<String, String> getSubXMLAttributes() {
			Map<String, String> m = new HashMap<String, String>();

			m.put(BLOCKED_DIRECTION_ATTRIBUTE, blockedDirection.toString());
			
			return m;
		}

		@Override
		public ThreeWayTile clone() {
			return new ThreeWayTile(blockedDirection);
		}
		
}

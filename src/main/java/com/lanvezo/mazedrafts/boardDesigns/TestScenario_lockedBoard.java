/*
 * Builds an 8 by 8 test board that is BlockedTile everywhere except ten VerticalTile positions:
 * the eight where both coordinates are equal, plus (2,3) and (4,3). White pieces start at (0,0),
 * (1,1), (2,2) and (3,2), and black pieces from (4,4) to (7,7).
 */
package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.VerticalTile;

import java.util.ArrayList;
import java.util.List;

public class TestScenario_lockedBoard extends BoardDesign {

	int boardSizeX = 8, boardSizeY = 8;

	@Override
	public Tile[][] getInitialBoard(Board board) {
		Tile[][] temporaryBoard = new Tile[boardSizeY][boardSizeX];
		
		// Passes the inner index j, bounded by boardSizeX, as the first coordinate, and fills all
		// 64 positions before any opening is placed.
		for (int i = 0 ; i < boardSizeY ; i++) {
			for (int j = 0 ; j < boardSizeX ; j++) {
				addTileToPosition(new BlockedTile(), j, i, board, temporaryBoard);
			}
		}

		// The bound is a literal 8 rather than a size field, so the diagonal stays 8 long even if
		// the sizes change.
		for (int i = 0 ; i < 8 ; i++) {
			addTileToPosition(new VerticalTile(), i, i, board, temporaryBoard);
		}
		
		addTileToPosition(new VerticalTile(), 2, 3, board, temporaryBoard);
		addTileToPosition(new VerticalTile(), 4, 3, board, temporaryBoard);

		return temporaryBoard;
	}

	@Override
	public List<Vector2i> getWhitePiecePositions() {
		List<Vector2i> temporaryArray = new ArrayList<>(4);
		
		temporaryArray.add(new Vector2i(0,0));
		temporaryArray.add(new Vector2i(1,1));
		temporaryArray.add(new Vector2i(2,2));
		temporaryArray.add(new Vector2i(3,2));

		return temporaryArray;
	}

	@Override
	public List<Vector2i> getBlackPiecePositions() {
		List<Vector2i> temporaryArray = new ArrayList<>(4);
		
		temporaryArray.add(new Vector2i(4,4));
		temporaryArray.add(new Vector2i(5,5));
		temporaryArray.add(new Vector2i(6,6));
		temporaryArray.add(new Vector2i(7,7));

		return temporaryArray;
	}

	@Override
	public int getBoardYSize() {
		return boardSizeX;
	}

	@Override
	public int getBoardXSize() {
		return boardSizeY;
	}

	@Override
	public String getIntroTextID() {
		return null;
	}

	@Override
	public String getIntroTitleID() {
		return null;
	}

}

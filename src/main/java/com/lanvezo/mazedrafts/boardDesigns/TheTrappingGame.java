/*
 * Builds an 8 by 8 board that starts as BlockedTile at all 64 positions and then opens FourWayTile
 * paths over it. Fixed piece lists place white at first coordinates 1, 2, 5 and 6 on second
 * coordinate 7, and black on second coordinate 0. The blocked fill has to run first so that the
 * later FourWayTile calls come after it.
 */
package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.FourWayTile;

import java.util.ArrayList;
import java.util.List;

public class TheTrappingGame extends BoardDesign {

	int boardSizeX = 8, boardSizeY = 8;

	@Override
	public Tile[][] getInitialBoard(Board board) {
		Tile[][] temporaryBoard = new Tile[boardSizeY][boardSizeX];

		for (int i = 0 ; i < boardSizeY ; i++) {
			for (int j = 0 ; j < boardSizeX ; j++) {
				addTileToPosition(new BlockedTile(), j, i, board, temporaryBoard);
			}
		}

		// Opens the whole line at first coordinate 0; the next loop does the same at boardSizeX-1,
		// which is 7.
		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new FourWayTile(), 0, i, board, temporaryBoard);
		}

		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new FourWayTile(), boardSizeX-1, i, board, temporaryBoard);
		}

		// Opens ten positions, first coordinates 0 to 4 at second coordinates 3 and 4, which join
		// the line at 0 but stop at 4, short of the line at 7.
		for (int i = 0 ; i < 5 ; i++) {
			addTileToPosition(new FourWayTile(), i, 3, board, temporaryBoard);
			addTileToPosition(new FourWayTile(), i, 4, board, temporaryBoard);
		}

		return temporaryBoard;
	}

	@Override
	public List<Vector2i> getWhitePiecePositions() {
		List<Vector2i> temporaryArray = new ArrayList<>(4);

		temporaryArray.add(new Vector2i(1,7));
		temporaryArray.add(new Vector2i(2,7));
		temporaryArray.add(new Vector2i(5,7));
		temporaryArray.add(new Vector2i(6,7));

		return temporaryArray;
	}

	@Override
	public List<Vector2i> getBlackPiecePositions() {
		List<Vector2i> temporaryArray = new ArrayList<>(4);

		temporaryArray.add(new Vector2i(1,0));
		temporaryArray.add(new Vector2i(2,0));
		temporaryArray.add(new Vector2i(5,0));
		temporaryArray.add(new Vector2i(6,0));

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
		// Returns null for both intro IDs, so no intro text or title ID is supplied.
		return null;
	}

	@Override
	public String getIntroTitleID() {
		return null;
	}

}

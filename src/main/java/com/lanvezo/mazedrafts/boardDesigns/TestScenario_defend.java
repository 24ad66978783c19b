package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.tiles.BlockedTile;
import com.lanvezo.mazedrafts.tiles.CornerTile;
import com.lanvezo.mazedrafts.tiles.DarkPermittedTile;
import com.lanvezo.mazedrafts.tiles.FourWayTile;
import com.lanvezo.mazedrafts.tiles.HorizontalTile;
import com.lanvezo.mazedrafts.tiles.LightPermittedTile;
import com.lanvezo.mazedrafts.tiles.ThreeWayTile;
import com.lanvezo.mazedrafts.tiles.VerticalTile;

import java.util.ArrayList;
import java.util.List;

public class TestScenario_defend extends BoardDesign {
	
	/**
	 * Both sizes are 8; the array, the loops and the two size getters all read these fields.
	 */
	int boardSizeX = 8, boardSizeY = 8;

	@Override
	public Tile[][] getInitialBoard(Board board) {
		// The first array index is sized by boardSizeY and the second by boardSizeX.
		Tile[][] temporaryBoard = new Tile[boardSizeY][boardSizeX];
		
		// Lays VerticalTile as the default along first coordinate 0, before the four calls below;
		// each pass also stores a tile straight into temporaryBoard[0][i].
		for (int i = 0 ; i < boardSizeY ; i++) {
			temporaryBoard[0][i] = new VerticalTile();
			addTileToPosition(new VerticalTile(), 0, i, board, temporaryBoard);
		}
		
		// Corners close the ends at second coordinates 0 and 7, and the UPWARDS three-way tiles at
		// 3 and 4 sit beside the BlockedTile pair at (1,3) and (1,4).
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.RIGHT), 0, 0, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.UPWARDS), 0, 3, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.UPWARDS), 0, 4, board, temporaryBoard);
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.LEFT), 0, 7, board, temporaryBoard);
		
		// This line has no default loop: FourWayTile goes at 0, 2, 5 and 7, HorizontalTile at 1
		// and 6, and BlockedTile at 3 and 4.
		addTileToPosition(new FourWayTile(), 1, 0, board, temporaryBoard);
		addTileToPosition(new HorizontalTile(), 1, 1, board, temporaryBoard);
		addTileToPosition(new FourWayTile(), 1, 2, board, temporaryBoard);
		addTileToPosition(new BlockedTile(), 1, 3, board, temporaryBoard);
		addTileToPosition(new BlockedTile(), 1, 4, board, temporaryBoard);
		addTileToPosition(new FourWayTile(), 1, 5, board, temporaryBoard);
		addTileToPosition(new HorizontalTile(), 1, 6, board, temporaryBoard);
		addTileToPosition(new FourWayTile(), 1, 7, board, temporaryBoard);

		// Default HorizontalTile along the line; the two LightPermittedTile calls at 2 and 5 must
		// stay after this loop so that they come last.
		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new HorizontalTile(), 2, i, board, temporaryBoard);
		}
		
		addTileToPosition(new LightPermittedTile(), 2, 2, board, temporaryBoard);
		addTileToPosition(new LightPermittedTile(), 2, 5, board, temporaryBoard);

		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new VerticalTile(), 3, i, board, temporaryBoard);
		}
		
		// Positions 0 and 7 get LightPermittedTile, 1 and 6 get three-way tiles opening LEFT and
		// RIGHT, and 3 and 4 get DOWNWARDS corners; positions 2 and 5 keep the loop's
		// VerticalTile.
		addTileToPosition(new LightPermittedTile(), 3, 0, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.LEFT), 3, 1, board, temporaryBoard);
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.RIGHT), 3, 3, board, temporaryBoard);
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.LEFT), 3, 4, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.RIGHT), 3, 6, board, temporaryBoard);
		addTileToPosition(new LightPermittedTile(), 3, 7, board, temporaryBoard);

		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new VerticalTile(), 4, i, board, temporaryBoard);
		}
		
		// Mirrors the line above: DarkPermittedTile replaces LightPermittedTile, and the corners
		// at 3 and 4 open UPWARDS.
		addTileToPosition(new DarkPermittedTile(), 4, 0, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.LEFT), 4, 1, board, temporaryBoard);
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.RIGHT), 4, 3, board, temporaryBoard);
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.LEFT), 4, 4, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.RIGHT), 4, 6, board, temporaryBoard);
		addTileToPosition(new DarkPermittedTile(), 4, 7, board, temporaryBoard);

		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new HorizontalTile(), 5, i, board, temporaryBoard);
		}
		
		addTileToPosition(new LightPermittedTile(), 5, 2, board, temporaryBoard);
		addTileToPosition(new LightPermittedTile(), 5, 5, board, temporaryBoard);

		// Repeats the pattern at first coordinate 1, so BlockedTile pairs at second coordinates 3
		// and 4 appear on both sides.
		addTileToPosition(new FourWayTile(), 6, 0, board, temporaryBoard);
		addTileToPosition(new HorizontalTile(), 6, 1, board, temporaryBoard);
		addTileToPosition(new FourWayTile(), 6, 2, board, temporaryBoard);
		addTileToPosition(new BlockedTile(), 6, 3, board, temporaryBoard);
		addTileToPosition(new BlockedTile(), 6, 4, board, temporaryBoard);
		addTileToPosition(new FourWayTile(), 6, 5, board, temporaryBoard);
		addTileToPosition(new HorizontalTile(), 6, 6, board, temporaryBoard);
		addTileToPosition(new FourWayTile(), 6, 7, board, temporaryBoard);
		
		for (int i = 0 ; i < boardSizeY ; i++) {
			addTileToPosition(new VerticalTile(), 7, i, board, temporaryBoard);
		}
		
		// Mirrors first coordinate 0: the corners turn UPWARDS and the three-way tiles at 3 and 4
		// take DOWNWARDS.
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.RIGHT), 7, 0, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.DOWNWARDS), 7, 3, board, temporaryBoard);
		addTileToPosition(new ThreeWayTile(Direction.DOWNWARDS), 7, 4, board, temporaryBoard);
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.LEFT), 7, 7, board, temporaryBoard);

		return temporaryBoard;
	}

	@Override
	public List<Vector2i> getWhitePiecePositions() {
		// The capacity of 4 matches the four adds; white pieces share second coordinate 7 at first
		// coordinates 1, 2, 5 and 6.
		List<Vector2i> temporaryArray = new ArrayList<>(4);
		
		temporaryArray.add(new Vector2i(1,7));
		temporaryArray.add(new Vector2i(2,7));
		temporaryArray.add(new Vector2i(5,7));
		temporaryArray.add(new Vector2i(6,7));

		return temporaryArray;
	}

	@Override
	public List<Vector2i> getBlackPiecePositions() {
		// Black uses the same first coordinates as white, on second coordinate 0.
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
		// Returns null for both intro IDs, so this design supplies no intro text or title ID.
		return null;
	}

	@Override
	public String getIntroTitleID() {
		return null;
	}

}

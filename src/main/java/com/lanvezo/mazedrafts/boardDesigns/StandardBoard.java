/*
 * Builds the fixed 8 by 8 starting layout in code. getInitialBoard gives each row a default tile
 * and then overwrites particular columns, storing every tile through addTileToPosition, which
 * writes display[row][column] and ignores the board argument. The layout mirrors top to bottom:
 * rows 0 and 7, 2 and 5, and 3 and 4 swap UPWARDS with DOWNWARDS and light permitted with dark
 * permitted tiles, and rows 1 and 6 are identical. Each call to a piece getter builds a fresh list
 * of four positions, and no intro text, title or special AI is offered.
 */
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

//corner tiles take the vertical direction then the horizontal direction
public class StandardBoard extends BoardDesign {

	/**
	 * The loops and size getters mix these two fields, so both must stay equal for the grid bounds
	 * and reported sizes to agree.
	 */
	int boardSizeX = 8;
	int boardSizeY = 8;

	@Override
	public Tile[][] getInitialBoard(Board b) {
		// Indexed [row][column]; a later addTileToPosition call at the same position replaces the
		// tile placed earlier.
		Tile[][] finalTiles = new Tile[boardSizeY][boardSizeX];

		//row 0

		//each row is first filled with its most common tile, then the exceptions are placed
		for (int i = 0; i < boardSizeY; i++) {
			// The direct write is replaced straight away by the helper's own VerticalTile, so row
			// 0 ends up the same as with the helper alone.
			finalTiles[0][i] = new VerticalTile();
			addTileToPosition(new VerticalTile(), 0, i, b, finalTiles);
		}
		// Row 0 ends as corner, vertical, vertical, three-way, three-way, vertical, vertical,
		// corner; row 7 repeats that pattern with UPWARDS and DOWNWARDS swapped.
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.RIGHT), 0, 0, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.UPWARDS), 0, 3, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.UPWARDS), 0, 4, b, finalTiles);
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.LEFT), 0, 7, b, finalTiles);

		//row 1

		addTileToPosition(new FourWayTile(), 1, 0, b, finalTiles);
		addTileToPosition(new HorizontalTile(), 1, 1, b, finalTiles);
		addTileToPosition(new FourWayTile(), 1, 2, b, finalTiles);
		addTileToPosition(new BlockedTile(), 1, 3, b, finalTiles);
		addTileToPosition(new BlockedTile(), 1, 4, b, finalTiles);
		addTileToPosition(new FourWayTile(), 1, 5, b, finalTiles);
		addTileToPosition(new HorizontalTile(), 1, 6, b, finalTiles);
		addTileToPosition(new FourWayTile(), 1, 7, b, finalTiles);

		//row 2

		for (int i = 0; i < boardSizeY; i++) {
			addTileToPosition(new HorizontalTile(), 2, i, b, finalTiles);
		}
		// Row 5 mirrors this row, with light permitted tiles at columns 2 and 5 and DOWNWARDS
		// three-way tiles at columns 3 and 4.
		addTileToPosition(new DarkPermittedTile(), 2, 2, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.UPWARDS), 2, 3, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.UPWARDS), 2, 4, b, finalTiles);
		addTileToPosition(new DarkPermittedTile(), 2, 5, b, finalTiles);

		//row 3

		for (int i = 0; i < boardSizeY; i++) {
			addTileToPosition(new VerticalTile(), 3, i, b, finalTiles);
		}
		// Columns 2 and 5 keep the VerticalTile fill; row 4 uses dark permitted tiles at columns 0
		// and 7 and turns the corners at columns 3 and 4 from DOWNWARDS to UPWARDS.
		addTileToPosition(new LightPermittedTile(), 3, 0, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.LEFT), 3, 1, b, finalTiles);
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.RIGHT), 3, 3, b, finalTiles);
		addTileToPosition(new CornerTile(Direction.DOWNWARDS, Direction.LEFT), 3, 4, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.RIGHT), 3, 6, b, finalTiles);
		addTileToPosition(new LightPermittedTile(), 3, 7, b, finalTiles);

		//row 4

		for (int i = 0; i < boardSizeY; i++) {
			addTileToPosition(new VerticalTile(), 4, i, b, finalTiles);
		}
		addTileToPosition(new DarkPermittedTile(), 4, 0, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.LEFT), 4, 1, b, finalTiles);
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.RIGHT), 4, 3, b, finalTiles);
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.LEFT), 4, 4, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.RIGHT), 4, 6, b, finalTiles);
		addTileToPosition(new DarkPermittedTile(), 4, 7, b, finalTiles);

		//row 5

		for (int i = 0; i < boardSizeY; i++) {
			addTileToPosition(new HorizontalTile(), 5, i, b, finalTiles);
		}
		addTileToPosition(new LightPermittedTile(), 5, 2, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.DOWNWARDS), 5, 3, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.DOWNWARDS), 5, 4, b, finalTiles);
		addTileToPosition(new LightPermittedTile(), 5, 5, b, finalTiles);

		//row 6

		addTileToPosition(new FourWayTile(), 6, 0, b, finalTiles);
		addTileToPosition(new HorizontalTile(), 6, 1, b, finalTiles);
		addTileToPosition(new FourWayTile(), 6, 2, b, finalTiles);
		addTileToPosition(new BlockedTile(), 6, 3, b, finalTiles);
		addTileToPosition(new BlockedTile(), 6, 4, b, finalTiles);
		addTileToPosition(new FourWayTile(), 6, 5, b, finalTiles);
		addTileToPosition(new HorizontalTile(), 6, 6, b, finalTiles);
		addTileToPosition(new FourWayTile(), 6, 7, b, finalTiles);

		//row 7

		for (int i = 0; i < boardSizeY; i++) {
			addTileToPosition(new VerticalTile(), 7, i, b, finalTiles);
		}
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.RIGHT), 7, 0, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.DOWNWARDS), 7, 3, b, finalTiles);
		addTileToPosition(new ThreeWayTile(Direction.DOWNWARDS), 7, 4, b, finalTiles);
		addTileToPosition(new CornerTile(Direction.UPWARDS, Direction.LEFT), 7, 7, b, finalTiles);
		return finalTiles;
	}


	@Override
	public List<Vector2i> getWhitePiecePositions() {
		// A new list is built on every call, so a caller can change it without affecting later
		// games; white gets x 1, 2, 5 and 6 with y 7, and black gets the same x values with y 0.
		List<Vector2i> positions = new ArrayList<>(4);
		positions.add(new Vector2i(1, 7));
		positions.add(new Vector2i(2, 7));
		positions.add(new Vector2i(5, 7));
		positions.add(new Vector2i(6, 7));

		return positions;
	}

	@Override
	public List<Vector2i> getBlackPiecePositions() {
		List<Vector2i> positions = new ArrayList<>(4);
		positions.add(new Vector2i(1, 0));
		positions.add(new Vector2i(2, 0));
		positions.add(new Vector2i(5, 0));
		positions.add(new Vector2i(6, 0));

		return positions;
	}

	@Override
	public int getBoardYSize() {
		return boardSizeX; //for now is effectively a square
	}

	@Override
	public int getBoardXSize() {
		return boardSizeY; //for now is effectively a square
	}

	@Override
	public String getIntroTextID() {
		// A null ID makes getIntroText and getIntroTitle return null without calling the provider.
		return null; // set in the metadata for XML designs
	}

	@Override
	public String getIntroTitleID() {
		return null; // set in the metadata for XML designs
	}
}

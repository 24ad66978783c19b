package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;

import java.util.List;

/**
 * designs specified in the source code are represented by an array of tiles
 *
 * states of board defined here have a constant size (according to the tiles array)
 */
public class BoardJavaDesign extends BoardDesign {

	List<Vector2i> whitePiecePositions; //might want to make an accessor which clones
	List<Vector2i> blackPiecePositions;
	private Tile[][] tiles;

	/**
	 * Keeps the caller's array and lists as they are, so later changes the caller makes to them
	 * show up in this design.
	 */
	public BoardJavaDesign(Tile[][] tiles,
						   List<Vector2i> whitePiecePositions,
						   List<Vector2i> blackPiecePositions)
	{
		this.whitePiecePositions = whitePiecePositions;
		this.blackPiecePositions = blackPiecePositions;
		this.tiles = tiles;
	}

	/**
	 * @param board
	 * @return a copy of the tiles of this design
	 */
	@Override
	public Tile[][] getInitialBoard(Board board) {
		// Every row is copied into the width of row 0: a shorter row leaves null tiles, and a
		// longer row throws ArrayIndexOutOfBoundsException.
		// The copy is shallow: the grid is new, but each Tile object is shared with this design.
		Tile[][] tilesCopy = new Tile[tiles.length][tiles[0].length];
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				tilesCopy[i][j] = tiles[i][j];
			}
		}
		return tilesCopy;
	}

	@Override
	public List<Vector2i> getWhitePiecePositions() {
		return whitePiecePositions;
	}

	@Override
	public List<Vector2i> getBlackPiecePositions() {
		return blackPiecePositions;
	}

	@Override
	public int getBoardYSize() {
		return tiles.length;
	}

	@Override
	public int getBoardXSize() {  // specific to this design (this class) must have consistent rows in it
		return tiles[0].length;
	}

	@Override
	public String getIntroTextID() {
		return null;
	}

	@Override
	public String getIntroTitleID() {
		return null;
	}

	@Override
	public boolean hasSpecialAI() { // not yet supported by design but XML
		return false;
	}

	@Override
	public String getSpecialAI_Name() { // not yet supported by design but XML and see BoardXMLDesign for details
		return null;
	}
}

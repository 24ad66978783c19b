package com.lanvezo.mazedrafts.boardDesigns;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.Tile;
import com.lanvezo.mazedrafts.Vector2i;
import com.lanvezo.mazedrafts.stringprovision.LocalisedStringProvider;

import java.util.List;

/**
 * A board layout: its starting tiles, the starting piece positions for each side, and optional
 * intro text, intro title and special AI name.
 */
public abstract class BoardDesign {
	/**
	 * Called once per new game; implementations in this package return a fresh grid indexed
	 * [row][column].
	 */
	public abstract Tile[][] getInitialBoard(Board board);

	/**
	 * A string resource name, not the text itself; returning null turns off the intro dialog text.
	 */
	protected abstract String getIntroTextID();

	protected abstract String getIntroTitleID();

	/**
	 * gets introduction text to display as a dialog for new users
	 * can be null in which case no message will be displayed to the user
	 * @param provider used to lookup String resource by name
	 * @return a text String or null if none found
	 */
	public final String getIntroText(LocalisedStringProvider provider) {
		String id = getIntroTextID();
		return id == null ? null : provider.getStringResourceByName(id);
	}

	/**
	 * gets introduction title to display as a dialog for new users
	 * can be null in which case no title will be displayed to the user
	 * @param provider used to lookup String resource by name
	 * @return a title String or null if none found
	 */
	public final String getIntroTitle(LocalisedStringProvider provider) {
		String id = getIntroTitleID();
		return id == null ? null : provider.getStringResourceByName(id);
	}

	/**
	 * Defaults to no special AI; a design that overrides this should also return a name from
	 * getSpecialAI_Name.
	 */
	public boolean hasSpecialAI() {
		return false;
	}

	public String getSpecialAI_Name() {
		return null;
	}

	public abstract List<Vector2i> getWhitePiecePositions();

	public abstract List<Vector2i> getBlackPiecePositions();

	public abstract int getBoardYSize();

	public abstract int getBoardXSize();

	@Deprecated
	protected void addTileToPosition(Tile t, int j, int k, Board b, Tile[][] display) {
		// j is the first (row) index and k the second (column) index.
		display[j][k] = t;
	}

}

package com.lanvezo.mazedrafts.moveprovider;

/**
 * recieveTilePress selects a tile. recieveLegalMovePress picks a destination offered after that
 * press. Both take grid coordinates.
 */
public interface TilePressListener {
	/**
	 * Used to tell the move provider that a tile has been pressed. The correct response will depend on the turn the move provider is reacting to. 
	 * This will likely cause a button to appear below the piece pressed.
	 * 
	 * @param x - x grid position of the tile pressed
	 * @param y - y grid position of the tile pressed
	 */
	public void recieveTilePress(int x, int y);
	
	/**
	 * Used to tell the move provider that a piece has been pressed. The correct response will depend on the turn the move provider is reacting to. 
	 * This will likely cause a piece to relocate and occur as a result of a request button click on the UI.
	 * 
	 * @param x - x grid position of the tile pressed
	 * @param y - y grid position of the tile pressed
	 */
	public void recieveLegalMovePress(int x, int y);
}

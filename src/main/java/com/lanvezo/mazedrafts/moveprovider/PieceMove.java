package com.lanvezo.mazedrafts.moveprovider;

/**
 * A class used to hold a representation of a piece move.
 *
 */
public class PieceMove implements Move {
	//from x and y cordinates
	int fromX;
	/**
	 * Fields are package-private and start at 0, so an unset move reads as 0,0 to 0,0.
	 */
	int fromY;
	
	//to x and y cordinates
	int toX;
	int toY;
}

package com.lanvezo.mazedrafts.moveprovider;

import com.lanvezo.mazedrafts.Direction;

/**
 * A push of a whole row or column: index picks which one along direction.
 */
public class BoardMove implements Move {
	//chosen row or column
	int index;
	
	//horizontal or vertical
	Direction direction;
}

/*
 * X pairs with left and right shifts, Y with up and down.
 */
package com.lanvezo.mazedrafts;

public enum Axis {
	X,
	Y;
	
}

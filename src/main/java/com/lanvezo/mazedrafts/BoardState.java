/*
 * Phases of the board. The shifting and failed-shifting states carry the axis and direction of
 * their shift, and the other three carry neither.
 */
package com.lanvezo.mazedrafts;

public enum BoardState {

	TILEFLIP, PIECE_FADE_IN, SHIFTREADY,
	SHIFTING_UP_FAILED(Axis.Y, Direction.UPWARDS),
	SHIFTING_DOWN_FAILED(Axis.Y,Direction.DOWNWARDS),
	SHIFTING_LEFT_FAILED(Axis.X,Direction.LEFT),
	SHIFTING_RIGHT_FAILED(Axis.X,Direction.RIGHT),
	SHIFTING_UP(Axis.Y, Direction.UPWARDS),
	SHIFTING_DOWN(Axis.Y,Direction.DOWNWARDS),
	SHIFTING_LEFT(Axis.X,Direction.LEFT),
	SHIFTING_RIGHT(Axis.X,Direction.RIGHT);

	final Axis shiftAxis;
	final Direction direction;
	
	/**
	 * Used by TILEFLIP, PIECE_FADE_IN and SHIFTREADY, whose _ifAny getters therefore return null.
	 */
	BoardState(){
		this.shiftAxis = null;
		this.direction = null;
	}
	
	BoardState(Axis shiftAxis, Direction direction){
		this.shiftAxis = shiftAxis;
		this.direction = direction;
	}
	
	public Axis getAssociatedShiftAxis_ifAny(){
		return shiftAxis;
	}
	
	public Direction getAssociatedDirection_ifAny(){
		return direction;
	}
	
	/**
	 * This set and the failed-shifting set never overlap, and each is true for four states.
	 */
	public boolean isShifting(){
		return (this == SHIFTING_UP || this == SHIFTING_DOWN || this == SHIFTING_LEFT || this == SHIFTING_RIGHT);
	}
	
	public boolean isFailedShifting(){
		return (this == SHIFTING_UP_FAILED || this == SHIFTING_DOWN_FAILED || this == SHIFTING_LEFT_FAILED || this == SHIFTING_RIGHT_FAILED);
	}
	
}

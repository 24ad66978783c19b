/*
 * The four moves on the board, each with an index from 0 to 3, a unit step, its reverse, a compass
 * name and its matching shifting BoardState. Only the index is set by the constructor, and the
 * static block fills in the rest once every constant exists. Up is dy -1 and left is dx -1.
 */
package com.lanvezo.mazedrafts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction
{ 
	UPWARDS(0), DOWNWARDS(1), LEFT(2), RIGHT(3);

	String compassPoint;
	final int numericEquivalent;
	int dx;
	int dy;
	Direction reverse;
	BoardState shiftingStateEquivalent;

	/**
	 * Other fields point at other constants, which don't exist yet while constructors run.
	 */
	Direction(int numericEqualent){
		this.numericEquivalent = numericEqualent;
	}

	static{
		for(Direction direction : values()){
			direction.initialise();
		}
	}

	public int asIndex(){
		return numericEquivalent;
	}

	public String asLowerCase(){
		return this.name().toLowerCase();
	}


	public BoardState asShiftingState(){
		// When BoardState is set up first, Direction's static block runs inside that set-up and
		// reads BoardState's constants before they exist; they are read again here.
		if(shiftingStateEquivalent == null){
			initialise();
		}
		return shiftingStateEquivalent;
	}



	/**
	 * The unused axis stays at its default 0, so UPWARDS is (0, -1).
	 */
	private void initialise(){
		switch(this){ 
		case UPWARDS:
			this.reverse = DOWNWARDS;
			this.compassPoint = "north";
			this.dy = -1;
			this.shiftingStateEquivalent = BoardState.SHIFTING_UP;
			break;
		case DOWNWARDS:
			this.reverse = UPWARDS;
			this.compassPoint = "south";
			this.dy = 1;
			this.shiftingStateEquivalent = BoardState.SHIFTING_DOWN;
			break;
		case LEFT:
			this.reverse = RIGHT;
			this.compassPoint = "west";
			this.dx = -1;
			this.shiftingStateEquivalent = BoardState.SHIFTING_LEFT;
			break;
		case RIGHT:
			this.reverse = LEFT;
			this.compassPoint = "east";
			this.dx = 1;
			this.shiftingStateEquivalent = BoardState.SHIFTING_RIGHT;
			break;
		default:
			throw new RuntimeException("Direction does not have an opposite");
		}
	}

	/**
	 * Determines if the direction given is the opposite of this direction.
	 */
	public boolean isOpposite(Direction direction){
		return (this.reverse == direction);
	}

	public String asCompassPoint(){
		return this.compassPoint;
	}

	public int getDx() {
		return dx;
	}

	public int getDy() {
		return dy;
	}

	public Direction reverse(){
		return this.reverse;
	}



	/**
	 * Only single unit steps along one axis are accepted; for example, (1, 1) or (0, 2) throws.
	 */
	public static Direction getDirectionFromDXDY(int dx, int dy){
		Direction direction;
		if(dx == 0 && dy == -1)
		{
			direction = UPWARDS;
		}else if (dx == 0 && dy == 1){
			direction = DOWNWARDS;
		}else if (dx == -1 && dy == 0){
			direction = LEFT;
		}else if (dx == 1 && dy == 0){
			direction = RIGHT;
		}else{
			throw new RuntimeException("This movement ( "+dx+", "+dy+") not supported)");
		}

		return direction;
	}

	/**
	 * @return a random selection of directions.
	 */
	public static List<Direction> valuesRandomised() {
		// Each call builds a new list, so shuffling it leaves the enum's own order unchanged.
		List<Direction> values = new ArrayList<Direction>(Arrays.asList(values()));
		Collections.shuffle(values);
		return values;
	}

	/**
	 * Matches the constant name regardless of case, so "left" gives LEFT, while a compass name
	 * such as "west" throws.
	 */
	public static Direction fromString(String s){
		for(Direction d : values())
		{
			if(d.toString().equalsIgnoreCase(s)){
				return d;
			}
		}
		throw new RuntimeException("String does not conform to a direction");
	}
	


}

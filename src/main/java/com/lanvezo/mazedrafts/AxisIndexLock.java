package com.lanvezo.mazedrafts;

/**
 * A locked drafting movement on the board.
 * The locking side is the side that requests the lock (i.e. side just played).
 */
public class AxisIndexLock {

	/**
	 * Fields are package-private and not final, so code in this package can change a lock after it
	 * is created.
	 */
	Axis axis;
	int index;
	Side lockingSide;
	
	public AxisIndexLock(Axis axis, int index, Side lockingSide) {
		this.axis = axis;
		this.index = index;
		this.lockingSide = lockingSide;
	}
	
	public Axis getAxis() {
		return axis;
	}
	public int getIndex() {
		return index;
	}

	public Side getLockingSide() {
		return lockingSide;
	}
}

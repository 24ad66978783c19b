/*
 * A mutable integer 2D vector with public fields. The static helpers never change their arguments
 * and return new vectors, switching to Vector2d whenever a double operand or scalar is involved.
 * equals and hashCode use x and y, so changing a vector after it is stored as a map key changes
 * its hash.
 */
package com.lanvezo.mazedrafts;

public class Vector2i {

	public int x;
	public int y;
	
	public Vector2i (int x, int y){
		this.x=x;
		this.y=y;
	}
	
	/**
	 * Returns the magnitude of the vector.
	 */
	public double getLength(){
		// x*x + y*y is computed in int before the square root, so the result holds only while that
		// sum fits in an int.
		return Math.sqrt(x*x + y*y);
	}
	
	/**
	 * Add two vectors.
	 */
	public static Vector2i add(Vector2i one, Vector2i two){
		return new Vector2i(one.x+two.x, one.y+two.y);
	}
	
	public static Vector2d add(Vector2i one, Vector2d two){
		// Delegates to the Vector2d-first overload with operands swapped; addition is commutative,
		// so the sum is the same.
		return add(two, one);
	}
	
	public static Vector2d add(Vector2d one, Vector2i two){
		return new Vector2d(one.x+two.x, one.y+two.y);
	}
	
	public static Vector2i add(Vector2i one, int x, int y){
		return new Vector2i(one.x+x, one.y+y);
	}
	
	/**
	 * Subtract the second vector from the first and return a new vector.
	 */
	public static Vector2i subtract(Vector2i one, Vector2i two){
		return new Vector2i(one.x-two.x, one.y-two.y);
	}
	
	public static Vector2d subtract(Vector2i one, Vector2d two){
		return new Vector2d(one.x-two.x, one.y-two.y);
	}
	
	/**
	 * Multiply the vector by the scaler and return a new vector.
	 */
	public static Vector2i multiply(int scaler, Vector2i one){
		return new Vector2i(one.x*scaler, one.y*scaler);
	}
	
	public static Vector2d multiply(double scaler, Vector2i one){
		return new Vector2d(one.x*scaler, one.y*scaler);
	}

	@Override
	public String toString(){
		return x + "," + y;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance never equals a plain Vector2i.
		if (getClass() != obj.getClass())
			return false;
		Vector2i other = (Vector2i) obj;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		return true;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	
}

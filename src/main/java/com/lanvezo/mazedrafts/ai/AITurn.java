/*
 * Holds one candidate turn: a board shift given by direction and index, a piece move from one cell
 * to another, and the score the search gave it. The natural order is descending by score, so
 * sorting a list puts the best-scoring turn first.
 */
package com.lanvezo.mazedrafts.ai;

import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.Vector2i;

public class AITurn implements Comparable<AITurn> {
	Direction boardMoveDirection;
	int boardMoveIndex;
	int fromX, toX, fromY, toY;
	double score;
	public AITurn(Direction boardMoveDirection, int boardMoveIndex, int fromX, int fromY, int toX, int toY, double score){
		this.boardMoveDirection = boardMoveDirection;
		this.boardMoveIndex = boardMoveIndex;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.score = score;
	}
	@Override
	public String toString(){
		return "Shift board along direction: " + boardMoveDirection + "index: " + boardMoveIndex + 
				"Piece: (" + fromX + "," + fromY + ") to (" + toX + "," + toY + ") Score: " + score;
	}
	public Direction getBoardMoveDirection() {
		return boardMoveDirection;
	}
	public int getBoardMoveIndex() {
		return boardMoveIndex;
	}
	public int getFromX() {
		return fromX;
	}
	public int getFromY() {
		return fromY;
	}
	public int getToX() {
		return toX;
	}
	public int getToY() {
		return toY;
	}
	public Vector2i getFrom(){
		return new Vector2i(fromX, fromY);
	}
	public Vector2i getTo(){
		return new Vector2i(toX, toY);
	}
	@Override
	public int compareTo(AITurn o) {
		// Example: comparing a 3.0 turn with a 5.0 turn gives 1, so the 3.0 turn sorts after it;
		// equal scores give 0.
		return this.score == o.score ? 0 : this.score < o.score ? 1 : -1;
	}
	
}

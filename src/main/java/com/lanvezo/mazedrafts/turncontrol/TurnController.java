package com.lanvezo.mazedrafts.turncontrol;

import com.lanvezo.drawing.UnderTextHandler;
import com.lanvezo.mazedrafts.R;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.stringprovision.LocalisedStringProvider;

/**
 * An instance of this class represents the instantaneous state of a particular point of the game and can control
 * which things are valid or not.
 */
public class TurnController extends TurnControllerBase {

	private UnderTextHandler underTextHandler;
	
	Turn turn = Turn.WHITEBOARD;
	
	@Override
	public void attachUnderTextHandler(UnderTextHandler handler) { this.underTextHandler = handler; }
	
	/**
	 * Is the game over?
	 */
	public boolean gameOver = false;
	
	/**
	 * If the game is over, which side won?
	 */
	private Side winningSide = null;
	
	/**
	 * If the game is over, what the reason was.
	 */
	private WinningReason winningReason = null;
	
	/**
	 * Returns to the opening state with white to move the board, and refreshes the displayed text.
	 */
	public void reset() {
		gameOver = false;
		winningSide = null;
		winningReason = null;
		turn = Turn.WHITEBOARD;
		updateTextForTurn();
	}
	
	@Override
	public void advanceTurn() {
		// Only the phase changes. The text is not refreshed, and the turn still advances after the
		// game is over.
		turn = turn.getNext();
	}
	
	@Override
	public boolean boardIsUnlocked() {
		// Once the game is over every lock check is false, so no more moves are accepted.
		return !gameOver && (turn == Turn.WHITEBOARD || turn == Turn.BLACKBOARD) ;
	}

	@Override
	public boolean whitePiecesUnlocked() {
		return !gameOver && turn == Turn.WHITEPIECE;
	}
	
	@Override
	public boolean blackPiecesUnlocked() {
		return !gameOver && turn == Turn.BLACKPIECE;
	}
	
	@Override
	public Side getActiveSide() {
		// This ignores gameOver, so a side is still reported after the game has ended.
		Side side;
		switch(turn) {
		case WHITEBOARD:
			side = Side.WHITE;
			break;
		case WHITEPIECE:
			side = Side.WHITE;
			break;
		case BLACKBOARD:
			side = Side.BLACK;
			break;
		case BLACKPIECE:
			side = Side.BLACK;
			break;
		default:
			throw new RuntimeException("Invalid turn type");				
		}		
		
		return side;
	}
	
	public void updateTextForTurn() {
		
		// With no handler attached there is nothing to show, so the call does nothing.
		if(underTextHandler != null) {

			String titleText = "error: failed to select turn";
			String mainText = "error: failed to select turn";
			
			if(!gameOver) {
				switch(turn) {
				case WHITEBOARD:
					// MainActivity.mainActivity must already be set when any text is built.
					titleText = MainActivity.mainActivity.getString(R.string.whiteboardmove_title);
					mainText = MainActivity.mainActivity.getString(R.string.boardmove_text);
					break;
				case WHITEPIECE:
					titleText = MainActivity.mainActivity.getString(R.string.whitepiecemove_title);
					mainText = MainActivity.mainActivity.getString(R.string.piecemove_text);
					break;
				case BLACKBOARD:
					titleText = MainActivity.mainActivity.getString(R.string.blackboardmove_title);
					mainText = MainActivity.mainActivity.getString(R.string.boardmove_text);
					break;
				case BLACKPIECE:
					titleText = MainActivity.mainActivity.getString(R.string.blackpiecemove_title);
					mainText = MainActivity.mainActivity.getString(R.string.piecemove_text);
					break;
				}				
			} else {
				// Once gameOver is set, winningReason and winningSide must be non-null or building
				// the text throws NullPointerException.
				LocalisedStringProvider localisedStringProvider = MainActivity.mainActivity;
				titleText = winningReason.getLocalisedTitle(winningSide, localisedStringProvider);
				mainText = winningReason.getLocalisedExplanation(winningSide, localisedStringProvider);
			}
			
			if(underTextHandler != null) {
				underTextHandler.setText(titleText, mainText);
			}
		}		
	}

	/**
	 * Does this side have control for this turn?
	 */
	@Override
	public boolean isSidesTurn(Side side){
		boolean sidesTurn = false;

		// Any side other than BLACK, null included, is checked against the white phases. The
		// result does not depend on gameOver.
		if(side == Side.BLACK) {
			if(turn == Turn.BLACKBOARD
					||
					turn == Turn.BLACKPIECE){
				sidesTurn = true;
			}
		} else {
			if(turn == Turn.WHITEBOARD
					||
					turn == Turn.WHITEPIECE){
				sidesTurn = true;
			}
		}

		return sidesTurn;
	}

	/**
	 * Ends the game, won by the given side for the given reason.
	 */
	@Override
	public void setWinningSide(Side side, WinningReason winningReason) {
		// The text is not refreshed here; call updateTextForTurn to show the result.
		gameOver = true;
		winningSide = side;
		this.winningReason = winningReason;
	}
	
	@Override
	public Turn getTurn() { return turn; }

	/**
	 * @return Whether the game is over.
	 */
	public boolean isGameOver() { return gameOver; }
	
	/**
	 * @return 	If the game is not yet finished, <code>null</code>. Otherwise the side who has won.
	 */
	public Side getWinningSide() { return winningSide; }
	
	/**
	 * @return	If the game is not yet finished, <code>null</code>. Otherwise the reason the game was won.
	 */
	public WinningReason getWinningReason() { return winningReason; }
}

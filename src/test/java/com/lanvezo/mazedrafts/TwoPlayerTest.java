/*
 * Covers the two-player selection screen and a game where two people share one screen. The first
 * test steps through all four Human/AI pairings and checks the game type and standard board
 * carried by each started intent. The second starts a game and uses playTurn to shift a row and
 * move a piece for white and then black, checking that the turn passes with no AI active.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.activities.TwoPlayerSelectActivity;
import com.lanvezo.mazedrafts.turncontrol.Turn;
import com.lanvezo.mazedrafts.turncontrol.TurnController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	private TwoPlayerSelectActivity openSelection() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.twoplayer_button).performClick();
		return app.startNext(menu, TwoPlayerSelectActivity.class);
	}

	@Test
	public void eachPairOfPlayersPicksItsGameType() {
		TwoPlayerSelectActivity select = openSelection();
		Spinner white = select.findViewById(R.id.player1_type);
		Spinner black = select.findViewById(R.id.player2_type);
		String[][] expected = {
				{"Human", "Human", MenuActivity.GAMETYPE_MULTIPLAYER},
				{"Human", "AI", MenuActivity.GAMETYPE_SINGLEPLAYER_WHITE},
				{"AI", "Human", MenuActivity.GAMETYPE_SINGLEPLAYER_BLACK},
				{"AI", "AI", MenuActivity.GAMETYPE_AIvsAI}};
		for (String[] pair : expected) {
			// Position 0 of each spinner is Human and 1 is AI, as the assertions on the selected
			// item confirm.
			white.setSelection(pair[0].equals("Human") ? 0 : 1);
			black.setSelection(pair[1].equals("Human") ? 0 : 1);
			assertEquals(pair[0], white.getSelectedItem());
			assertEquals(pair[1], black.getSelectedItem());
			select.findViewById(R.id.start_game_button).performClick();
			// Taking the next started intent consumes it, so each pass reads only the intent its
			// own click produced.
			Intent game = shadowOf(select).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
			assertEquals(pair[2], game.getStringExtra(MenuActivity.EXTRA_GAMETYPE));
			assertEquals(MenuActivity.STANDARD_BOARD_LOCATION, game.getStringExtra(MenuActivity.EXTRA_BOARDLOCATION));
		}
	}

	@Test
	public void twoPeopleTakeTurnsOnOneScreen() {
		TwoPlayerSelectActivity select = openSelection();
		select.findViewById(R.id.start_game_button).performClick();
		// The spinners are left as they open; the null active AI asserted below requires both
		// players to be people.
		MainActivity game = app.startNext(select, MainActivity.class);
		GameBoardView view = game.findViewById(R.id.the_canvas);
		Board board = view.getBoard();
		TurnController turns = (TurnController) field(board, "turnController");
		waitUntilReady(board);

		playTurn(view, 3, Side.WHITE);
		assertEquals(Turn.BLACKBOARD, turns.getTurn());
		assertNull(board.getActiveAI());
		playTurn(view, 4, Side.BLACK);
		assertEquals(Turn.WHITEBOARD, turns.getTurn());
		assertEquals(2, board.getNoOfTurns());
	}

	/** Shifts a row without pieces left, then moves the side's first piece that can move. */
	private static void playTurn(GameBoardView view, int row, Side side) {
		Board board = view.getBoard();
		flingRowLeft(view, row);
		// The wait ends only once the shift has settled and the board has unlocked this side's
		// pieces for the move.
		waitUntil(board, "the shift", 2000, () -> board.getNoOfTurns() > 0 && field(board, "boardState") == BoardState.SHIFTREADY
				&& ((TurnController) field(board, "turnController")).piecesUnlockedForSide(side));
		for (Piece piece : board.getPiecesOfSide(side)) {
			// A piece with no legal move gives an empty loop; the first legal move found is played
			// and the method returns after that one move.
			for (Vector2i move : new LegalMoveSupplier(piece.getX(), piece.getY(), board).getLegalMoves()) {
				pick(view, piece.getX(), piece.getY());
				tapSquare(view, move.x, move.y);
				waitUntil(board, "the move", 2000, () -> piece.getX() == move.x && piece.getY() == move.y);
				return;
			}
		}
		// Reached only if no piece of the side had a legal move.
		fail(side + " has no piece that can move");
	}
}

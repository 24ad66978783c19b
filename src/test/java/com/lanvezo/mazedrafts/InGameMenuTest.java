package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.boardDesigns.StandardBoard;
import com.lanvezo.mazedrafts.turncontrol.Turn;
import com.lanvezo.mazedrafts.turncontrol.TurnController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void theMenuKeyPausesTheGameAndOffersRestartAndTheMainMenu() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.singleplayer_button).performClick();
		MainActivity game = app.startNext(menu, MainActivity.class);
		GameBoardView view = game.findViewById(R.id.the_canvas);
		Board board = view.getBoard();
		waitUntilReady(board);
		flingRowLeft(view, 3);
		waitUntil(board, "the shift", 2000, () -> board.getNoOfTurns() == 1);

		Dialog popup = openMenu(game);
		assertEquals(true, field(board, "boardPaused"));
		assertTrue(looksLike(imageColour(popup.findViewById(R.id.select_level)), 0x1565C0)); // "MENU"
		assertEquals(View.GONE, popup.findViewById(R.id.next_level).getVisibility());

		// Restart puts the board back as it started, white to shift, and resumes it.
		popup.findViewById(R.id.restart).performClick();
		assertFalse(popup.isShowing());
		assertEquals(false, field(board, "boardPaused"));
		Tile[][] start = new StandardBoard().getInitialBoard(null);
		for (int row = 0; row < 8; row++) {
			assertArrayEquals(start[row], board.getTiles()[row]);
		}
		assertEquals(Turn.WHITEBOARD, ((TurnController) field(board, "turnController")).getTurn());
		assertEquals(BoardState.TILEFLIP, field(board, "boardState"));

		// The back button leaves the game for the main menu.
		openMenu(game).findViewById(R.id.select_level).performClick();
		assertTrue(game.isFinishing());
	}

	private static Dialog openMenu(MainActivity game) {
		int shown = dialogsWith(R.id.restart).size();
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertEquals(shown + 1, dialogsWith(R.id.restart).size());
		Dialog popup = dialogsWith(R.id.restart).get(shown);
		assertTrue(popup.isShowing());
		return popup;
	}
}

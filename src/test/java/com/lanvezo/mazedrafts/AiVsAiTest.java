/*
 * Starts an AI-against-AI game from the menu and waits for it to finish and announce its winner.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiVsAiTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void bothSidesPlayThemselvesToTheEnd() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.aivsai_button).performClick();
		MainActivity game = app.startNext(menu, MainActivity.class);
		Board board = ((com.lanvezo.drawing.GameBoardView) game.findViewById(R.id.the_canvas)).getBoard();
		long start = System.currentTimeMillis();
		// Reads the board under its lock for up to 600000 ms, ten minutes.
		waitUntil(board, "the end of the game", 600000, board::isGameOver);
		System.out.println("AI game: " + board.getNoOfTurns() + " shifts in " + (System.currentTimeMillis() - start) + " ms");
		assertTrue(board.getNoOfTurns() > 0);
		TextView title = game.findViewById(R.id.underText_title);
		String winner = game.getString(board.getWinningSide() == Side.WHITE ? R.string.white : R.string.black);
		// The title is set on the UI thread after the game ends, so it gets its own two-second
		// wait; a white win expects the white string, a space, then haswon.
		waitUntil("the winner's text", 2000, () -> title.getText().toString().equals(winner + " " + game.getString(R.string.haswon)));
	}
}

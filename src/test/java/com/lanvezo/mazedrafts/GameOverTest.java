/*
 * Plays the campaign's last level, first unlocking level3.xml so it can be started. White shifts
 * an empty row and steps a piece, which leaves black's walled-in pieces without a move. The test
 * then checks the winner, the reason and the text under the board. It also checks that the
 * end-of-game menu and the campaign victory popup each appear once.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.CampaignLevelSelectionActivity;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	/** The campaign's last level: black's pieces start walled in, so black cannot move. */
	@Test
	public void blackWithNoMoveLosesAndWinningTheLastLevelWinsTheCampaign() {
		MenuActivity menu = app.launch();
		unlock(menu, "level3.xml");
		CampaignLevelSelectionActivity levels = app.openCampaign(menu);
		// Index 2 is the third level, level3.xml.
		MainActivity game = app.startLevel(levels, 2);
		GameBoardView view = game.findViewById(R.id.the_canvas);
		Board board = view.getBoard();
		waitUntilReady(board);

		// White shifts an empty row, then steps a piece along its row; black then has no move.
		flingRowLeft(view, 4);
		// A shift has ended once the turn count reaches 1 and the board is back in SHIFTREADY.
		waitUntil(board, "the shift", 2000, () -> board.getNoOfTurns() == 1 && field(board, "boardState") == BoardState.SHIFTREADY);
		pick(view, 1, 7);
		tapSquare(view, 0, 7);
		waitUntil(board, "the end of the game", 30000, board::isGameOver);

		assertEquals(Side.WHITE, board.getWinningSide());
		assertEquals(WinningReason.ALL_PIECES_TRAPPED, board.getWinningReason());
		TextView title = game.findViewById(R.id.underText_title);
		TextView text = game.findViewById(R.id.underText_mainText);
		waitUntil("the winner's text", 2000, () -> title.getText().toString().equals("White has won"));
		assertEquals("White trapped every piece of the other side.", text.getText().toString());

		// Told once: one end-of-game menu, showing success, and one campaign victory.
		waitUntil("the campaign victory", 2000, () -> !dialogsWith(R.id.victory_popup_title).isEmpty());
		// Extra time, so a second end-of-game menu or victory popup would show up before the
		// dialogs are counted.
		runFor(500);
		assertEquals(1, dialogsWith(R.id.restart).size());
		assertEquals(1, dialogsWith(R.id.victory_popup_title).size());
		Dialog victory = dialogsWith(R.id.victory_popup_title).get(0);
		assertEquals(levels.getString(R.string.campaign_victory_title),
				((TextView) victory.findViewById(R.id.victory_popup_title)).getText().toString());
		assertTrue(looksLike(imageColour(dialogsWith(R.id.restart).get(0).findViewById(R.id.select_level)), 0x2E7D32)); // "SUCCESS"
	}
}

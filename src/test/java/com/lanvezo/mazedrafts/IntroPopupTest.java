/*
 * Checks that a campaign level with intro strings shows them in a popup while the board stays
 * paused. Half a second later the board is still in its tile flip, at its starting flip level.
 * Clicking the popup dismisses it and resumes the board, which then becomes ready.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroPopupTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void aBoardNamingIntroStringsShowsThemWithTheBoardPausedUntilDismissed() {
		MenuActivity menu = app.launch();
		MainActivity game = app.startLevel(app.openCampaign(menu), 0);
		Board board = ((GameBoardView) game.findViewById(R.id.the_canvas)).getBoard();

		Dialog intro = dialogsWith(R.id.popup_title).get(0);
		assertTrue(intro.isShowing());
		assertEquals(game.getString(R.string.intro_trap_title), ((TextView) intro.findViewById(R.id.popup_title)).getText().toString());
		assertEquals(game.getString(R.string.intro_trap_text), ((TextView) intro.findViewById(R.id.popup_text)).getText().toString());

		// Paused, the board does not flip in.
		runFor(500);
		assertEquals(true, field(board, "boardPaused"));
		assertEquals(BoardState.TILEFLIP, field(board, "boardState"));
		// Exactly -0.2 with a delta of 0: the flip level has not moved at all.
		assertEquals(-0.2, (double) field(board, "boardFlipLevel"), 0);

		((View) intro.findViewById(R.id.popup_title).getParent()).performClick();
		// Gives the dismissal time to take effect.
		runFor(50);
		assertFalse(intro.isShowing());
		assertEquals(false, field(board, "boardPaused"));
		waitUntilReady(board);
	}
}

/*
 * Drives the campaign through its real activities under Robolectric, using AppDriver to launch,
 * open and start screens. The first test reads lock state from the colour of each grid cell's
 * image and checks that a locked level starts nothing. It wins level 1 by telling the board that
 * black has no move, then checks the stored unlock, the redrawn grid, and the result that lets the
 * level screen start level 2. The second test checks the level number's text size on an xhdpi
 * screen.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

	/**
	 * RGB colours of a cell's image, compared through looksLike.
	 */
	private static final int UNLOCKED = 0x81C784, LOCKED = 0x9E9E9E;

	/**
	 * A new driver for each test; tearDown finishes what it started.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void unlockedLevelsStartAndAWinUnlocksTheNextWhichTheMenuThenStarts() {
		MenuActivity menu = app.launch();
		CampaignLevelSelectionActivity levels = app.openCampaign(menu);
		GridView grid = levels.findViewById(R.id.gridview);
		assertEquals(3, grid.getChildCount());
		assertTrue(looksLike(cellColour(grid, 0), UNLOCKED));
		assertTrue(looksLike(cellColour(grid, 1), LOCKED));
		assertTrue(looksLike(cellColour(grid, 2), LOCKED));

		// A locked level does nothing; level 1 starts as white against the AI.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		// No activity was started for the locked cell.
		assertNull(shadowOf(levels).getNextStartedActivityForResult());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Kept so its intent can be handed back with the game's result.
		IntentForResult started = shadowOf(levels).getNextStartedActivityForResult();
		Intent level = started.intent;
		assertEquals(MainActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(MenuActivity.GAMETYPE_SINGLEPLAYER_WHITE, level.getStringExtra(MenuActivity.EXTRA_GAMETYPE));
		assertEquals("boards/maincampaign/level1.xml", level.getStringExtra(MenuActivity.EXTRA_BOARDLOCATION));
		assertEquals("boards/maincampaign", level.getStringExtra(MainActivity.EXTRA_CAMPAIGNNAME));

		// After its intro, white wins: black is left without a move.
		MainActivity game = app.start(MainActivity.class, level);
		Board board = ((GameBoardView) game.findViewById(R.id.the_canvas)).getBoard();
		((View) dialogsWith(R.id.popup_title).get(0).findViewById(R.id.popup_title).getParent()).performClick();
		waitUntilReady(board);
		// a lookup of another level does not change which one is being played
		assertEquals(2, CampaignLevelSelectionActivity.loadedCampaigns.get("boards/maincampaign").getLevelNumber("level3.xml"));
		// Ends the game directly, without playing a move.
		board.onNoMovePossible(Side.BLACK, WinningReason.ALL_PIECES_TRAPPED);
		waitUntil("the end-of-game menu", 5000, () -> !dialogsWith(R.id.next_level).isEmpty());

		// Unlocks are stored under "lev" plus the level's file name. Reading level 3 with a
		// default of true and getting false shows its key is stored as false, not missing.
		assertTrue(levels.getPreferences(0).getBoolean("levlevel2.xml", false));
		assertFalse(levels.getPreferences(0).getBoolean("levlevel3.xml", true));
		// The grid is redrawn some time after the win, so the test waits rather than checking at
		// once.
		waitUntil("the grid to be redrawn", 2000, () -> looksLike(cellColour(grid, 1), UNLOCKED));
		assertTrue(looksLike(cellColour(grid, 2), LOCKED));

		// The menu offers the next level; the level screen then starts it.
		Dialog menuPopup = dialogsWith(R.id.next_level).get(0);
		View next = menuPopup.findViewById(R.id.next_level);
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		// Hands the game's result back to the level screen, as Android does when a started
		// activity finishes.
		shadowOf(levels).receiveResult(started.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		Intent nextLevel = shadowOf(levels).getNextStartedActivityForResult().intent;
		assertEquals("boards/maincampaign/level2.xml", nextLevel.getStringExtra(MenuActivity.EXTRA_BOARDLOCATION));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void levelNumbersKeepTheirSizeOnADenseScreen() {
		CampaignLevelSelectionActivity levels = app.openCampaign(app.launch());
		GridView grid = levels.findViewById(R.id.gridview);
		TextView number = (TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1);
		// The size in pixels equals the dimension resource, so the text is not scaled again for
		// density.
		assertEquals(levels.getResources().getDimension(R.dimen.levelselecttextsize), number.getTextSize(), 0.01);
	}

	/**
	 * Each cell is a ViewGroup with its image at child 0 and its number at child 1.
	 */
	private static int cellColour(GridView grid, int position) {
		return imageColour((ImageView) ((ViewGroup) grid.getChildAt(position)).getChildAt(0));
	}
}

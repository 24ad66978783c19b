/*
 * Checks that a campaign board which names its own AI overrides the difficulty setting. Level 2 is
 * unlocked and difficulty 2 is stored, yet the game opened from the campaign must give black an AI
 * with omission fraction 0.0 and white no AI.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;


import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.ai.AI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class SpecialAITest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	/** Campaign level 2 names the "perfect-2" AI, which skips no move; every difficulty skips some. */
	@Test
	public void aBoardNamingItsAIGetsItWhateverTheDifficulty() {
		MenuActivity menu = app.launch();
		unlock(menu, "level2.xml");
		// Difficulty 2 alone gives an omission fraction of 0.05, as SettingsTest shows, so the 0.0
		// below can only come from the board.
		menu.getSharedPreferences(GameSettings.settings_preferences_location, 0).edit()
				.putInt(GameSettings.preferences_difficulty_location, 2).commit();
		MainActivity game = app.startLevel(app.openCampaign(menu), 1);
		Board board = ((GameBoardView) game.findViewById(R.id.the_canvas)).getBoard();

		assertTrue(board.needsSpecialAI());
		assertEquals(0.0, ((AI) field(board, "blackAI")).getOmmissionFraction(), 0);
		assertNull(field(board, "whiteAI"));
	}
}

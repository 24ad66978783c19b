/*
 * Checks the settings screen end to end: a change to the difficulty spinner and the animation box
 * is written to the settings preferences, shown again once the cached GameSettings are cleared,
 * and applied to the board of the next single-player game.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.activities.SettingsActivity;
import com.lanvezo.mazedrafts.ai.AI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void choicesAreSavedAtOnceShownAgainAndFollowedByTheNextGame() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.settings_button).performClick();
		SettingsActivity settings = app.startNext(menu, SettingsActivity.class);
		Spinner difficulty = settings.findViewById(R.id.difficulty_spinner);
		CheckBox animate = settings.findViewById(R.id.animate_board_spinner);
		assertEquals(3, difficulty.getCount());
		// Three difficulties, with the middle one, position 1, preselected.
		assertEquals(1, difficulty.getSelectedItemPosition());
		assertTrue(animate.isChecked());

		difficulty.setSelection(2);
		animate.performClick();
		// Gives the spinner's selection callback time to run before the stored values are read.
		runFor(100);
		SharedPreferences saved = settings.getSharedPreferences(GameSettings.settings_preferences_location, 0);
		assertEquals(2, saved.getInt(GameSettings.preferences_difficulty_location, -1));
		// The default of true makes this fail if the key was never written.
		assertFalse(saved.getBoolean(GameSettings.preferences_animate_board_location, true));

		// As after a restart of the app: the settings are read back from the preferences.
		GameSettings.settings = null;
		menu.findViewById(R.id.settings_button).performClick();
		SettingsActivity again = app.startNext(menu, SettingsActivity.class);
		assertEquals(2, ((Spinner) again.findViewById(R.id.difficulty_spinner)).getSelectedItemPosition());
		assertFalse(((CheckBox) again.findViewById(R.id.animate_board_spinner)).isChecked());

		menu.findViewById(R.id.singleplayer_button).performClick();
		MainActivity game = app.startNext(menu, MainActivity.class);
		Board board = ((GameBoardView) game.findViewById(R.id.the_canvas)).getBoard();
		assertEquals(false, field(board, "animateBoard"));
		// Difficulty position 2 gives black's AI an omission fraction of 0.05, and white has no AI
		// because the person plays white.
		assertEquals(0.05, ((AI) field(board, "blackAI")).getOmmissionFraction(), 0);
		assertNull(field(board, "whiteAI"));
	}
}

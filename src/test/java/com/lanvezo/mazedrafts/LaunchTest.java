/*
 * Launches the app and checks that the menu appears with every listed image loaded, a launch count
 * of 1 and no dialog. It then clicks each menu button, checking the activity started and, for the
 * game and campaign buttons, the extras they pass. click performs a button's click and returns the
 * intent it started.
 */
package com.lanvezo.mazedrafts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvezo.framework.Image;
import com.lanvezo.mazedrafts.activities.CampaignLevelSelectionActivity;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;
import com.lanvezo.mazedrafts.activities.SettingsActivity;
import com.lanvezo.mazedrafts.activities.TwoPlayerSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as its launcher icon does: {@code mvn test -Dtest=LaunchTest} runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void theMenuShowsOnceEveryImageIsLoadedAndItsButtonsStartEachScreen() throws Exception {
		MenuActivity menu = app.launch();

		// LoadFilesTask names every Image in Assets but splash and button.
		List<String> notLoaded = Arrays.asList("splash", "button");
		// getFields lists public fields, and get(null) reads them as static fields.
		for (Field field : Assets.class.getFields()) {
			if (field.getType() == Image.class && !notLoaded.contains(field.getName())) {
				assertNotNull(field.getName(), field.get(null));
			} else if (field.getType() == Image[].class) {
				// Every image array must be fully filled, with no null entry.
				assertFalse(field.getName(), Arrays.asList((Image[]) field.get(null)).contains(null));
			}
		}

		// The first launch leaves a launch count of 1 in the "apprater" preferences.
		assertEquals(1, menu.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		// No dialog has been shown over the menu.
		assertNull(ShadowDialog.getLatestDialog());

		Intent game = click(menu, R.id.singleplayer_button, MainActivity.class);
		assertEquals(MenuActivity.GAMETYPE_SINGLEPLAYER_WHITE, game.getStringExtra(MenuActivity.EXTRA_GAMETYPE));
		assertEquals("boards/championshipboard.xml", game.getStringExtra(MenuActivity.EXTRA_BOARDLOCATION));
		game = click(menu, R.id.aivsai_button, MainActivity.class);
		assertEquals(MenuActivity.GAMETYPE_AIvsAI, game.getStringExtra(MenuActivity.EXTRA_GAMETYPE));
		assertEquals("boards/championshipboard.xml", game.getStringExtra(MenuActivity.EXTRA_BOARDLOCATION));
		click(menu, R.id.twoplayer_button, TwoPlayerSelectActivity.class);
		click(menu, R.id.settings_button, SettingsActivity.class);
		Intent campaign = click(menu, R.id.campaign_button, CampaignLevelSelectionActivity.class);
		assertEquals("boards/maincampaign", campaign.getStringExtra(CampaignLevelSelectionActivity.EXTRA_CAMPAIGNLOCATION));
	}

	private static Intent click(Activity menu, int button, Class<? extends Activity> expected) {
		menu.findViewById(button).performClick();
		// The intent most recently started by the menu, checked against the activity the button
		// should open.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}

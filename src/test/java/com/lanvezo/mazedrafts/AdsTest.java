/*
 * Drives the app under Robolectric to check when the game screen's banner shows and what happens
 * to the interstitial on leaving the level screen.
 */
package com.lanvezo.mazedrafts;

import static org.junit.Assert.*;

import android.view.View;

import com.lanvezo.mazedrafts.activities.CampaignLevelSelectionActivity;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Against the ad stand-in in stubs/, which never loads an ad. This package name is not the pro
 * one, so ads are asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * A new AppDriver for each test clears the settings singleton.
	 */
	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.finish();
	}

	/**
	 * Opens a single-player game from the menu and returns its ad view.
	 */
	private View bannerOfAGame() {
		MenuActivity menu = app.launch();
		menu.findViewById(R.id.singleplayer_button).performClick();
		return app.startNext(menu, MainActivity.class).findViewById(R.id.ad);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aTallScreenShowsTheBanner() {
		assertEquals(View.VISIBLE, bannerOfAGame().getVisibility());
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void aShorterScreenHidesTheBanner() {
		assertEquals(View.GONE, bannerOfAGame().getVisibility());
	}

	@Test
	public void leavingTheLevelScreenOffersTheInterstitialThatHasNotLoaded() {
		MenuActivity menu = app.launch();
		CampaignLevelSelectionActivity levels = app.openCampaign(menu);
		// Cleared so that only log lines from the back press are searched.
		ShadowLog.clear();
		levels.onBackPressed();
		assertTrue(levels.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("mazeDrafts").stream()
				.anyMatch(log -> log.msg.equals("interstitial offered to show but was not yet loaded")));
	}
}

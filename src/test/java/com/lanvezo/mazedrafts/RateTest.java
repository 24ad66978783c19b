/*
 * Drives the rating prompt through repeated app launches, seeding and reading the "apprater"
 * preferences directly to set the launch count and first-launch date. One test shows the prompt
 * stays hidden until a launch falls at least a day after the first, then that rating opens the
 * store and ends the prompting. The other shows that later asks again on the next launch, while no
 * thanks sets dontshowagain and ends it.
 */
package com.lanvezo.mazedrafts;

import static com.lanvezo.mazedrafts.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lanvezo.mazedrafts.activities.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

	/**
	 * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000, enough to move the first
	 * launch past the one-day wait.
	 */
	private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

	private final AppDriver app = new AppDriver();
	/**
	 * Keys written here ("launch_count", "date_firstlaunch", "dontshowagain") are the ones the
	 * tests read back after launches, so edits change what the next launch sees.
	 */
	private final SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

	@After
	public void tearDown() {
		app.finish();
	}

	@Test
	public void fromTheThirdLaunchADayOnRateNowOpensTheStoreAndStopsThePrompt() {
		app.launch();
		app.launch();
		assertTrue(dialogsWith(R.id.ratenow).isEmpty());
		// the third launch, but on the first day
		app.launch();
		assertTrue(dialogsWith(R.id.ratenow).isEmpty());
		// Backdating the first launch is what lets the next launch show the prompt.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - TWO_DAYS).commit();

		MenuActivity menu = app.launch();
		Dialog prompt = dialogsWith(R.id.ratenow).get(0);
		assertTrue(prompt.isShowing());
		assertEquals("If you enjoy Maze Drafts, please take a moment to rate it. Thank you!",
				((TextView) prompt.findViewById(R.id.rate_text)).getText().toString());
		assertEquals("Rate Maze Drafts", ((TextView) prompt.findViewById(R.id.ratenow)).getText().toString());
		prompt.findViewById(R.id.ratenow).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.lanvezo.mazedrafts", store.getDataString());
		assertFalse(prompt.isShowing());

		app.launch();
		// Earlier prompts stay in the list, so a size of one means the fifth launch showed none;
		// the stored count also stays at 4.
		assertEquals(1, dialogsWith(R.id.ratenow).size());
		assertEquals(4, rater.getLong("launch_count", 0));
	}

	@Test
	public void laterAsksAgainNextLaunchAndNoThanksStopsIt() {
		rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - TWO_DAYS).commit();
		app.launch();
		Dialog prompt = dialogsWith(R.id.ratelater).get(0);
		prompt.findViewById(R.id.ratelater).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(rater.getBoolean("dontshowagain", false));

		app.launch();
		// Index 1 is the prompt from this second launch, since the first launch's prompt keeps
		// index 0.
		prompt = dialogsWith(R.id.ratenever).get(1);
		prompt.findViewById(R.id.ratenever).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(rater.getBoolean("dontshowagain", false));
		app.launch();
		// Still two, so after no thanks the next launch adds no prompt.
		assertEquals(2, dialogsWith(R.id.ratenever).size());
	}
}

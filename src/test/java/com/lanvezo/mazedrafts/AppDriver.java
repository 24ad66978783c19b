package com.lanvezo.mazedrafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.mazedrafts.activities.CampaignLevelSelectionActivity;
import com.lanvezo.mazedrafts.activities.MainActivity;
import com.lanvezo.mazedrafts.activities.MenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import settings.GameSettings;

/**
 * Drives the app the way a person does: starts activities from the intents the app sends, lets
 * the UI thread run while the game loop and the AI work, and touches the board view.
 */
public class AppDriver {

	private final List<ActivityController<?>> started = new ArrayList<>();

	public AppDriver() {
		// the settings singleton outlives a test: the next game reads this test's preferences
		GameSettings.settings = null;
	}

	/** A private field's value, for what the app keeps to itself. */
	public static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the board has flipped in and its pieces have faded in. */
	public static void waitUntilReady(Board board) {
		waitUntil(board, "the board to be ready", 15000, () -> field(board, "boardState") == BoardState.SHIFTREADY);
	}

	/**
	 * Waits as waitUntil does, reading the board under its lock, so that the game loop's update
	 * is seen whole (a shift that has begun counts its turn before it leaves SHIFTREADY).
	 */
	public static void waitUntil(Board board, String what, long timeoutMillis, BooleanSupplier condition) {
		waitUntil(what, timeoutMillis, () -> {
			synchronized (board) {
				return condition.getAsBoolean();
			}
		});
	}

	/** Lets the UI thread run until the condition holds; fails after the timeout. */
	public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		}
	}

	/** Lets the UI thread and the game loop run for a while. */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil("nothing", millis + 1000, () -> System.currentTimeMillis() >= end);
	}

	public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Starts the app as the launcher does and waits until its images are loaded and it shows. */
	public MenuActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
		MenuActivity menu = start(MenuActivity.class, launcher);
		waitUntil("the menu", 10000, () -> menu.findViewById(R.id.singleplayer_button) != null);
		return menu;
	}

	/** Starts the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		shadowOf(from).getNextStartedActivityForResult(); // the same start, kept in a second list
		assertTrue("expected " + expected.getSimpleName() + " to be started",
				intent != null && intent.getComponent().getClassName().equals(expected.getName()));
		return start(expected, intent);
	}

	/** From the menu, opens the campaign's level screen. */
	public CampaignLevelSelectionActivity openCampaign(MenuActivity menu) {
		menu.findViewById(R.id.campaign_button).performClick();
		CampaignLevelSelectionActivity levels = startNext(menu, CampaignLevelSelectionActivity.class);
		runFor(100);
		return levels;
	}

	/** Taps a level on the level screen, which must be unlocked, and starts it. */
	public MainActivity startLevel(CampaignLevelSelectionActivity levels, int position) {
		GridView grid = levels.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		return start(MainActivity.class, shadowOf(levels).getNextStartedActivityForResult().intent);
	}

	/** Marks a campaign level as won before, as the level screen saves it. */
	public static void unlock(Activity activity, String level) {
		activity.getSharedPreferences("activities.CampaignLevelSelectionActivity", 0).edit().putBoolean("lev" + level, true).commit();
	}

	/** Destroys every activity started, which stops their game loops. */
	public void finish() {
		for (ActivityController<?> controller : started) {
			controller.pause().stop().destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(View view, double x, double y) {
		touch(view, x, y, x, y);
	}

	public static void fling(View view, double fromX, double fromY, double toX, double toY) {
		touch(view, fromX, fromY, toX, toY);
	}

	/** Swipes a row of the board to the left, from the middle of the row. */
	public static void flingRowLeft(GameBoardView view, int row) {
		double[] square = centreOf(view.getBoard(), 4, row);
		fling(view, square[0], square[1], square[0] - view.getWidth() / 4, square[1]);
	}

	private static void touch(View view, double fromX, double fromY, double toX, double toY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) fromX, (float) fromY, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) toX, (float) toY, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** The centre of a square, in the board view's pixels. */
	public static double[] centreOf(Board board, int x, int y) {
		Vector2d origin = board.getTileOrigin(x, y);
		Vector2d size = board.getTileSize();
		return new double[] {origin.x + size.x / 2, origin.y + size.y / 2};
	}

	/** The centre of an edge button, as Board lays its buttons out on a board size pixels wide. */
	public static double[] buttonCentre(int size, Direction direction, int index) {
		int edge = (int) (0.09 * size);
		double along = edge + index * (size - 2.0 * edge) / 8 + edge / 2.0;
		switch (direction) {
			case LEFT: return new double[] {edge / 2.0, along};
			case RIGHT: return new double[] {size - edge / 2.0, along};
			case UPWARDS: return new double[] {along, edge / 2.0};
			default: return new double[] {along, size - edge / 2.0};
		}
	}

	/** What the view shows, as a person would see it. */
	public static Bitmap screenshot(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/** Whether a pixel has about the given colour (placeholder art is one solid colour a shape). */
	public static boolean looksLike(int pixel, int rgb) {
		for (int shift = 0; shift <= 16; shift += 8) {
			if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 24) {
				return false;
			}
		}
		return true;
	}

	/** The colour near the left edge of an ImageView's picture, where the button art has no word. */
	public static int imageColour(ImageView image) {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 20, bitmap.getHeight() / 2);
	}

	/** The dialogs shown so far that hold a view with the given id. */
	public static List<Dialog> dialogsWith(int viewId) {
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(viewId) != null) {
				dialogs.add(dialog);
			}
		}
		return dialogs;
	}

	public static void tapSquare(GameBoardView view, int x, int y) {
		double[] centre = centreOf(view.getBoard(), x, y);
		tap(view, centre[0], centre[1]);
	}

	/** Taps one of the moving side's pieces and waits until the board has picked it. */
	public static void pick(GameBoardView view, int x, int y) {
		tapSquare(view, x, y);
		waitUntil(view.getBoard(), "the piece to be picked", 2000, () -> field(view.getBoard(), "legalMoveSupplier") != null);
	}
}

/*
 * Runs the main menu. On creation it goes full-screen and hands an ImageLoader to a background
 * task that fills the static Assets image fields. It shows the menu layout only after that task
 * finishes, so no menu button can be pressed before the images exist. It also stores the display
 * refresh rate in a static field and tells AppRater about the launch. Each button handler builds
 * an Intent and starts the target activity; the ones that open MainActivity add the game type and
 * board location extras under the shared keys declared here.
 */
package com.lanvezo.mazedrafts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvezo.framework.Graphics.ImageFormat;
import com.lanvezo.framework.implementation.ImageLoader;
import com.lanvezo.mazedrafts.AppRater;
import com.lanvezo.mazedrafts.Assets;
import com.lanvezo.mazedrafts.Direction;
import com.lanvezo.mazedrafts.R;

public class MenuActivity extends Activity {

	
	
	/**
	 * Extra keys and values for MainActivity Intents, shared with TwoPlayerSelectActivity, which
	 * builds its own Intent from these same constants.
	 */
	public static String EXTRA_GAMETYPE = "gameType";
	public static String EXTRA_BOARDLOCATION = "boardLocation";
	public static String GAMETYPE_MULTIPLAYER = "gameType_multiplayer";
	public static String GAMETYPE_SINGLEPLAYER_WHITE = "gameType_singleplayer_white";
	public static String GAMETYPE_SINGLEPLAYER_BLACK = "gameType_singleplayer_black";
	public static String GAMETYPE_AIvsAI = "gameType_AIvsAI";
	/**
	 * Asset path of the board used by every game started from these menus; MAINCAMPAIGN is passed
	 * on to the campaign level selection screen.
	 */
	public static String STANDARD_BOARD_LOCATION = "boards/championshipboard.xml";
	public static String MAINCAMPAIGN = "boards/maincampaign";

	
	/**
	 * Display refresh rate in whole frames per second, set in onCreate; being static, it can be
	 * read without a MenuActivity instance.
	 */
	public static int refreshRating;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content view is set; here the layout is
		// only set later, in onPostExecute.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		// The many image decodes run off the UI thread so onCreate returns at once; the screen has
		// no layout until loading finishes.
		ImageLoader animationLoader = new ImageLoader(getAssets());
		LoadFilesTask runner = new LoadFilesTask();
		runner.execute(animationLoader);
		

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The float rate is truncated, e.g. 59.94 becomes 59; any value under 10, such as 0 from a
		// display that reports no rate, is replaced by 60.
		refreshRating = (int) display.getRefreshRate();
		if(refreshRating < 10){
			refreshRating = 60;
		}
		AppRater.app_launched(this);
	}
	
	
	
	/**
	 * The View parameter matches the signature Android requires for a handler named in a layout's
	 * onClick attribute; single player from the menu always plays white on the standard board.
	 */
	public void singleplayer(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(EXTRA_GAMETYPE, GAMETYPE_SINGLEPLAYER_WHITE);
		intent.putExtra(EXTRA_BOARDLOCATION, STANDARD_BOARD_LOCATION);
		startActivity(intent);
	}
	
	/**
	 * No extras here; the select screen works out the game type from its two spinners.
	 */
	public void twoplayer(View view) {
		Intent intent = new Intent(this, TwoPlayerSelectActivity.class);
		startActivity(intent);
	}
	
	public void aiVsAI(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(EXTRA_GAMETYPE, GAMETYPE_AIvsAI);
		intent.putExtra(EXTRA_BOARDLOCATION, STANDARD_BOARD_LOCATION);
		startActivity(intent);
	}

	public void settings(View view) {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
		
		
	}
	
	/**
	 * Passes the campaign folder path under the key defined by CampaignLevelSelectionActivity.
	 */
	public void campaign(View view) {
		Intent intent = new Intent(this, CampaignLevelSelectionActivity.class);
		intent.putExtra(CampaignLevelSelectionActivity.EXTRA_CAMPAIGNLOCATION, MAINCAMPAIGN);
		startActivity(intent);
	}


	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so Assets is
	 * fully filled before the layout appears; only the first ImageLoader given to execute is used.
	 */
	private class LoadFilesTask extends
			AsyncTask<ImageLoader, Void, Void> {

		@Override
		protected Void doInBackground(ImageLoader... params) {
			ImageLoader i = params[0];
			Assets.menu = i.newImage("menu.png", ImageFormat.RGB565);
			
			Assets.background = i.newImage("background.png", ImageFormat.RGB565);
			Assets.cornerPiece = i.newImage("corner1.png", ImageFormat.ARGB4444);
			Assets.verticleSides = i.newImage("edgeTexture.png", ImageFormat.ARGB4444);
			Assets.horizontalSides = i.newImage("edgeTextureHorizontal.png", ImageFormat.ARGB4444);
			Assets.backboard = i.newImage("backboard.png", ImageFormat.ARGB4444);
			// Each Direction gets four images, each named by its compass point plus a suffix and
			// stored at the slot given by asIndex, so every Assets direction array must be long
			// enough for every index.
			for (Direction currentDirection : Direction.values()) {
				Assets.allPermitted[currentDirection.asIndex()] = i.newImage(currentDirection.asCompassPoint() + "_fullPermitted.png", ImageFormat.ARGB4444); 
				Assets.nonePermitted[currentDirection.asIndex()] = i.newImage(currentDirection.asCompassPoint() + "_nonePermitted.png", ImageFormat.ARGB4444); 
				Assets.lightPermitted[currentDirection.asIndex()] = i.newImage(currentDirection.asCompassPoint() + "_lightPermitted.png", ImageFormat.ARGB4444); 
				Assets.darkPermitted[currentDirection.asIndex()] = i.newImage(currentDirection.asCompassPoint() + "_darkPermitted.png", ImageFormat.ARGB4444); 
			}
			Assets.backOfTile = i.newImage("backoftile.png", ImageFormat.ARGB4444);
			Assets.backOfTile_flipping = i.newImage("backoftile_flipping.png", ImageFormat.ARGB4444);
			Assets.blockedTile = i.newImage("blocked.png", ImageFormat.ARGB4444);
			Assets.buttonRight = i.newImage("right.png", ImageFormat.ARGB4444);
			Assets.buttonLeft = i.newImage("left.png", ImageFormat.ARGB4444);
			Assets.buttonUp = i.newImage("up.png", ImageFormat.ARGB4444);
			Assets.buttonDown = i.newImage("down.png", ImageFormat.ARGB4444);
			Assets.buttonRight_deactivated = i.newImage("right_deactivated.png", ImageFormat.ARGB4444);
			Assets.buttonLeft_deactivated = i.newImage("left_deactivated.png", ImageFormat.ARGB4444);
			Assets.buttonUp_deactivated = i.newImage("up_deactivated.png", ImageFormat.ARGB4444);
			Assets.buttonDown_deactivated = i.newImage("down_deactivated.png", ImageFormat.ARGB4444);
			Assets.buttonRight_locked = i.newImage("right_locked.png", ImageFormat.ARGB4444);
			Assets.buttonLeft_locked = i.newImage("left_locked.png", ImageFormat.ARGB4444);
			Assets.buttonUp_locked = i.newImage("up_locked.png", ImageFormat.ARGB4444);
			Assets.buttonDown_locked = i.newImage("down_locked.png", ImageFormat.ARGB4444);
			Assets.whitePiece = i.newImage("whitePiece.png", ImageFormat.ARGB4444);
			Assets.whitePiece_glow = i.newImage("whitePiece_glow.png", ImageFormat.ARGB4444);
			Assets.blackPiece = i.newImage("blackPiece.png", ImageFormat.ARGB4444);
			Assets.blackPiece_glow = i.newImage("blackPiece_glow.png", ImageFormat.ARGB4444);
			Assets.legalMoveToken_light = i.newImage("legalMoveToken.png", ImageFormat.ARGB4444);
			Assets.legalMoveToken_dark = i.newImage("legalMoveToken_dark.png", ImageFormat.ARGB4444);
			
			Assets.paperTexture = i.newImage("paperTexture.png", ImageFormat.ARGB4444);
			
			// The task has no result type, so it returns null once every image is assigned.
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			// can set up some kind of loading bar or percentage or something

			
		}

		@Override
		protected void onPostExecute(Void result) {
			// When the files have been loaded, set the view to the menu layout
			MenuActivity.this.setContentView(R.layout.activity_menu);
		}

	}

}

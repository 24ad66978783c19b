/*
 * Lets the user choose a type for each of two players, then starts MainActivity with the matching
 * game type on the standard board, using the extra keys defined in MenuActivity.
 */
package com.lanvezo.mazedrafts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;

import com.lanvezo.mazedrafts.R;

public class TwoPlayerSelectActivity extends Activity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_twoplayerselect);

	}


	public void startGame(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		
		Spinner player1Spinner = (Spinner) findViewById(R.id.player1_type);
		Spinner player2Spinner = (Spinner) findViewById(R.id.player2_type);
		
		boolean player1IsHuman = false;
		boolean player2IsHuman = false;
		// Spinner position 0 counts as human; any other position counts as a computer player.
		if(player1Spinner.getSelectedItemPosition() == 0) player1IsHuman = true;
		if(player2Spinner.getSelectedItemPosition() == 0) player2IsHuman = true;
		
		// Both human gives multiplayer, only player 1 gives single player as white, only player 2
		// gives single player as black, and neither gives AI against AI.
		if(player1IsHuman && player2IsHuman){
			intent.putExtra(MenuActivity.EXTRA_GAMETYPE, MenuActivity.GAMETYPE_MULTIPLAYER);
		} else if(player1IsHuman){
			intent.putExtra(MenuActivity.EXTRA_GAMETYPE, MenuActivity.GAMETYPE_SINGLEPLAYER_WHITE);
		} else if(player2IsHuman){
			intent.putExtra(MenuActivity.EXTRA_GAMETYPE, MenuActivity.GAMETYPE_SINGLEPLAYER_BLACK);
		} else {
			intent.putExtra(MenuActivity.EXTRA_GAMETYPE, MenuActivity.GAMETYPE_AIvsAI);
		}
		// The board location is the same whichever game type was chosen.
		intent.putExtra(MenuActivity.EXTRA_BOARDLOCATION, MenuActivity.STANDARD_BOARD_LOCATION);
		startActivity(intent);
	}
}

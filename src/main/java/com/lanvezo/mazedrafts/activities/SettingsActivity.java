/*
 * Shows the settings screen and keeps a GameSettings object, loaded or created at start, in step
 * with a difficulty spinner and an animate-board checkbox. Each control is first set from the
 * stored value. Every change updates the object and writes it back at once with pushToMemory, so
 * saving does not depend on leaving the screen.
 */
package com.lanvezo.mazedrafts.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.lanvezo.mazedrafts.R;

import settings.GameSettings;

public class SettingsActivity extends Activity {

	GameSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = GameSettings.getLoadOrCreateSettings(this);

		// Must come before the setContentView call below, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_settings);

		// Setup difficulty level spinner
		Spinner difficultySpinner = (Spinner) findViewById(R.id.difficulty_spinner);
		// Difficulty is stored in spinner position units, so it is used directly as the selection
		// index and written back unchanged.
		difficultySpinner.setSelection(settings.getDifficultyLevel_spinnerUnits());
		difficultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				settings.setDifficultyLevel_spinnerUnits(position);
				settings.pushToMemory(SettingsActivity.this);
				// Logs the chosen position and row id at warning level under the tag myApp.
				Log.w("myApp", position + ", " + id);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Setup animate board checkbox
		CheckBox animateBoardCheckBox = (CheckBox) findViewById(R.id.animate_board_spinner);
		animateBoardCheckBox.setChecked(settings.getAnimate_board());
		animateBoardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both listeners write the whole settings object after each change, not just the
				// field that changed.
				settings.setAnimate_board(isChecked);
				settings.pushToMemory(SettingsActivity.this);
				
			}
		});

	}

}

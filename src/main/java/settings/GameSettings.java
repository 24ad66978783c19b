package settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/* This class holds all the settings for a particular use of the application 
 * 
 * This Class is a singleton
 */
public class GameSettings {
	private GameSettings(){
		// The map must be filled here, before any lookup can run.
		this.setupSpinnerLevels();
	}
	

	public static GameSettings settings = null;
	public static final String settings_preferences_location = "settings";

	// the ints that correspond to the user viewable options in the Mainmenu.java for available difficulty levels 
	public int difficultyLevel_spinnerUnits = 1; 
	// the below DifficultyLevel determine the level at which the computerBoard.java thinks
	Map <Integer,Integer> spinnerPositionToDifficultyLevel = new HashMap<Integer, Integer>();
	// TODO add an arraylist of times major difficulty options for units in ms (ms=milliseconds)
	// this is less intuitive names that represent actual times of spinnerUnit positions 

	// should the board animate or just show end position?
	public boolean animate_board = true; 
	// TODO implement this feature

	/** sets up the the various difficulty levels available to the user */
	public void setupSpinnerLevels(){
		// Spinner positions 0, 1 and 2 map to AI levels 1, 2 and 3. Any other position has no
		// entry, so getDifficultyLevel_AILevelUnits unboxes null and throws.
		spinnerPositionToDifficultyLevel.put(0, 1);
		spinnerPositionToDifficultyLevel.put(1, 2);
		spinnerPositionToDifficultyLevel.put(2, 3);
	}

	/** gets the spinner value (0, 1=easy, 2, .... n) 
	 * and returns the appropriate level to use for the Computerboard object*/
	public int getDifficultyLevel_AILevelUnits(){
		// TODO more error checking 
		return spinnerPositionToDifficultyLevel.get(getDifficultyLevel_spinnerUnits());
	}

	/** gets the difficulty_level spinner val and returns it 
	 * Just for the SETTINGS fragment to pull settings from user side*/
	public int getDifficultyLevel_spinnerUnits(){
		return difficultyLevel_spinnerUnits;
	}

	/** 
	 * @return the animate_board This is whether to animate board (true) or just show end position (false)
	 */
	public boolean getAnimate_board() {
		return animate_board;
	}
	

	/** 
	 * @param difficultyLevel the difficultyLevel to set
	 */
	public void setDifficultyLevel_spinnerUnits(int difficultyLevel) {
		this.difficultyLevel_spinnerUnits = difficultyLevel;
	}

	/** 
	 * @param animate_board the animate_board to set
	 */
	public void setAnimate_board(boolean animate_board) {
		this.animate_board = animate_board;
	}
	
	/**
	 * These keys must stay the same for both pushToMemory and pullFromMemory, or saved values fall
	 * back to the defaults.
	 */
	public static final String preferences_difficulty_location =  "difficulty";//this is a spinner so it is not a boolean
	public static final String preferences_animate_board_location = "animateBoard";
	/** Sets the settings object to take on value written to file */ 
	private void pullFromMemory(Context context){
		SharedPreferences pref = context.getSharedPreferences(settings_preferences_location, Context.MODE_PRIVATE);

		// A missing key gives spinner position 1, the same as the field default, which maps to AI
		// level 2.
		this.difficultyLevel_spinnerUnits = pref.getInt(preferences_difficulty_location, 1);//1 is the default (in int terms)
		this.animate_board = pref.getBoolean(preferences_animate_board_location, true);//true is the default

	}

	/** writes the settings objects current value into the memory */
	public void pushToMemory(Context context){
		SharedPreferences pref = context.getSharedPreferences(settings_preferences_location, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putInt(preferences_difficulty_location, this.difficultyLevel_spinnerUnits);
		edit.putBoolean(preferences_animate_board_location, this.animate_board);

		// commit() writes synchronously, so the values are stored before this method returns.
		edit.commit();//must commit the changes otherwise NO USE
	}

	/** Returns the Singleton Game-settings wed be using
	 *  This will write to and read from memory whenever necessary 
	 *  EVERYTHING ELSE WILL JUST USE THE GETTERS */
	public static GameSettings getLoadOrCreateSettings(Context context){
		// Preferences are read only on the first call. Later calls return the same object whatever
		// context is passed, so it is not reloaded from the file.
		if(settings==null){//no settings object exists yet
			settings = new GameSettings();//so create a new one
			settings.pullFromMemory(context);//and pull values from memory (if no values then default values where assigned upon creation
		}

		return settings;//return the settings already created or created and pulled from memory

	}



}

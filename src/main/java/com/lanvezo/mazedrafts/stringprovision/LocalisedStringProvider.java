package com.lanvezo.mazedrafts.stringprovision;

import android.content.res.Resources;

/**
 * Supplies localised strings by resource ID or by resource name.
 */
public interface LocalisedStringProvider {
	/**
	 * Looks up text by its Android resource ID from R.string, as used for turn and victory
	 * messages.
	 */
	String getString(int resourceID);
	
	/**
	 * Looks up a string resource by its name rather than its numeric ID.
	 */
	String getStringResourceByName(String aString);

	Resources getResources();
}

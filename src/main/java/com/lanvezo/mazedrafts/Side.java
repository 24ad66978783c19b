/*
 * The two sides, each with an index and a localised display name fetched through a string
 * provider.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.mazedrafts.stringprovision.LocalisedStringProvider;

public enum Side {
	WHITE (0, R.string.white), BLACK (1, R.string.black);
	
	int localisedStringID;
	final int indexEquivalent;
	
	Side(int indexEquivalent, int localisedStringID) {
		this.localisedStringID = localisedStringID;
		this.indexEquivalent = indexEquivalent;
	}
	
	public String getLocalisedName(LocalisedStringProvider stringProvider) {
		return stringProvider.getString(localisedStringID);
	}
	
	
	public int getIndexEquivalent() {
		return indexEquivalent;
	}
	
	/**
	 * Matches the constant name ignoring case, so "black" gives BLACK; any other string throws.
	 */
	public static Side fromString(String string) {
		for (Side s : Side.values()) {
			if (string.equalsIgnoreCase(s.toString()))
				return s;
		}
		throw new RuntimeException("No such side by that string"); 
	}
}

/*
 * Names the ways a game can end, each tied to a string resource for its explanation. The winning
 * side's localised name is put in front of either the shared "has won" string or that explanation,
 * both looked up through the given provider.
 */
package com.lanvezo.mazedrafts.turncontrol;

import com.lanvezo.mazedrafts.R;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.stringprovision.LocalisedStringProvider;

public enum WinningReason {

	ALL_PIECES_TAKEN(R.string.explanation_capturevictorypart),
	ALL_PIECES_TRAPPED(R.string.explanation_trappedvictorypart),
	BOARD_LOCKED(R.string.explanation_lockedmasevictorypart);

	int localisedTextExplanationID;
	
	WinningReason(int localisedTextExplanationID) {
		this.localisedTextExplanationID = localisedTextExplanationID;		
	}

	public String getLocalisedTitle(Side winningSide, LocalisedStringProvider stringProvider) {
		return winningSide.getLocalisedName(stringProvider) + " " + stringProvider.getString(R.string.haswon);
	}
	
	public String getLocalisedExplanation(Side winningSide, LocalisedStringProvider stringProvider) {
		// For a side whose name resolves to N and an explanation resource that resolves to T,
		// returns "N T", joined by a single space.
		return winningSide.getLocalisedName(stringProvider) + " " + stringProvider.getString(localisedTextExplanationID);
	}
}

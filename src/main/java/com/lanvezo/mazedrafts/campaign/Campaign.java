package com.lanvezo.mazedrafts.campaign;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;

import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.R;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.activities.CampaignLevelSelectionActivity;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 *  This class has three main functions.
 *  
 *  * it stores and loads a list of levels, in order, from an xml file with a reference to a path of board designs.
 *  * It saves player progress through the levels in a SharedPreferences object
 *  * It updates its progress when presented with game over events
 *
 */
public class Campaign implements GameOverListener {
	/**
	 * Each level's unlock flag is saved under this prefix plus the level id, so id "a.xml" is
	 * stored as "leva.xml". Renaming a level id loses its saved progress.
	 */
	static String SAVEPREFIX = "lev";
	static String CAMPAIGN_XML = "campaign.xml"; //the level design XMl file stored in the campaigns directory
	static String CAMPAIGN_NODE = "campaign";
	static String BOARD_NODE = "board";
	static String BOARD_ID_ATTRIBUTE = "id";
	
	List<String> levelIdentifiers; //pointers to the levels contained within this campaign
	private int mostRecentlyLoadedLevel = 0;
	/**
	 * Kept index-parallel with levelIdentifiers: readXML adds one false entry per board.
	 */
	List<Boolean> unlocked = new ArrayList<Boolean>();
	
	AssetManager assetManager;
	String campaignPath;
	SharedPreferences saveStructure;
	
	private CampaignLevelSelectionActivity holdingActivity;
	
	/**
	 * readXML must run before pullFromSaveStructure, because the latter calls set(i) on the list
	 * that readXML sizes.
	 */
	public Campaign(AssetManager assetManager, String campaignPath, SharedPreferences saveStructure, CampaignLevelSelectionActivity holdingActivity) {
		this.assetManager = assetManager;
		this.campaignPath = campaignPath;
		this.saveStructure = saveStructure;
		this.holdingActivity = holdingActivity;
		
		//parse the campaign XML file
		readXML();
		
		//search for the progress through this campaign in a save structure
		pullFromSaveStructure();
	}

	/**
	 * Levels with no saved key load as locked. Level 0 is then forced open whatever was saved.
	 */
	private void pullFromSaveStructure() {
		for (int i=0; i<levelIdentifiers.size(); i++) {
			unlocked.set(i, saveStructure.getBoolean(SAVEPREFIX + levelIdentifiers.get(i), false));
		}
		
		//make sure the first level is always unlocked
		unlockLevel(0);
	}
	/**
	 * Every level's flag is rewritten. commit writes synchronously before returning.
	 */
	private void pushToSaveStructure() {
		SharedPreferences.Editor editor = saveStructure.edit();
		for (int i=0; i<unlocked.size(); i++) {
			editor.putBoolean(SAVEPREFIX + levelIdentifiers.get(i), unlocked.get(i));
		}
		editor.commit();
	}

	/**
	 * Any parse or read failure is rethrown as a RuntimeException. A file with no campaign
	 * element, or a board with no id attribute, also ends in an exception.
	 */
	private void readXML() {
		try {
			String location = campaignPath + "/" + CAMPAIGN_XML;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			
			Document doc;
			try (InputStream stream = assetManager.open(location)) {
				doc = dBuilder.parse(stream);
			}

			doc.getDocumentElement().normalize();
			
			// Only the first campaign element is read. Board elements are matched at any depth
			// below it.
			Element campaignNode = (Element)doc.getElementsByTagName(CAMPAIGN_NODE).item(0);
			
			NodeList boardsInCampaign = campaignNode.getElementsByTagName(BOARD_NODE);
			levelIdentifiers = new ArrayList<String>(boardsInCampaign.getLength());
			
			for (int i=0; i<boardsInCampaign.getLength(); i++) {
				Node boardNode = boardsInCampaign.item(i);
				
				levelIdentifiers.add(boardNode.getAttributes().getNamedItem(BOARD_ID_ATTRIBUTE).getNodeValue());
				
				//default is that all levels are locked
				unlocked.add(false);
			}

		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} 			
		
	}
	
	public int getNumberOfLevels() {
		return levelIdentifiers.size();
	}
	
	/**
	 * Calling this records the level as most recently loaded, and onGameOver unlocks the level
	 * after it.
	 */
	public String getBoardDesignLocation(int level) {
		mostRecentlyLoadedLevel = level;
		return campaignPath + "/" + levelIdentifiers.get(level);
	}
	
	public int getCurrentLevel() {
		return 0;
	}
	
	public boolean levelIsUnlocked(int level) {
		// Indexes at or past the end count as locked.
		return level >= unlocked.size() ? false : unlocked.get(level);
	}
	private int mostRecentlyLoadedLevel() {
		return mostRecentlyLoadedLevel;
	}
	
	/*
	 * Game over logic
	 */
	public void onGameOver(Board board, WinningReason gameOverReason, Side winningSide) {
		// Only a win by the player side, which is always white, advances progress.
		if (winningSide == getPlayerSide()) {
			//unlock the next level within the campaign
			unlockLevel(mostRecentlyLoadedLevel() + 1);
			pushToSaveStructure();

			holdingActivity.triggerRedraw();
			
			//if that was the final level then display campaign win box
			if (!hasNextLevel(mostRecentlyLoadedLevel()) && winningSide == Side.WHITE) {
				// The pop-up is posted to the activity's main looper rather than shown directly.
				Handler mainThreadHanler = new Handler(holdingActivity.getMainLooper());
				mainThreadHanler.post(new Runnable() {
					public void run() {
						holdingActivity.createCampaignPopUp(holdingActivity.getString(R.string.campaign_victory_title), holdingActivity.getString(R.string.campaign_victory_text));
					}
				});
			}
			
		}

	}
	
	public boolean hasNextLevel(int currentLevel) {
		// With 5 levels, level 3 has a next level and level 4 does not.
		return currentLevel + 1 < unlocked.size();
	}
	
	/**
	 * Matches either the bare id or the full path, ignoring case. Throws if neither matches.
	 */
	public int getLevelNumber(String levelLocation) {
		for (int i=0; i<levelIdentifiers.size(); i++) {
			if (levelIdentifiers.get(i).equalsIgnoreCase(levelLocation) || (campaignPath + "/" + levelIdentifiers.get(i)).equalsIgnoreCase(levelLocation) ) {
				return i;
			}
		}
		
		throw new RuntimeException("Level not found within campaign");
	}
	
	public void unlockLevel(int level) {
		// Levels at or past the end are ignored.
		if (unlocked.size() > level) {
			unlocked.set(level, true);
		}
	}
	public Side getPlayerSide() {
		return Side.WHITE;
	}

	public CampaignLevelSelectionActivity getHoldingActivity() {
		return holdingActivity;
	}
	
}

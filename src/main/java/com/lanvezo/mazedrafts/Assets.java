/*
 * Holds the game's loaded images, music and click sound in static fields, so any code can reach
 * them without passing references around. The image fields are volatile, so a value written by one
 * thread is seen by the others. Each of the four permitted-tile arrays has four slots.
 */
package com.lanvezo.mazedrafts;

import com.lanvezo.framework.Image;
import com.lanvezo.framework.Music;
import com.lanvezo.framework.Sound;

public class Assets {
	
	public static volatile Image splash, menu, button, buttonLeft, buttonRight, backboard, buttonUp, buttonDown, 
		blackPiece, blackPiece_glow, whitePiece, whitePiece_glow, legalMoveToken_dark, legalMoveToken_light,
		background, paperTexture, blockedTile, cornerPiece, backOfTile_flipping, verticleSides, horizontalSides,
		buttonLeft_deactivated, buttonRight_deactivated, buttonUp_deactivated, buttonDown_deactivated,
		buttonLeft_locked, buttonRight_locked, buttonUp_locked, buttonDown_locked;
	
	public static volatile Image[] lightPermitted = new Image[4];
	public static volatile Image[] darkPermitted = new Image[4];
	public static volatile Image[] nonePermitted = new Image[4];
	public static volatile Image[] allPermitted = new Image[4];
	
	public static volatile Image backOfTile;
	public static Music theme;
	public static Sound click;
}

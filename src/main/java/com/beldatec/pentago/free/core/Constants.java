/*
 * Shared settings keys, status texts, opaque colours built with android.graphics.Color.argb, and a
 * snap angle for rotation input.
 */
package com.beldatec.pentago.free.core;

import android.graphics.Color;

public class Constants {

	/**
	 * Key for a flag saying whether the game is against the computer.
	 */
	public static String IS_SINGLE_PLAYER_KEY = "isSinglePlayer";
	
	public static String PLACE_MARBLE_TEXT = "Place a marble";
	
    public static String ROTATE_QUADRANT_TEXT = "Rotate a quadrant";
	
	public static String THINKING_TEXT = "Thinking...";
	
	/**
	 * Color.argb takes alpha, red, green and blue; alpha 0xFF makes each colour fully opaque.
	 */
	public static int LIGHT_BLUE = Color.argb(0xFF, 0x00, 0xFF, 0xFF);

	public static int PINK = Color.argb(0xFF, 0xFF, 0x00, 0xFF);

	public static int YELLOW = Color.argb(0xFF, 0xFF, 0xFF, 0x00);

	public static int ORANGE = Color.argb(0xFF, 0xFF, 0x7F, 0x00);

	public static int PURPLE = Color.argb(0xFF, 0x7f, 0x00, 0xFF);
	
	public static String WHITE_COLOUR_AI_KEY = "aiPlayerIsWhite";

	public static String DIFFICULTY = "difficulty";

	public static int BACKGROUND_COLOUR = Color.argb(0xFF, 0x00, 0x41, 0x00);

	public static double SNAP_ANGLE = 30.0;

}

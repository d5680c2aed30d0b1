/*
 * Numeric sizes, alpha levels, colours and timing values for map drawing, kept as compile-time
 * constants.
 */
package com.jalnetec.app.atlasbook;

import android.graphics.Color;

public final class MapStyleConstants {

	public final static int zoomLevelLimit = 1500;

	public final static int speedLimitMeters = 505;

	public final static int markerSize = 10;

	public final static int lineWidth = 1;

	public final static int textSize = 16;

	public final static int iconSize = 39;

	public final static int labelSize = 28;

	/**
	 * As an ARGB int, -1 is 0xFFFFFFFF, the same bits as opaque white.
	 */
	public final static int colorNone = -1;

	public final static int alphaHalf = 127;

	public final static int alphaHigh = 230;

	public final static int alphaHalfAlias = alphaHalf;

	public final static int pixelOffset = 46;

	public final static int strokeCount = 2;

	/**
	 * Color.argb packs these opaque colours as 0xFF8800BE and 0xFF009999.
	 */
	public final static int purpleColor = Color.argb(255, 136, 0, 190);

	public final static int tealColor = Color.argb(255, 0, 153, 153);

	public final static long animationDelay = 500;

	public final static float scaleFactor = 0.253846f;
    
}

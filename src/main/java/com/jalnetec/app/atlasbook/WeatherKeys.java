/*
 * String keys for the weather code, day and night icons in normal and big sizes, descriptions and
 * items; each literal is lower case with underscores.
 */
package com.jalnetec.app.atlasbook;

public final class WeatherKeys {

	public final static String code = "code";

	public final static String dayIcon = "day_icon";

	public final static String dayIconBig = "day_icon_big";

	public final static String nightIcon = "night_icon";

	public final static String nightIconBig = "night_icon_big";

	public final static String weather = "weather";

	public final static String item = "item";

	public final static String desc = "desc";

	public final static String descNight = "desc_night";
	
}

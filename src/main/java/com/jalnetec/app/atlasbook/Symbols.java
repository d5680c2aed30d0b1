/*
 * Punctuation strings for building text, plus a placeholder token and the empty string.
 */
package com.jalnetec.app.atlasbook;

public final class Symbols {

    public static final String questionMark = "?";

    public static final String dash = "-";

    public static final String semicolon = ";";

    public static final String comma = ",";

    public static final String colon = ":";

    public static final String slash = "/";

    public static final String space = " ";

    public static final String doubleDash = "--";

    public static final String apostrophe = "'";

    /**
     * degreeSign is a char, not a String. "20" + degreeSign gives "20°", but degreeSign + 1 is the
     * int 177, because the char's code is 176.
     */
    public static final char degreeSign = '\u00B0';

    public static final String placeHolder = "PLACE_HOLDER";

    public static final String openParen = "(";

    public static final String closeParen = ")";

    /**
     * This separator includes a space on each side of the ampersand.
     */
    public static final String ampersandSeparator = " & ";

    public static final String emptyString = "";
    
}

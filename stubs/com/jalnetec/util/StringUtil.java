/*
 * Stand-in for the outside SDK: string helpers.
 */
package com.jalnetec.util;

import java.util.Vector;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or "".
     */
    public static boolean stringEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * The parts of value between the separators; with skipEmpty, empty parts are left out
     * ("a::b" gives a, b rather than a, "", b). Null gives no parts.
     */
    public static String[] split(String value, char separator, boolean skipEmpty) {
        Vector<String> parts = new Vector<String>();
        if (value != null) {
            int start = 0;
            while (true) {
                int end = value.indexOf(separator, start);
                String part = end < 0 ? value.substring(start) : value.substring(start, end);
                if (!skipEmpty || part.length() > 0) {
                    parts.addElement(part);
                }
                if (end < 0) {
                    break;
                }
                start = end + 1;
            }
        }
        return parts.toArray(new String[parts.size()]);
    }
}

/*
 * Event codes span 5000 to 5002; eventCodeNext is 5000 + 1 = 5001.
 */
package com.jalnetec.app.atlasbook;

public final class EventCodes {

    public static final int eventCodeStart = 5000;

    public static final int eventCodeNext = 5000 + 1;

    public static final int eventCodeEnd = 5002;

}

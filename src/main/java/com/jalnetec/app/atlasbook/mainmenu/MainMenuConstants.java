/*
 * Holds DEFAULT_VALUE, a package-private constant fixed at 1.
 */
package com.jalnetec.app.atlasbook.mainmenu;

public final class MainMenuConstants {
    static final int DEFAULT_VALUE = 1;
}

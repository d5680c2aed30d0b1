package com.jalnetec.app.atlasbook;

/**
 * UI theme variants.
 */
public enum ThemeType {
    // Default theme
    defaultTheme,
    // RTA theme
    rtaTheme,
    // ABNAV theme
    abnavTheme;

}

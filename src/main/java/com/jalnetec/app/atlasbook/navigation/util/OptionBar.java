package com.jalnetec.app.atlasbook.navigation.util;

/**
 * The option bar shown with the route selector on the map. The map hands it through when drawing
 * the selector; drawing does not need it.
 */
public class OptionBar {
}

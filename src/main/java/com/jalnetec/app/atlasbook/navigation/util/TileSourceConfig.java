package com.jalnetec.app.atlasbook.navigation.util;

/**
 * Settings of an overlay tile source (route, route selector, traffic), handed through with the
 * source's routes; drawing the tiles does not need them.
 */
public class TileSourceConfig {
}

package com.jalnetec.ui.tilemap.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Web Mercator tile math the map and the tile loader rest on.
 */
public class TileMathTest {

    @Test
    public void tileBoundsReachTheWorldEdges() {
        // Row 0, column 0 at zoom 1 is the north-west quarter of the world.
        GeoBounds west = TileMath.tileToBounds(new int[] { 0, 0 }, 1);
        assertEquals(-180.0, west.west, 1e-9);
        assertEquals(0.0, west.east, 1e-9);
        assertEquals(85.0511, west.north, 1e-4);
        assertEquals(0.0, west.south, 1e-9);
        // The last column ends on the 180th meridian.
        assertEquals(180.0, TileMath.tileToBounds(new int[] { 1, 1 }, 1).east, 1e-9);
    }

    @Test
    public void aPointLiesInsideTheBoundsOfItsTile() {
        double lat = 37.7749;
        double lon = -122.4194;
        int[] tile = TileMath.latLngToTile(lat, lon, 12, null);
        GeoBounds bounds = TileMath.tileToBounds(tile, 12);
        assertTrue(lat <= bounds.north && lat >= bounds.south);
        assertTrue(lon >= bounds.west && lon <= bounds.east);
        assertArrayEquals(tile, TileMath.microDegreesToTile(37774900, -122419400, 12, null));
    }

    @Test
    public void longitudesBeyondOneWorldWidthFoldBack() {
        // One column left of column 0 at zoom 2 is column 3 of the world to the west.
        assertEquals(TileMath.tileXToLongitude(3, 2), TileMath.tileXToLongitude(-1, 2), 1e-9);
        assertEquals(TileMath.tileXToLongitude(1, 2), TileMath.tileXToLongitude(5, 2), 1e-9);
    }
}

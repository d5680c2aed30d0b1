/*
 * Stand-in for the outside SDK (nb.maptile): makes the plain PNG that stands in for a map tile.
 * No map data is drawn: a tile is a colour chosen from its zoom and position with a grid on it,
 * written by a small PNG encoder (java.util.zip only, so it runs on Android and on the JVM).
 */
package com.jalnetec.nb.maptile;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The PNG of a tile: an RGB image, 256 pixels square.
 */
final class TileImage {
    /** Side of a tile in pixels, also reported by MapTileSourceInformation.getTileSize(). */
    static final int SIZE = 256;
    /** Distance of the grid lines in pixels. */
    private static final int GRID = 32;

    private TileImage() {
    }

    /**
     * The tile's colour depends on the zoom (hue) and alternates with x + y (lightness), so
     * neighbouring tiles and zoom levels can be told apart; grid lines are darker, the tile's
     * border darkest.
     */
    static byte[] make(int x, int y, int z) {
        float hue = (z * 37 % 360) / 360f;
        float light = ((x + y) & 1) == 0 ? 0.88f : 0.80f;
        int fill = hsl(hue, 0.35f, light);
        int grid = hsl(hue, 0.35f, light - 0.15f);
        int border = hsl(hue, 0.35f, light - 0.35f);
        int[] pixels = new int[SIZE * SIZE];
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                int colour = fill;
                if (row == 0 || col == 0 || row == SIZE - 1 || col == SIZE - 1) {
                    colour = border;
                } else if (row % GRID == 0 || col % GRID == 0) {
                    colour = grid;
                }
                pixels[row * SIZE + col] = colour;
            }
        }
        return encodePng(SIZE, SIZE, pixels);
    }

    /** An RGB colour (0xRRGGBB) from hue, saturation and lightness, each 0 to 1. */
    private static int hsl(float h, float s, float l) {
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        int r = Math.round(255 * channel(p, q, h + 1f / 3));
        int g = Math.round(255 * channel(p, q, h));
        int b = Math.round(255 * channel(p, q, h - 1f / 3));
        return (r << 16) | (g << 8) | b;
    }

    private static float channel(float p, float q, float t) {
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1f / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 0.5f) {
            return q;
        }
        if (t < 2f / 3) {
            return p + (q - p) * (2f / 3 - t) * 6;
        }
        return p;
    }

    /**
     * Encodes 0xRRGGBB pixels, row by row, as an 8-bit RGB PNG: signature, IHDR, one IDAT with
     * every scanline unfiltered, IEND.
     */
    static byte[] encodePng(int width, int height, int[] pixels) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            byte[] line = new byte[1 + width * 3];
            for (int row = 0; row < height; row++) {
                line[0] = 0;
                for (int col = 0; col < width; col++) {
                    int rgb = pixels[row * width + col];
                    line[1 + col * 3] = (byte) (rgb >> 16);
                    line[2 + col * 3] = (byte) (rgb >> 8);
                    line[3 + col * 3] = (byte) rgb;
                }
                deflater.write(line);
            }
            deflater.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write('\r');
        png.write('\n');
        png.write(0x1a);
        png.write('\n');
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8; // bit depth
        header[9] = 2; // colour type: RGB
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        for (int i = 0; i < 4; i++) {
            head[4 + i] = (byte) type.charAt(i);
        }
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data, 0, data.length);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }
}

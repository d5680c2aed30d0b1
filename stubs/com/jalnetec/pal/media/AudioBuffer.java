/*
 * Stand-in for the outside SDK: one period of recorded or encoded audio: a copy of the bytes and the index of the period in its recording.
 */
package com.jalnetec.pal.media;

public class AudioBuffer {

    private final byte[] data;

    private final int index;

    public AudioBuffer(byte[] data, int length, int index) {
        this.data = new byte[length];
        System.arraycopy(data, 0, this.data, 0, length);
        this.index = index;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }

    public int getIndex() {
        return index;
    }
}

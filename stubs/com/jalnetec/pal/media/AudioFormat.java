/*
 * Stand-in for the outside SDK: the format of audio: encoding (0 PCM, 1 AMR), bits per sample, channels and sample rate in Hz.
 */
package com.jalnetec.pal.media;

public class AudioFormat {

    public static final int ENCODING_PCM = 0;

    public static final int ENCODING_AMR = 1;

    private int encoding;

    private int bitDepth;

    private int channels;

    private int sampleRate;

    public AudioFormat(int encoding) {
        this.encoding = encoding;
    }

    public int getEncoding() {
        return encoding;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}

package com.jalnetec.bluetooth;

import com.jalnetec.pal.media.AudioCombiner;
import com.jalnetec.pal.media.IFilesetExtractor;

/**
 * Joins the voice clips that the extractor reads from a voice fileset into one announcement.
 */
public class FilesetAudioCombiner extends AudioCombiner {

    private final IFilesetExtractor extractor;

    public FilesetAudioCombiner(IFilesetExtractor extractor) {
        this.extractor = extractor;
    }
}

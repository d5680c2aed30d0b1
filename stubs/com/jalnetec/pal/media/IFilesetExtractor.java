/*
 * Stand-in for the outside SDK: the reader of clips from a voice fileset, handed to an AudioCombiner.
 */
package com.jalnetec.pal.media;

public interface IFilesetExtractor {
}

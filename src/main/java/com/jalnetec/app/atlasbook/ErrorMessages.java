/*
 * Holds two fixed message texts, each with a space before its closing period.
 */
package com.jalnetec.app.atlasbook;

/**
 * Error message string constants.
 */
public final class ErrorMessages {
    public static final String wrongCaseMessage = "Wrong Case .";
    public static final String unknownModeMessage = "Unknown mode .";

}

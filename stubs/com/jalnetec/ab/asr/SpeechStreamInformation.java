/*
 * Stand-in for the outside SDK: the outcome of one recognition: the recognised texts, best first
 * (none when nothing matched), the completion code, and the session ids (hashes of the audio).
 */
package com.jalnetec.ab.asr;

import java.util.List;

public class SpeechStreamInformation {

    private final String asrScreen;

    private final List<Result> results;

    private final int completionCode;

    private final String sessionID;

    private final String providerSessionID;

    SpeechStreamInformation(String asrScreen, List<Result> results, int completionCode,
            String sessionID, String providerSessionID) {
        this.asrScreen = asrScreen;
        this.results = results;
        this.completionCode = completionCode;
        this.sessionID = sessionID;
        this.providerSessionID = providerSessionID;
    }

    public String getAsrScreen() {
        return asrScreen;
    }

    public int getResultNumber() {
        return results.size();
    }

    public Result getResultByIndex(int index) {
        return results.get(index);
    }

    /**
     * SpeechRecognitionManager.COMPLETED with results, else NO_MATCH.
     */
    public Integer getCompletionCode() {
        return Integer.valueOf(completionCode);
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getProviderSessionID() {
        return providerSessionID;
    }

    /**
     * One recognised text.
     */
    public static class Result {

        public final String text;

        Result(String text) {
            this.text = text;
        }
    }
}

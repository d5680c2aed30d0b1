/*
 * Stand-in for the outside SDK (nb.analytics): a speech recognition event for the local
 * analytics log of AnalyticsManager.
 */
package com.jalnetec.nb.analytics;

/**
 * Five values the app passes in order; they are logged as asr1 to asr5.
 */
public class ASREvent {
    private final String[] values;

    public ASREvent(String value1, String value2, String value3, String value4, String value5) {
        values = new String[] { value1, value2, value3, value4, value5 };
    }

    String fields() {
        StringBuilder fields = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            AnalyticsManager.field(fields, "asr" + (i + 1), values[i]);
        }
        return fields.toString();
    }
}

/*
 * Stand-in for the outside SDK: a key and its value.
 */
package com.jalnetec.nb.data;

public class Pair {

    private final String key;

    private final String value;

    public Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Stand-in for the outside SDK: a search category: its code and display name.
 */
package com.jalnetec.nb.data;

public class Category {

    private final String code;

    private final String name;

    public Category(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

package com.jalnetec.app.atlasbook.core.messages;

/**
 * One entry of the search history: its type, the text searched and the encoded result
 * parameters (primary text, secondary text, category).
 */
public class SearchResultItem {

    private final int type;

    private final String term;

    private final String params;

    public SearchResultItem(int type, String term, String params) {
        this.type = type;
        this.term = term;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public String getTerm() {
        return term;
    }

    public String getParams() {
        return params;
    }
}

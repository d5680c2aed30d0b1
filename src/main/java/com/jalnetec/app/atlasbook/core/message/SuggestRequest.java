package com.jalnetec.app.atlasbook.core.message;

import java.util.ArrayList;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;

public class SuggestRequest extends FuelSearchTask {

    /**
     * Intended values for sortType. The field starts at 0, and the setter accepts any int, not
     * only these.
     */
    public final static int SORT_ONE = 1;
    public final static int SORT_TWO = 2;
    public final static int SORT_THREE = 3;

    private int sortType;

    private String keyword;

    /**
     * Raw list, so readers must cast each element. It stays null until setResultList is called.
     */
    private ArrayList resultList;

    public SuggestRequest() {
        super();
    }

    @Override
    public int getType() {
        return 1016;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setResultList(ArrayList list) {
        this.resultList = list;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public ArrayList getResultList() {
        return this.resultList;
    }

    public int getSortType() {
        return this.sortType;
    }


    /** The result type the suggestions are cached under. */
    public void setSortMode(byte mode) {
        setType(mode);
    }

    /** The cache operation (1 a new list). */
    public void setSortOrder(short order) {
        setFlag(order);
    }

    /** 1 while more suggestions come, 2 the list is complete, 3 the list is not to be shown. */
    public int getMode() {
        return getSortType();
    }

    public ArrayList getSuggestions() {
        return getResultList();
    }
}

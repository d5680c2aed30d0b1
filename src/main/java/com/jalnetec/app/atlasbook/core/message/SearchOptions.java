package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 * Search record with extra search settings. needSendGPS starts true, so a new instance asks for
 * GPS to be sent until it is cleared.
 */
public class SearchOptions extends com.jalnetec.app.atlasbook.core.message.SearchRecord {
    private int searchType2;

    private byte searchSource;

    private boolean needSendGPS = true;

    private SearchFilter filter;

    /**
     * Copies the base record fields first, then these four settings, into opt. The filter is
     * shared by reference, so later changes to it show in both objects.
     */
    public void copyTo(SearchOptions opt) {
        super.copyTo(opt);
        opt.setSearchSource(getSearchSource());
        opt.setSearchType2(getSearchType2());
        opt.setNeedSendGPS(getNeedSendGPS());
        opt.setFilter(getFilter());
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    public void setSearchSource(byte searchSource) {
        this.searchSource = searchSource;
    }

    public void setNeedSendGPS(boolean needSendGPS) {
        this.needSendGPS = needSendGPS;
    }

    public void setSearchType2(int searchType2) {
        this.searchType2 = searchType2;
    }

    public SearchFilter getFilter() {
        return this.filter;
    }

    public boolean getNeedSendGPS() {
        return this.needSendGPS;
    }

    public int getSearchType2() {
        return this.searchType2;
    }

    public byte getSearchSource() {
        return this.searchSource;
    }

    @Override
    public String toString() {
        // Builds a debug string. Filter pairs are appended only when a filter is set, one key
        // entry and one value entry per pair, in index order.
        StringBuffer sb = new StringBuffer();
        sb.append("keyWord:" + this.getName());
        sb.append(",lat:" + this.getLatitude());
        sb.append(",lon:" + this.getLongitude());
        sb.append(",searchType:" + this.searchType2);
        sb.append(",searchSource:" + this.searchSource);
        // The value of isActionable() is printed under the label isUseCurrentGPS.
        sb.append(",isUseCurrentGPS:" + this.isActionable());
        sb.append(",needSendGPS:" + this.needSendGPS);
        if (this.filter != null) {
            for (int i = 0; i < this.filter.getFilterCount(); i++) {
                Pair pair = this.filter.getSearchPair(i);
                sb.append(",pairKey:" + pair.getKey());
                sb.append(",pairValue:" + pair.getValue());
            }
        }
        return sb.toString();
    }
}

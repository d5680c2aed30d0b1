/*
 * Holds one cached search: its results keyed by integer index, results fetched ahead in a separate
 * table, the search's parameters and information, named extras, and boolean flags keyed by index.
 * The results are split into pages, each an inclusive index span whose size may leave out some
 * skipped results. setPosition finds the page that holds the position, and the paging, offset and
 * page-info methods all read that page index. The flags hold route real-time traffic settings and
 * are emptied when the key they are asked for changes. The methods at the end are mostly other
 * names for earlier ones, and route options, a via key and a source are kept among the extras.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class CacheEntry {
    /**
     * Set by the manager before it fills the entry and 0 until then; moveResultToCache counts
     * premium POIs only for types 0 and 34.
     */
    private byte type = 0;
    private Hashtable results; //store search results
    SearchInformation searchInformation; //store search information
    private SearchParameters searchParameters; //store search parameters
    private int position = 0;//current position in the results
    private boolean complete;
    private Hashtable flags = new Hashtable(); //store the flags by key
    private Hashtable extras;

    /**
     * key comes from setKey or setKeyRaw; lastKey is set only by setFlagsWithKey and decides
     * whether getFlagsForKey empties the flags.
     */
    private int key = SearchCacheManager.INVALID_KEY;
    private int lastKey = SearchCacheManager.INVALID_KEY;
    /**
     * CachePage spans in the order they were added; the manager starts each appended span at the
     * current results size.
     */
    private ArrayList pages = new ArrayList();
    /**
     * Index into pages; it can equal pages.size() when no page holds the position, and getPageInfo
     * then returns null.
     */
    private int pageIndex;
    private boolean moreAvailable = false;
    /**
     * Results fetched ahead, keyed 0..n-1; getExtraResults creates the table on first use and
     * moveResultToCache moves them into results.
     */
    private Hashtable extraResults;

    CacheEntry() {
        this.results = new Hashtable();
    }
    CacheEntry(Hashtable results) {
        this.results = results;
    }


    /**
     * Scans the pages for the first span holding position. With pages [0..9] and [10..19],
     * position 12 gives index 1, while position 25 runs past both and leaves index 2, one past the
     * end.
     */
    private void updatePageIndex() {
        pageIndex = 0;
        // With exactly one page the scan is skipped, so the index stays 0 even when position lies
        // outside that page.
        if(pages.size()==1) {
            return;
        }

        Iterator iter = pages.iterator();
        while(iter.hasNext()) {
            CachePage tempPage = (CachePage)iter.next();
            if(position >= tempPage.startIndex && position <= tempPage.endIndex) {
                break;
            }

            pageIndex++;
        }
    }

    /**
     * Maps a result index to its place once skipped results are left out. It subtracts the skip
     * counts of all earlier pages, and also the current page's own count past its first index.
     * With pages [0..9 skip 0] and [10..19 skip 2] and page index 1, index 15 gives 13 and index
     * 10 stays 10.
     */
    public int toPageOffset(int index) {
        int result = index;
        for (int i = 0; i < pageIndex; i++) {
            result -= ((CachePage) pages.get(i)).skipCount;
        }

        // pageIndex must name an existing page here, or ArrayList.get throws
        // IndexOutOfBoundsException.
        CachePage page = (CachePage) pages.get(pageIndex);
        if (page.skipCount > 0 && index > page.startIndex) {
            result -= page.skipCount;
        }
        return result;
    }

    public Object getExtra(String key) {
        if(extras==null) {
            return null;
        }
        return extras.get(key);
    }

    public Hashtable getResults() {
        return results;
    }

    public void setType(byte type) {
        this.type = type;
    }

    void addPage(int startIndex, int endIndex) {
        CachePage newPage = new CachePage(this);
        newPage.startIndex = startIndex;
        newPage.endIndex = endIndex;
        pages.add(newPage);
    }

    /**
     * The skip count is left out of getSize, so the page counts fewer results than its span holds.
     */
    void addPageWithCount(int startIndex, int endIndex, int premiumPoiCount) {
        CachePage newPage = new CachePage(this);
        newPage.startIndex = startIndex;
        newPage.endIndex = endIndex;

        newPage.skipCount = premiumPoiCount;
        pages.add(newPage);
    }

    public void putFlag(int key, Boolean flag) {
        this.flags.put(new Integer(key), flag);
    }

    public void setSearchInformation(SearchInformation information) {
        this.searchInformation = information;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public void putExtra(String key, Object value) {
        if(extras==null) extras=new Hashtable();
        extras.put(key, value);
    }

    /**
     * Keeps the given table itself, so later clears by setKey or getFlagsForKey also empty the
     * caller's table.
     */
    public void setFlags(Hashtable flags) {
        this.flags = flags;
    }

    public void setFlagsWithKey(Hashtable flags, int key) {
        this.flags=flags;
        this.lastKey = key;
    }

    public void setHasMore(boolean hasMore) {
        this.moreAvailable = hasMore;
    }

    /**
     * key serves both as the entry key and as the flag index. Passing a different key first
     * empties the flags, so the answer then falls back to the preference default.
     */
    public boolean getFlag(int key, Context context) {
        setKey(key);
        return isRtsEnabled(key, context);
    }

    /**
     * Sums the page sizes without skipped results: [0..9] plus [10..19 skip 2] gives 10 + 8 = 18.
     */
    public int getTotalCount()  {
        Iterator iter = pages.iterator();
        int count = 0;
        for(; iter.hasNext()==true;) {
            CachePage tempPage = (CachePage)iter.next();
            count += tempPage.getSize();
        }

        return count;
    }

    /**
     * Gives the start relative to the current page, or 0 when that lands among the skipped
     * results. For page [10..19 skip 2], a request of 11 gives 0 and 15 gives 5.
     */
    public int getPageStart(int requestedStart) {
        CachePage page = (CachePage)pages.get(pageIndex);
        int startIndex = requestedStart - page.startIndex;
        if(startIndex < page.skipCount) {
            startIndex = 0;
        }

        return startIndex;
    }

    public void setResults(Hashtable results) {
        this.results = results;
    }


    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Changing the position always picks its page again, which undoes any move made by
        // nextPage or previousPage.
        updatePageIndex();
    }

    public void setExtraResults(Hashtable extraResults) {
        this.extraResults = extraResults;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        // Flags are cleared only when the key changes; setKeyRaw changes it and keeps them.
        if(this.key!=key)
            flags.clear();
        this.key = key;
    }

    public void clearFlags() {
        flags.clear();
    }

    public void setKeyRaw(int key) {
        this.key = key;
    }

    public Hashtable getFlags() {
        return flags;
    }

    public Hashtable getFlagsForKey(int key) {
        if(key != lastKey) {
            flags.clear();
        }
        return flags;
    }


    public Object getResult(int index) {
        // The int index is boxed to an Integer key; a missing index or a null table both give
        // null.
        return results != null ? results.get(index) : null;
    }


    public boolean getMoreAvailable() {
        return moreAvailable;
    }


    // 1 selects the results, any other value the extra results
    public Hashtable getTable(int type) {
        return (type==1)?getResults():getExtraResults();
    }


    public boolean getComplete() {
        return complete;
    }

    /**
     * Adds 1 to start, end, total and totalEnd but not to size at index 2, which is a count. {10,
     * 19, 10, 10, 17} becomes {11, 20, 10, 11, 18}.
     */
    public int[] getPageInfoOneBased() {
        int[] info = this.getPageInfo();
        if(info != null) {
            info[0] = info[0] + 1;
            info[1] = info[1] + 1;
            info[3] = info[3] + 1;
            info[4] = info[4] + 1;
        }

        return info;
    }

    /**
     * Returns {start, end, size, total, totalEnd}: size is the full span, total counts results on
     * earlier pages without their skipped ones, and totalEnd adds this page's own size less one.
     * With pages [0..9] and [10..19 skip 2] at index 1 this gives {10, 19, 10, 10, 17}.
     */
    public int[] getPageInfo(){
        int[] info = null;
        if(pageIndex >= pages.size()) {
            Logger.error(this, "Invalid pageIndex:" + pageIndex);
        } else {
            int start = ((CachePage)pages.get(pageIndex)).startIndex;
            int end = ((CachePage)pages.get(pageIndex)).endIndex;
            int size = end - start + 1;
            int totalSize = 0;
            for(int i=0; i < pageIndex; i++) {
                totalSize += ((CachePage)pages.get(i)).getSize();
            }
            int total = totalSize;
            totalSize += ((CachePage)pages.get(pageIndex)).getSize();

            int totalEnd = totalSize - 1;

            info = new int[] {start, end, size, total, totalEnd};
        }
        return info;
    }

    /**
     * Moves only the page index, not position; at the last page it logs and returns the same page
     * again.
     */
    public int[] nextPage() {
        if(pageIndex == pages.size() - 1) {
            Logger.error(this, "current is the last page");
        } else {
            pageIndex++;
        }

        return this.getPageInfoOneBased();
    }

    public int[] previousPage() {
        if(pageIndex == 0) {
            Logger.error(this, "current is the first page");
        } else {
            pageIndex--;
        }

        return this.getPageInfoOneBased();
    }

    public boolean isLastPage() {
        // True only when the server reported more results and the current page is the last one
        // held.
        return moreAvailable && pageIndex == pages.size()-1;
    }

    public SearchParameters getParameters() {
        return searchParameters;
    }

    public SearchInformation getInformation() {
        return searchInformation;
    }


    public byte getType() {
        return type;
    }

    /**
     * Creates an empty table on first call, so reading through here never yields null.
     */
    public Hashtable getExtraResults(){
        if (extraResults == null)
            extraResults = new Hashtable();
        return extraResults;
    }

    /**
     * Checks without creating the table, unlike getExtraResults.
     */
    public boolean hasExtraResults(){
        return extraResults != null && !extraResults.isEmpty();
    }

    public boolean[]getPageFlags(){
        // The third element is never set and stays false.
        boolean[] flags = new boolean[3];
        flags[0] = hasExtraResults() && (pageIndex==pages.size()-1);
        flags[1] = isLastPage();
        return flags;
    }

    public int getResultCount() {
        // -1 only when the results table is null; an empty table gives 0.
        return results != null ? results.size() : -1;
    }


    public int getPageIndex() {
        return pageIndex;
    }

    /* ------------------------------------------------------------------
     * The names the map and the result lists use.
     * ------------------------------------------------------------------ */

    /** Set while a further page is being fetched for this entry. */
    private boolean fetching;

    /** False once the map gave up showing this entry. */
    private boolean active = true;

    /** The index of the current (highlighted) result. */
    public int getHighlight() {
        return getPosition();
    }

    /**
     * setHighlight, setCurrentIndex and setSelectedIndex all go through setPosition, so each also
     * picks the page again.
     */
    public void setHighlight(int index) {
        setPosition(index);
    }

    public void setCurrentIndex(int index) {
        setPosition(index);
    }

    public void setSelectedIndex(int index) {
        setPosition(index);
    }

    /** The page of the current result as getPageInfo gives it; null when no page holds it. */
    public int[] getCurrentPage() {
        return getPageInfo();
    }

    /** The first and last result of the current page, one-based. */
    public int[] getRange() {
        int[] info = getPageInfoOneBased();
        // {0, 0} when no page holds the position; otherwise the one-based start and end.
        return info == null ? new int[] { 0, 0 } : new int[] { info[0], info[1] };
    }

    /** {results fetched ahead are waiting, a fetch is under way}. */
    public boolean[] getFetchState() {
        return new boolean[] { hasExtraResults(), fetching };
    }

    public boolean isFetching() {
        return fetching;
    }

    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    /** Whether the server has further pages. */
    public boolean hasMorePages() {
        return getMoreAvailable();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Object getProperty(String key) {
        return getExtra(key);
    }

    public SearchInformation getSearchInformation() {
        return getInformation();
    }

    public SearchParameters getSearchParameters() {
        return getParameters();
    }

    /* A cache entry also carries the route options of a route session (see MsgDetailActivity). */

    public void setRouteOptions(Hashtable routeOptions) {
        // Kept among the extras, so getExtra("ROUTE_OPTIONS") reads the same table.
        putExtra("ROUTE_OPTIONS", routeOptions);
    }

    public Hashtable getRouteOptions() {
        return (Hashtable) getExtra("ROUTE_OPTIONS");
    }

    /** The key of the stop the route goes through; -1 for none. */
    public void setViaKey(int viaKey) {
        putExtra("VIA_KEY", Integer.valueOf(viaKey));
    }

    public int getViaKey() {
        Object key = getExtra("VIA_KEY");
        // An unset via key reads as -1.
        return key == null ? -1 : ((Integer) key).intValue();
    }

    /** Whether real-time traffic is on for the route at this index, the key left as it is. */
    public boolean isRtsEnabled(int index, Context context) {
        // Reads the stored flag for this index; with none it falls back to the route-type default
        // from AppPreferences2. Unlike getFlag, it never touches the key or clears the flags.
        return ! flags.containsKey(new Integer(index)) ?
            AppPreferences2.getInstance(context).isRouteTypeDefault() :
            ((Boolean) flags.get(new Integer(index))).booleanValue();
    }

    public void setRtsEnabled(int index, Boolean enabled) {
        // Hashtable.put rejects a null Boolean with a NullPointerException.
        putFlag(index, enabled);
    }

    /** What made the entry (0 a screen of the app). */
    public void setSource(int source) {
        putExtra("SOURCE", Integer.valueOf(source));
    }

    /** The current page as getPageInfo gives it; {0, -1, 0, 0, -1} when no page holds the position. */
    public int[] getPageIndexes() {
        int[] info = getPageInfo();
        // Swaps a null page info for an empty span whose end is -1.
        return info == null ? new int[] { 0, -1, 0, 0, -1 } : info;
    }
}

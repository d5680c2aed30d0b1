/*
 * Keeps cached search results as CacheEntry objects under integer keys from a counter, and maps
 * each result type byte to the key of its current entry. Controller replies go through dispatch
 * and its aliases into handleReply, which by operation code creates an entry, appends to the
 * type's entry or adds details, then tells the listeners and the callback. Whole tables come in
 * through cacheResult and its aliases. Creating a new entry for a type first drops the old one,
 * and results fetched ahead wait in an entry's extra results until moveResultToCache makes them a
 * new page. Most methods that change entries or typeKeys are synchronized on the manager.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.app.atlasbook.core.message.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.message.FuelSearchRequest;
import com.jalnetec.app.atlasbook.core.message.GeocodeRequest;
import com.jalnetec.app.atlasbook.core.message.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SponsoredPoiSearchRequest;
import com.jalnetec.app.atlasbook.core.message.SuggestRequest;
import com.jalnetec.app.atlasbook.core.message.TrafficSearchRequest;
import com.jalnetec.app.atlasbook.core.message.WeatherSearchRequest;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SearchCacheManager {
    /**
     * Last key handed out; nextKey pre-increments, so keys start at 1, clear of the negative
     * NO_CACHE and INVALID_KEY.
     */
    private Integer keyCounter = new Integer(0);
    private Hashtable entries = new Hashtable();
    /**
     * Byte result type to Integer key. removePrevResult writes INVALID_KEY here, and its callers
     * replace it with the new key at once.
     */
    private Hashtable typeKeys = new Hashtable();
    /**
     * Created on the first addCacheListener; null until then.
     */
    private Vector listeners;

    public static final int NO_CACHE = -999;
    public static final int INVALID_KEY = -1;

    SearchCacheManager() {}

    /**
     * Builds a new entry from a reply and fills it by result type. It is stored only if the reply
     * carries a non-empty spelling suggestion or the fill produced at least one result; otherwise
     * it returns NO_CACHE.
     */
    private synchronized int createCache(byte resultType, FuelSearchTask cbResult) {
        int result = SearchCacheManager.NO_CACHE;
        int key = nextKey();
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setSearchParameters(cbResult.getSearchParameters());
        cacheEntry.setComplete(cbResult.isComplete());
        cacheEntry.setSearchInformation(cbResult.getSearchInformation());
        // Logs creation (operation 0) with a count of 0, before any results are filled in.
        logCacheOperationCount(resultType, (byte) 0, 0);

        fillCache(resultType, cacheEntry, cbResult);

        // && binds tighter than ||, so this reads as (non-empty spelling suggestion) || (results
        // not empty).
        if(cbResult.getSearchInformation() != null && cbResult.getSearchInformation().getSpellingSuggesion() != null && cbResult.getSearchInformation().getSpellingSuggesion().getSuggestionName().length() != 0 ||
                cacheEntry.getResults().size() > 0) {
            // The type's old entry is dropped only when the new one is kept. A rejected reply
            // leaves the old entry in place and just uses up a key.
            removePrevResult(resultType);
            cacheEntry.setHasMore(cbResult.hasMore());
            entries.put(key, cacheEntry);
            typeKeys.put(resultType, key);
            Logger.info(this, "Create new cache for type " + resultType + " with new key " + key + " ,length " + cacheEntry.getResults().size());
            result = key;
        }

        return result;
    }

    /**
     * Always stores the entry, even for an empty table, replacing any entry of the same type.
     */
    private synchronized int createCacheFromTable(byte resultType, Hashtable table) {
        int key = nextKey();

        removePrevResult(resultType);

        CacheEntry cacheEntry = new CacheEntry(table);
        // An empty table gives the page 0..-1, whose size is 0.
        cacheEntry.addPage(0, table.size()-1);

        entries.put(key, cacheEntry);
        typeKeys.put(resultType, key);
        logCacheOperationCount(resultType, (byte) 0, 0);

        Logger.info(this, "Create new cache for type " + resultType + " with new key " + key + " ,length " + cacheEntry.getResults().size());
        return key;
    }

    private void logCacheOperation(byte resultType, byte op) {
        logCacheOperationCount(resultType, op, getEntryCount(resultType));
    }

    private void logCacheOperationCount(byte resultType, byte op, int count) {
        // toLogType returns -1 for types without a QA log type, and those types are not logged.
        if (toLogType(resultType)==-1) return;
        NBQALogger.logSearchCacheOperation(toLogType(resultType), op, count);
    }

    /**
     * Sets the entry's type and fills it through the CacheManager method for that type, casting
     * the reply to the request class the method expects. Any exception, a failed cast included, is
     * logged and not rethrown, so callers carry on with whatever the entry then holds.
     */
    private void fillCache(byte resultType, CacheEntry cacheEntry, CallbackResult cbResult) {
        try {
            // Set before the switch, so even an unknown type is recorded on the entry.
            cacheEntry.setType(resultType);

            switch (resultType) {
                case 0: {
                    SearchInformation information = ((FuelSearchTask) cbResult).getSearchInformation();
                    // A type-0 reply for a fuel search is cached as fuel results and marked
                    // LOCAL_SEARCH in the entry's extras.
                    if (AddressFormatter.isFuelSearch(information)) {
                        CacheManager.cacheFuelResults(cacheEntry, new FuelSearchRequest((FuelSearchInformation) information));
                        cacheEntry.putExtra("LOCAL_SEARCH", Boolean.valueOf(true));
                        return;
                    }
                    SponsoredPoiSearchRequest request = (SponsoredPoiSearchRequest) cbResult;
                    if (request.isIncludeSponsored()) {
                        CacheManager.cacheBusinessDetails(cacheEntry, request);
                    } else {
                        CacheManager.cachePoiResults(cacheEntry, request);
                    }
                    return;
                }
                // Base and detail types share a filler, as with 1 and 21 here; toLogType pairs
                // them the same way.
                case 1:
                case 21:
                    CacheManager.cacheFuelResults(cacheEntry, (FuelSearchRequest)cbResult);
                    return;
                case 2:
                case 22:
                    CacheManager.cacheMovieResults(cacheEntry, (EventSearchRequest)cbResult);
                    return;
                case 3:
                case 23:
                    CacheManager.cacheEventSummaries(cacheEntry, (EventSearchRequest)cbResult);
                    return;
                case 4:
                case 25:
                    CacheManager.cacheEventPois(cacheEntry, (EventSearchRequest)cbResult);
                    return;
                case 5:
                    CacheManager.cacheGeocodeResults(cacheEntry, (GeocodeRequest)cbResult);
                    return;
                case 6:
                    CacheManager.cacheEventPlaces(cacheEntry, (EventSearchRequest)cbResult);
                    return;
                case 12:
                case 24: {
                    CacheManager.cacheWeatherResult(cacheEntry, (WeatherSearchRequest)cbResult);
                    return;
                }
                case 13:
                case 16:
                case 17:
                case 18:
                    CacheManager.cacheTrafficResults(cacheEntry, (TrafficSearchRequest)cbResult);
                    return;
                case 33:
                    CacheManager.cacheSuggestions(cacheEntry, (SuggestRequest)cbResult);
                    return;
                case 34:
                    CacheManager.cachePoiSearchResults(cacheEntry, (PoiSearchRequest)cbResult);
                    return;
                default:
                    Logger.error(this, "UNKNOWN type of " + resultType);
                    return;
            }
        } catch (Exception e) {
            Logger.error(this, "Parse result error " + e.toString());
        }
}

    /**
     * Copies table keys 0..n-1 to result keys that start at the current results size, then adds a
     * page for them. With 10 results and a 5-entry table, the new keys are 10..14 and the page is
     * [10, 14].
     */
    private void appendTable(CacheEntry cacheEntry, Hashtable table) {
        int resultsStartIndex = cacheEntry.getResults().size();
        int resultSize = table.size();
        int i = 0;
        int j = resultsStartIndex;
        while (j < resultsStartIndex + resultSize) {
            // The table must hold every key 0..n-1; a missing key gives null, which Hashtable.put
            // rejects with a NullPointerException.
            cacheEntry.getResults().put(j, table.get(i));
            j++;
            i++;
        }
        cacheEntry.addPage(resultsStartIndex, resultsStartIndex + table.size()-1);
    }

    /**
     * Appends a reply to the type's existing entry, or creates one when the type has no key, a
     * negative key, or no entry under its key.
     */
    private synchronized int addResult(byte resultType, FuelSearchTask cbResult) {
        int resultCode = SearchCacheManager.NO_CACHE;
        int key;
        if (!typeKeys.containsKey(resultType)) {
            resultCode = createCache(resultType, cbResult);
        } else {
            key = ((Integer) typeKeys.get(resultType)).intValue();
            if (key >= 0) {
                CacheEntry cacheEntry = (CacheEntry) entries.get(key);
                if (cacheEntry == null) {
                    resultCode = createCache(resultType, cbResult);
                } else {
                    fillCache(resultType, cacheEntry, cbResult);
                    // After filling, the entry takes its more-available flag, parameters,
                    // information and completeness from this latest reply.
                    cacheEntry.setHasMore(cbResult.hasMore());
                    cacheEntry.setSearchParameters(cbResult.getSearchParameters());
                    cacheEntry.setSearchInformation(cbResult.getSearchInformation());
                    cacheEntry.setComplete(cbResult.isComplete());
                    Logger.info(this, "Result append to cache of type " + resultType + " key " + key + " length " + cacheEntry.getResults().size());
                    resultCode = key;
                }
            } else {
                resultCode = createCache(resultType, cbResult);
            }
        }

        return resultCode;
    }

    /**
     * Appends a table to the type's entry, falling back to a new entry the same way addResult
     * does. The returned key is not checked for emptiness here; cacheResult does that.
     */
    private synchronized int addTable(byte resultType, Hashtable table) {
        int resultCode;
        if (!typeKeys.containsKey(resultType)) {
            resultCode = createCacheFromTable(resultType, table);
        } else {
            resultCode = ((Integer) typeKeys.get(resultType)).intValue();
            if (resultCode >= 0) {
                CacheEntry cacheEntry = (CacheEntry) entries.get(resultCode);
                if (cacheEntry == null) {
                    resultCode = createCacheFromTable(resultType, table);
                } else {
                    appendTable(cacheEntry, table);
                    Logger.info(this, "Result append to cache of type " + resultType + " key " + resultCode + " length " + cacheEntry.getResults().size());
                }
            } else {
                resultCode = createCacheFromTable(resultType, table);
            }
        }

        return resultCode;
    }

    /**
     * Fills only an existing entry of the type; with no key, a negative key or a missing entry it
     * returns NO_CACHE. Unlike addResult, it leaves the entry's more-available flag, parameters
     * and information as they were.
     */
    private synchronized int appendDetails(byte resultType, FuelSearchTask cbResult) {
        int resultCode = SearchCacheManager.NO_CACHE;
        if (!typeKeys.containsKey(resultType)) {
            resultCode = SearchCacheManager.NO_CACHE;
        } else {
            int key = ((Integer) typeKeys.get(resultType)).intValue();
            if (key >= 0) {
                CacheEntry cacheEntry = (CacheEntry) entries.get(key);
                if (cacheEntry == null) {
                    resultCode = SearchCacheManager.NO_CACHE;
                } else {
                    fillCache(resultType, cacheEntry, cbResult);
                    Logger.info(this, "Result append details to cache of type " + resultType + " key " + key);
                    resultCode = key;
                }
            }
        }

        return resultCode;
    }

    /**
     * Copies every key and entry pair into a fresh Hashtable and swaps it in, so lookups give the
     * same entries as before.
     */
    private void compactEntries() {
        Hashtable newEntries = new Hashtable();

        Enumeration e = entries.keys();
        while (e.hasMoreElements()) {
            int key = ((Integer) e.nextElement()).intValue();
            CacheEntry cacheEntry = (CacheEntry) entries.get(key);
            newEntries.put(key, cacheEntry);
        }

        entries.clear();

        entries = newEntries;
    }

    // detail result types lie between 20 and 26
    private boolean isDetailType(byte resultType) {
        // Only 21 to 25 pass: 20 and 26 are excluded.
        if (resultType > 20 && resultType < 26) {
            return true;
        }
        return false;
    }

    private int nextKey() {
        int result;
        // Synchronizes on the counter object; the pre-increment boxes a new Integer into
        // keyCounter.
        synchronized(keyCounter) {
            result = ++keyCounter;
        }
        return result;
    }

    /**
     * Removes both the entry and the type's mapping, so getKey then returns NO_CACHE rather than
     * INVALID_KEY.
     */
    private void deleteEntry(byte resultType) {
        Integer key = ((Integer) typeKeys.get(resultType));
        if(key != null) {
           entries.remove(key);
        }
        typeKeys.remove(resultType);
    }

    /**
     * Calls each listener in turn on the caller's thread, with the operation code as the change
     * type.
     */
    private void notifyListeners(int type) {
        if (listeners != null && listeners.size() > 0) {
            Enumeration enumeration = listeners.elements();
            CacheListener listener;
            while (enumeration.hasMoreElements()) {
                listener = (CacheListener) enumeration.nextElement();
                Logger.error(this, "notifyICacheListeners listener");
                listener.onCacheChanged(type);
            }
        }
    }

    /**
     * Before everything is cleared, logs a removal (operation 6) with the current count for each
     * of types 0, 34, 1, 3, 2, 4, 5 and 6 that has a live entry.
     */
    private void logAllCaches(){
        if(getEntry(getKey((byte) 0)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 0), (byte) 6, getEntryCount((byte) 0));
        if(getEntry(getKey((byte) 34)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 34), (byte) 6, getEntryCount((byte) 34));
        if(getEntry(getKey((byte) 1)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 1), (byte) 6, getEntryCount((byte) 1));
        if(getEntry(getKey((byte) 3)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 3), (byte) 6, getEntryCount((byte) 3));
        if(getEntry(getKey((byte) 2)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 2), (byte) 6, getEntryCount((byte) 2));
        if(getEntry(getKey((byte) 4)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 4), (byte) 6, getEntryCount((byte) 4));
        if(getEntry(getKey((byte) 5)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 5), (byte) 6, getEntryCount((byte) 5));
        if(getEntry(getKey((byte) 6)) != null)
            NBQALogger.logSearchCacheOperation(toLogType((byte) 6), (byte) 6, getEntryCount((byte) 6));
    }

    /**
     * Drops the type's entry and leaves INVALID_KEY in typeKeys. Any exception is logged and
     * swallowed so that cache creation can go on.
     */
    private void removePrevResult(byte resultType) {
        try {
            if (typeKeys.size() <= 0 || !typeKeys.containsKey(resultType)) return;
            int key = ((Integer) (typeKeys.get(resultType))).intValue();
            if (key >= 0) {
                CacheEntry cacheEntry = (CacheEntry) entries.get(key);
                if (cacheEntry == null) {
                    Logger.info(this, "No prev result to remove for type " + resultType);
                } else {
                    // Logged before the removal because the count is read from the entry.
                    logCacheOperation(resultType, (byte) 6);
                    entries.remove(key);
                    typeKeys.put(resultType, SearchCacheManager.INVALID_KEY);
                    Logger.info(this, "Prev result has removed for type " + resultType);
                }
            } else {
                Logger.info(this, "No prev result to remove for type " + resultType);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private int getEntryTotal(byte resultType) {
        int key = getKey(resultType);
        // Counts only the held results, not the extra ones; a type with no key gives 0.
        return key == NO_CACHE ? 0 : getEntry(key).getResultCount();
    }

    /**
     * Counts held results plus results fetched ahead, or 0 for a type with no key. getExtraResults
     * creates an empty extra table on an entry that had none.
     */
    private int getEntryCount(byte resultType) {
        int count;
        int key = getKey(resultType);
        if(key == NO_CACHE) {
            count = 0;
        } else {
            count = getEntry(key).getResultCount();
            count += getEntry(key).getExtraResults().size();
        }
        return count;
    }

    // maps a cache result type to the search type used by the QA log
    private byte toLogType(byte typeCache) {
        byte typeLog;
        // For example, 21 maps to 2 just as 1 does, while types such as 12, 13 or 33 fall to -1
        // with an error logged.
        switch(typeCache) {
            case 0:
                typeLog = 0;
                break;
            case 1:
            case 21:
                typeLog = 2;
                break;
            case 2:
            case 22:
                typeLog = 3;
                break;
            case 3:
            case 23:
                typeLog = 4;
                break;
            case 4:
            case 25:
                typeLog = 6;
                break;
            case 5:
                typeLog = 7;
                break;
            case 6:
                typeLog = 5;
                break;
            case 34:
                typeLog = 1;
                break;
            default:
                Logger.error(this, "UNKNOWN type of " + typeCache);
                typeLog = -1;
                break;
        }
        return typeLog;
    }

    /**
     * Operation 1 starts a new entry and any other value appends through addTable. NO_CACHE comes
     * back unless the entry has a non-empty spelling suggestion or results.
     */
    public int cacheResult(byte resultType, Hashtable table, short operation) {
        int resultCode;
        if (operation==1) {
            resultCode=createCacheFromTable(resultType, table);
        } else {
            resultCode=addTable(resultType, table);
        }
        // Entries built from tables never get search information, so for them the result count
        // alone decides. An empty table's entry stays stored even though NO_CACHE is returned.
        if((getEntry(resultCode).searchInformation == null || getEntry(resultCode).searchInformation.getSpellingSuggesion() == null ||
                getEntry(resultCode).searchInformation.getSpellingSuggesion().getSuggestionName().length() == 0) &&
                (getEntry(resultCode) == null || getEntry(resultCode).getResults()==null ||
                        getEntry(resultCode).getResults().size() <= 0)) {
            resultCode = SearchCacheManager.NO_CACHE;
        }
        return resultCode;
    }

    public synchronized void clearAll() {
        // Logs before clearing, since the counts are read from the entries.
        logAllCaches();
        entries.clear();
        typeKeys.clear();
        synchronized(keyCounter) {
            // The counter restarts, so the next key is 1 again, and keys handed out before the
            // clear can later name new entries.
            keyCounter = new Integer(0);
        }
        Logger.info(this, "All caches has been clear.");
    }

    public synchronized void removeCacheType(byte resultType) {
        // Logs the removal with the count from before deletion; a type with no key logs a count of
        // 0.
        logCacheOperation(resultType, (byte) 6);
        deleteEntry(resultType);
        compactEntries();
    }

    public synchronized void clearCacheType(int type) {
        // Only 0 and 1 are handled; any other value removes nothing.
        switch (type) {
        case 0:
            removeCacheType((byte) 0);
            break;
        case 1:
            removeCacheType((byte) 1);
            break;
        }

    }

    /**
     * Sets the entry's position, which also picks its page; an unknown key is ignored. portIndex
     * is a result index.
     */
    public synchronized void setCurrentPage(int key, int portIndex)  {
        CacheEntry entry = (CacheEntry)entries.get(key);
        if(entry != null) {
            entry.setPosition(portIndex);
        }
    }

    /**
     * Caches a reply by its operation code: 1 makes a new entry, 0 appends or creates, and 2 adds
     * details to an existing entry. The key, or NO_CACHE when nothing usable was cached, then goes
     * to the callback with status 6 and data {0, CacheEvent}.
     */
    void handleReply(int commandId,ResultCallback2 callback, FuelSearchTask cbResult){
        int key;
        short operation = cbResult.getOperation();
        Logger.error(this,"handleReply: cmd is "+commandId+"; operation is "+operation);
        switch (operation) {
            case 1:
                // Only a new search calls AddressFormatter.resetSearchState first.
                AddressFormatter.resetSearchState();
                key = createCache(cbResult.getResultType(), cbResult);
                break;
            case 0:
                key = addResult(cbResult.getResultType(), cbResult);
                break;
            case 2:
                key = appendDetails(cbResult.getResultType(), cbResult);
                break;
            default:
                Logger.error(this,"handleReply: operation "+operation+" is not supported");
                // An unsupported operation throws before any listener or callback is called.
                throw new IllegalArgumentException("Wrong operation");
        }

        // Checks the reply's own spelling suggestion and the stored entry's results; a detail
        // reply for a type with results keeps its key.
        if((cbResult.getSearchInformation() == null || cbResult.getSearchInformation().getSpellingSuggesion() == null || cbResult.getSearchInformation().getSpellingSuggesion().getSuggestionName().length() == 0) &&
                (getEntry(key) == null || getEntry(key).getResults()==null || getEntry(key).getResults().size() <= 0)) {
            key=NO_CACHE;
        }
        if (key != SearchCacheManager.NO_CACHE) {
            // Listeners are told only when something was cached, and they get the operation code
            // 0, 1 or 2.
            notifyListeners(operation);
        }
        CacheEvent event=new CacheEvent(key);
        callback.onResult(commandId,6,new Object[]{new Integer(0),event});
    }

    /**
     * Adding a listener that is already registered changes nothing and returns false.
     */
    public boolean addCacheListener(CacheListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        if (!listeners.contains(listener)) {
            Logger.error(this, "setICacheListener listener");
            return listeners.add(listener);
        }
        return false;
    }

    public int getKey(byte type) {
        // NO_CACHE for a type never cached or since removed.
        return typeKeys.containsKey(type) ? ((Integer) typeKeys.get(type)).intValue() : NO_CACHE;
    }


    public synchronized CacheEntry getEntry(int key) {
        return (CacheEntry) entries.get(key);
    }

    /**
     * Removes every type except detail types 21 to 25 and type 28, logging each removal.
     */
    public synchronized void clearNonDetailTypes() {
        byte resultType = 0;
        ArrayList toBeDeleteList = new ArrayList();

        Enumeration keys = typeKeys.keys();
        while (keys.hasMoreElements()) {
            resultType = ((Byte) keys.nextElement()).byteValue();
            if (isDetailType(resultType)) continue;
            if (resultType == 28) continue;
            toBeDeleteList.add(resultType);
        }

        // The types are collected first and deleted afterwards, so typeKeys is not changed while
        // it is being enumerated.
        for (Iterator i = toBeDeleteList.iterator(); i.hasNext(); ) {
            resultType = ((Byte) i.next()).byteValue();
            logCacheOperation(resultType, (byte) 6);
            deleteEntry(resultType);
        }

        compactEntries();
    }

    public boolean removeCacheListener(CacheListener listener) {
        Logger.error(this, "removeICacheListener listener");
        if (listeners == null)
            return false;
        return listeners.remove(listener);
    }

    /**
     * Appends the entry's extra results after its held results as one new page, then empties the
     * extras and tells listeners with 0, an append. With 10 results and 5 extras of which 2 are
     * premium POIs, keys 10..14 are added and the page [10, 14] skips 2, so getSize gives 3.
     */
    public synchronized int moveResultToCache(int key) {
        CacheEntry cacheEntry;
        int insertionPoint;
        Object currentResult;
        POI currentPoi;
        int premiumPoiCount;

        // Negative keys, NO_CACHE and INVALID_KEY included, give INVALID_KEY, as does a key with
        // no entry.
        if (key < 0)
            return INVALID_KEY;

        cacheEntry = (CacheEntry) entries.get(key);
        if (cacheEntry == null)
            return INVALID_KEY;

        Hashtable extraResults = cacheEntry.getExtraResults();

        insertionPoint = cacheEntry.getResults().size();
        int i = 0;
        premiumPoiCount = 0;
        int j=0;
        // Extra results are read by keys 0..n-1 in order, so they must form a gap-free run.
        for(j=insertionPoint; j < insertionPoint + extraResults.size(); j++) {
            currentResult = extraResults.get(i);
            ++i;
            cacheEntry.getResults().put(j, currentResult);

            if ((cacheEntry.getType() == 0) ||
                (cacheEntry.getType() == 34)) {
                // Entries of type 0 or 34 must hold POI objects here, or this cast throws
                // ClassCastException out of the method.
                currentPoi = (POI) currentResult;
                if ((currentPoi.getEnhancedData() != null) &&
                    (currentPoi.getEnhancedData().isPremiumPOI())) {
                    ++premiumPoiCount;
                }
            }
        }
        logCacheOperationCount(cacheEntry.getType(), (byte) 3, extraResults.size());
        // Only POI types record the premium count as the page's skip count; other types add a page
        // with no skip.
        if ((cacheEntry.getType() == 0) ||
                (cacheEntry.getType() == 34)) {
            cacheEntry.addPageWithCount(insertionPoint, insertionPoint + extraResults.size() - 1, premiumPoiCount);
        }
        else {
            // With no extra results this adds an empty page [n, n-1].
            cacheEntry.addPage(insertionPoint, insertionPoint + extraResults.size()-1);
        }
        // The move is logged as operation 3 and operation 4, both with the number of results
        // moved.
        logCacheOperationCount(cacheEntry.getType(), (byte) 4, extraResults.size());

        // Empties the same table that was copied from, so a second call adds only an empty page.
        cacheEntry.getExtraResults().clear();

        Logger.info(this, "Result move to cache of type  key " + key+ " length " + cacheEntry.getResults().size());
        notifyListeners(0);

        return key;
    }



    /* ------------------------------------------------------------------
     * The names the controllers, the map and the result lists use.
     * ------------------------------------------------------------------ */

    /** Where replies go that come without a callback of their own; null for nowhere. */
    private ResultCallback2 resultCallback;

    /** The result type the map shows; set back after another search replaced the view. */
    private byte selectedType = -1;

    /**
     * Caches a controller's reply (a new search, a further page or details, by its operation) and
     * tells the callback the key with status 6. A null callback uses the one set with
     * setResultCallback; with neither, the reply is only cached.
     */
    public void dispatch(int commandId, ResultCallback2 callback, FuelSearchTask reply) {
        ResultCallback2 target = callback != null ? callback : resultCallback;
        // NO_CALLBACK stands in when neither callback is set, so handleReply can always call
        // onResult.
        handleReply(commandId, target != null ? target : NO_CALLBACK, reply);
    }

    /**
     * process, deliverResult and storeResult are the same call as dispatch; each propagates the
     * IllegalArgumentException for an unsupported operation.
     */
    public void process(int commandId, ResultCallback2 callback, FuelSearchTask reply) {
        dispatch(commandId, callback, reply);
    }

    public void deliverResult(int commandId, ResultCallback2 callback, FuelSearchTask reply) {
        dispatch(commandId, callback, reply);
    }

    public void storeResult(int commandId, ResultCallback2 callback, FuelSearchTask reply) {
        dispatch(commandId, callback, reply);
    }

    private static final ResultCallback2 NO_CALLBACK = new ResultCallback2() {
        public void onResult(int requestId, int status, Object[] data) {
        }
    };

    public void setResultCallback(ResultCallback2 callback) {
        this.resultCallback = callback;
    }

    /* A table of results (operation 1 new, other values appended); returns the key or NO_CACHE. */

    public int add(byte resultType, Hashtable table, short operation) {
        // add, addEntry, addResults, createSession, put and store all go to cacheResult, so an
        // empty table is stored but reported as NO_CACHE.
        return cacheResult(resultType, table, operation);
    }

    public int addEntry(byte resultType, Hashtable table, short operation) {
        return cacheResult(resultType, table, operation);
    }

    public int addResults(byte resultType, Hashtable table, short operation) {
        return cacheResult(resultType, table, operation);
    }

    public int createSession(byte resultType, Hashtable table, short operation) {
        return cacheResult(resultType, table, operation);
    }

    public int put(byte resultType, Hashtable table, short operation) {
        return cacheResult(resultType, table, operation);
    }

    public int store(byte resultType, Hashtable table, short operation) {
        return cacheResult(resultType, table, operation);
    }

    /* The entry of a key; null when there is none. */

    public CacheEntry get(int key) {
        // get, getCache, getCacheEntry and getSession are getEntry, so NO_CACHE or INVALID_KEY
        // give null.
        return getEntry(key);
    }

    public CacheEntry getCache(int key) {
        return getEntry(key);
    }

    public CacheEntry getCacheEntry(int key) {
        return getEntry(key);
    }

    public CacheEntry getSession(int key) {
        return getEntry(key);
    }

    public int getKeyForType(byte type) {
        return getKey(type);
    }

    public void remove(byte resultType) {
        // remove and removeEntries log the removal and delete the type's entry and key.
        removeCacheType(resultType);
    }

    public void removeEntries(byte resultType) {
        removeCacheType(resultType);
    }

    public void clear() {
        // clear and reset also restart the key counter at 1.
        clearAll();
    }

    public void reset() {
        clearAll();
    }

    /** Moves the results fetched ahead into the entry's results (see moveResultToCache). */
    public int clearFetched(int key) {
        // Returns the key, or INVALID_KEY for a negative key or a missing entry.
        return moveResultToCache(key);
    }

    public boolean addListener(CacheListener listener) {
        return addCacheListener(listener);
    }

    public boolean removeListener(CacheListener listener) {
        return removeCacheListener(listener);
    }

    /** Moves the current result of the entry to this index (which also picks its page). */
    public void setHighlight(int key, int index) {
        // setHighlight, setCachePosition and setFocusedIndex all go to setCurrentPage and ignore
        // unknown keys.
        setCurrentPage(key, index);
    }

    public void setCachePosition(int key, int index) {
        setCurrentPage(key, index);
    }

    public void setFocusedIndex(int key, int index) {
        setCurrentPage(key, index);
    }

    /** Makes the result type the one the map shows. */
    public synchronized void select(int resultType) {
        // The cast keeps the low byte only, so 300 is stored as 44.
        this.selectedType = (byte) resultType;
    }

    public synchronized byte getSelectedType() {
        // -1 until select is first called.
        return selectedType;
    }
}

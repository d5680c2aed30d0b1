/*
 * Answers a typed keyword with place suggestions drawn from a server single-search request and
 * from a local search over favorites, contacts and recent places. doSuggestionSearch stores the
 * callback, request id, search options and activity, then queues work on a one-thread executor.
 * runSearch resets both result lists, starts the server request and runs the local search, which
 * sends a local-only answer at once. Server matches come back through onSuggestionSearch and are
 * handed to the same executor, and suggestionSearchResponse sends the merged list only once
 * localResults and serverResults are both non-null. Errors and timeouts for a keyword other than
 * the current one are dropped.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.core.message.SuggestRequest;
import com.jalnetec.app.atlasbook.singlesearch.SuggestionItem;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.search.singlesearch.SuggestMatch;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchListener;
import com.jalnetec.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SuggestionSearchController extends BaseSearchController implements
        SuggestionSearchListener {
    SearchOptions searchCondition;

    /**
     * Null until the server response for the current keyword is parsed; clearResults resets it,
     * and while it is null the merged answer is held back.
     */
    private ArrayList serverResults;

    /**
     * Null until startLocalSearch fills it; like serverResults, it gates suggestionSearchResponse.
     */
    private ArrayList localResults;

    /**
     * The latest search task; clearRequestTask cancels it with interruption before a new search
     * starts or when the request is cancelled.
     */
    Future requestTask;

    private SingleSearchParameters searchParams;

    SingleSearchHandler singleSearchHandler;

    /**
     * Created lazily with one thread, so search, server-result and clear tasks run one at a time
     * in the order they were submitted. Once clearExecutorService sets it to null,
     * onSuggestionSearch, clearData and resumeSearch do nothing.
     */
    ExecutorService executorService = null;

    /**
     * Fires GpsRequestTimerTask once, mGPS_TIMEOUT (1 * 5 * 1000 = 5000 ms) after
     * handleGpsSearchRequest schedules it; clearTimer cancels it.
     */
    Timer gpsTimer;

    // in millis.
    private long mGPS_TIMEOUT = 1 * 5 * 1000;

    /**
     * Caps the favorites, contacts and recent searches and the local list at 10 each, and the
     * merged list at 10 in total; the 8 server and 2 local counts below are the shares
     * mergeSuggestions gives each side when both have enough.
     */
    private final int maxResultCount = 10;

    private final int maxServerResultCount = 8;

    private final int maxLocalResultCount = 2;

    Activity activity;
    
    /**
     * Recent places and favorites are loaded from the database on first use and kept here, so
     * later searches filter the same cached lists.
     */
    ArrayList recentResults;

    ArrayList favorites;
    
    // Maps the match style reported by the server to a suggestion item type.
    private int mapStyleToType(int style) {
        Logger.debug(this, "[SuggestionSearchController][mappingStyleToType]style:" + style);
        switch (style) {
            case SuggestMatch.PLACE:
                return 4;
            case SuggestMatch.ADDRESS:
                return 5;
            case SuggestMatch.AIRPORT:
                return 7;
            case 4:
                return 8;
            case SuggestMatch.CATEGORY:
                return 10;
            // Any style not listed above maps to type 1.
            default:
                return 1;
        }
    }

    /**
     * Builds a Location from the current row of a StructuredPostal cursor, so the row must already
     * be positioned; the neighborhood column goes into the address field.
     */
    private Location locationFromCursor(Cursor c) {
        Location l = new Location();
        String street = c.getString(c.getColumnIndex(StructuredPostal.STREET));
        c.getString(c.getColumnIndex(StructuredPostal.POBOX));
        String state = c.getString(c.getColumnIndex(StructuredPostal.REGION));
        String zip = c.getString(c.getColumnIndex(StructuredPostal.POSTCODE));
        String country = c.getString(c.getColumnIndex(StructuredPostal.COUNTRY));
        String neighborhood = c.getString(c.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
        l.setStreet(street);
        l.setAddress(neighborhood);
        l.setCity(c.getString(c.getColumnIndex(StructuredPostal.CITY)));
        l.setState(state);
        l.setPostal(zip);
        l.setCountry(country);
        return l;
    }
    
    /**
     * Returns the items of list that are not contained in listRemove, in their original order,
     * comparing with the items' equals. If either list is null, the result is empty.
     */
    private ArrayList subtractList(ArrayList list, ArrayList listRemove) {
        ArrayList result = new ArrayList();
        if (listRemove == null || list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            SuggestionItem item = (SuggestionItem) list.get(i);
            if (!listRemove.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    // Entry point for the background task that handles a server response.
    static void deliverServerResult(SuggestionSearchController controller, SuggestionSearchInformation info) {
        controller.parseServerResult(info);
    }
    
    /**
     * Replaces serverResults with at most 10 items, one per match in server order, which also
     * marks the server side as arrived for suggestionSearchResponse. For example, 14 matches give
     * 10 items, and 0 matches give an empty but non-null list.
     */
    private void parseServerResult(SuggestionSearchInformation info) {
        serverResults = new ArrayList();
        int resultCount = info.getResultCount() > 10 ? 10 : info.getResultCount();
        for (int i = 0; i < resultCount; i++) {
            SuggestMatch match = info.getSuggestMatch(i);
            SuggestionItem item = new SuggestionItem();
            item.setTitle(match.getLine1());
            item.setSubtitle(match.getLine2());
            item.setFilter(match.getSearchFilter());
            item.setType(mapStyleToType(match.getMatchType()));
            serverResults.add(item);
        }
        LogHelper.log(this, "[SuggestionSearchController][parseSuggestionResultFromServer]Result size from server:"
                + serverResults.size());
    }
    
    /**
     * Sends the merged answer for keyword only when both result lists exist; otherwise it returns
     * and waits for the other side's call. A non-empty list goes through the result processor with
     * sort type 2, while an empty one is reported directly with status 6 and the bare response.
     */
    private void suggestionSearchResponse(String keyword) {
        ArrayList mergedResult;

        if (localResults == null) {
            Logger.info(this,
                    "[SuggestionSearchController][suggestionSearchResponse]Waiting for local result");
            return;
        } else if (serverResults == null) {
            Logger.info(this,
                    "[SuggestionSearchController][suggestionSearchResponse]Waiting for server result");
            return;
        }
        Logger.info(this,
                "[SuggestionSearchController][suggestionSearchResponse]Start to response suggestion search,keyWord:"
                        + keyword);
        mergedResult = mergeSuggestions();
        SuggestRequest response = new SuggestRequest();
        response.setKeyword(keyword);
        response.setSortType(2);
        if (!mergedResult.isEmpty()) {
            response.setResultList(mergedResult);
            response.setSortMode((byte) 33);
            response.setSortOrder((short) 1);
            if (callback != null) {
                appContext.getResultProcessor().process(requestId, callback, response);
            }
        } else {
            callback.onResult(requestId, 6, new Object[] {
                    0, response
            });
        }
    }
    
    /**
     * True when the filter is a word prefix of any of seven location fields, checked city first; a
     * null field never matches.
     */
    private boolean matchesLocation(String filter, Location location) {
        boolean isMatching = matchesWordPrefix(filter, location.getCity())
                || matchesWordPrefix(filter, location.getAreaName())
                || matchesWordPrefix(filter, location.getAddress())
                || matchesWordPrefix(filter, location.getStreet())
                || matchesWordPrefix(filter, location.getState())
                || matchesWordPrefix(filter, location.getPostalCode())
                || matchesWordPrefix(filter, location.getCountry());
        return isMatching;
    }
    
    /**
     * Case-insensitive test of whether filter starts data or starts any single-space-separated
     * token of it. For filter "main" and data "12 Main St", the whole string fails but the token
     * "Main" matches. An empty filter matches any non-null data, since an empty prefix equals an
     * empty substring.
     */
    private boolean matchesWordPrefix(String filter, String data) {
        if (filter == null || data == null) {
            return false;
        }

        int filterLen = filter.length();
        if (filterLen <= data.length()
                && filter.equalsIgnoreCase(data.substring(0, filterLen)))
            return true;

        String[] tokens = data.split("[ ]");
        for (int i = 0; i < tokens.length; ++i) {
            if (filterLen <= tokens[i].length()
                    && filter.equalsIgnoreCase(tokens[i].substring(0, filterLen))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {title, subtitle} for a place. A named place gets its name over the one-line
     * address; otherwise the two address lines are used. When the first address line is empty, the
     * area name becomes the title, and if that is empty too, the second line becomes the title
     * with an empty subtitle.
     */
    private String[] placeLabels(Place p) {
        String[] result = new String[2];
        String name = p.getName();
        if (name != null && !name.equals("")) {
            result[0] = name;
            result[1] = AddressFormatter.formatAddress(p.getLocation(), true);
        } else {
            String[] labels = AddressFormatter.formatAddressLines(p.getLocation(), true);
            if (StringUtil.stringEmpty(labels[0])) {
                String areaName = p.getLocation().getAreaName();

                if (!StringUtil.stringEmpty(areaName)) {
                    result[0] = areaName;
                    result[1] = labels[1];
                } else {
                    result[0] = labels[1];
                    result[1] = "";
                }
            } else {
                result[0] = labels[0];
                result[1] = labels[1];
            }
        }
        return result;
    }

    // Entry point for the background task that answers once both result sets are present.
    static void deliverSuggestionResponse(SuggestionSearchController controller, String keyword) {
        controller.suggestionSearchResponse(keyword);
    }
    
    /**
     * Runs the local search on the calling thread and sends it at once as a local-only answer with
     * sort type 1. Setting localResults first lets a later suggestionSearchResponse merge it. An
     * empty result is reported with status 6 instead of going through the result processor.
     */
    final void startLocalSearch(String keyword) {
        Logger.info(this, "[SuggestionSearchController][startUpLocalSearch]start,keyWord:" + keyword);
        localResults = new ArrayList();
        localResults.addAll(doLocalSearch(keyword));
        SuggestRequest response = new SuggestRequest();
        response.setKeyword(keyword);
        response.setSortType(1);
        if (!localResults.isEmpty()) {
            response.setResultList(localResults);
            response.setSortMode((byte) 33);
            response.setSortOrder((short) 1);
            if (callback != null) {
                appContext.getResultProcessor().process(requestId, callback, response);
            }

        } else {
            callback.onResult(requestId, 6, new Object[] {
                    0, response
            });

        }
    }
    
    /**
     * Gathers favorites, contacts and recent places in that order, so when removeDuplicates finds
     * equal items, the one from the earlier source is kept. The unique list is sorted with
     * SuggestionNameComparator and cut to 10: for example, 6 favorites, 4 contacts and 5 recents
     * with 2 duplicates give 13 items, then 10.
     */
    private ArrayList doLocalSearch(String keyword) {
        Logger.info(this, "[SuggestionSearchController][doLocalSearch]start,keyWord:" + keyword);
        ArrayList localResult = new ArrayList();
        ArrayList result = new ArrayList();
        result.addAll(searchFavorite(keyword));
        result.addAll(searchContacts(keyword));
        result.addAll(searchRecent(keyword));
        ArrayList uniqueResult = removeDuplicates(result);
        Collections.sort(uniqueResult, new SuggestionNameComparator(this));
        localResult.addAll(uniqueResult.subList(0, uniqueResult.size() > maxResultCount ? maxResultCount
                : uniqueResult.size()));
        return localResult;
    }
    
    /**
     * Replaces any running GPS timer with a new one that fires after mGPS_TIMEOUT, then asks for a
     * location; a failure while scheduling is swallowed and the location request still goes out.
     */
    final void handleGpsSearchRequest(final int requestId, Object[] data, ResultCallback2 searchClient) {
        try {
            clearTimer();
            gpsTimer = new Timer();
            gpsTimer.schedule(new GpsRequestTimerTask(this), mGPS_TIMEOUT);
        } catch (Exception ex) {
        }
        Logger.info(this,
                "[SuggestionSearchController][handleRequestNewGpsSearch]start request GPS.");
        handleMyLocationSearch(requestId, data, callback);
    }

    /**
     * Queries contact data rows of the postal-address type whose fields match the filter, ordered
     * by contact status timestamp, and turns up to 10 rows into type-3 items. The do-while counts
     * rows and stops once index reaches the limit: with 15 rows the limit is 10, and the loop ends
     * after the tenth. Any exception is logged and the items built so far are returned; a cursor
     * that was opened is closed in finally.
     */
    private ArrayList searchContacts(String filter) {
        LogHelper.log(this, "[SuggestionSearchController][searchContacts]start.");
        ArrayList contactResult = new ArrayList();
        Cursor c = null;
        try {
            Uri contentUri = Data.CONTENT_URI;
            String filterString = buildContactFilter(filter);
            String[] columns = null;
            // A null projection returns all columns; the filter text is written into the
            // selection, while the MIME type is passed as a selection argument.
            c = activity.getContentResolver().query(contentUri, // URI
                        columns, // projection
                        Data.MIMETYPE + "= ? and (" + filterString + ")", // selection
                        new String[] {
                                StructuredPostal.CONTENT_ITEM_TYPE
                        }, // selectionArgs
                        Contacts.CONTACT_STATUS_TIMESTAMP // sortOrder
                );
            LogHelper.log(this, "[SuggestionSearchController][searchContacts]find contact finish");
            int count = c.getCount();
            int limit = count > maxResultCount ? maxResultCount : count;
            int index = 0;
            if (c != null && c.moveToFirst()) {
                do {
                    index++;
                    String displayName = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
                    long storeID = c.getInt(c.getColumnIndex(Contacts._ID));
                    Place place = new Place(displayName, locationFromCursor(c));
                    SuggestionItem searchResult = new SuggestionItem();
                    searchResult.setType(3);
                    searchResult.setId(storeID);
                    LogHelper.log(this, "[SuggestionSearchController][searchContacts]storeID:"
                            + storeID);
                    String[] labels = placeLabels(place);
                    searchResult.setTitle(labels[0]);
                    searchResult.setSubtitle(labels[1]);
                    contactResult.add(searchResult);
                } while (c.moveToNext() && index < limit);
            }
        } catch (Exception ex) {
            Logger.error(this, "Error in SearchContacts method.", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        LogHelper.log(this, "[SuggestionSearchController][searchContacts]end, result size:"
                + contactResult.size());
        return contactResult;
    }
    
    /**
     * Copies the cached last location into searchCondition. When none is cached, the default
     * location is used and stored in the cache, so later calls read it from there.
     */
    final void updateLocationUsingCache() {
        android.location.Location l = AppContext.getInstance().getLocationCache().getLastLocation();
        if (l == null) {
            l = AddressFormatter.getDefaultLocation();
            AppContext.getInstance().getLocationCache().setLastLocation(l);
        }
        Logger.debug(this,
                "[SuggestionSearchController][updateLocationUsingCache]lat:" + l.getLatitude()
                        + ",lon:" + l.getLongitude());
        searchCondition.setLatitude(l.getLatitude());
        searchCondition.setLongitude(l.getLongitude());
    }
    
    /**
     * Asks the location provider for a fix under the tag "localsearch", with a GpsLocationListener
     * bound to this controller receiving it.
     */
    private void handleMyLocationSearch(int requestId, Object[] data, ResultCallback2 searchClient) {
        Logger.info(this, "[SuggestionSearchController][handleMyLocationSearch]start");
        appContext.getLocationProvider().requestLocation(this, "localsearch", new GpsLocationListener(this));
    }
    
    /**
     * Builds the SQL text for the contacts selection. Quotes are doubled, and % and _ are prefixed
     * with '/', the escape character that buildLikeClause declares, so they match literally. The
     * whole phrase is matched first; with two or more words, an extra branch requires every
     * non-blank word to match, e.g. "main st" gives phrase OR ((main) and (st) and 1=1).
     */
    private String buildContactFilter(String filter) {
        filter = filter.replaceAll("'", "''");
        filter = filter.replaceAll("%", "/%");
        filter = filter.replaceAll("_", "/_");
        StringBuffer filterString = new StringBuffer();
        filterString.append(buildLikeClause(filter));
        String[] filterTokens = splitKeywords(filter);
        if (filterTokens.length > 1) {
            filterString.append(" or (");
            for (int tokenIndex = 0; tokenIndex < filterTokens.length; tokenIndex++) {
                if (!(filterTokens[tokenIndex].trim().length() > 0)) {
                    continue;
                }
                filterString.append(" (");
                filterString.append(buildLikeClause(filterTokens[tokenIndex].trim()));
                filterString.append(") and ");
            }
            // The trailing 1=1 completes the last " and " the loop leaves behind.
            filterString.append(" 1=1");
            filterString.append(" )");
        }
        return filterString.toString();
    }
    
    /**
     * Sends a GPS point only when the options ask for one, otherwise null. The handler is created
     * once, with this controller as its listener, and reused by later searches.
     */
    final void startupSuggestionSearch() {
        GPSPoint point = null;
        if (searchCondition.getNeedSendGPS()) {
            point = new GPSPoint(searchCondition.getLatitude(), searchCondition.getLongitude());
        }
        searchParams = new SingleSearchParameters(point, "tcs-single-search", 2);
        searchParams.setSearchName(searchCondition.getSearchName());
        searchParams.setSearchSource(searchCondition.getSearchSource());
        if (singleSearchHandler == null) {
            singleSearchHandler = SingleSearchHandler.getHandler(this, appContext.getNBContext());
        }
        LogHelper.log(this,
                "[SuggestionSearchController][startupSuggestionSearch]start to submit request task.");
        singleSearchHandler.startRequest(searchParams);
    }

    /**
     * Returns an OR of two LIKE tests on each of seven fields: the field starts with filter, or a
     * word after a space in it does. In String.format, %% yields a literal %, so for filter "ma"
     * the first term is the street column followed by like 'ma%' escape '/'.
     */
    private String buildLikeClause(String filter) {
        String template = "%s like '%s%%'" + " escape " + "'/'";
        StringBuffer filterString = new StringBuffer();
        filterString.append(String.format(template, StructuredPostal.STREET, filter)).append(
                " or ");
        filterString.append(String.format(template, StructuredPostal.CITY, filter)).append(" or ");
        filterString.append(String.format(template, StructuredPostal.COUNTRY, filter)).append(
                " or ");
        filterString.append(String.format(template, StructuredPostal.POSTCODE, filter)).append(
                " or ");
        filterString.append(String.format(template, StructuredPostal.NEIGHBORHOOD, filter))
                .append(" or ");
        filterString.append(String.format(template, StructuredPostal.REGION, filter)).append(
                " or ");
        filterString.append(String.format(template, Data.DISPLAY_NAME, filter)).append(" or ");
        // The second pattern, '% x%', matches the filter at the start of any word after a space,
        // e.g. Main in "12 Main St".
        template = "%s like '%% %s%%'" + " escape " + "'/'";
        filterString.append(String.format(template, StructuredPostal.STREET, filter)).append(
                " or ");
        filterString.append(String.format(template, StructuredPostal.CITY, filter)).append(" or ");
        filterString.append(String.format(template, StructuredPostal.COUNTRY, filter)).append(
                " or ");
        filterString.append(String.format(template, StructuredPostal.POSTCODE, filter)).append(
                " or ");
        filterString.append(String.format(template, StructuredPostal.NEIGHBORHOOD, filter))
                .append(" or ");
        filterString.append(String.format(template, StructuredPostal.REGION, filter)).append(
                " or ");
        filterString.append(String.format(template, Data.DISPLAY_NAME, filter));
        return filterString.toString();
    }
    
    /**
     * Cancels the pending or running search task with interruption and drops the reference; an
     * exception from cancelling is ignored.
     */
    private void clearRequestTask() {
        Logger.info(this, "[SuggestionSearchController][clearRequestTask]clear request task.");
        try {
            if (requestTask != null) {
                requestTask.cancel(true);
                requestTask = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * shutdownNow drops queued tasks and interrupts the running one. With the field null, later
     * server results are dropped, and a new executor is created on the next search or refresh.
     */
    final void clearExecutorService() {
        Logger.info(this, "[SuggestionSearchController][clearExecutorService]clear executor service.");
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }
    
    /**
     * Commas count as spaces and the text splits on single spaces, so "a, b" yields "a", "", "b";
     * callers skip the empty tokens. Empty input gives no tokens.
     */
    private static String[] splitKeywords(String keyword) {
        return !StringUtil.stringEmpty(keyword) ? keyword.replaceAll(",", " ").split(" ")
                : new String[0];
    }

    /**
     * Matches cached favorites by name or location prefix and turns up to min(10, number of
     * favorites) matches into type-2 items, stopping as soon as that many are found.
     */
    private ArrayList searchFavorite(String filter) {
        LogHelper.log(this, "[SuggestionSearchController][searchFavorite]start.");
        ArrayList result = new ArrayList();
        if (favorites == null) {
            favorites = appContext.getDatabaseManager().getFavoriteDatabase().getPlaces("clientModTime", false);
            LogHelper.log(this,
                    "[SuggestionSearchController][searchFavorite]find favorite from database finish");
        }
        int limit = favorites.size() > maxResultCount ? maxResultCount : favorites.size();
        for (Iterator it = favorites.iterator(); it.hasNext();) {
            Place p = (FavoritePlace) it.next();
            if (result.size() >= limit) {
                break;
            }
            if (matchesWordPrefix(filter, p.getName())
                    || matchesLocation(filter, p.getLocation())) {
                SuggestionItem searchResult = new SuggestionItem();
                searchResult.setType(2);
                String[] labels = placeLabels(p);
                searchResult.setTitle(labels[0]);
                searchResult.setSubtitle(labels[1]);
                searchResult.setId(p.getId());
                result.add(searchResult);
            } else {
                continue;
            }
        }
        LogHelper.log(this, "[SuggestionSearchController][searchFavorite]end, result size:"
                + result.size());
        return result;
    }
    
    /**
     * Cancels and drops the GPS timer so its task cannot fire for an earlier request; does nothing
     * when there is no timer.
     */
    final void clearTimer() {
        Logger.debug(this, "[SuggestionSearchController][clearTimer]start");
        if (gpsTimer != null) {
            Logger.debug(this,
                    "[SuggestionSearchController][clearTimer]clear gps request timer task");
            gpsTimer.cancel();
            gpsTimer = null;
        }
    }
    
    /**
     * Works like searchFavorite but over recent places, producing type-1 items; the loaded list is
     * kept in recentResults for later calls.
     */
    private ArrayList searchRecent(String filter) {
        LogHelper.log(this, "[SuggestionSearchController][searchRecent]start.");
        ArrayList result = new ArrayList();
        if (recentResults == null) {
            recentResults = appContext.getDatabaseManager().getRecentDatabase().getPlaces("clientModTime", false);
            LogHelper.log(this,
                    "[SuggestionSearchController][searchRecent]find recent from database finish");
        }

        int limit = recentResults.size() > maxResultCount ? maxResultCount : recentResults.size();

        for (Iterator it = recentResults.iterator(); it.hasNext();) {
            Place p = (Place) it.next();
            if (result.size() >= limit) {
                break;
            }

            if (matchesWordPrefix(filter, p.getName())
                    || matchesLocation(filter, p.getLocation())) {
                SuggestionItem searchResult = new SuggestionItem();
                searchResult.setType(1);
                String[] labels = placeLabels(p);
                searchResult.setTitle(labels[0]);
                searchResult.setSubtitle(labels[1]);
                searchResult.setId(p.getId());
                result.add(searchResult);
            }
        }
        LogHelper.log(this,
                "[SuggestionSearchController][searchRecent]end. result size:" + result.size());
        return result;
    }
    
    /**
     * With both lists null, suggestionSearchResponse waits until the current search fills both
     * again.
     */
    final void clearResults() {
        localResults = null;
        serverResults = null;
    }
    
    /**
     * Removes from the local list any item also in the server list, then takes local items first
     * and server items after. With both sides full: 8 server and 2 local. Server 9, local 1:
     * server becomes 10 - 1 = 9, total 10. Server 5, local 7: local shrinks to 10 - 5 = 5. Server
     * 3, local 1: both are kept whole, 4 items.
     */
    private ArrayList mergeSuggestions() {
        ArrayList mergedResult = new ArrayList();
        ArrayList dedupLocalResult = subtractList(localResults, serverResults);
        int serverSize = serverResults.size();
        int localSize = dedupLocalResult.size();
        if (serverSize >= maxServerResultCount && localSize >= maxLocalResultCount) {
            serverSize = maxServerResultCount;
            localSize = maxLocalResultCount;
        } else if (serverSize >= maxServerResultCount && localSize <= maxLocalResultCount) {
            if (maxResultCount - localSize <= serverSize) {
                serverSize = maxResultCount - localSize;
            }
        } else if (serverSize <= maxServerResultCount && localSize >= maxLocalResultCount) {
            if (maxResultCount - serverSize <= localSize) {
                localSize = maxResultCount - serverSize;
            }
        } else if (serverSize >= maxServerResultCount || localSize >= maxLocalResultCount) {
            serverSize = localSize = 0;
        }
        mergedResult.addAll(dedupLocalResult.subList(0, localSize));
        mergedResult.addAll(serverResults.subList(0, serverSize));
        return mergedResult;
    }
    
    /**
     * Answers the current request with an empty response of sort type 3 under status 6; called
     * when the server side fails or times out for the current keyword.
     */
    private void respondWithError(String keyword) {
        SuggestRequest response = new SuggestRequest();
        response.setKeyword(keyword);
        response.setSortType(3);
        callback.onResult(requestId, 6, new Object[] {
                0, response
        });
    }
    
    /**
     * Keeps the first occurrence of each item by equals, preserving order; a null list gives an
     * empty one. Each check scans the kept list, so the cost grows with the square of the size.
     */
    public ArrayList removeDuplicates(ArrayList result) {
        ArrayList rm = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                SuggestionItem item = (SuggestionItem) result.get(i);
                if (!rm.contains(item)) {
                    rm.add(item);
                }
            }
        }
        return rm;
    }
     
    /**
     * Reruns the local search for data[0] on the caller's thread, storing data[1] as the activity
     * that searchContacts queries through; it creates the executor if missing but submits nothing
     * to it.
     */
    public ArrayList refreshLocalResult(Object[] data) {
        Logger.debug(this,
                "[SuggestionSearchController][getRefreshLocalResult]start.");
        String keyword = (String) data[0];
        activity = (Activity) data[1];
        if (executorService == null) {
           executorService = Executors.newFixedThreadPool(1);
        }
        return doLocalSearch(keyword);
    }
    
    /**
     * Cancels the in-flight server request, the GPS timer and the queued or running search task.
     */
    @Override
    protected void handleRequest(int requestId, CommandEvent commandEvent,
            ResultCallback2 searchClient) {
        Logger.info(this, "[SuggestionSearchController][cancelRequest]start");
        if (singleSearchHandler != null) {
            singleSearchHandler.cancelRequest();
        }
        clearTimer();
        clearRequestTask();
    }
    
    /**
     * Cancels the previous search task before storing the new callback, request id, options
     * (data[0]) and activity (data[1]), then queues a SearchRetryTask. Because there is a single
     * worker thread, the task starts only after earlier queued tasks finish.
     */
    public void doSuggestionSearch(final int requestId, final Object[] data,
            ResultCallback2 searchClient) {
        clearRequestTask();
        callback = searchClient;
        this.requestId = requestId;
        searchCondition = (SearchOptions) data[0];
        activity = (Activity) data[1];
        Logger.info(this,
                "[SuggestionSearchController][doSuggestionSearch]doSuggestionSearch start, condition:"
                        + searchCondition);
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(1);
        }
        requestTask = executorService.submit(new SearchRetryTask(this, requestId, data));
        LogHelper.log(this, "[SuggestionSearchController][doSuggestionSearch]end.");
    }
    
    /**
     * Queues ClearDataTask behind any pending work on the same worker thread; does nothing once
     * the executor has been cleared.
     */
    public void clearData() {
        Logger.info(this, "[SuggestionSearchController][clearData]start");
        if (executorService == null) {
            Logger.info(this,
                    "[SuggestionSearchController][clearData]executor service has been cleared");
            return;
        }
        executorService.submit(new ClearDataTask(this));
    }

    public SuggestionSearchController(AppContext c) {
        super(c);
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
    }

    @Override
    public void onRequestError(NBException ex, NBHandler handler) {
        super.onRequestError(ex, handler);
    }
    
    /**
     * Errors arrive tagged with the keyword they were sent for. One that differs from the current
     * search name is stale and dropped, so only the latest keyword gets an error answer.
     */
    @Override
    public void onRequestError(NBException ex, NBHandler handler, String keyword) {
        Logger.info(this,
                "[SuggestionSearchController][onRequestError]Server error, keyWord:"
                        + keyword);
        if (!searchCondition.getSearchName().equals(keyword)) {
            Logger.info(
                    this,
                    "[SuggestionSearchController][onRequestError]KeyWord is not match");
            return;
        }
        respondWithError(keyword);
    }

    @Override
    public void onRequestProgress(int percent, NBHandler handler) {
        Logger.info(this,
                "[SuggestionSearchController][onRequestProgress]onRequestProgress");
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        Logger.info(this,
                "[SuggestionSearchController][onRequestStart]onRequestStart");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
    }
    
    /**
     * Applies the same stale-keyword check as the error handler before answering with an empty
     * sort-type-3 response.
     */
    @Override
    public void onRequestTimedOut(NBHandler handler, String keyword) {
        Logger.info(this,
                "[SuggestionSearchController][onRequestTimedOut]Server time out, keyWord:"
                        + keyword);
        if (!searchCondition.getSearchName().equals(keyword)) {
            Logger.info(
                    this,
                    "[SuggestionSearchController][onRequestTimedOut]KeyWord is not match");
            return;
        }
        respondWithError(keyword);
    }

    /**
     * Parsing and answering are moved onto the worker thread, in order with the search tasks; a
     * result that arrives after clearExecutorService is dropped.
     */
    @Override
    public void onSuggestionSearch(SuggestionSearchInformation info, NBHandler handler) {
        if (executorService == null) {
            Logger.info(this,
                    "[SuggestionSearchController][onSuggestionSearch]Request was canceled.");
            return;
        }
        executorService.submit(new SuggestionResultTask(this, info));
    }

    /**
     * Starts the server and the local search for the current keyword; whichever side finishes
     * last answers with the merged list.
     */
    final void runSearch() {
        String keyword = searchCondition.getSearchName();
        clearResults();
        startupSuggestionSearch();
        // Runs after the server request is sent, so local results are published while the server
        // works; localResults is set before the next call, which then waits only on serverResults.
        startLocalSearch(keyword);
        deliverSuggestionResponse(this, keyword);
    }

    /** Runs the search on the worker thread once the position is settled. */
    final void resumeSearch() {
        if (executorService != null) {
            // The new task replaces requestTask so that clearRequestTask can cancel it; with no
            // executor, nothing is queued.
            requestTask = executorService.submit(new SearchRetryTask(this, requestId, null, true));
        }
    }

    /** The local suggestions for data[0], the keyword (data[1] the activity): see refreshLocalResult. */
    public ArrayList search(Object[] data) {
        return refreshLocalResult(data);
    }
}

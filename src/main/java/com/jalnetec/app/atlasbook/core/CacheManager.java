/*
 * Copies the results carried by finished search requests into a CacheEntry so they can be read
 * back page by page. Most methods take the request's information object and append its items to
 * the hashtable the entry keeps for the request's direction. Keys are consecutive integers that
 * start at the table's current size. When the direction is 1, the new key range is recorded as a
 * page, and many methods also write a QA log record whose second byte is 0x01 for direction 1 and
 * 0x02 otherwise. Weather and suggestion results go into getResults() starting at key 0, and a few
 * methods also store extras on the entry.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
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
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.geocode.GeocodeInformation;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds only static helpers that write into a CacheEntry passed in by the caller, and keeps no
 * state of its own.
 */
class CacheManager
{
    static final String LOG_TAG = "CacheManager";
    
    /**
     * Private so the class cannot be instantiated.
     */
    private CacheManager ()
    {
        
    }

        
    static void cachePoiSearchResults(CacheEntry result, PoiSearchRequest req)
    {
    	POISearchInformation info = req.getPoiInformation();
    	
        int replyCount = info.getResultCount();
        Logger.log(LOG_TAG, "reply count " + replyCount);
        
        // New items are appended after whatever this direction's table already holds. This relies
        // on the existing keys being 0..size-1 with no gaps.
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();

        int premiumDataCount = 0;
        // The table key runs from prevCount upward while info is read from 0. For example, with 10
        // cached items and 5 replies, info entries 0..4 land at keys 10..14.
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
            POI poi = info.getPOI(index - prevCount);
            
            // A POI with no enhanced data counts as not premium.
            if (poi.getEnhancedData() != null &&
            		poi.getEnhancedData().isPremiumPOI()) {
                premiumDataCount++;
            }
        
            table.put(index, poi);
        }
        
        // direction 1 is a forward search
        if(req.getDirection() == 1) {
            // The page covers the keys just added, 10..14 in the example above, and carries how
            // many of them were premium.
            result.addPageWithCount(prevCount, (prevCount + replyCount) - 1, premiumDataCount);
            NBQALogger.logSearchCacheOperation((byte)0x01, (byte)0x01, replyCount);

        }
        else {

            NBQALogger.logSearchCacheOperation((byte)0x01, (byte)0x02, replyCount);
        }
                
    	// save the search result currency
    	if (info instanceof FuelSearchInformation) {

    		FuelSearchInformation infoFuel = (FuelSearchInformation) info;
			if (infoFuel.getLow() != null) {

                // The key string is used exactly as written, so any reader of this extra must use
                // the same spelling.
                result.putExtra("FULE_SEARCH_CURRENCY", AddressFormatter.formatCurrency(infoFuel.getLow().getFuelPrice().getCurrency()));
			}
		}
    }
    	

    
    static void cacheSuggestions(CacheEntry result, SuggestRequest req)
    {
    	// Suggestions are written from key 0 into getResults() rather than into a direction table,
    	// so they replace earlier keys of the same numbers, and no page is recorded.
    	ArrayList replyResult = req.getResultList();

    	for(int index = 0; index < replyResult.size(); index++) 
    		result.getResults().put(index, replyResult.get(index));
    	
    	// The keyword and sort type are stored next to the list under these exact key strings.
    	result.putExtra("SUGGESTION_SEARCG_KEYWORD", req.getKeyword());
    	result.putExtra("SUGGESTION_SEARCH_RESULT_TYPE", Integer.valueOf(req.getSortType()));
	}
    
    static void cacheTrafficResults(CacheEntry result, TrafficSearchRequest req)
    {
    	TrafficSearchInformation info = req.getTrafficInformation();
    	
        int replyCount = info.getResultCount();
        Logger.log(LOG_TAG, "reply count " + replyCount);
        
        // Uses the same append-after-prevCount scheme as the POI search, with no premium counting.
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();
        
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
            TrafficIncidentPOI incident = info.getPOI(index - prevCount);
        
            table.put(index, incident);
        }

        // Traffic results record a page for direction 1 but write no QA log in either direction.
        if(req.getDirection() == 1)
            result.addPage(prevCount, (prevCount + replyCount) - 1);
            
    }
    
    
    static void cacheWeatherResult(CacheEntry result, WeatherSearchRequest req)
    {
        WeatherSearchInformation info = req.getWeatherInformation();

        // A weather reply is stored as one object at key 0, replacing any earlier object at that
        // key.
        result.getResults().put(0, info);
    }
    
    /**
     * Caches the movie result 
     */
    static void cacheMovieResults(CacheEntry result, EventSearchRequest req)
    {
        // Movie results are stored as EventContent items. QA logging happens only when the
        // request's search type is 2.
        EventSearchInformation info = req.getEventInformation();

        int replyCount = info.getEventCount();
        Logger.log(LOG_TAG, "movie reply count " + replyCount);
        
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();
        
        // Info index is index - prevCount, as in the other appending methods.
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
        	EventContent ec = info.getEventContent(index - prevCount);
            table.put(index, ec);
        }
        
        if(req.getDirection() == 1) {
            result.addPage(prevCount, (prevCount + replyCount) - 1);
            
            if (req.getSearchType() == 2) {
                NBQALogger.logSearchCacheOperation((byte)0x03, (byte)0x01, replyCount);
                
            }
        }
        else {
            if (req.getSearchType() == 2) {
                NBQALogger.logSearchCacheOperation((byte)0x03, (byte)0x02, replyCount);
            }
        }
    }
    
    
    
    static void cacheFuelResults(CacheEntry result, FuelSearchRequest req)
    {
        FuelSearchInformation info = req.getFuelInformation();

        int replyCount = info.getResultCount();
        Logger.log(LOG_TAG, "gas reply count " + replyCount);

        
        // Fuel POIs are appended after the existing entries of this direction's table.
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();
        Logger.log(LOG_TAG, "gas prevCount " + prevCount);
        
        //establish the base index then the number of FuelPOIs in this info
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
            FuelPOI fuelPoi = info.getFuelPOI(index - prevCount);
        
            table.put(index, fuelPoi);
        }

        // mark the result as not coming from a local search
        result.putExtra("LOCAL_SEARCH", Boolean.valueOf(false));
        // The currency is taken from the low entry's fuel price and stored only when a low entry
        // exists.
        if (info.getLow() != null) {
            result.putExtra("FULE_SEARCH_CURRENCY",
                    AddressFormatter.formatCurrency(info.getLow().getFuelPrice().getCurrency()));
        }
        if(req.getDirection() == 1) {
            result.addPage(prevCount, (prevCount + replyCount) - 1);
            
            // QA logging for fuel happens only when the request's search type is 1.
            if (req.getSearchType() == 1) {
                NBQALogger.logSearchCacheOperation((byte)0x02, (byte)0x01, replyCount);
            }
        }
        else {
            if (req.getSearchType() == 1) {
                NBQALogger.logSearchCacheOperation((byte)0x02, (byte)0x02, replyCount);
            }
        }    
    }

    
    static void cacheGeocodeResults(CacheEntry result, GeocodeRequest req)
    {
    	GeocodeInformation info = req.getGeocodeInformation();

        int replyCount = info.getResultCount();
        
        // Geocode locations follow the same append scheme, and both directions are QA-logged with
        // no search-type check.
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();
        
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
            Location location = info.getLocation(index - prevCount);
            table.put(index, location);
        }
       
        if(req.getDirection() == 1) {
            result.addPage(prevCount, (prevCount + replyCount) - 1);
            NBQALogger.logSearchCacheOperation((byte)0x07, (byte)0x01, replyCount);
        }
        else {

            NBQALogger.logSearchCacheOperation((byte)0x07, (byte)0x02, replyCount);
        }
    }
    
    
    
    /**
     * This mirrors cachePoiSearchResults, including premium counting and addPageWithCount. It
     * differs only in the first QA byte and in storing no currency extra.
     */
    static void cachePoiResults(CacheEntry result, SponsoredPoiSearchRequest req)
    {
    	POISearchInformation info = req.getPoiInformation();
    	
        int replyCount = info.getResultCount();
        Logger.log(LOG_TAG, "reply count " + replyCount);
        
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();

        int premiumDataCount = 0;
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
            POI poi = info.getPOI(index - prevCount);
            
            if (poi.getEnhancedData() != null &&
            		poi.getEnhancedData().isPremiumPOI()) {
                premiumDataCount++;
            }
            
            table.put(index, poi);
            
        }
        
        if(req.getDirection() == 1) {
            result.addPageWithCount(prevCount, (prevCount + replyCount) - 1, premiumDataCount);
            
            NBQALogger.logSearchCacheOperation((byte)0x00, (byte)0x01, replyCount);
            
        }
        else
            NBQALogger.logSearchCacheOperation((byte)0x00, (byte)0x02, replyCount);
        
        
    }
    
    
    /**
     * Caches the event summaries
     */
    static void cacheEventSummaries(CacheEntry result, EventSearchRequest req)
    {
        EventSearchInformation info = req.getEventInformation();

        int summaryCount = info.getEventSummaryCount();
        Logger.log(LOG_TAG, "event summary count " + summaryCount);
        
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();
        
        // The info index starts at 0. Each summary is keyed by the table's size at the moment it
        // is put, which gives prevCount + index as long as the existing keys are gapless.
        for(int index = 0; index < summaryCount; index++) {
            
        	EventSummary es = info.getSummary(index);
            table.put(table.size(), es);
        }
        
        if(req.getDirection() == 1) {
            // For example, with prevCount 6 and 4 summaries, keys 6..9 become the page.
            result.addPage(prevCount, (prevCount + summaryCount) - 1);

            // QA logging happens only for search type 3.
            if (req.getSearchType() == 3) {
                NBQALogger.logSearchCacheOperation((byte)0x04, (byte)0x01, summaryCount);
            }
        }
        else {
            if (req.getSearchType() == 3) {
                NBQALogger.logSearchCacheOperation((byte)0x04, (byte)0x02, summaryCount); 
            }
        }            
    }
    
    static void cacheBusinessDetails(CacheEntry result, SponsoredPoiSearchRequest req)
    {
    	Logger.log(LOG_TAG, "parseDetailsBusinessResult");
    	// Only the result count is read and logged, and nothing is stored on the entry.
    	POISearchInformation info = req.getPoiInformation();
    	
        int replyCount = info.getResultCount();
        Logger.log(LOG_TAG, "reply count " + replyCount);

    }
    
    static void cacheEventPlaces(CacheEntry result, EventSearchRequest req)
    {
        EventSearchInformation info = req.getEventInformation();
    	
        int poiCount = info.getPOICount();

        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();

        // Each event at each event place becomes its own EventPlaceEntry carrying the POI's
        // distance. For example, 2 POIs with 3 and 2 events add 5 entries.
        for(int index = 0; index < poiCount; index++) {
            
            EventPOI poi = info.getPOI(index);
            
            EventPlace ep = poi.getEventPlace();
            
            int eventCount = ep.getEventsCount();

            for (int i = 0; i < eventCount; i++) {
                
                Event event = ep.getEvent(i);
                
                // Both branches build and append the same entry, so the stored order follows the
                // reply order whatever isSortAscending returns.
                if(req.isSortAscending()) { 
                    EventPlaceEntry epe = new EventPlaceEntry(event, ep, poi.getDistance());
                    table.put(table.size(), epe);
                    continue;
                }
                else { 
                    EventPlaceEntry epe = new EventPlaceEntry(event, ep, poi.getDistance());
                    table.put(table.size(), epe);
                }
            }
        }
        
        // The page end and the logged count are taken from the size of getResults(). For example,
        // with prevCount 4 and 5 entries added, the size is 9 when getResults() is this
        // direction's table. The page is then 4..8 and the count logged is 5.
        int totalCount = result.getResults().size();
        
        if(req.getDirection() == 1) {
            result.addPage(prevCount, (totalCount) - 1);
            // QA logging happens only for search type 6.
            if (req.getSearchType() == 6) {
                NBQALogger.logSearchCacheOperation((byte)0x05, (byte)0x01, totalCount - prevCount);
            }
        }
        else {

            if (req.getSearchType() == 6) {
                NBQALogger.logSearchCacheOperation((byte)0x05, (byte)0x02, totalCount - prevCount);
            }
        }
    }
    
    
    static void cacheEventPois(CacheEntry result, EventSearchRequest req)
    {
        EventSearchInformation info = req.getEventInformation();        
        // Event POIs are stored whole rather than being split into per-event entries.
        int replyCount = info.getPOICount();
        Logger.log(LOG_TAG, "reply count " + replyCount);
        
        Hashtable table = result.getTable(req.getDirection());
        int prevCount = table.size();

        // Uses the same prevCount-based append as the other list methods.
        for(int index = prevCount; index < replyCount + prevCount; index++) {
            
            EventPOI poi = info.getPOI(index - prevCount);
            table.put(index, poi);
        }
        
        if(req.getDirection() == 1) {
            result.addPage(prevCount, (prevCount + replyCount) - 1);

            // QA logging for event POIs happens only for search type 4, and the page is still
            // recorded for any direction-1 request.
            if (req.getSearchType() == 4) 
                NBQALogger.logSearchCacheOperation((byte)0x06, (byte)0x01, replyCount);
        }
        else {
            if (req.getSearchType() == 4) 
                NBQALogger.logSearchCacheOperation((byte)0x06, (byte)0x02, replyCount);
        }



    }
}

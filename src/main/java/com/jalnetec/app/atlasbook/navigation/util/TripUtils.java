/*
 * Static helpers that let the navigation screens read a trip (its NavigationState,
 * RouteInformation and TrafficInformation) and turn it into display text, drawable ids, colours,
 * list adapters, detour requests and intents for other screens; they also load navigation
 * Preferences from config elements and write debug dumps. Maneuver lookups go through
 * findManeuver, which clamps the index and steps forward past null collapsed maneuvers. Traffic
 * data flows from getTrafficIncidents and getCongestionAdaptors into getTrafficItemsList, which
 * merges both into one list ordered by distance. findUpcomingIncidentState,
 * getIncidentStateByManeuver, createDetourParametersForSelection and buildDirectionAdapter then
 * walk such a list by position. Apart from one shared BitmapFactory.Options built at class load,
 * the class holds only constants; the remembered heading and the pre-recalculation labels live in
 * the calling activity or its session.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Debug;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.FindMainView;
import com.jalnetec.app.atlasbook.search.TrafficViewBinder;
import com.jalnetec.app.atlasbook.search.RoadNameValue;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FormattedDistance;
import com.jalnetec.app.util.FormattedTime;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.ConfigUtils;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.Instruction;
import com.jalnetec.nb.navigation.LaneGuidanceItem;
import com.jalnetec.nb.navigation.LaneInformation;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.TrafficAdaptor;
import com.jalnetec.nb.navigation.TrafficInformation;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.Spatial;
import com.alvedor.SCHI535.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static members and is final, so every helper is called as TripUtils.x with the trip
 * or context passed in each time.
 */
public final class TripUtils
{
	
	/**
	 * Two spaces, not an empty string, so that a row or label for a maneuver without a road name
	 * keeps its height; blankToPlaceholder, getFirstManeuverRoad and getLastManeuverRoad return
	 * it.
	 */
	static final String SPACE_PLACEHOLDER="  ";
	public static final String  DASH_PLACEHOLDER="--";    
	/**
	 * In the traffic incident adapter the value under this key is a RoadNameValue carrying the
	 * checked state; in the direction adapters it is a plain String.
	 */
	public  static final String   KEY_STREET_NAME="st_name";    
	public  static final String   KEY_STREET_NAME_SECONDARY="st_name1"; 
	/**
	 * Row maps store the raw route index of the maneuver under this key as an Integer, so a tapped
	 * row can be traced back to its maneuver even though non-significant or partial maneuvers
	 * produce no row.
	 */
	public  static final String   KEY_MANEUVER_INDEX="man_index";
    
    private static final String   KEY_DIRECTION_IMAGE="dr_img";    
    private static final String   KEY_DIRECTION_TEXT="dr_tx";    
    /**
     * Holds either the "N min delay" text or VisibilityFlag.INVISIBLE when the row shows no
     * traffic.
     */
    private static final String   KEY_TRAFFIC_INFO="tr_info";
    /**
     * Holds the AlertInfo itemType (0 for an incident, 1 for congestion) or a VisibilityFlag, so
     * the view binder must accept both kinds of value.
     */
    private static final String   KEY_TRAFFIC_IMAGE="tr_img_b";
    private static final String   KEY_DISTANCE="distance";    
    /**
     * Holds a Color int from getTrafficDelayColor, or a VisibilityFlag when traffic is hidden.
     */
    private static final String   KEY_TRAFFIC_ID="tr_id";    
    /**
     * Holds a drawable id from getTrafficLightIcon in the traffic incident adapter rows.
     */
    private static final String   KEY_DELAY_TYPE="dl_t";    
    /**
     * Route index of the next usable significant maneuver after the row's maneuver, or -1 when
     * there is none or the vehicle type skips the search.
     */
    private static final String   KEY_TRAFFIC_MANEUVER_INDEX="traffic_man_index";    
    private static final String   KEY_NEED_TRAFFIC="need_traffic";    
    /**
     * Holds the localized exit text, or VisibilityFlag.GONE so that the exit view collapses when
     * the maneuver has no exit number.
     */
    private static final String   KEY_EXIT_NUMBER="exit_number";
    private static final BitmapFactory.Options BITMAP_OPTIONS;
    static
    {
        // Built once in the static initializer; inPurgeable and inInputShareable let the platform
        // drop decoded pixels under memory pressure and decode them again from the shared input,
        // on versions that still honour these flags.
        BITMAP_OPTIONS=new BitmapFactory.Options();
        BITMAP_OPTIONS.inPurgeable=true;
        BITMAP_OPTIONS.inInputShareable=true;
    }    

	/**
	 * Each link of the chain is checked, so a null trip, route parameters or route options all
	 * give 0. The other helpers read the value by their own sets: isPedestrian takes 0,
	 * isCarOrMotorcycle takes 0 or 1, isTruckVehicle takes anything outside 0 to 2.
	 */
	public static int getVehicleType(ITrip trip)
	{
		return (null == trip || null == trip.getRouteParameters()
				|| null == trip.getRouteParameters().getRouteOptions()) ? 0
				: trip.getRouteParameters().getRouteOptions().getVehicleType();
	}

    /**
     * Clamps the state's current maneuver number into the route. With 5 maneuvers: -1 looks up
     * index 0, 3 returns the state's own current maneuver, and 7 looks up index 4. The lookups go
     * through findManeuver, so they can land on a later maneuver when the target is null, and an
     * empty route gives null. The trip must not be null.
     */
    public static NavManeuver getCurrentManeuver(ITrip trip)
    {
        int first=trip.getNavigationState().getCurrManeuverNumber();
        int last=trip.getRouteInfo().getManeuverCount();        
        int target=0;
        
        // A negative number means no maneuver has been reached yet, so the first one is used.
        if(first< 0)
        	target=0;
        else if(first < last)
        	return trip.getNavigationState().getCurrentManeuver();
        else
            target=last - 1;
        
        return getManeuverAt(trip,target);
    }
	
	/**
	 * True only when enhanced frame data is available, the vehicle is on the route and no
	 * recalculation is running; a null trip or state gives false instead of throwing.
	 */
	public static boolean isNavigationOnRoute(ITrip trip)
	{
		return trip != null && trip.getNavigationState() != null
				&& trip.getNavigationState().isEnhancedFrameDataAvailable()
				&& trip.getNavigationState().isOnRoute()
				&& !trip.getNavigationState().isRecalcRoute();
	}
	
    
	/**
	 * Returns false whenever the trip, its state or the map frame data is missing, so callers need
	 * no null checks of their own.
	 */
	public static boolean isFrameTypeTwo(ITrip trip)
	{
		if (trip != null)
		{
			NavigationState state = trip.getNavigationState();
			if (state != null)
			{
				MapFrameData mfn = state.getMapFrameData();
				if (mfn != null && mfn.getFrameType() == 2)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same null handling as isFrameTypeTwo; only a frame type of exactly 1 gives true.
	 */
	public static boolean isFrameTypeOne(ITrip trip)
	{
		if (trip != null)
		{
			NavigationState state = trip.getNavigationState();
			if (state != null)
			{
				MapFrameData mfn = state.getMapFrameData();
				if (mfn != null)
				{
					return (mfn.getFrameType() == 1);
				}
			}
		}
		return false;
	}
	/**
	 * Checks both the availability flag and the object itself. getOverheadSignBitmap dereferences
	 * the sign information without checks, so this is its precondition.
	 */
	public static boolean hasOverheadSignInfo(ITrip trip)
	{
		return (trip != null && trip.getNavigationState() != null
				&& trip.getNavigationState().isOverheadSignInfoAvailable() && trip
				.getNavigationState().getOverheadSignInformation() != null);
	}
	
	/**
	 * Unlike its neighbours it does not check the trip itself, so the trip must not be null; a
	 * missing camera state gives false.
	 */
	public static boolean isSpeedCameraShown(ITrip trip)
	{
		return (trip.getCameraState()!= null && trip.getCameraState().isShowSpeedCamera());
	}

	/**
	 * Bands the delay percentage: 75 and above is red, 25 to below 75 yellow, 0 to below 25 green,
	 * and any negative value stays grey. For example 80 gives red, 50 yellow, 10 green and -1
	 * grey. getDelayCornerIcon and getDelayColor use the same bands.
	 */
	public static int getDelayIconForPercent(double delayPercent)
	{
		int iconId = R.drawable.trfc_delay_grey;

		if (delayPercent >= 75)
		{
			iconId = R.drawable.trfc_delay_red;
		} else if (delayPercent >= 25)
		{
			iconId = R.drawable.trfc_delay_yellow;
		} else if (delayPercent >= 0)
		{
			iconId = R.drawable.trfc_delay_green;
		}

		return iconId;
	}
	
	/**
	 * Severity 0 maps to red, 1 to orange, and any other value keeps the gps_amber drawable;
	 * unlike getTrafficCongestionIcon, an unknown severity never throws.
	 */
	public static int getTrafficLightIcon(int severity)
	{
		int iconId = R.drawable.gps_amber;
		switch(severity)
		{
		case 0:
			iconId = R.drawable.red_traffic;
			break;
		case 1:
			iconId = R.drawable.orange_traffic;
			break;
		default:
		}
		return iconId;
	}

	/**
	 * Returns 0 for a null route. getFormattedRouteDelayText shows the value next to the minutes
	 * label.
	 */
	static long getTotalTripDelay(RouteInformation routeInfo)
	{
        return (routeInfo != null ? routeInfo.getTotalTripDelay(0) : 0);
    }
	
    /**
     * Resizes the decoded sign bitmap to a configured share of the display height while keeping
     * its long-to-short side ratio. For a 400x100 bitmap on an 800-pixel-high display at 25
     * percent, the target height is 200 and the ratio 4, which gives 800x200. On success the
     * passed-in bitmap is recycled, so the caller must use only the returned one. If any step
     * throws, the original is returned untouched.
     */
    static Bitmap scaleBitmapToDisplay(Context act, Bitmap org,boolean isPortrait)
    {
    	
        try
        {
            WindowManager winMgr=(WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
            Display display=winMgr.getDefaultDisplay();
    
            // w is read from the height and bw from the width; only their ratio is used below, so
            // the pair gives the same scale in either order.
            final double w=org.getHeight();
            final double bw=org.getWidth();
    
            final double dh=display.getHeight();
            final double dw=display.getWidth();
            // The target height in pixels is the display height times the portrait or landscape
            // percentage from the config store, chosen by the caller's orientation.
            final double scaleFactor=(isPortrait ? dh * AppContext.getInstance(act).getConfigStore()
                .getSarScalingPercentagePortrait() / 100 : dh * AppContext.getInstance(act).getConfigStore().getSarScalingPercentageLandscape() / 100);
            Bitmap tmp=org;
        
            // The ratio is always 1 or more, so the output's width is the longer side scaled to
            // the target height, whatever the source orientation.
            final double scale=Math.max(bw,w) / Math.min(bw,w);
            org=Bitmap.createScaledBitmap(tmp,
                    (int)(scale * scaleFactor),
                    (int)scaleFactor,true);
        
            // Frees the source pixels at once instead of waiting for collection, which matters
            // because these signs are decoded again on each update.
            tmp.recycle();
        }
        catch (Exception e)
        {
        }
        return org;
     } 

    /**
     * Returns the view's bounds in window coordinates, or null when the view is null or not
     * VISIBLE (INVISIBLE and GONE both give null), so callers can skip hit tests for hidden views.
     */
    public static Rect getViewRect(View view){
    	if(view != null && view.getVisibility() == View.VISIBLE){
	    	int[] location = new int[2];
	    	view.getLocationInWindow(location);
	    	return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    	}
    	else
    		return null;
    }
	/**
	 * Clamps the start index to the range 0 to the maneuver count. An index equal to the count is
	 * allowed and yields an adapter with no rows, because the build loop starts past the last
	 * maneuver; with 10 maneuvers, 12 becomes 10 and -3 becomes 0.
	 */
	public static BaseAdapter getDirectionAdapterAt(Context context,ITrip trip, int index, boolean showTraffic)
	{
		int max = trip.getRouteInfo().getManeuverCount();
		if (index  > max)
			index = max;
		else if (index < 0)
			index = 0;
		
		return buildDirectionAdapter(context,trip,index,showTraffic);
	}

	/**
	 * Lists every incident still ahead of the vehicle, maneuver by maneuver, as one checkable row
	 * each. Each listed incident is appended to pos in row order, so row k matches pos entry k
	 * when pos starts empty. checked is reset to false per maneuver before rows are built, so all
	 * rows start unchecked. Any exception is logged and gives null, and pos and checked may
	 * already be partly filled.
	 */
	public static BaseAdapter createTrafficIncidentAdapter(Context activity,ITrip trip,ArrayList pos,SparseBooleanArray checked)
	{
		SimpleAdapter myAdapter;

		try
		{
			RouteInformation routeInfo = trip.getRouteInfo();
			int size = routeInfo.getManeuverCount();
			ArrayList result = new ArrayList();
			Hashtable map;

			for (int i = 0; i < size; i++)
			{
				checked.put(i,false);
				int count = trip.getTrafficInfo().getTrafficIncidentsCount(i);
				NavManeuver mn = getManeuverAt(trip,i);

				for (int j = 0; j < count; j++)
				{
					TrafficIncidentPlace incident = mn
							.getTrafficIncidents().get(j);
					double d = incident.getDistanceFromStartOfTrip();
					// Incidents behind the vehicle's current distance from the start of the trip
					// are skipped, so a passed incident never gets a row.
					if(d < trip.getNavigationState().getDistanceFromStartofTrip())
						continue;
					map = new Hashtable();
					// The road is the maneuver's current road, and the checked flag is carried in
					// the value for TrafficViewBinder to apply.
					map.put(KEY_STREET_NAME,new RoadNameValue(mn.getCurrentRoadInfo().getPrimary(),checked.get(i)));
					map.put(KEY_DELAY_TYPE,TripUtils.getTrafficLightIcon(incident.getSeverity()));
					result.add(map);
					pos.add(incident);
				}
			}

			// The from and to arrays are parallel: the severity drawable goes to checkable_text1
			// and the road name to checkable_text2, with TrafficViewBinder handling the non-text
			// values.
			myAdapter = new SimpleAdapter(activity,result,
					R.layout.nav_checkable_item,new String[] { KEY_DELAY_TYPE,
							KEY_STREET_NAME },new int[] {
							R.id.checkable_text1, R.id.checkable_text2});
			myAdapter.setViewBinder(new TrafficViewBinder());
		}catch(Exception e)
		{
			LogHelper.Logger.logException(e);
			myAdapter=null;
		}

		return myAdapter;
	}

	
	
	/**
	 * Finds the first item in data that is still ahead of distanceFromStart and describes it as an
	 * alert. data must be ordered by distance, as from getTrafficItemsList, because the scan stops
	 * at the first item ahead: if that one lies beyond tripRemain, or beyond 10000 when AlertAudio
	 * is set, the method returns null without looking further. Items of other types are skipped.
	 * Null, not an AlertInfo with hasAlert false, is how "no alert" is signalled.
	 */
	public static AlertInfo findUpcomingIncidentState(Context context,double distanceFromStart, double tripRemain, ArrayList data,boolean AlertAudio)
	{
        
          AlertInfo info=new AlertInfo();
          int size=data.size();
          Object entry=null;
       
          for (int i=0;i < size;i++)
          {
                entry = data.get(i);
                if (entry instanceof TrafficIncidentPOI)
                {
                       TrafficIncidentPlace incidentPlace=((TrafficIncidentPOI)entry)
                                       .getTrafficIncidentPlace();
        
                       // The test is strict, so an incident exactly at the current position counts
                       // as passed.
                       if (incidentPlace.getDistanceFromStartOfTrip() > distanceFromStart)
                       {
                             double relativeDis=incidentPlace.getDistanceFromStartOfTrip()
                                             - distanceFromStart;
        
                             // audio alerts only cover the next 10 km
                             if (relativeDis > tripRemain
                                              || (AlertAudio && relativeDis > 10000.0))
                                    return null;
        
                             info.hasAlert=true;
        
                             // itemIndex is the 1-based position of the item in data, as text, so
                             // it matches the numbering of the merged list rather than the
                             // incident's own id.
                             info.itemIndex=String.valueOf(i + 1);
        
                             LogHelper.Logger.debug("Traffic","getUpcomingIncidentState Dis "
                                             + relativeDis);
        
                             info.distance=AddressFormatter.getFormattedDistance(context,relativeDis);
                             // itemType 0 marks an incident and 1 a congestion item;
                             // buildDirectionAdapter stores this value as the row's traffic image
                             // and hides rows where only congestion matched.
                             info.iconId=TripUtils.getTrafficLightIcon(incidentPlace.getSeverity());
                             info.itemType=0;
        
                             return info;
        
                       }
        
                }
                else if (entry instanceof CongestionItem)
                {
                       CongestionItem adaptor=(CongestionItem)entry;
        
                       // A congestion item counts as ahead until its far end is passed, so the
                       // vehicle can be inside it. With distanceFromStart 2000, a stretch starting
                       // at 1500 with length 1000 ends at 2500 and still matches; its relative
                       // distance of -500 is clamped to 0 below.
                       if ((adaptor.getStartDistance() + adaptor.getLength()) > distanceFromStart)
                       {
                             double relativeDis=adaptor.getStartDistance()- distanceFromStart;
                             if (relativeDis > tripRemain
                                              || (AlertAudio && relativeDis > 10000.0))
                                    return null;
        
                             if (relativeDis < 0)
                                    relativeDis=0;
        
                             info.hasAlert=true;
        
                             info.itemIndex=String.valueOf(i + 1);
        
                             info.distance=AddressFormatter.getFormattedDistance(context,relativeDis);
                             // getTrafficCongestionIcon throws for a severity outside 0 to 2, and
                             // that exception is not caught here.
                             info.iconId=TripUtils.getTrafficCongestionIcon(adaptor
                                              .getSeverity());
                             info.itemType=1;
        
                             return info;
        
                       }
        
                }
            
          }
        
          return null;   
    }
	
	/**
	 * Returns an alert for the first item in data attached to maneuverNum: for incidents by their
	 * maneuver number, for congestion by its maneuver index. There is no ahead or range check, so
	 * the distance is not clamped and an item already passed yields a negative relative distance.
	 * Returns null when nothing matches.
	 */
	public static AlertInfo getIncidentStateByManeuver(Context context,double distanceFromStart, ArrayList data,int maneuverNum)
	{
		AlertInfo info=new AlertInfo();
		int size=data.size();
		Object entry=null;
	      
		for (int i=0;i < size;i++)
		{
		      entry = data.get(i);
		      if (entry instanceof TrafficIncidentPOI)
		      {
		             TrafficIncidentPlace incidentPlace=((TrafficIncidentPOI)entry)
		                             .getTrafficIncidentPlace();
		             
                     if (incidentPlace.getManNumber() ==maneuverNum)
                     {
                    	  	info.hasAlert=true;
                           info.itemIndex=String.valueOf(i + 1);
		
                          double relativeDis=incidentPlace.getDistanceFromStartOfTrip()
                                          - distanceFromStart;
		
                          LogHelper.Logger.debug("Traffic","getUpcomingIncidentState Dis "
                                          + relativeDis);
		
                          info.distance=AddressFormatter.getFormattedDistance(context,relativeDis);
                          info.iconId=TripUtils.getTrafficLightIcon(incidentPlace.getSeverity());
                          info.itemType=0;
		
                          return info;
		
                     }
		
		      }
		      else if (entry instanceof CongestionItem)
		      {
		             CongestionItem adaptor=(CongestionItem)entry;
		
                     if (adaptor.getManeuverIndex() == maneuverNum)
                     {
                    	  info.hasAlert=true;
                          info.itemIndex=String.valueOf(i + 1);
		
		                  info.distance=AddressFormatter.getFormattedDistance(context,adaptor.getStartDistance() - distanceFromStart);
		                  info.iconId=TripUtils.getTrafficCongestionIcon(adaptor
		                                   .getSeverity());
		                  info.itemType=1;
                      
		                  return info;
		
                     }
		
		      }
		     
		}
		
		return null;
	}

	
	
	/**
	 * Uses the distance travelled so far (total minus remaining) as the current position and the
	 * state's remaining trip distance as the search limit.
	 */
	public static AlertInfo getUpcomingIncidentState(Context context,ITrip trip, ArrayList data,boolean AlertAudio)
	{
		return findUpcomingIncidentState(context,getTraveledDistance(trip),trip.getNavigationState().getTripRemainDistance(),data,AlertAudio);       
    }
	
	/**
	 * Same as getUpcomingIncidentState, but the caller supplies the search limit instead of the
	 * remaining trip distance.
	 */
	public static AlertInfo getUpcomingIncidentStateAtDistance(Context context,ITrip trip, ArrayList data,double distToDestination,boolean AlertAudio)
	{
		return findUpcomingIncidentState(context,getTraveledDistance(trip),distToDestination,data,AlertAudio);       
    }
	
    /**
     * Builds an avoid range on the trip's current route that starts at the incident's distance
     * from the start of the trip and spans a fixed 250.0, whatever the incident's own extent.
     */
    private static DetourAvoid createDetourAvoid(ITrip trip,TrafficIncidentPlace traffic)
    {

          double distanceFromStart=traffic.getDistanceFromStartOfTrip();

                        // add extend length
          double detourLength=250.0;
          DetourAvoid avoid=new DetourAvoid(trip.getRouteInfo().getRouteID());

          avoid.setLength(detourLength);
          avoid.setStart(distanceFromStart);     

          return avoid;
    }

	/**
	 * Collects the incidents from distance onward and returns the first one strictly beyond
	 * distance; when length is positive it must also lie within distance plus length. For distance
	 * 1000 and length 500, an incident at 1200 is returned and one at 1600 is not. On a match,
	 * outInfo.itemIndex gets its 1-based position in the collected list.
	 */
	static TrafficIncidentPlace findNextTrafficIncident(TrafficInformation ti,double distance,double length, AlertInfo outInfo)
	{
		ArrayList incidents=getTrafficIncidents(ti,distance);
		int size=incidents.size();
		TrafficIncidentPlace place=null;
		
		double found=-1.0;
        int i=0;
        for (i=0;i < size;i++)
        {
              place=(TrafficIncidentPlace)incidents.get(i);
              double d=place.getDistanceFromStartOfTrip();

              if (length > 0 ? (d > distance && d <= (distance + length)) : d > distance)
              {
                     found=d;
                     break;
              }
        }
		
        // found keeps -1 when nothing matched; place then still holds the last incident examined,
        // so it is reset to null rather than returned.
        if(found > 0){
      	    outInfo.itemIndex=String.valueOf(i+1);
        }else
      	 place=null;
        
		return place;
	}
	
    /**
     * Turns the user's selection into detour parameters. check is indexed like pos, and only
     * checked positions are used: an incident POI becomes a fixed 250.0 window from
     * createDetourAvoid, and a congestion item avoids its own start and length. Entries of other
     * types are ignored. An empty selection gives parameters with no avoid ranges.
     */
    public static DetourParameters createDetourParametersForSelection(SparseBooleanArray check,ITrip trip,ArrayList pos)
    {

          int size=pos.size();
          DetourParameters params=new DetourParameters();

          for (int i=0;i < size;i++)
          {
                // A SparseBooleanArray returns false for keys it does not hold, so positions never
                // put in the array count as unchecked.
                if (check.get(i) != true)
                      continue;
                Object entry=pos.get(i);
                if (entry instanceof TrafficIncidentPOI)
                {

                      TrafficIncidentPOI destPos=(TrafficIncidentPOI)entry;
                      DetourAvoid avoid=createDetourAvoid(trip,destPos
                                      .getTrafficIncidentPlace());

                      params.addDetourAvoid(avoid);
                }
                else if (entry instanceof CongestionItem)
                {
                      CongestionItem cItem=(CongestionItem)entry;
                      DetourAvoid avoid=new DetourAvoid(trip.getRouteInfo()
                    		  .getRouteID());

                      avoid.setLength(cItem.getLength());
                      avoid.setStart(cItem.getStartDistance());
                      params.addDetourAvoid(avoid);
                }

          }

          return params;

    }
	
    
	/**
	 * Wraps one avoid range of the given start and length on the current route; the values are
	 * passed through without checks.
	 */
	public static DetourParameters createDetourParametersForRange(ITrip trip, double distFromStart, double avoidlength)
	{
        DetourAvoid detourAvoid=new DetourAvoid(trip.getRouteInfo().getRouteID());

        detourAvoid.setLength(avoidlength);
        detourAvoid.setStart(distFromStart);

        DetourParameters params=new DetourParameters();

        params.addDetourAvoid(detourAvoid);

        return params;
	}


	
    /**
     * Adds one avoid range for each maneuver whose current road name equals any name in roadnames.
     * The range covers that maneuver's span, from its distance from the start of the trip for its
     * own length. The break after the first matching name keeps a maneuver from being added twice
     * when roadnames lists a road more than once.
     */
    public static DetourParameters createDetourParametersForRoads(ArrayList roadnames, ITrip trip)
    {
          int size=trip.getRouteInfo().getManeuverCount();          
          DetourParameters params=new DetourParameters();

          for (int i=0;i < size;i++)
          {
        	  NavManeuver mn = getManeuverAt(trip,i);
        	  for(int j = 0; j < roadnames.size(); j++)
        	  {        		  
        		  if(mn.getCurrentRoadInfo().getPrimary().equals(roadnames.get(j)))
        		  {
        			  LogHelper.Logger.debug("DETOUR-ROAD-PARAM", "index:" + i+ ", road:" + mn.getCurrentRoadInfo().toString());
        	                double distanceFromStart = mn.getDistanceFromStartOfTrip();
        	                double length = mn.getDistance();
        	                DetourAvoid avoid=new DetourAvoid(trip.getRouteInfo().getRouteID());

        	                avoid.setLength(length);
        	                avoid.setStart(distanceFromStart);        	                
        			  params.addDetourAvoid(avoid);
        			  break;
        		  }
        	  }
          }

          return params;    }	
    
	
	/**
	 * Looks the maneuver up by route index through findManeuver, so a null maneuver at i is
	 * replaced by the next non-null one.
	 */
	public static NavManeuver getManeuverAt(ITrip trip,int i)
	{
		return findManeuver(trip.getRouteInfo(),i,null);
	}
	
	/**
	 * Like getManeuverAt, but outArray[0] receives the index that was actually used, which can be
	 * larger than i when nulls were skipped.
	 */
	public static NavManeuver getManeuverWithIndex(ITrip trip,int i,int[] outArray)
	{
		return findManeuver(trip.getRouteInfo(),i,outArray);
	}
	
	
	/**
	 * Resolves index i to a collapsed maneuver. An index at or past the count gives null. A
	 * negative index is treated as 0. Otherwise the lookup steps forward past null entries until
	 * it finds one. With 5 maneuvers where entry 2 is null, i = 2 returns maneuver 3 and stores 3
	 * in outArray[0]. If every remaining entry is null, it returns null and stores count minus 1.
	 * When i is out of range, outArray is left untouched.
	 */
	public static NavManeuver findManeuver(RouteInformation info,int i,int[] outArray)
	{
		
		int size=info.getManeuverCount();
		int trueIndex=i;
		NavManeuver mn=null;

		if (trueIndex < info.getManeuverCount())
		{
			if (trueIndex < 0)
				trueIndex=0;

			// if null, skip the error point , go for next
			while (mn == null && trueIndex < size)
			{
				mn=info.getCollapsedManeuver(trueIndex);
				trueIndex++;

			}        

			if (outArray != null && outArray.length > 0)
			{
				// trueIndex has already been incremented past the maneuver found, so 1 is
				// subtracted to report that maneuver's own index.
				outArray[0]=trueIndex - 1;
			}
		}else
		{
			mn = null;
		}
		return mn;
	}
	
	
	/**
	 * getDistanceFromOrigin returns -1 when the origin or the current fix is missing; that is
	 * passed on as null instead of formatting a negative distance.
	 */
	static String getFormattedDistanceFromOrigin(Context context,ITrip trip)
	{

		double d=getDistanceFromOrigin(trip);
		return d < 0 ? null : AddressFormatter.formatDistance(context,d);

	}
    
    
    /**
     * Returns the current road of the maneuver after maneuverIndex, with a negative index treated
     * as 0. When that next index reaches the maneuver count, the localized destination string is
     * used instead. With 4 maneuvers, index 3 gives the destination and index 1 gives maneuver 2's
     * road. A blank road name becomes two spaces.
     */
    static String getNextRoadName(Context context,ITrip trip, int maneuverIndex)
    {
        String roadName = null;
        int index=maneuverIndex;
        
        if(index < 0)
        	index = 0;
        
        int tmpIndex = index + 1;
        int maxIndex = trip.getRouteInfo().getManeuverCount();
        if(tmpIndex>=maxIndex){
        	roadName = context.getString(R.string.IDS_DESTINATION);
        } else {
        	roadName=getManeuverAt(trip,tmpIndex).getCurrentRoadInfo().getPrimary();
            roadName=blankToPlaceholder(roadName);
        }
        return roadName;
	}

	public static String getRemainDistanceText(Context context, NavigationState state)
	{
		return AddressFormatter.formatDistance(context, getTripRemainDistance(state));
	}

	/**
	 * INNER_FORMAT5 joins three parts: the total delay label, the delay number from
	 * getTotalTripDelay, and the minutes label.
	 */
	public static String getFormattedRouteDelayText(Context context, RouteInformation routeInfo)
	{
		return AddressFormatter.formatResource(context, R.string.INNER_FORMAT5, new Object[]{
				context.getString(R.string.IDS_TOTAL_DELAY), Long.valueOf(getTotalTripDelay(routeInfo)),
				context.getString(R.string.IDS_MIN)});
	}

	public static String getTurnImageId(Context context, RouteInformation routeInfo, int maneuverIndex)
	{
		return routeInfo.getTurnImageId(maneuverIndex, 5);
	}

	public static String getTurnTTF(RouteInformation routeInfo, int maneuverIndex)
	{
		return routeInfo.getTurnTTF(maneuverIndex, 5);
	}

	/**
	 * Returns the incidents from the given distance onward in the order the walk finds them, or an
	 * empty list, never null. The walk stops only when getTrafficIncident returns null, so it
	 * relies on each call returning an incident beyond the distance passed in.
	 */
	static ArrayList getTrafficIncidents(TrafficInformation ti, double distance)
	{
		ArrayList result = new ArrayList();
		// walk forward from incident to incident along the route
		while (ti.getTrafficIncident(distance) != null)
		{
			TrafficIncidentPlace incident = ti.getTrafficIncident(distance);
			distance = incident.getDistanceFromStartOfTrip();
			result.add(incident);
		}
		return result;
	}

	/**
	 * Sends the request as command 7012 through the app context, with the NavigationRequest as the
	 * only payload element and no third argument.
	 */
	public static void sendNavigationRequest(Context context, int requestType)
	{
		AppContext.getInstance(context).handleCommand(7012, new Object[]{new NavigationRequest(requestType)}, null);
	}

	/**
	 * Same command as sendNavigationRequest, with the trip added as the second payload element.
	 */
	public static void sendNavigationRequestForTrip(Context context, int requestType, ITrip trip)
	{
		AppContext.getInstance(context).handleCommand(7012, new Object[]{new NavigationRequest(requestType), trip}, null);
	}

	/**
	 * Puts the maneuver's road name and position, with its country code, into a new location cache
	 * entry (entry type 1, sort order 2). It then opens the find screen with that entry's key. The
	 * update calls chain on the manager, so every update goes to the same key.
	 */
	public static void openFindForManeuver(Context context, NavManeuver maneuver)
	{
		DataRoadInfo roadInfo = maneuver.getCurrentRoadInfo();
		String cacheKey = LocationCacheManager.getInstance(context).createEntry(1);
		LocationCacheManager.getInstance(context).updateSortOrder(cacheKey, 2).updateLabel(cacheKey, roadInfo.getPrimary())
				.updateLocationWithCountry(cacheKey, maneuver.getPoint().latitude, maneuver.getPoint().longitude, maneuver.getCountryCode());
		openFindFromNav(context, cacheKey);
	}

	/**
	 * The activity finds the cache entry through the LOC_WIZARD_TYPE extra, and FROM_NAV marks
	 * that it was opened from navigation.
	 */
	static void openFindFromNav(Context context, String cacheKey)
	{
		Intent intent = new Intent(context, FindMainView.class);
		intent.putExtra("FROM_NAV", true);
		intent.putExtra("LOC_WIZARD_TYPE", cacheKey);
		context.startActivity(intent);
	}

	public static void logTrafficInfo(ITrip trip, int first, int second)
	{
		NBQALogger.logTrafficInfo(trip, first, second);
	}

	/**
	 * Writes the state to the debug log, field by field. Before the first GPS fix only the initial
	 * route match flag is logged. Any exception, such as a missing current maneuver, is caught and
	 * logged, so calling this can never break navigation.
	 */
	public static void dumpNavigationState(NavigationState state)
	{
		try
		{
			LogHelper.Logger.debug("NAV_DUMP", "ISMATCHINITIAL=" + state.isInitialRouteMatch());
			if (!state.isFirstFixDone())
			{
				LogHelper.Logger.debug("NAV_DUMP", "Not have First fix , return");
			} else
			{
				LogHelper.Logger.debug("NAV_DUMP", "Current Fix: " + state.getCurrentFix().getLatitude() + " , "
						+ state.getCurrentFix().getLongitude());
				LogHelper.Logger.debug("NAV_DUMP", "CURRMAN=" + state.getCurrentManeuver().getCurrentRoadInfo().getPrimary());
				LogHelper.Logger.debug("NAV_DUMP", "CURRSTREET=" + state.getCurrentStreet());
				LogHelper.Logger.debug("NAV_DUMP", ",SEGREMAINING=" + state.getCurrRoutePos().getSegmentRemain());
				LogHelper.Logger.debug("NAV_DUMP", ",TURN_REMAINING_TIME=" + state.getTurnRemainTime());
				LogHelper.Logger.debug("NAV_DUMP", ",TURN_REMAINING_DIST=" + state.getTurnRemainDistance());
				LogHelper.Logger.debug("NAV_DUMP", "TURN_CODE=" + state.getTurnCode());
				LogHelper.Logger.debug("NAV_DUMP", ",TRIP_REMAINING_TIME=" + state.getTripRemainTime());
				LogHelper.Logger.debug("NAV_DUMP", ",TRIP_REMAINING_DIST=" + state.getTripRemainDistance());
				LogHelper.Logger.debug("NAV_DUMP", ",TRIP_START=" + state.isInitialRouteMatch());
				FormattedTextBlock stackText = state.getStackText();
				if (stackText != null)
				{
					int count = stackText.getFormattedTextCount();
					StringBuffer buffer = new StringBuffer("Stack_Text=");
					for (int i = 0; i < count; i++)
					{
						// The text pieces are joined with commas, leaving a trailing comma after
						// the last one.
						buffer.append(stackText.getFormattedText(i).getText()).append(",");
					}
					LogHelper.Logger.debug("NAV_DUMP", buffer.toString());
				}
				FormattedTextBlock summaryText = state.getSummaryText();
				if (summaryText != null)
				{
					int count = summaryText.getFormattedTextCount();
					StringBuffer buffer = new StringBuffer("Summary_Text=");
					for (int i = 0; i < count; i++)
					{
						buffer.append(summaryText.getFormattedText(i).getText()).append(",");
					}
					LogHelper.Logger.debug("NAV_DUMP", buffer.toString());
				}
				FormattedTextBlock arrivalText = state.getArrivalText();
				if (arrivalText != null)
				{
					int count = arrivalText.getFormattedTextCount();
					StringBuffer buffer = new StringBuffer("Arrival_Text=");
					for (int i = 0; i < count; i++)
					{
						buffer.append(arrivalText.getFormattedText(i).getText()).append(",");
					}
					LogHelper.Logger.debug("NAV_DUMP", buffer.toString());
				}
			}
		} catch (Exception e)
		{
			LogHelper.Logger.debug("NAV_DUMP", "Exception in dumpNavigationState(): " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	/**
	 * Copies navigation and instruction settings from config into preferences. Top-level keys are
	 * read first; then only the first child named nav-vecmap-config is used, because the loop
	 * breaks after it. Instruction distances, command indexes and the minimum maneuver speed sit
	 * in one try block, so a failure there skips the rest of that block but not the turn costs and
	 * camera settings that follow. GPS fix filtering is always switched off at the end.
	 */
	public static void loadNavigationPreferences(Preferences preferences, ConfigElement navConfig, ConfigElement instructConfig)
	{
		preferences.setMinSpeedValidHeading(ConfigUtils.getDouble(navConfig, "msvh"));
		preferences.setGpsWarnTime(ConfigUtils.getInt(navConfig, "gps-warn"));
		preferences.setMaxRecalcsInTime(ConfigUtils.getInt(navConfig, "max-recalcs-in-time"));
		preferences.setMaxRecalcsTimeLimit(ConfigUtils.getInt(navConfig, "max-recalcs-time-limit"));
		preferences.setPrefetchWindow(ConfigUtils.getInt(navConfig, "prefetch-window"));
		preferences.setMinPrefetchWindow(ConfigUtils.getInt(navConfig, "prefetch-min-window"));

		int count = navConfig.getElementCount();
		for (int i = 0; i < count; i++)
		{
			ConfigElement vecmap = navConfig.getElement(i);
			if (!vecmap.getName().equals("nav-vecmap-config"))
				continue;
			preferences.setnavQueryNumTiles(ConfigUtils.getInt(vecmap, "nav-query-num-tiles"));
			preferences.setrouteMapPasses(ConfigUtils.getInt(vecmap, "nav-route-map-passes"));
			preferences.setrouteMapTz(ConfigUtils.getInt(vecmap, "nav-route-map-tz"));
			preferences.setslidingModeFov(ConfigUtils.getInt(vecmap, "nav-sliding-mode-horizontal-fov"));
			preferences.setCameraHeight3D(ConfigUtils.getInt(vecmap, "nav-3d-camera-height"));
			preferences.setCameraHeight2D(ConfigUtils.getInt(vecmap, "nav-2d-camera-height"));
			preferences.setSlidingModeMaxViewDist(ConfigUtils.getInt(vecmap, "nav-sliding-max-view-dist"));
			preferences.setPrefetchTolerance(ConfigUtils.getDouble(vecmap, "nav-prefetch-tolerance"));
			preferences.setInitialPrefetchDelay(ConfigUtils.getInt(vecmap, "nav-initial-prefetch-delay"));
			preferences.setSlidingPrefetchDelay(ConfigUtils.getInt(vecmap, "nav-sliding-prefetch-delay"));
			preferences.setTurnMapPrefetchSliding(ConfigUtils.getInt(vecmap, "nav-sliding-turn-map-prefetch") == 1);
			preferences.setMinPrefetch_distance(ConfigUtils.getInt(vecmap, "nav-min-prefetch-distance"));
			preferences.setNumPrefetchTilesSliding(ConfigUtils.getInt(vecmap, "nav-sliding-max-prefetch-tiles"));
			preferences.setNumPrefetchTilesLC(ConfigUtils.getInt(vecmap, "nav-lc-max-prefetch-tiles"));
			preferences.set_num_prefetch_turnmap_maneuvers_dashboard_view(ConfigUtils.getInt(vecmap,
					"nav-lc-max-prefetch-turns"));
			preferences.set_num_prefetch_turnmap_maneuvers_sliding_mode(ConfigUtils.getInt(vecmap,
					"nav-sliding-max-prefetch-turns"));
			preferences.setmaxTileCache(ConfigUtils.getInt(vecmap, "nav-max-tile-cache"));
			preferences.setmaxZclip(ConfigUtils.getInt(vecmap, "nav-max-z-clip"));
			preferences.setminZclip(ConfigUtils.getInt(vecmap, "nav-min-z-clip"));
			// the far clip plane follows from the sliding view distance and the 3D camera height
			int maxViewDist = preferences.getSlidingModeMaxViewDist();
			int cameraHeight3D = preferences.getCameraHeight3D();
			// This replaces the nav-max-z-clip value read just above. With a view distance of 5000
			// and a camera height of 3000, the result is sqrt(25000000 - 9000000) = 4000. A camera
			// higher than the view distance gives the square root of a negative number, NaN, which
			// the int cast turns into 0. The squares are computed in int, so both inputs must stay
			// below 46341.
			preferences.setmaxZclip((int) Math.sqrt(maxViewDist * maxViewDist - cameraHeight3D * cameraHeight3D));
			break;
		}

		try
		{
			// Slots 0 to 5 are filled by name below; slot 6 is never assigned, so it stays null,
			// as does any slot whose name is missing from the config.
			Instruction[] instructions = new Instruction[7];
			ConfigElement distanceConfig = instructConfig.getElement("distance");
			int distanceCount = distanceConfig.getElementCount();
			for (int i = 0; i < distanceCount; i++)
			{
				ConfigElement item = distanceConfig.getElement(i);
				if (item.getName().equals("nav-instruct-distance"))
				{
					String name = ConfigUtils.getString(item, "name");
					double bdm = ConfigUtils.getDouble(item, "bdm");
					double bda = ConfigUtils.getDouble(item, "bda");
					double adm = ConfigUtils.getDouble(item, "adm");
					double cdm = ConfigUtils.getDouble(item, "cdm");
					double pdm = ConfigUtils.getDouble(item, "pdm");
					double pmm = ConfigUtils.getDouble(item, "pmm");
					double idm = ConfigUtils.getDouble(item, "idm");
					double xdm = ConfigUtils.getDouble(item, "xdm");
					double vlm = ConfigUtils.getDouble(item, "vlm");
					double vdm = ConfigUtils.getDouble(item, "vdm");
					double tdi = ConfigUtils.getDouble(item, "tdi");
					double tdm = ConfigUtils.getDouble(item, "tdm");
					double stdi = ConfigUtils.getDouble(item, "stdi");
					double stdm = ConfigUtils.getDouble(item, "stdm");
					int slot;
					// Names are matched ignoring case, and a later item with the same name
					// replaces the earlier one in its slot; unknown names get -1 and are dropped.
					if (name.equalsIgnoreCase("normal"))
						slot = 0;
					else if (name.equalsIgnoreCase("highway"))
						slot = 1;
					else if (name.equalsIgnoreCase("merge"))
						slot = 4;
					else if (name.equalsIgnoreCase("origin"))
						slot = 3;
					else if (name.equalsIgnoreCase("destination"))
						slot = 2;
					else if (name.equalsIgnoreCase("camera"))
						slot = 5;
					else
						slot = -1;
					if (slot != -1)
					{
						instructions[slot] = new Instruction(bdm, bda, adm, cdm, pdm, pmm, idm, xdm, vlm, vdm, tdi, tdm,
								stdi, stdm);
					}
				}
			}
			// The array is handed over as it is, null slots included.
			preferences.setInstructions(instructions);

			Hashtable commandIndex = new Hashtable();
			ConfigElement commandConfig = instructConfig.getElement("commandindex");
			int commandCount = commandConfig.getElementCount();
			for (int i = 0; i < commandCount; i++)
			{
				ConfigElement item = commandConfig.getElement(i);
				String name = ConfigUtils.getString(item, "name");
				String index = ConfigUtils.getString(item, "index");
				// Pairs that lack either a name or an index are skipped rather than stored with a
				// null.
				if (name != null && index != null)
				{
					commandIndex.put(name, index);
				}
			}
			preferences.setCommandTypeIndex(commandIndex);

			double minSpeed;
			try
			{
				minSpeed = Double.parseDouble(ConfigUtils.getString(instructConfig.getElement("minimummaneuverspeed"),
						"value"));
			} catch (Exception e)
			{
				LogHelper.Logger.error("TirpUtils", "Error when get minimumManeuverspeed:" + e.getMessage());
				// A missing or non-numeric value falls back to 4.47 instead of aborting the
				// instruction settings.
				minSpeed = 4.47;
			}
			preferences.setMinimumManeuverSpeed(minSpeed);
		} catch (Exception e)
		{
			LogHelper.Logger.error("TirpUtils", e.getMessage());
		}

		Vector turnCosts = new Vector();
		int elementCount = navConfig.getElementCount();
		for (int i = 0; i < elementCount; i++)
		{
			ConfigElement item = navConfig.getElement(i);
			if (item.getName().equals("nav-turn-cost"))
			{
				turnCosts.addElement(item);
			}
		}
		int size = turnCosts.size();
		// Turn costs are set only when at least one nav-turn-cost element exists, so otherwise the
		// existing preferences are kept; commands[i] and times[i] come from the same element, so
		// the two arrays line up by index.
		if (size > 0)
		{
			String[] commands = new String[size];
			int[] times = new int[size];
			for (int i = 0; i < size; i++)
			{
				ConfigElement item = (ConfigElement) turnCosts.elementAt(i);
				commands[i] = ConfigUtils.getString(item, "command");
				times[i] = ConfigUtils.getInt(item, "time");
			}
			preferences.setNavTurnTimes(times);
			preferences.setNavTurnTimesCommands(commands);
		}
		ConfigElement cameraConfig = ConfigUtils.findChild(navConfig, "nav-speed-cameras");
		// The camera section is optional; without it the minimum camera instruction distance is
		// left as it was.
		if (cameraConfig != null)
		{
			preferences.setMinCameraInstructDistance(ConfigUtils.getDouble(cameraConfig, "min-camera-distance"));
		}
		preferences.setFilterGPSFix(false);
	}

	/**
	 * Has an empty body, so trace and ignore do nothing.
	 */
	public static void trace(String message)
	{
	}

	public static void ignore(String message)
	{
		trace(message);
	}

	/**
	 * Running out of memory (-1) leaves a heap dump behind in test mode, as dumpMemoryHeap does.
	 */
	public static void setErrorState(int state)
	{
		dumpMemoryHeap(state);
	}

	/**
	 * Reads the current app context instead of one from a caller's Context; isNavReady asks the
	 * same nav manager through a given context.
	 */
	public static boolean isNavigationActive()
	{
		return AppContext.getCurrent().getNavManager().isNavigating();
	}

	/**
	 * Compares the state's speed with the stored minimum heading speed, and equal counts as below.
	 * With both at 2.0 the result is true.
	 */
	public static boolean isBelowHeadingSpeed(ITrip trip)
	{
		double minSpeed = AppContext.getCurrent().getPreferenceStore().getMinHeadingSpeed();
		return trip.getNavigationState().getSpeed() - minSpeed <= 0.0;
	}

	/**
	 * A maneuver's polyline counts as complete only when the found maneuver and the one right
	 * after it are both complete; the last maneuver needs only its own. The lookup skips null
	 * maneuvers, so the check runs on the maneuver found, and the following index is counted from
	 * there.
	 */
	public static boolean isPolylineComplete(ITrip trip, double start, double length, int maneuverIndex)
	{
		boolean complete = true;
		int[] foundIndex = new int[1];
		boolean polylineComplete = getManeuverWithIndex(trip, maneuverIndex, foundIndex).isPolylineComplete();
		if (polylineComplete)
		{
			// the following maneuver has to be complete too
			if (foundIndex[0] + 1 < trip.getRouteInfo().getManeuverCount())
			{
				NavManeuver next = getManeuverAt(trip, foundIndex[0] + 1);
				// A null following maneuver counts as incomplete.
				complete = next != null ? next.isPolylineComplete() : false;
			}
		} else
		{
			complete = polylineComplete;
		}
		return complete;
	}
    
    /**
     * Returns the consecutive indexes from the stored start up to but not including the stored
     * end. A start of 3 and an end of 6 give {3, 4, 5}, and equal values give an empty array. An
     * end below the start makes the array size negative, and the allocation throws.
     */
    static int[] getTrafficIndexRange(Context context)
	{
    	int startIndex = AppContext.getInstance(context).getPreferenceStore().getTrafficIndexStart();
    	int endIndex = AppContext.getInstance(context).getPreferenceStore().getTrafficIndexEnd();
    	int[] trafficIndexRange = new int[endIndex - startIndex];
    	for (int i =0 ; i+startIndex < endIndex; ++i)
    	{
    		trafficIndexRange[i] = i+startIndex;
    	}
    	return trafficIndexRange;
    	
	}

    /**
     * Uses the same percentage bands as getDelayIconForPercent, with the corner drawables.
     */
    public static int getDelayCornerIcon(double delayPercent)
    {
          int iconId=R.drawable.gray_corner;

          if (delayPercent >= 75)
          {
                iconId=R.drawable.red_corner;
          } else if (delayPercent >= 25)
          {
                iconId=R.drawable.yellow_corner;
          } else if (delayPercent >= 0)
          {
                iconId=R.drawable.green_corner;
          }

          return iconId;
    }

    /**
     * Severity 0 gives yellow, 1 orange and 2 red; any other severity throws
     * IllegalArgumentException. findUpcomingIncidentState and getIncidentStateByManeuver pass the
     * exception on to their callers.
     */
    public static int getTrafficCongestionIcon(int severity){
        int iconId=R.drawable.traffic_congestion_yellow;

        switch (severity){
           case 0:
               iconId=R.drawable.traffic_congestion_yellow;
               break;
           case 1:
               iconId=R.drawable.traffic_congestion_orange;
               break;
           case 2:
               iconId=R.drawable.traffic_congestion_red;
               break;

           default:
               throw new IllegalArgumentException();
        }
        return iconId;
    }  
    
	/**
	 * Returns the pedestrian map preference from the preference store.
	 */
	public static int getNavPreferenceInt(Context context)
	{

		return AppContext.getInstance(context).getPreferenceStore().getPedestrianMapPreference();

	}    

    /**
     * A maneuver flagged as having no traffic shows grey; otherwise its delay percentage picks the
     * icon. The index is resolved through findManeuver, so a null entry is replaced by the next
     * maneuver.
     */
    public static int getTrafficDelayIconForManeuver(RouteInformation info, int maneuverIndex)
    {
          NavManeuver mn=getManeuverAtIndex(info,maneuverIndex);

          return mn.hasNoTraffic() ? R.drawable.trfc_delay_grey : getDelayIconForPercent(mn.getDelayPercentage());
    }
    
    
	/**
	 * Adds the remaining drive time and the traffic delay, both in seconds (the delay comes in
	 * minutes, hence the factor 60). It converts the sum to milliseconds and adds it to the wall
	 * clock. With 1200 s remaining and a 5-minute delay, the ETA is now plus 1,500,000 ms.
	 */
	static long getEtaMillis(ITrip trip)
	{        
	          long distanceRemaining=(long)trip.getNavigationState().getTripRemainDistance();
	          long timeRemaining=trip.getNavigationState().getTripRemainTime();
	          long delayRemaining=getTrafficDelayTime(trip) * 60;

	          // The remaining distance is truncated to a long, so anything under 1 counts as zero.
	          // The ETA then falls back to the whole route's totals, as before guidance has
	          // started.
	          if (distanceRemaining == 0)
	          {
	                distanceRemaining=(long)trip.getRouteInfo().getTotalDistance();
	                timeRemaining=(long)trip.getRouteInfo().getTotalTime();
	                delayRemaining=trip.getRouteInfo().getTotalTripDelaySeconds(0);
	          }

	          long remainingMillis=(delayRemaining + timeRemaining) * 1000;
	          long etaMillis=System.currentTimeMillis() + remainingMillis;
	          return etaMillis;

	}   

	static long getTripRemainTime(NavigationState navigationState)
    {
        return navigationState.getTripRemainTime();
    }
    
	/**
	 * In portrait the portrait sign data is preferred, falling back to the landscape data when it
	 * is absent; landscape uses only the landscape data. The bytes are decoded, and scaled when
	 * SAR scaling is enabled. An OutOfMemoryError triggers a heap dump (in test mode only) and
	 * returns null, and any other exception, such as missing sign information, is logged and
	 * returns null.
	 */
	public static Bitmap getOverheadSignBitmap(Context context,ITrip trip, int type)
	{
		Bitmap bitmap = null;
		try{
			byte[] data = null;
			boolean isPortrait=(AddressFormatter.getOrientation(context)== Configuration.ORIENTATION_PORTRAIT);            
			if(isPortrait)
			{
	            data=trip.getNavigationState().getOverheadSignInformation().getOverheadSignDataPortrait();
	      	  	LogHelper.Logger.error("SAR", "portrait data = null "+(data == null));
				if(data == null)
				{
					data=trip.getNavigationState().getOverheadSignInformation().getOverheadSignData();
			   	  	LogHelper.Logger.error("SAR", "portrait data = null " +",landscape data = null "+(data == null));
				}
			}
			else
			{
				data=trip.getNavigationState().getOverheadSignInformation().getOverheadSignData();
				LogHelper.Logger.error("SAR", "landscape data = null "+(data == null));
			}
			if (data != null)
			{
				if(AppContext.getInstance(context).getConfigStore().isSarScalingEnabled())
				{
	          	  	// The decoded bitmap is recycled inside scaleBitmapToDisplay once the scaled
	          	  	// copy exists; a null decode makes that call throw internally, so null comes
	          	  	// back.
	          	  	bitmap=scaleBitmapToDisplay(context,BitmapFactory.decodeByteArray(data, 0, data.length),isPortrait);
				}
				else
				{
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		}catch(OutOfMemoryError oe)
		{
			TripUtils.dumpMemoryHeap(-1);
			LogHelper.Logger.error("bitmap out of memory", oe.toString());
			LogHelper.Logger.logException(oe);
		}catch(Exception ex)
		{
			LogHelper.Logger.logException(ex);
		}
		return bitmap;
	}
	
    /**
     * Builds one row per significant, non-null, non-partial maneuver from startIndex on. Each row
     * holds the turn glyph, road name, distance and exit. For vehicle types 0 and 1 it also
     * describes the traffic on the next usable maneuver, with the delay bar colour and the "N min
     * delay" text. isNotifyDataSetChange is passed through to DirectionAdapter. Any exception is
     * logged and gives null.
     */
    private static BaseAdapter buildDirectionAdapter(Context act,ITrip trip, int startIndex,boolean isNotifyDataSetChange)
    {
        DirectionAdapter myAdapter;
    
        try 
        {
	        // The merged traffic list is computed once from the current travelled distance and
	        // reused for every row, so the numbering of the traffic items is the same in all rows.
	        ArrayList incidents=TripUtils.getTrafficItemsList(trip);
	        RouteInformation ri=trip.getRouteInfo();
	        int size=ri.getManeuverCount();
	        ArrayList data=new ArrayList();
	       
	          // for traffic view, check whether it has delay.
	        int vehicleType=TripUtils.getVehicleType(trip);
	        
	      
	        Hashtable map;
	        NavManeuver mn=null;
	        for (int i=startIndex;i < size;i++)
	        {
			      LogHelper.Logger.debug("DB","i="+i +" count="+size +" sig="+ri.isSignificantManeuver(i));
	            if (ri.isSignificantManeuver(i))
	            {
	                  mn=ri.getCollapsedManeuver(i); 
	                   
	                  if(mn == null || mn.isPartial())
	                      continue;
	                  
	                  map=new Hashtable();
	                  LogHelper.Logger.debug("CODE","i="+i +" code="+TripUtils.getTurnTTF(ri, i));
	                  map.put(KEY_DIRECTION_IMAGE,TripUtils.getTurnTTF(ri, i));
	                  map.put(KEY_MANEUVER_INDEX,i);  
	                  
	                  
                      // The comparison uses the raw route index, so the destination name replaces
                      // the road only when the route's last maneuver is itself significant and
                      // usable.
                      if(i==size - 1)
                            map.put(KEY_STREET_NAME,TripUtils.getDestinationName(act,trip));                  
                      else
	                      map.put(KEY_STREET_NAME,
	                           mn.getTurnRoadInfo().getPrimary());
	                  //format distance
	                  double distance=mn.getDistance(); 
	                  String formatDistance=AddressFormatter.formatDistance(act,distance);                  
	                  map.put(KEY_DISTANCE,formatDistance);                  
	                  String exitNum=TripUtils.getExitText(act,mn);
	                 
	                  if (exitNum != null && !exitNum.equals(""))
	                	  map.put(KEY_EXIT_NUMBER,exitNum);
	                  else
	                  {                 
	                	  map.put(KEY_EXIT_NUMBER,VisibilityFlag.GONE);
	                  }

	                  boolean needTraffic=false;
	                  int tmp_index = -1;
	                  NavManeuver tmp_mn = null;
	                  
	                  // Only these two vehicle types look ahead for traffic; for any other type
	                  // needTraffic stays false and the traffic maneuver index stays -1.
	                  if((vehicleType == 0) || (vehicleType == 1)){
	                	  needTraffic=true;
	                      for (int j=i + 1;j < size;j++)
	                      {
	                              if (ri.isSignificantManeuver(j))
	                              {
	                                     tmp_mn=ri.getCollapsedManeuver(j);
	                              
	                                  if(tmp_mn   == null || tmp_mn.isPartial())
	                                      continue;
	                                  else{
	                                  	tmp_index = j;
	                                       break;
	                                  }
	                              }
	                      }

	                      // With no usable maneuver after this one, the row has no traffic to
	                      // describe.
	                      if(tmp_index == -1)
	                    	  needTraffic=false;
	                  }
	                  
	                  map.put(KEY_TRAFFIC_MANEUVER_INDEX,tmp_index);
	                  AlertInfo info=null;
	                  if(needTraffic)
	                  {
	                	  // The window is the next maneuver's own span: its start is the current
	                	  // position and its length is the limit. If it starts at 3000 with length
	                	  // 800, an incident at 3500 is 500 ahead and matches, while one at 4000
	                	  // is 1000 ahead and yields null. An incident at 2500 is not ahead and is
	                	  // skipped. Audio limits are off here.
	                	  info=TripUtils
	                                  .findUpcomingIncidentState(act,tmp_mn
	                                                 .getDistanceFromStartOfTrip(),tmp_mn.getDistance(),
	                                                 incidents,false);
	                 
	                  // Traffic is hidden unless the window holds an alert or the next maneuver
	                  // carries a positive delay.
	                  if(!((info != null && info.hasAlert == true) || tmp_mn.getTotalDelayInMinutes()> 0))
	                  {
          			 needTraffic=false;
	                  }
  
	                  // A congestion match with no delay on the next maneuver is also hidden, so
	                  // the bar appears for congestion only when it costs time.
	                  if((info != null && info.hasAlert == true) && tmp_mn.getTotalDelayInMinutes()<= 0
	                		  && info.itemType == 1)
	                  {
	                	  needTraffic = false;
	                  	
	                  }
	                 
	                  }
	                  map.put(KEY_NEED_TRAFFIC,needTraffic);

	                  if(!needTraffic)
	                  {     //hide trfc info bar
	                  	map.put(KEY_TRAFFIC_INFO,VisibilityFlag.INVISIBLE);
	                  	map.put(KEY_TRAFFIC_IMAGE,VisibilityFlag.INVISIBLE);
	                  	map.put(KEY_TRAFFIC_ID,VisibilityFlag.INVISIBLE);                  	
	                  }
	                  else
	                  {
	                      if(info != null && info.hasAlert == true)
	                      {
	                    	  map.put(KEY_TRAFFIC_IMAGE,info.itemType);
	                      }
	                  	else
	                  	{
	                  		map.put(KEY_TRAFFIC_IMAGE, VisibilityFlag.INVISIBLE);
	                  	}
	                  	
	                  	// The bar colour comes from the next maneuver's delay percentage, not from
	                  	// the row's own maneuver.
	                  	map.put(KEY_TRAFFIC_ID,TripUtils.getTrafficDelayColor(ri, tmp_index));
	                  
	                  	String txt=tmp_mn
	                              .getTotalDelayInMinutes()
	                           + " " + act.getString(R.string.IDS_MIN_DELAY);
	                  	map.put(KEY_TRAFFIC_INFO,txt);
	                  }
	                  
	                  data.add(map);
	            }
	              
	        }
	      
	        // The from and to arrays are parallel and must stay in the same order; the
	        // need-traffic flag is bound to the delay bar's hit area. The maneuver index keys stay
	        // in the row maps without a view binding.
	        myAdapter=
	              new DirectionAdapter(act,data,R.layout.nav_direction_list_item, new String[]{KEY_DIRECTION_IMAGE,KEY_DISTANCE,KEY_STREET_NAME, KEY_TRAFFIC_IMAGE, KEY_TRAFFIC_INFO, KEY_TRAFFIC_ID,KEY_NEED_TRAFFIC,KEY_EXIT_NUMBER},
	                     new int[]{R.id.nav_direction_img,R.id.nav_direction_distance,R.id.nav_direction_street_name, R.id.nav_direction_incident_item_index, R.id.nav_direction_delay_info, R.id.nav_direction_delaybar,R.id.nav_delaybar_hit_area, R.id.nav_direction_exit_number},
	                     trip,isNotifyDataSetChange);
	        
	        myAdapter.setViewBinder(new DirectionViewBinder());
        }catch(Exception e)
        {
        	LogHelper.Logger.logException(e);
        	myAdapter = null;
        }

        return myAdapter;
    }      

	
	public static FormattedDistance getFormattedRemainDistanceInfo(Context context,
			NavigationState state)
	{
		return AddressFormatter.getFormattedDistance(context,getTripRemainDistance(state));
	}	    	
    
    /**
     * Returns the localized exit word followed by the exit number from the maneuver's turn road,
     * or null when the maneuver is null or its exit number is null or empty.
     */
    public static String getExitText(Context context,NavManeuver mn)
    {
        String exitNum=null;
        if(mn != null){
              exitNum=mn.getTurnRoadInfo().getExitNumber();
              if (exitNum != null && !exitNum.equals(""))
                    return context.getString(R.string.IDS_EXIT) + " "
                                   + exitNum;
        }
        return null;
    }  	
	
    /**
     * Null and empty names both become two spaces; anything else, including names made only of
     * spaces, is returned as is.
     */
    public static String blankToPlaceholder(String roadName){
        return roadName==null || roadName.equals("")?SPACE_PLACEHOLDER:roadName;
    } 
	
   /**
    * Keeps only the congestion-type items of getTrafficItems(distance), in their original order;
    * getTrafficItemsList relies on that order when it merges them with incidents.
    */
   private static ArrayList getCongestionAdaptors(TrafficInformation ti,double distance)
   {
       ArrayList result=new ArrayList();
       for(TrafficAdaptor adaptor : ti.getTrafficItems(distance)){
         if(adaptor.getType()==TrafficAdaptor.TYPE_CONGESTION){
               result.add(adaptor);     
         }
      }
       return result;
   }   
   
	/**
	 * Writes an hprof dump named after tag into the app's private files directory; the same tag
	 * overwrites the earlier file. Unlike dumpMemoryHeap, it does not check test mode.
	 */
	public static void dumpHeapProfile(Context context, int tag)
	{
		try
		{

			// Opening and closing the output creates the file, or empties it, so that
			// getFileStreamPath has an existing private file to hand to dumpHprofData.
			context.openFileOutput("nav_prof_"+tag+".hprof", Context.MODE_PRIVATE).close();
			File dataFile = context.getFileStreamPath("nav_prof_"+tag+".hprof");
			Debug.dumpHprofData(dataFile.getAbsolutePath());
			LogHelper.Logger.debug("Nav_Prof", "Save " + dataFile.getAbsolutePath());
		} catch (FileNotFoundException e)
		{
			LogHelper.Logger.error("Nav_Prof", "FileNotFoundException exception "
					+ e.getMessage());
			LogHelper.Logger.logException(e);
		} catch (IOException e)
		{
			LogHelper.Logger.error("Nav_Prof", "I/O exception " + e.getMessage());
			LogHelper.Logger.logException(e);
		}

	}    

	/**
	 * Does nothing without a trip or route information. Otherwise it stores the destination as a
	 * cache entry (entry type 2, sort order 3) and opens the place message screen with that key,
	 * asking it not to clear the wizard state.
	 */
	static void openPlaceMessage(Context activity,ITrip trip) {
        
        if(trip != null && trip.getRouteInfo() != null) {
            Place place = getDestination(trip);
    
            String cacheKey = LocationCacheManager.getInstance(activity).createEntry(2);
            LocationCacheManager.getInstance(activity).updateSortOrder(cacheKey, 3).updateLabel(cacheKey,
                    AddressFormatter.getPlaceLabel(place)).updatePlace(cacheKey, place);
            
            Intent intent = new Intent(activity, PlaceMsgNewActivity.class);
            intent.putExtra("clean_wizard", false);
            intent.putExtra("LOC_WIZARD_TYPE", cacheKey);
            activity.startActivity(intent);
        }
	}
    

    /**
     * The context is not used; the name is taken as a path, so a relative path resolves against
     * the process working directory.
     */
    public static boolean fileExists(Context con,String fileName)
  	{
  		File f = new File(fileName);
  		return f.exists();
  	}
    
    static double getTripRemainDistance(NavigationState navigationState)
    {
        return navigationState.getTripRemainDistance();
    }        
    /**
     * Same bands as getDelayIconForPercent, mapped to platform colours: red, yellow, green, and
     * grey for negatives.
     */
    static int getDelayColor(double delayPercent)
    {
          int color=Color.GRAY;

          if (delayPercent >= 75)
          {
                color=Color.RED;
          } else if (delayPercent >= 25)
          {
                color=Color.YELLOW;
          } else if (delayPercent >= 0)
          {
                color=Color.GREEN;
          }

          return color;
    } 

    /**
     * Grey when the maneuver has no traffic; otherwise the delay percentage chooses the colour;
     * the index goes through findManeuver like the other lookups.
     */
    public static int getTrafficDelayColor(RouteInformation info, int maneuverIndex)
    {
          NavManeuver mn=getManeuverAtIndex(info,maneuverIndex);

          return mn.hasNoTraffic() ? Color.GRAY : getDelayColor(mn.getDelayPercentage());
    }
    
    /**
     * Decodes a bitmap from the APK assets. Out of memory (after a test-mode heap dump) and I/O
     * errors both give null. The stream is closed in finally on every path, and errors while
     * closing are ignored.
     */
    static Bitmap loadAssetBitmap(Context context, String assertName)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try
		{
			in = context.getResources().getAssets().open(assertName);
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch(OutOfMemoryError oe)
		{
			TripUtils.dumpMemoryHeap(-1);
			LogHelper.Logger.error("bitmap out of memory", oe.toString());
			LogHelper.Logger.logException(oe);
		}
		catch (IOException e)
		{
			LogHelper.Logger.logException(e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return bitmap;
	}
    /**
     * Dumps the heap only when test mode is enabled. A negative tag, as used on out-of-memory
     * errors, writes the fixed oom file name; any other tag writes nav_prof_ with the tag, so a
     * repeated tag overwrites its file. I/O failures are logged, not thrown.
     */
    public static void dumpMemoryHeap(int tag)
	{
		try
		{

			if(DebugFlags.isTestModeEnabled()){
				String fileName;

			if(tag < 0)
				fileName = "/sdcard/" + "vz_oom_dump" + ".hprof";
			else
				fileName = "/sdcard/" + "nav_prof_" + tag + ".hprof";
				
				Debug.dumpHprofData(fileName);

				LogHelper.Logger.debug("Nav_Prof", "Save Memory dump in: " + fileName);

			}

		} catch (IOException e)
		{
			LogHelper.Logger.error("Nav_Prof", "I/O exception " + e.getMessage());
			LogHelper.Logger.logException(e);
		}

	}   
    /**
     * Uses the address lines of the route parameters' destination, but only when the route
     * information also has a destination. Otherwise it returns the localized destination word and
     * an empty line, so callers can always read element 0.
     */
    public static String[] getDestinationParts(Context context,ITrip trip)
	{
		if (trip != null && trip.getRouteInfo() != null && trip.getRouteInfo().getDestination() != null
				&& trip.getRouteParameters() != null && trip.getRouteParameters().getDestination() != null)
			return AddressFormatter.getAddressLines(trip.getRouteParameters().getDestination());
		else
		{
			return (new String[]{context.getString(R.string.IDS_DESTINATION)
					, ""});
		}
	}
	
    /**
     * Stores the destination as a cache entry (entry type 1, sort order 3) and opens the favorite
     * detail screen. Only a place whose class is exactly FavoritePlace opens in edit mode with its
     * id and phone number; subclasses and other places open with edit off. Nothing happens without
     * a trip or route information.
     */
    public static void openFavoriteDetail(Context activity,ITrip trip)
    {

      if(trip != null && trip.getRouteInfo() != null) {
          Place place=getDestination(trip);
    
          String cacheKey=LocationCacheManager.getInstance(activity).createEntry(1);
          LocationCacheManager.getInstance(activity).updateSortOrder(cacheKey,3).updateLabel(cacheKey,
                        AddressFormatter.getPlaceLabel(place)).updatePlace(cacheKey,place);
    
          Intent intent=new Intent(activity,FavoriteDetailActivity.class);
          intent.putExtra("LOC_WIZARD_TYPE",cacheKey);
    
          if(FavoritePlace.class.equals(place.getClass())) {
    
              FavoritePlace myplace=(FavoritePlace)place;
              intent.putExtra("favorite_place_edit",true);
              intent.putExtra("favorite_place_store_id",myplace.getId());
              intent
                                .putExtra("favorite_place_phonenumber",myplace.getPhoneNumber());
          } else
          {
                intent.putExtra("favorite_place_edit",false);
          }
          activity.startActivity(intent);            
      }
    }
    
    public static boolean isNavReady(Context context)
    {
        return (AppContext.getInstance(context).getNavManager().isNavigating());
    }
    
    
	/**
	 * The traffic navigation feature (NAVITRF) is enabled.
	 */
	public static boolean isNavFeatureEnabled()
	{
		return AppContext.getInstance().getFeatureManager().isEnabled("NAVITRF");
	}

	/**
	 * Logs the user's traffic feedback on the trip: the chosen feedback type (its position in
	 * traffic_feedback_types) and whether to be contacted (0 yes, 1 no), with where the trip
	 * stands and where it goes.
	 */
	public static void submitFeedback(ITrip trip, int feedbackType, int contactFlag)
	{
		FeedbackEvent event = new FeedbackEvent();
		event.setScreenId("navigation");
		// The issue type is the literal prefix "traffic:" followed by the feedback type number.
		event.setIssueType("traffic:" + feedbackType);
		event.setText(contactFlag == 0 ? "contact" : "no contact");
		// With a null trip only the screen, issue and contact text are sent; the position and
		// destination are added only when present.
		if (trip != null) {
			if (trip.getNavigationState() != null && trip.getNavigationState().getCurrentFix() != null)
				event.setOriginGPSPosition(trip.getNavigationState().getCurrentFix());
			Place destination = getDestination(trip);
			if (destination != null)
				event.setDestLocation(destination.getLocation());
		}
		AnalyticsManager.logFeedback(event);
	}

	/**
	 * Any type outside 0, 1 and 2 counts as a truck. Missing route options give type 0, so they
	 * never count as a truck.
	 */
	public static boolean isTruckVehicle(ITrip trip)
	{
		int vehicleType = getVehicleType(trip);
		return (vehicleType != 0 && vehicleType != 1 && vehicleType != 2);
	}

    /**
     * Reads the whole raw resource with one read, into a buffer sized by available(). A missing
     * resource gives a one-byte array instead of null. An I/O error closes the stream and returns
     * whatever the buffer held at that point.
     */
    static byte[] readRawResource(Context context, int id) {
    	
    	byte[] data = new byte[1];
		FileInputStream fis = null;
        try
        {
        	fis = context.getResources().openRawResourceFd(id).createInputStream();
            data=new byte[fis.available()];
            fis.read(data);
            
            fis.close();
            return data;
        } catch(Resources.NotFoundException e){
            LogHelper.Logger.logException(e);
            return data;
        }catch(IOException e){

            LogHelper.Logger.logException(e);
            if(fis != null){
            	try{
            		fis.close();
            	}catch (Exception ex){
            	}
            }
            return data;
        }
        
    }  
        
    /**
     * Same lookup as getManeuverAt, for callers that hold only the RouteInformation.
     */
    public static NavManeuver getManeuverAtIndex(RouteInformation info,int index)
    {
          return findManeuver(info,index,null);
    }

	/**
	 * Maps routing status codes to localized messages; most of them append the code in
	 * parentheses, so 3002 gives the not-near-a-road text followed by " (3002)". Code 3005 casts
	 * the context to BaseNavActivity and picks its message by whether the session has a custom
	 * origin. Any unlisted code gives the generic route update problem message.
	 */
	public static String getErrorMessage(Context context,int status) {
        
		String msg;
        switch (status) {
            case 3001:
            	msg = context.getString(R.string.IDS_REQUEST_TIMED_OUT_WHILE_TRYING_TO);
                break;
            case 3002:
            	msg = context.getString(R.string.IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD) + " (3002)";
                break;
            case 3003:
            	msg = context.getString(R.string.IDS_ERROR_START_NOT_NEAR_A_ROAD) + " (3003)";
                break;
            case 3004:
            	msg = context.getString(R.string.IDS_ERROR_INVALID_DESTINATION) + " (3004)";
                break;
            case 3005:
            	// The context must be a BaseNavActivity for this status, otherwise the cast
            	// throws.
            	msg = ((BaseNavActivity) context).getNavSession().hasCustomOrigin() ? 
            			context.getString(R.string.IDS_DESTINATION_AND_START_LOCATIONS) : 
            				context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
                break;
            case 3008:
            	msg = context.getString(R.string.IDS_YOU_ARE_TOO_FAR_AWAY_FROM_A_ROAD);
                break;
            case 3010:
            	msg = context.getString(R.string.IDS_ERROR_NO_DETOUR) + " (" +status+")";
                break;
            case 3011:
            	msg = context.getString(R.string.IDS_THE_DESTINATION_IS_TOO_FAR_AWAY) + " (3011)";
                break;
            default:
            	msg = context.getString(R.string.IDS_PROBLEM_UPDATING_YOUR_ROUTE);
                
        }
        return msg;
    }        
    
	/**
	 * Writes a trace line naming the stop command before sending it, so GPS tracing logs show
	 * where listening was stopped.
	 */
	public static void stopGpsTracking(Context context)
	{        
        LogHelper.Logger.debugTrace(context,"GPSTracing: command STOP_GPS_LISTENING in TripUtils.stopGPSListening"); 

        // 7011 is the stop-GPS-listening command
        AppContext.getInstance(context).handleCommand(7011,
                null, null);
	}
	
	/**
	 * Stores the destination as a cache entry (entry type 1, sort order 1) and opens the find
	 * screen marked FROM_NEARBY. Unlike openPlaceMessage, it does not check the trip.
	 */
	public static void openNearbyFind(Context context,ITrip trip )
    {

          Place place=getDestination(trip);
    
          String cacheKey=LocationCacheManager.getInstance(context).createEntry(1);
          LocationCacheManager.getInstance(context).updateSortOrder(cacheKey,1).updateLabel(cacheKey,
                        AddressFormatter.getPlaceLabel(place)).updatePlace(cacheKey,place);
    
          Intent intent=new Intent(context,FindMainView.class);
          intent.putExtra("FROM_NEARBY",true);
          intent.putExtra("LOC_WIZARD_TYPE",cacheKey);
          context.startActivity(intent);
    }      
	
	
	/**
	 * True only for vehicle type 0, which also covers a null trip or missing route options through
	 * getVehicleType.
	 */
	public static boolean isPedestrian(ITrip trip)
	{
		boolean ret = true;
		int vehicleType = getVehicleType(trip);
		ret = (vehicleType== 0);
		return ret;
	}
	/**
	 * True when any lane has a non-empty highlighted or non-highlighted array; a lane with neither
	 * is ignored, and no lane data gives false.
	 */
	public static boolean hasLaneGuidance(NavigationState ns)
	{
		if (ns != null && ns.isLaneInformationAvailable() && ns.getLaneInformation() != null)
		{
			LaneInformation rt = ns.getLaneInformation();
			for (int i=0;i < rt.getLaneCount();++i)
			{
				LaneGuidanceItem lgi = rt.getElementAt(i);
				if (lgi.getNonHighlighted() != null && lgi.getNonHighlighted().length > 0)
					return true;
				if (lgi.getHighlighted() != null && lgi.getHighlighted().length > 0)
					return true;
			} 
		}
		return false; 
	}

    /**
     * Formats the delay summed from the current maneuver onward (getTotalDelayMinutes), with the
     * same format and labels as getFormattedRouteDelayText.
     */
    public static String getFormattedTotalDelayText(Context context,ITrip trip){
         String delay=AddressFormatter.formatResource(context,R.string.INNER_FORMAT5, new Object[]{
                        context.getString(R.string.IDS_TOTAL_DELAY), Long.valueOf(TripUtils
                                                 .getTotalDelayMinutes(trip)),
                        context.getString(R.string.IDS_MIN),});
        return delay;
    }	
	
	
    /**
     * Repeats the null-safe chain of getVehicleType, so missing data gives 0 and therefore true.
     */
    public static boolean isCarOrMotorcycle(ITrip trip)
    {
          boolean ret=false;
    
          int vt=(null != trip
                           && null != trip.getRouteParameters() && null != trip
                                             .getRouteParameters().getRouteOptions()) ? trip
                           .getRouteParameters().getRouteOptions().getVehicleType()
                                             : 0;
    
          ret=(vt == 0 || vt == 1);
          return ret;
    }	
    
    
    /**
     * Straight-line distance from the route origin to the current fix, not distance along the
     * route; -1 when either is missing.
     */
    static double getDistanceFromOrigin(ITrip trip)
    {
        Place origin=trip.getRouteInfo().getOrigin();
        GPSPosition pos=trip.getNavigationState().getCurrentFix();

        return (origin != null && pos != null) ? Spatial.losDistance(
                      origin.getLocation().getLatitude(),origin.getLocation()
                                    .getLongitude(),pos.getLatitude(),pos
                                    .getLongitude(),null) : -1;

    }   
    /**
     * The delay time is multiplied by 60 to turn it into the seconds the time formatter takes.
     */
    public static FormattedTime getTripTimeLabel(Context context, ITrip trip)
    {
        return AddressFormatter.getDelayTime(context, getTrafficDelayTime(trip) * 60);
    }
    
    /**
     * Formats the whole route's total time, not the time remaining.
     */
    public static String getTripTimeFormatted(Context context,ITrip trip){
        	return AddressFormatter.formatTripTime(context,getTotalTime(trip),"1");            
    }
    
    /**
     * Wraps each incident from the travelled distance onward in a POI that carries its distance
     * ahead of the vehicle. With no incidents it returns null rather than an empty list, unlike
     * getTrafficItemsList.
     */
    static ArrayList getIncidentPois(ITrip trip)
    {
        ArrayList result=new ArrayList();

        double distance=getTraveledDistance(trip);
        ArrayList data=TripUtils
                      .getTrafficIncidents(trip.getTrafficInfo(),distance);
        if (data == null || data.size() <= 0)
        {
              result=null;
        }else
        {
	       int size=data.size();
	       for (int i=0;i < size;i++)
	       {
	             Double incidentdistance=((TrafficIncidentPlace)data.get(i))
	                           .getDistanceFromStartOfTrip();
	             // The relative distance is measured from the travelled distance: an incident at
	             // 5200 with 3000 travelled is stored as 2200 ahead.
	             result.add(new TrafficIncidentPOI((TrafficIncidentPlace)data.get(i),
	                              incidentdistance - distance));
	       }
        }         
        return result;
    }

    public static String getTripRemainTimeText(Context context,ITrip trip)
    {
        return AddressFormatter.formatTripTime(context,trip.getNavigationState()
                      .getTripRemainTime(),"1");
    }        
    
    /**
     * Returns incident POIs and congestion items ahead of the travelled distance in one list
     * ordered by distance from the start of the trip. Both source lists must already be in that
     * order, because the merge only inserts and never sorts.
     */
    public static ArrayList getTrafficItemsList(ITrip trip)
    {
        ArrayList result=new ArrayList();

        double distance=getTraveledDistance(trip);
        ArrayList data=TripUtils
                      .getTrafficIncidents(trip.getTrafficInfo(),distance);
        ArrayList adaptors=TripUtils
                      .getCongestionAdaptors(trip.getTrafficInfo(),distance);

        if (data != null && data.size() > 0)
        {
              int size=data.size();
              for (int i=0;i < size;i++)
              {
                    Double incidentdistance=((TrafficIncidentPlace)data.get(i))
                                  .getDistanceFromStartOfTrip();
                    result.add(new TrafficIncidentPOI((TrafficIncidentPlace)data.get(i),
                                     incidentdistance - distance));
              }

        }

        // merge the congestion items in between the incidents, ordered by distance
        if (adaptors != null && adaptors.size() > 0)
        {
              int size=adaptors.size();
              Double lastdistance=0.0;
              int incidentIndex=0;

              // With no incidents, incidentIndex already equals the size, so every congestion item
              // is appended in order.
              if (data.size() > 0)
              {
                    lastdistance=((TrafficIncidentPlace)data.get(0))
                                  .getDistanceFromStartOfTrip();
              }

              for (int i=0;i < size;i++)
              {
                    Double curdistance=((TrafficAdaptor)adaptors.get(i))
                                  .getStartFromTrip();
                    if (incidentIndex >= data.size())
                    {
                          result.add(new CongestionItem((TrafficAdaptor)adaptors.get(i)));
                          continue;
                    }

                    // Moves incidentIndex past every incident lying strictly before this
                    // congestion item, so congestion goes ahead of an incident at the same
                    // distance.
                    while (curdistance > lastdistance)
                    {
                          incidentIndex++;
                          if (incidentIndex >= data.size())
                          {
                                break;
                          }

                          lastdistance=((TrafficIncidentPlace)data.get(incidentIndex))
                                        .getDistanceFromStartOfTrip();

                    }

                    // i counts the congestion items already inserted, so i plus incidentIndex is
                    // the slot just before the first later incident. With incidents at 1000 and
                    // 3000 and congestion at 500, 2000 and 4000, the slots are 0, 2 and 4, which
                    // gives C500, I1000, C2000, I3000, C4000.
                    result.add(i + incidentIndex,new CongestionItem(
                                    (TrafficAdaptor)adaptors.get(i)));

              }
        }         
        return result;
    }

	/**
	 * Distance covered so far is total route distance minus remaining distance: 12000 total with
	 * 4500 remaining gives 7500.
	 */
	public static double getTraveledDistance(ITrip trip)
	{
		return trip.getRouteInfo().getTotalDistance() - trip.getNavigationState().getTripRemainDistance();
	}  
	
    public static FormattedTime getRemainTimeBox(Context context,ITrip trip)
    {

        return AddressFormatter.getRemainTime(context,trip.getNavigationState()
                      .getTripRemainTime());
    }

    
    /**
     * Off route, it returns the bearing from the current position to the route origin. On route
     * with no heading (-999) or at or below the minimum heading speed, it returns the negated
     * global undefined value unless that value is itself -999, in which case 0 stays. Otherwise it
     * returns the negated state heading. A null trip or state gives 0.
     */
    static float getCurrentHeading(ITrip trip)
    {
          float heading=0;

          if (trip != null && trip.getNavigationState() != null)
          {
                NavigationState navigationState=trip.getNavigationState();
                if (!navigationState.isOnRoute())
                {
                      Location loc=trip.getRouteInfo().getOrigin().getLocation();

                      heading=(float)AddressFormatter.calculateBearing(navigationState.getLatitude(),
                                      navigationState.getLongitude(),loc.getLatitude(),loc
                                                     .getLongitude());

                }else if ((navigationState.getHeading() == -999.0 || navigationState
                              .getSpeed() <= AppContext.getCurrent().getPreferenceStore().getMinHeadingSpeed()))
                {
                      if (AppGlobalState.undefinedFloat != -999.0F)
                            heading=-AppGlobalState.undefinedFloat;
                }else
                	heading=(float)(-navigationState.getHeading());
          }

          return heading;
    }    
    
    public static String getTotalDistanceText(Context context,ITrip trip){
        return AddressFormatter.formatDistance(context,getTotalDistance(trip));        
    }
    
    /**
     * No null checks: the trip and its route information must exist, and the destination itself
     * may still be null.
     */
    public static Place getDestination(ITrip trip)
    {
        RouteInformation info=trip.getRouteInfo();
            return info.getDestination();        
    }            
    
    public static String getRemainDistanceTextCurrent(Context context,ITrip trip){
    	return AddressFormatter.formatDistance(context, trip.getNavigationState().getTripRemainDistance());
    }    
    public static Place getOrigin(ITrip trip)
    {
        RouteInformation info=trip.getRouteInfo();
            return info.getOrigin();        
    }    
    
    /**
     * Combines the whole route's distance, the lowercased "about" word and the whole route's time
     * through INNER_FORMAT3, so it does not change while driving.
     */
    static String getEtaText(Context context,ITrip trip){
        String distText=getTotalDistanceText(context,trip);   
        String about=context.getString(R.string.IDS_ABOUT).toLowerCase();
        String time=getTripTimeFormatted(context,trip); 
     	return AddressFormatter.formatResource(context,R.string.INNER_FORMAT3, new Object[]{distText, about, time,});
    }            
    
    static GPSPosition getCurrentFix(ITrip trip)
    {

        NavigationState ns=trip.getNavigationState();     
            return ns.getCurrentFix();
    }    
    
    /**
     * Scans from the start of the route, not from the current maneuver, for the first significant,
     * non-null, non-partial maneuver and returns its current road. If that road name is blank, the
     * scan stops and returns "--" instead of trying later maneuvers; "--" is also returned when
     * none qualifies.
     */
    public static String getNextStreetName(Context context,ITrip trip)
    {
        RouteInformation ri=trip.getRouteInfo();
        int size=ri.getManeuverCount();
        NavManeuver mn=null;

        for (int i=0;i < size;i++)
        {
              if (ri.isSignificantManeuver(i))
              {
                    mn=ri.getCollapsedManeuver(i);
                    if (mn == null || mn.isPartial())
                          continue;

                    String roadName=mn.getCurrentRoadInfo().getPrimary();

                    if (roadName == null || "".equals(roadName))
                    {
                          break;
                    }else
                    {
                          return roadName;
                    }
              }
        }

        return "--";
    }        


    public static String getCurrentStreetOrOffRoute(Context context,ITrip trip)
    {
        return !trip.getNavigationState().isOnRoute() ? context.getString(R.string.IDS_OFF_ROUTE)
                    : trip.getNavigationState().getCurrentStreet();                            
    }    
    
    /**
     * Returns the two-space placeholder when no maneuver can be found, for example on an empty
     * route.
     */
    static String getFirstManeuverRoad(ITrip trip)
    {
          NavManeuver mn=getManeuverAt(trip,0);
          return mn == null ? TripUtils.SPACE_PLACEHOLDER : mn.getCurrentRoadInfo().getPrimary();        
    } 
    
    /**
     * At the destination maneuver it shows the first destination line; otherwise the current
     * maneuver's turn road. If that road is missing, or a recalculation is running, it falls back
     * to the name the activity kept from before the recalculation, so the context must then be a
     * NavigationMainActivity.
     */
    public static String getCurrentRoadLabel(Context context,ITrip trip)
    {
        String currentRoad=null;
        if (null != trip.getNavigationState()
                      .getCurrentManeuver()
                      && trip.getNavigationState().getCurrentManeuver()
                                    .isDestinationManuever())
        {
              currentRoad=getDestinationParts(context,trip)[0];
        }else
        {
              NavManeuver mn=getCurrentManeuver(trip);
              if (mn == null || null == mn.getTurnRoadInfo()
                            || null == mn.getTurnRoadInfo().getPrimary() || trip.getNavigationState().isRecalcRoute())
              {
                  // get last current road
                  currentRoad=((NavigationMainActivity)context).getPreRecalcName();
              }else
              {
                    currentRoad=mn.getTurnRoadInfo().getPrimary();
              }
        }
        return currentRoad;
    }    
    /**
     * With an empty route the index is -1, which findManeuver clamps to 0 and resolves to null, so
     * the placeholder is returned.
     */
    static String getLastManeuverRoad(ITrip trip)
    {
        NavManeuver mn=getManeuverAt(trip,trip.getRouteInfo().getManeuverCount() - 1);

          return mn == null ? TripUtils.SPACE_PLACEHOLDER : mn.getCurrentRoadInfo().getPrimary();          
    }
    
	static long getTotalTime(ITrip trip)
    {
          LogHelper.Logger.debug("triptime"," = "+trip.getRouteInfo().getTotalTime());
          return (long)trip.getRouteInfo().getTotalTime();
    }    
    
	/**
	 * Formats the Location of the route information's destination; without a trip, route or
	 * destination it falls back to the localized destination word.
	 */
	public static String getDestinationText(Context context,ITrip trip)
	{
		String name;

		if ((trip != null && trip.getRouteInfo() != null && trip
                      .getRouteInfo().getDestination() != null))
		{
                name=AddressFormatter.formatLocation(trip.getRouteInfo()
                              .getDestination().getLocation(),true);
		} else
		{
			name = context.getString(R.string.IDS_DESTINATION);
		}

		return name;
	}
 
    static double getTotalDistance(ITrip trip)
    {
          LogHelper.Logger.debug("tripdis"," = "+trip.getRouteInfo().getTotalDistance());
          return trip.getRouteInfo().getTotalDistance();          
    }
    
	/**
	 * Returns 0 when there is no navigation state; callers here multiply the value by 60 before
	 * formatting it, treating it as minutes.
	 */
	public static long getTrafficDelayTime(ITrip trip)
	{
        NavigationState state = trip.getNavigationState();
        
		return (state != null ? state.getTrafficDelayTime() : 0);
	}  
	
    /**
     * Prefers the formatted place name of the route parameters' destination and falls back to
     * getDestinationText when that name is empty; without route parameters it returns the
     * localized destination word.
     */
    public static String getDestinationName(Context context,ITrip trip)
    {
    	String name="";
		if (trip != null && trip.getRouteParameters() != null && trip.getRouteParameters().getDestination() != null)
		{

			name=AddressFormatter.formatPlaceName(trip.getRouteParameters().getDestination(),true);

			if (name.equals(""))
			{
				name=getDestinationText(context,trip);
			}
		}else{
			name = context.getString(R.string.IDS_DESTINATION);
			
		}
        return name;
    }	
    
	/**
	 * Sums the delay minutes of significant, non-null maneuvers from the current one to the end,
	 * with a negative current number treated as 0. Partial maneuvers count here, although the
	 * direction adapters leave them out. With the current maneuver at 2 and maneuvers 2, 3 and 4
	 * delayed by 3, 0 and 2, the total is 5.
	 */
	public static long getTotalDelayMinutes(ITrip trip)
	{
		int startIndex=trip.getNavigationState().getCurrManeuverNumber();
		if (startIndex < 0)
		{
			startIndex=0;
		}
        
		long delay=0;
		int count=trip.getRouteInfo().getManeuverCount();
		NavManeuver mn=null;

		for (int i=startIndex;i < count;i++)
		{
			if (trip.getRouteInfo().isSignificantManeuver(i))
			{
				mn=trip.getRouteInfo().getCollapsedManeuver(i);
				if(mn != null)
					delay += mn.getTotalDelayInMinutes(); 
			}
		}
        
		return delay;
	}    
	
	/**
	 * Same fallbacks as getDestinationName, using the destination's short name instead of its full
	 * place name.
	 */
	public static String getDestinationLabel(Context context,ITrip trip)
	{
		String label;

		if (trip != null && trip.getRouteParameters() != null && trip
                      .getRouteParameters().getDestination() != null)
		{

			label=AddressFormatter.getShortName(trip.getRouteParameters()
                            .getDestination());

			if (label.equals(""))
			{
				label=getDestinationText(context,trip);
			}
		}else
		{                
			label=context.getString(R.string.IDS_DESTINATION);
		}
		return label;
	}    
	
    /**
     * Uses the whole trip's delay percentage with the delay icon bands, and the grey delay icon
     * when the trip or its route is missing.
     */
    public static int getTripDelayIcon(ITrip trip)
    {
        return trip != null && trip.getRouteInfo() != null ? getDelayIconForPercent(
                      trip.getRouteInfo().getTripDelayPercentage())
                                    : R.drawable.trfc_delay_grey;
    }   

    /**
     * Reads the secondary name of the current maneuver's turn road; getCurrentManeuver must find a
     * maneuver, since there is no null check here.
     */
    public static String getSecondaryRoad(Context context,ITrip trip)
    {        
        NavManeuver mn=TripUtils.getCurrentManeuver(trip);
        return mn.getTurnRoadInfo().getSecondary();
    }

    /**
     * Uses the corner icon bands for the trip's delay percentage; without a trip or route it
     * returns the grey delay icon rather than a corner drawable.
     */
    public static int getTripDelayCorner(ITrip trip)
    {
        return trip != null && trip.getRouteInfo() != null ? getDelayCornerIcon(
                trip.getRouteInfo().getTripDelayPercentage())
                : R.drawable.trfc_delay_grey;
    }    
    /**
     * A status of 0 shows the whole route's total time; any other status shows the time remaining.
     */
    public static String getTimeLabel(Context context,ITrip trip)
    {
        return trip.getNavigationState().getStatus() == 0 ? AddressFormatter
                    .formatDuration(context,(long)trip.getRouteInfo().getTotalTime()) : AddressFormatter
                    .formatDuration(context,getTripRemainTime(trip.getNavigationState()));            
    }      
    
	/**
	 * Builds direction rows for the whole route with every traffic element hidden, following the
	 * same row rules as buildDirectionAdapter: significant, non-null, non-partial maneuvers, with
	 * the destination name on the last index and the exit text or GONE. Its binding arrays have no
	 * need-traffic entry. Any exception is logged and gives null.
	 */
	public static BaseAdapter createTrafficDirectionAdapter(Context act,ITrip trip)
	{
        SimpleAdapter myAdapter;
        try
        {        
	        RouteInformation ri=trip.getRouteInfo();
	        int size=ri.getManeuverCount();
	        ArrayList data=new ArrayList();
	        int index=0;
	        Hashtable map;
	        for (int i=index;i < size;i++)
	        {
	            if (ri.isSignificantManeuver(i))
	            {
	                  NavManeuver mn=ri.getCollapsedManeuver(i); 
	                   
	                  if(mn == null || mn.isPartial())
	                      continue;
	                  
	                  map=new Hashtable();
	                  LogHelper.Logger.debug("CODE","i="+i +" code="+TripUtils.getTurnTTF(ri, i));
	                  map.put(KEY_DIRECTION_IMAGE,TripUtils.getTurnTTF(ri, i));
	                 
	                  if(i==size - 1)
	                	  map.put(KEY_STREET_NAME,	TripUtils.getDestinationName(act,trip));                  
	                  else
		                  map.put(KEY_STREET_NAME,
		                           mn.getTurnRoadInfo().getPrimary());
	                  double distance=mn.getDistance(); 
	                  String formatDistance=AddressFormatter.formatDistance(act,distance);
	                  map.put(KEY_DISTANCE,formatDistance);
	                  
	                  // exit
	                  String exitNum=TripUtils.getExitText(act,mn);
	                 
	                  if (exitNum != null && !exitNum.equals(""))
	                	  map.put(KEY_EXIT_NUMBER,exitNum);
	                  else
	                  {                 
	                	  map.put(KEY_EXIT_NUMBER,VisibilityFlag.GONE);
	                  }
	                  
	                  map.put(KEY_TRAFFIC_INFO, VisibilityFlag.INVISIBLE); 
	                  map.put(KEY_TRAFFIC_IMAGE,VisibilityFlag.GONE);                  	
	                  map.put(KEY_TRAFFIC_ID,VisibilityFlag.GONE);

	                  map.put(KEY_DIRECTION_TEXT,VisibilityFlag.INVISIBLE);
	                   
	                  map.put(KEY_MANEUVER_INDEX,i); 
	                  data.add(map);
	            }
	              
	        }
	      
	        myAdapter=
	              new DirectionListAdapter(act,data,R.layout.nav_direction_list_item, new String[]{KEY_DIRECTION_IMAGE,KEY_DISTANCE,KEY_STREET_NAME, KEY_TRAFFIC_IMAGE, KEY_TRAFFIC_INFO, KEY_TRAFFIC_ID,KEY_EXIT_NUMBER},
	                     new int[]{R.id.nav_direction_img,R.id.nav_direction_distance,R.id.nav_direction_street_name, R.id.nav_direction_incident_item_index, R.id.nav_direction_delay_info, R.id.nav_direction_delaybar,R.id.nav_direction_exit_number});
	        
	        myAdapter.setViewBinder(new DirectionViewBinder());
        }catch(Exception e)
        {
        	LogHelper.Logger.logException(e);
        	myAdapter = null;
        }
          return myAdapter;
    }  	
    
    
	/**
	 * With no traffic info the answer is false. Without a navigation state the search starts at 0;
	 * otherwise it starts at the state's distance from the start of the trip, and an incident
	 * found there means true.
	 */
	public static boolean hasTrafficIncident(ITrip trip)
	{
		boolean ret=true;
		if (trip.getTrafficInfo() == null)
			return false;

		if (trip.getNavigationState() == null)
		{
			ret=trip.getTrafficInfo().getTrafficIncident(0.0) == null ? false
					: true;
		} else
		{

			double curdistance=trip.getNavigationState()
					.getDistanceFromStartofTrip();
			ret=trip.getTrafficInfo().getTrafficIncident(curdistance) == null ? false
					: true;
		}

		return ret; 
	}   
	
    /**
     * Starts the rows at the first significant maneuver at or after the current one and clamps a
     * negative start to 0. The result is cast to DirectionAdapter and given the trip.
     */
    public static BaseAdapter createCurrentDirectionAdapter(Context activity, ITrip trip)
    {
        RouteInformation ri=trip.getRouteInfo();
        int size=ri.getManeuverCount();
        int index=trip.getNavigationState().getCurrManeuverNumber();
        while(!ri.isSignificantManeuver(index)){
        	if(index >= size)
        		break;
        	index++;
        }
        if(index < 0)
        	index = 0;
        DirectionAdapter adapter=(DirectionAdapter)buildDirectionAdapter(activity,trip,index,true);
        adapter.setTrip(trip);
        return adapter;
    }   	
    
    /**
     * Same rule as hasTrafficIncident, but it asks for a traffic region instead of an incident.
     */
    public static boolean hasTrafficRegion(ITrip trip)
    {
          double curdistance;

          if (trip.getTrafficInfo() == null)
          {
                return false;
          }

          if (trip.getNavigationState() == null)
          {
                return trip.getTrafficInfo().getTrafficRegion(0.0) == null ? false
                              : true;
          }

          curdistance=trip.getNavigationState().getDistanceFromStartofTrip();
          if (trip.getTrafficInfo().getTrafficRegion(curdistance) == null)
          {
                return false;
          }else
          {
                return true;
          }


    }    
    /**
     * Works on a copy of the current fix, so the state's own fix is never changed. A real heading
     * (not -999) at a speed valid for the vehicle, truck or not, is kept in the trip session as
     * the last heading. Otherwise the copy gets the last kept heading instead. The context must be
     * a BaseNavActivity, and the cast of the copy assumes it is a GPSPositionData.
     */
    public static GPSPositionData getCurrentFixWithHeading(Context context,ITrip trip)
    {
        GPSPositionData positionData;
        GPSPosition position=trip.getNavigationState().getCurrentFix()
                      .copy();
        double tmpHeading=position.getHeading();
        if (tmpHeading != -999.0 && AddressFormatter.isSpeedValid(
                      position.getSpeed(),isTruckVehicle(trip)))
        {
              // keep last valid heading
              ((BaseNavActivity)context).getNavTripSession()
                            .setLastHeading(tmpHeading);                          
        }else
        {
              position.setHeading(((BaseNavActivity)context).getNavTripSession()
                            .getLastHeading());
        }

        positionData=(GPSPositionData)position;
        return positionData;
    }
    
    /**
     * True when getTrafficIncidents finds at least one incident from the travelled distance, or
     * from 0 when there is no navigation state; a null trip or traffic info gives false.
     */
    public static boolean hasCongestionIncidents(ITrip trip)
    {
        double distance=0.0;
        ArrayList data=null;

        boolean hasIncidents=false;
        if(null == trip || null == trip.getTrafficInfo())
              return false;

        if (trip.getNavigationState() == null)
        {
              data=TripUtils.getTrafficIncidents(trip.getTrafficInfo(),
                              0.0);
              hasIncidents=(data.size() > 0);
        }else
        {
              distance=getTraveledDistance(trip);
              data=TripUtils
                            .getTrafficIncidents(trip.getTrafficInfo(),distance);
              hasIncidents=(data.size() > 0);
        }
        return hasIncidents;
    } 
    
    /**
     * Uses the state's turn glyph unless it is null or a recalculation is running; then it returns
     * the image the activity kept from before the recalculation, so the context must be a
     * NavigationMainActivity.
     */
    public static String getTurnImageTTFOrName(Context activity, ITrip trip)
    {
        String turnImage=trip.getNavigationState().getTurnImageTTF();
        if (turnImage != null && !trip.getNavigationState().isRecalcRoute())
        {
              return turnImage;
        }

        return ((NavigationMainActivity)activity)
                    .getPreRecalcImage();           
    }
    
    
	/**
	 * Same structure as hasCongestionIncidents, but it counts congestion-type traffic items
	 * through getCongestionAdaptors.
	 */
	public static boolean hasCongestionAdaptors(ITrip trip)  
	{
        double distance=0.0;
        ArrayList data=null;

        boolean hasIncidents=false;
        if(null == trip || null == trip.getTrafficInfo())
              return false;

        if (trip.getNavigationState() == null)
        {
              data=TripUtils.getCongestionAdaptors(trip.getTrafficInfo(),
                              0.0);
              hasIncidents=(data.size() > 0);
        }else
        {
              distance=getTraveledDistance(trip);
              data=TripUtils.getCongestionAdaptors(trip.getTrafficInfo(),
                            distance);
              hasIncidents=(data.size() > 0);
        }
        return hasIncidents;
	}  
	
    /**
     * True only when the navigation state reports a ferry status of 0; a null trip or state gives
     * false.
     */
    public static boolean isFerry(ITrip trip)
    {
        return (trip != null && trip.getNavigationState() != null && trip
                      .getNavigationState().getFerryStatus() == 0);
    }

	
	
}

/*
 * Keeps one process-wide, ordered list of navigation sessions and answers questions about it.
 * Sessions get increasing ids from nextSessionId and are appended when started. They are removed
 * by id, by position, or all but one. Almost every query looks only at the first session: its
 * kind, whether it is navigating, guiding, replaying or rerouting, and whether it counts as
 * active. getInstance creates the manager on its first call.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.navigation.session.PlaceNavigationSession;
import com.jalnetec.app.atlasbook.navigation.session.RouteNavigationSession;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Place;

import java.util.Vector;

public class NavigationSessionManager {
	private static NavigationSessionManager instance;
	private int sessionIdCounter = 0;
	
	private Vector sessions;

	private NavigationSessionManager() {
		sessions = new Vector();
	}
	
	public static NavigationSessionManager getInstance(){
		if(instance == null){
			instance = new NavigationSessionManager();
		}
		return instance;
	}
	
	// Skips ahead so that -999 is never handed out as a session ID
	private int nextSessionId() {
		// The check tests the value after the current one. When the counter holds -1000, it is
		// bumped to -998, which is returned, so both -1000 and -999 are passed over. The counter
		// only becomes negative by overflowing past Integer.MAX_VALUE.
		if (sessionIdCounter + 1 == -999) {
			sessionIdCounter++;
			sessionIdCounter++;
		}
		
		return sessionIdCounter++;
	}
	
	/**
	 * The sessions in start order. The list is the manager's own, so a session added to it joins
	 * the history.
	 */
	public Vector getSessions() {
		return sessions;
	}

	public NavigationSession getSessionById(int sessionId) {
		if(hasSession()) {
			for(int i = 0; i < sessions.size(); i++ ) {
				// Scans the list for the id kept in each session's navigation state. Returns null
				// when nothing matches or the list is empty.
				if(((NavigationSession)sessions.get(i)).getNavigationState().getSessionId() == sessionId) {
					return ((NavigationSession)sessions.get(i));
				}
			}
		}
		return null;
	}
	
	public void resumeFirstSession(Context context) {
		if(sessions != null && sessions.size() != 0) {
			resumeSession(context, (NavigationSession)sessions.get(0));
		}
	}
	
	public void startRouteSession(Context context, Place origin, Place destination, String name, int type,
			byte routingAvoidances, boolean startImmediately) {
		// The session gets a fresh id, is flagged for a missing origin or destination, and is
		// added to the list before start runs.
		RouteNavigationSession rs = new RouteNavigationSession(context, nextSessionId(), startImmediately);
		if(null == origin) {
			rs.setOriginMissing(true);
		}
		if(null == destination) {
			rs.setDestinationMissing(true);
		}
		
		sessions.add(rs);
		
		rs.start(origin, destination, type, name, routingAvoidances, false, false);
	}

	public void startPlaceSession(Context context, Place place, int type, boolean jumpToMap,
			boolean startImmediately, boolean fromMessage) {
		PlaceNavigationSession ps = new PlaceNavigationSession(context, nextSessionId(), type, fromMessage);
		sessions.add(ps);
		
		ps.start(place, type, jumpToMap, startImmediately);
	}
	
	public void resumeSession(Context context, NavigationSession session) {
		// The navigating-or-guiding check reads the first session. The given session is then
		// resumed with an intent for NavigationMainActivity carrying the resume_if_any action.
		if(isNavigating() || isGuiding()) {
			Intent i = new Intent(context, NavigationMainActivity.class);
			i.setAction("resume_if_any");
			session.resume(i);
		}
	}

	public void stopRunningSession(Context context, ConfirmStopAction action) {
		if(isNavigating() || isGuiding()) {
			Logger.debug(this, "start remove session in stopRunningSession sessionID>>"+((NavigationSession)sessions.get(0)).getNavigationState().getSessionId());
			((NavigationSession)sessions.remove(0)).stop(context, action);
			Logger.debug(this, "finish remove session in stopRunningSession remainSessionCount>>"+sessions.size());
		}
	}
	
	public void removeSession(int sessionId) {
		Logger.debug(this, "start remove session in removeSession sessionID>>"+sessionId);
		if(hasSession()) {
			for(int i = 0; i < sessions.size(); i++ ) {
				if(((NavigationSession)sessions.get(i)).getNavigationState().getSessionId() == sessionId) {
					sessions.remove(i);
				}
			}
		}
		Logger.debug(this, "finish remove session in removeSession remainSessionCount>>"+sessions.size());
	}
	public void resumeViewRoute(Context context, NavigationSession session){
		// Only navigating, not guiding, allows this resume. The intent opens ViewRouteActivity
		// with if_resume_static_nav set.
		if(isNavigating()){
			Intent i = new Intent(context, ViewRouteActivity.class);
			i.setAction("resume_if_any");
			i.putExtra("if_resume_static_nav", true);
			session.resume(i);
		}
	}
	public boolean hasSession(){
		// An empty list and a null first element both count as no session, and every first-session
		// query then returns false.
		return sessions.size()>0&&sessions.get(0)!=null;
	}
	
	public void removeOtherSessions(int sessionId) {
		Logger.debug(this, "start remove session in removeOtherSessions sessionID>>"+sessionId);
		if(hasSession()) {
			for(int i = 0; i < sessions.size(); i++ ) {
				if(((NavigationSession)sessions.get(i)).getNavigationState().getSessionId() != sessionId) {
					sessions.remove(i);
					// Stepping back keeps the index on the element that slid into the removed
					// slot. For example, ids 1, 2, 3 with 2 kept leave only 2.
					i--;
				}
			}
		}
		Logger.debug(this, "finish remove session in removeOtherSessions remainSessionCount>>"+sessions.size());
	}
	
	public boolean isRouteSession(){
		return hasSession()&&sessions.get(0) instanceof RouteNavigationSession;
	}
	
	public boolean isPlaceSession(){
		return hasSession()&&sessions.get(0) instanceof PlaceNavigationSession;
	}
	

	public boolean isNavigating(){
		return hasSession()&&((NavigationSession)sessions.get(0)).getNavigationState().isNavigating();
	}
	
	public boolean isGuiding(){
		return hasSession()&&((NavigationSession)sessions.get(0)).getNavigationState().isGuiding();
	}
	public boolean isReplaying(){
		return hasSession()&&((NavigationSession)sessions.get(0)).getNavigationState().isReplaying();
	}
	public boolean isRerouting(){
		return hasSession()&&((NavigationSession)sessions.get(0)).getRouteTracker().isRerouting();
	}
	
	public void stopTracking(){
		if(hasSession())
			((NavigationSession)sessions.get(0)).getRouteTracker().setTracking(false);
	}
	
	public NavigationSession getActiveSession(){
		// Returns null when the first session is neither navigating nor guiding, even though
		// sessions exist.
		if(isNavigating() || isGuiding()) {
			return	((NavigationSession)sessions.get(0));
		}
		return null;
	}

	public void removeLastSession() {
		if(hasSession())
		sessions.remove(sessions.size()-1);
		Logger.debug(this, "finish remove session in removeLastSession remainSessionCount>>"+sessions.size());
	}

	/** Whether a navigation is under way (navigating or guiding). */
	public boolean isActive() {
		return getActiveSession() != null;
	}

	/** Whether navigation can start: no other session holds it. */
	public boolean isReady() {
		return !isActive();
	}
}

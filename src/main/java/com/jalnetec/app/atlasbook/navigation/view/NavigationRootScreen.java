/*
 * Root frame of the navigation screen that filters touch events before its children see them. In
 * nav mode 11, for non-truck trips or while planning a trip, single-finger events go to a gesture
 * detector. A two-finger release recenters the map when tilting is allowed, and children get
 * events only inside the exclude rectangles. In other modes the gesture detector handles each
 * event first and children receive what it does not consume. While the nav session is paused,
 * events go straight to the children.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.ui.nav.android.map.ViewMode;

import java.util.Iterator;
import java.util.Vector;

public class NavigationRootScreen extends FrameLayout {

	private static final float SCALE_THRESHOLD = 1.5f;
	Context context;
	GestureDetector.OnGestureListener gestureListener = new RootGestureListener(this);
	private GestureDetector gestureDetector;
	private boolean gestureEnabled = true;
	boolean interceptingTouch = false;
	private boolean touchStarted;

	AbsNavActivity activity;

	public NavigationRootScreen(Context context) {
		super(context);
		this.context = context;
		this.activity = (AbsNavActivity) context;
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * Every check must pass: a trip in both trip state and active trip, ENHANCED_3D view mode,
	 * frame type one, nav mode 11 and an unlocked map; the first failing check returns false.
	 */
	final boolean isTiltAllowed() {
		if (activity.getTripState().getTrip() == null || activity.getActiveTrip() == null) {
			return false;
		}

		if (((NavigationMainActivity) activity).getMapManager().getMapView().getMapState().getViewMode() != ViewMode.ENHANCED_3D) {
			return false;
		}
		if (!TripUtils.isFrameTypeOne(activity.getActiveTrip())) {
			return false;
		}
		if (activity.getTripState().getNavMode() != 11) {
			return false;
		}
		if (((NavigationMainActivity) activity).getMapManager().getMapView().getMapState().isLocked()) {
			return false;
		}
		return true;
	}

	/**
	 * A null or empty vector means nothing is excluded; null entries are skipped, and the
	 * coordinates are truncated to int before each containment test.
	 */
	private boolean isInExcludeRect(MotionEvent ev) {
		if (excludeRects != null && excludeRects.size() > 0) {
			for (Iterator iterator = excludeRects.iterator(); iterator.hasNext();) {
				Rect element = (Rect) iterator.next();
				if (element != null && element.contains((int) ev.getX(), (int) ev.getY())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	private void handleTwoFingerTouch(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Releasing one of two fingers recenters the map and ends the tracked gesture, so later
		// events are ignored until the next ACTION_DOWN.
		if (action == MotionEvent.ACTION_POINTER_UP && isTiltAllowed()) {
			((NavigationMainActivity) activity).getMapManager().getMapView().recenter();
			touchStarted = false;
		}
	}

	/**
	 * Lets other classes pass an event to the children without going through the filtering in
	 * dispatchTouchEvent.
	 */
	final void superDispatchTouch(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
	}

	void setGestureEnabled(boolean enable) {
		gestureEnabled = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		boolean consumed = false;
		if (activity.getNavSession().isPaused()) {
			result = super.dispatchTouchEvent(ev);
		} else {
			// Reset for every event and set again only when the intercepting branch handles it.
			interceptingTouch = false;
			if (activity.getTripState().getNavMode() == 11
					&& (!TripUtils.isTruckVehicle(activity.getActiveTrip()) || activity.getNavSession().getMode() == NavigationMode.Plan_trip)) {
				interceptingTouch = true;
				int action = ev.getAction() & MotionEvent.ACTION_MASK;
				if (action == MotionEvent.ACTION_DOWN) {
					touchStarted = true;
				}
				if (touchStarted) {
					if (ev.getPointerCount() == 2) {
						handleTwoFingerTouch(ev);
					} else {
						if (isInExcludeRect(ev)) {
							interceptingTouch = false;
						}
						gestureDetector.onTouchEvent(ev);
					}
				}
				// Children get the event only when it falls inside an exclude rectangle; outside
				// them it is reported as handled without reaching any child.
				if (isInExcludeRect(ev)) {
					result = super.dispatchTouchEvent(ev);
				}

			} else {
				// When disabled, the gesture detector is skipped and every event reaches the
				// children; true is returned whether or not the event was consumed.
				consumed = gestureEnabled ? gestureDetector.onTouchEvent(ev) : false;
				if (!consumed) {
					super.dispatchTouchEvent(ev);
				}
			}
		}
		return result;
	}

	/**
	 * volatile, so a vector set from another thread is seen by the next touch.
	 */
	private volatile Vector excludeRects;

	public void setExcludeRect(Vector exclude) {
		excludeRects = exclude;
	}
}

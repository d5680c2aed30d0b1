/*
 * Base screen for turn-by-turn navigation: it inflates the navigator layout, keeps the screen on
 * and hosts header and footer views that subclasses build through the abstract fill methods.
 * loadTrip runs initControls and then switchMode, which builds the trip views, header and footer
 * once, guarded by controlsInitialized. After that, showTrip pushes each trip or position update
 * through validation, header, middle view, footer and controls, each in its own try block.
 * Recalculation state moves between showFooterPanel and handleRecalcStatus. Touches go to header
 * parts first, and onLayout reports header and footer areas to the map view as excluded
 * rectangles. The activity's navigation state (passive mode, lockout, call state, recalculating)
 * decides most branches.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoriteValidator;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.TileMapControl;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

import java.util.Vector;

/**
 * Subclasses supply the header, footer, middle view and map view through the abstract methods.
 * This class decides when those are built and when they are refreshed.
 */
public abstract class NavigatorScreen extends FrameLayout implements NavigatorListener {

    /**
     * The constructor casts its Context to this activity type, so any other Context fails with
     * ClassCastException.
     */
    protected NavigationMainActivity activity;// context

    /**
     * Set by initArriveButtons and only used afterwards by refreshArrival, so it is null until the
     * arrival content has been inflated.
     */
    private TextView arrivePlaceName;

    protected View rootView;

    protected FrameLayout footerParent;

    protected FrameLayout headerParent;

    protected FrameLayout navViewParent;

    protected NavigatorHeaderView headerView;

    protected NavigatorFooterView footerView;

    protected TextView fpsView;

    protected View recalcOnCallView;

    protected ITrip currentTrip;

    /**
     * Set by setResume when the activity is recalculating. applyKeepScreen consumes it to show the
     * recalculation footer again and then clears it.
     */
    private boolean resumePending = false;

    /**
     * Becomes true only after switchMode has built the trip views, header and footer. restore
     * resets it so they are built again.
     */
    protected boolean controlsInitialized = false;

    protected boolean exceeded = false;

    /**
     * True from showFooterPanel showing the recalculation footer until handleRecalcStatus hides it
     * with a non-error status.
     */
    protected boolean recalculating = false;

    protected boolean detourStarted = false;

    public static final float UNIT_SCALE = 1.0f;

    public static final byte STATE_NONE = -1;

    public static final byte STATE_IDLE = 0;

    public static final byte STATE_ACTIVE = 1;

    protected abstract void fillHeader(ITrip trip);

    protected abstract void fillFooter(ITrip trip);

    public abstract void release();

    protected abstract void fillTripViews(ITrip trip);

    protected abstract void refreshMiddleView(ITrip trip, IUpdatePosition position);

    public abstract boolean isFooterShown();

    protected abstract TileMapView getTileMapView();

    public abstract byte getScreenType();

    protected abstract boolean validateTrip(ITrip trip);

    protected abstract void updateControls();

    public NavigatorScreen(Context context) {
        super(context);
        activity = ((NavigationMainActivity) context);
        // The screen stays on and the keyguard is disabled while the screen exists. onDetach
        // re-enables the keyguard, and passive mode turns keep-screen-on off.
        this.setKeepScreenOn(true);
        activity.getWakeController().setKeyguardDisabled(true);
        rootView = LayoutInflater.from(context).inflate(R.layout.navigator, null);
        // -1 is MATCH_PARENT, so the inflated layout fills this frame.
        addView(rootView, new FrameLayout.LayoutParams(-1, -1));
        headerParent = (FrameLayout) rootView.findViewById(R.id.navigator_header_parent);
        navViewParent = (FrameLayout) rootView.findViewById(R.id.navigator_navview_parent);
        footerParent = (FrameLayout) rootView.findViewById(R.id.navigator_footer_parent);

        fpsView = (TextView) rootView.findViewById(R.id.fps);

        // The frame-rate text starts invisible and nothing in this class makes it visible.
        fpsView.setVisibility(View.INVISIBLE);
        
        recalcOnCallView = rootView.findViewById(R.id.navigator_recalc_on_call_txt);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recalcOnCallView.getLayoutParams();
        // The top margin grows by the action bar height so the on-call recalculation notice is not
        // covered. With a top margin of 8 and a 56-pixel bar, the margin becomes 64. The height is
        // read at construction, so it is 0 if the bar has not been laid out yet.
        lp.setMargins(lp.leftMargin, lp.topMargin + activity.getActionBar().getHeight(), lp.rightMargin,
                lp.bottomMargin);
        recalcOnCallView.setLayoutParams(lp);
    }

    public NavigatorScreen(Context context, ITrip trip) {
        // The trip variant builds the controls immediately through loadTrip instead of waiting for
        // startGuidance.
        this(context);
        loadTrip(trip);
    }

    @Override
    public void setProgress(int progress) {
        // Progress is dropped when there is no footer or the subclass reports it hidden.
        if (footerView != null && isFooterShown()) {
            footerView.setProgress(progress);
        }
    }

    @Override
    public void buildMenu(Menu menu) {
        // In passive mode no items are added here, so only what populateMenu added before this
        // call can appear.
        if (!activity.getNavigationState().isPassiveMode()) {
            menu.add(0, 44, 0, activity.getString(R.string.IDS_ROUTE_OPTIONS)).setIcon(
                    R.drawable.options);
            menu.add(0, 45, 0, activity.getString(R.string.IDS_ROADSIDE_ASSISTANCE)).setIcon(
                    R.drawable.roadside_assistance);
            menu.add(0,
                    14,
                    0,
                    activity.getString(R.string.IDS_FINDING_NEARBY)).setIcon(
                    R.drawable.menu_find);

            menu.add(0, 33, 0, activity.getString(R.string.IDS_CALL)).setIcon(
                    R.drawable.menu_call);

            menu.add(0, 8, 1, activity.getString(R.string.IDS_SHARE)).setIcon(
                    R.drawable.menu_share);
            menu.add(0, 39, 1, activity.getString(R.string.IDS_LOCATION_INFO))
                    .setIcon(R.drawable.menu_locator);
        }

        // Under lockout, every item in the menu is disabled except those with ids 8, 7 and 38,
        // including items populateMenu added first.
        if (activity.getNavigationState().isLockedOut()) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == 8
                        || item.getItemId() == 7
                        || item.getItemId() == 38) {
                    continue;
                }
                item.setEnabled(false);
            }
        }
    }

    public void updateHeader(ITrip trip, byte state) {
        if (headerView != null) {
            headerView.applyMode(trip, state);
        }
    }

    protected void addExcludeRects(Vector rectList) {}

    @Override
    public void onTripUpdated(ITrip trip) {}

    @Override
    public void onModeChanged(int mode) {
        // Passive mode refills the trip views for the current trip before controls are updated.
        // Other modes only update controls.
        if (activity.getNavigationState().isPassiveMode()) {
            fillTripViews(currentTrip);
        }
        updateControls();
    }

    @Override
    public void onTripArrived(ITrip trip) {
        markExceeded();
        // Status 1 takes the non-error branch of handleRecalcStatus, so arriving while
        // recalculating hides the recalculation footer and clears the flag.
        if (isRecalculating()) {
            handleRecalcStatus(1);
        }
        if (headerView != null) {
            headerView.hideLayout();
        }
    }

    /**
     * The trip is stored before the null check, so a null trip also clears currentTrip. The method
     * then returns without touching any view.
     */
    public void showTrip(ITrip trip, IUpdatePosition position) {
        this.currentTrip = trip;
        if (currentTrip == null) {
            LogHelper.Logger.debug(this, "Trip is null ");
            return;
        }

        try {
            // A false result stops the update. An exception here is only logged, and the header,
            // middle and footer updates still run.
            if (!validateTrip(currentTrip)) {
                LogHelper.Logger.debug(this, "Return before fill views .");
                return;
            }

        } catch (Exception e1) {
            LogHelper.Logger.debug(this, "Exception popup when nav: " + e1.toString());
            LogHelper.Logger.logException(e1);
        }

        try {
            // Each stage has its own catch, so a failure in the header does not stop the middle
            // view, footer or controls from refreshing. headerView is not null-checked, so before
            // initHeader, or after onDetach, this stage only logs.
            headerView.onTripUpdate(currentTrip);
        } catch (Exception e1) {
            LogHelper.Logger
                    .debug(this, "Exception popup when refresh header: " + e1.toString());
            LogHelper.Logger.logException(e1);
        }
        try {
            refreshMiddleView(currentTrip, position);
            if (recalcOnCallView != null) {
                // The on-call notice is shown only while the call state is
                // TIME_OUT_AND_VOICE_CALLING and is hidden on every other update.
                if (activity.getNavigationState().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
                    recalcOnCallView.setVisibility(View.VISIBLE);
                } else {
                    recalcOnCallView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e1) {
            LogHelper
                    .Logger.debug(this, "Exception popup when refresh middle: " + e1.toString());
            LogHelper.Logger.logException(e1);
        }

        try {
            if (footerView != null) {
                footerView.onTripUpdate(this.currentTrip);
            }
        } catch (Exception e1) {
            LogHelper
                    .Logger.debug(this, "Exception popup when refresh footer: " + e1.toString());
            LogHelper.Logger.logException(e1);
        }

        try {
            updateControls();
        } catch (Exception e1) {
            LogHelper.Logger.debug(this, "Exception popup when update controls: " + e1.toString());
            LogHelper.Logger.logException(e1);
        }
    }

    @Override
    public void showFooterPanel() {
        if (footerView != null && isFooterShown()) {
            // While a route is being requested with the navigation feature enabled, the method
            // returns at once. The recalculation footer and the header layout both stay as they
            // were.
            if (activity.getNavigationState().getCallState() == CallState.REQUESTING_ROUTE &&  TripUtils.isNavFeatureEnabled()) {
                return;
            } else {
                footerView.showRecalc(footerParent);
                recalculating = true;
                // updateControls runs after the flag is set, so subclasses see recalculating as
                // true.
                updateControls();
            }
        }
        if (headerView != null) {
            headerView.showLayout();
        }

    }

    /**
     * Status 3 is handled as an error. The recalculation footer stays in place, and its children
     * are hidden only during a timed-out voice call. Any other status hides the recalculation
     * footer, clears the flag and hides the on-call notice. For example, onTripArrived passes 1.
     */
    public void handleRecalcStatus(int status) {
        try {
            if (status == 3) {
                LogHelper.Logger.debug(this, "Error but not during a call: " + activity.getNavigationState().getCallState());
                if (activity.getNavigationState().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {

                    if (footerView != null) {
                        footerView.hideChildren();
                    }
                }
            } else {
                LogHelper.Logger.debug(this, "Not an error: " + status);
                if (footerView != null) {
                    footerView.hideRecalc(footerParent);
                    recalculating = false;
                    updateControls();
                }
                if (recalcOnCallView != null) {
                    recalcOnCallView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e1) {
            LogHelper.Logger.debug(this, "Exception when show recalc " + e1.toString());
            LogHelper.Logger.logException(e1);
        }
    }

    @Override
    public void onDetach() {
        // This undoes the keyguard change made in the constructor. The views and trip are then
        // dropped, so later calls that check for null footer or header views do nothing.
        activity.getWakeController().setKeyguardDisabled(false);
        if (footerView != null) {
            footerView.onTripEnd();
        }
        footerView = null;
        headerParent = null;
        navViewParent = null;
        footerParent = null;
        headerView = null;
        currentTrip = null;
    }

    public void switchMode(ITrip trip) {

        try {

            // Passive mode only turns keep-screen-on off once the controls exist. A passive screen
            // that is not built yet takes the else branch and builds them first.
            if (activity.getNavigationState().isPassiveMode() && controlsInitialized) {
                setKeepScreenOn(false);
                activity.getWakeController().setKeyguardDisabled(false);
            } else {
                if (!controlsInitialized) {
                    // A null trip throws inside this method's own try, so the exception is only
                    // logged and controlsInitialized stays false. The next call tries again.
                    if (trip == null) {
                        LogHelper.Logger.error("MODE", "trip is null!");
                        throw new NullPointerException("trip is null!");
                    }
                    // The order is fixed: trip views first, then header and footer, then
                    // applyKeepScreen, which notifies the activity that controls are ready. The
                    // flag is set last, so a failure part way leaves it false.
                    fillTripViews(trip);
                    initHeader(trip);
                    initFooter(trip);
                    applyKeepScreen();
                    controlsInitialized = true;
                }
                updateControls();
            }

        } catch (Exception e) {
            LogHelper.Logger.debug(this, "Error ocurr when switch mode " + e.toString());
            LogHelper.Logger.logException(e);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;

        // Outside passive mode, the dynamic header, the header container, the turn list and the
        // alert view are tried in that order. The first one under the touch takes it.
        if (headerView != null && !activity.getNavigationState().isPassiveMode()) {
            boolean header = false;
            View myheader = headerView.findViewById(R.id.nav_dyn_header);
            if (myheader != null) {
                header = dispatchToView(myheader, ev);
            }

            if (!header) {
                View myheader_sar = headerView.findViewById(R.id.nav_dyn_header_sar_container);
                if (myheader_sar != null) {
                    header = dispatchToView(myheader_sar, ev);
                }
            }

            if (!header) {
                View myturns = headerView.findViewById(R.id.nav_dyn_turns);
                if (myturns != null) {
                    header = dispatchToView(myturns, ev);
                }
            }

            if (!header) {
                View myalerts = headerView.findViewById(R.id.navigator_alert);
                if (myalerts != null) {
                    header = dispatchToView(myalerts, ev);
                }
            }
            result = header;
        } else {
            result = false;
        }

        // If no header part took the event, the root layout gets it. Then navViewParent, which
        // sits inside the root, gets a second chance. Then the frame's own handling runs.
        if (!result) {
            if (rootView != null) {
                result = rootView.dispatchTouchEvent(ev);
            }
        }

        if (!result) {
            if (navViewParent != null) {
                result = navViewParent.dispatchTouchEvent(ev);
            }
        }

        if (!result) {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private boolean dispatchToView(View v, MotionEvent ev) {
        boolean ret = false;

        // Only views that are visible together with all their View ancestors can take the touch.
        if (null != v && isVisibleInTree(v)) {
            int[] loc = new int[2];
            this.getLocationInWindow(loc);

            // The local touch point is moved into window coordinates by adding this screen's
            // window position, and it is then tested against the view's rectangle. With the screen
            // at (0,50) and a touch at (10,20), the point becomes (10,70). For a rectangle with
            // left 0 and top 60, the event is set to (10,10) before it is delivered.
            float x = ev.getX() + loc[0];
            float y = ev.getY() + loc[1];

            Rect r = TripUtils.getViewRect(v);

            if (r != null && r.contains((int) x, (int) y)) {
                ev.setLocation(x - r.left, y - r.top);
                // The result of the child's dispatch is ignored. A touch inside the rectangle
                // counts as handled, and because the event was relocated, later dispatchers must
                // not reuse its coordinates.
                v.dispatchTouchEvent(ev);
                ret = true;
            }
        }

        return ret;
    }

    public void updateArriveAddButton(ITrip trip) {
        currentTrip = trip;
        // The add button and its label are only ever hidden here. Once the destination is a saved
        // favorite, they stay gone.
        if (isPlaceSaved(currentTrip)) {

            ImageButton add = (ImageButton) rootView
                    .findViewById(R.id.nav_arrive_add);
            TextView addText = (TextView) rootView
                    .findViewById(R.id.nav_arrive_add_tv);
            if (add != null) {
                add.setVisibility(View.GONE);
                addText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds the header and footer for the stored trip, then fills the middle area for arrival.
     * Under lockout, the navigation views are cleared and a cover is shown. Otherwise fresh
     * arrival content is inflated and its buttons are wired.
     */
    public void refreshArrival() {
        initHeader(currentTrip);
        initFooter(currentTrip);

        if (rootView != null) {
            if (activity.getNavigationState().isLockedOut()) {
                navViewParent.removeAllViews();
                rootView.findViewById(R.id.navigator_arrive_text_cover).setVisibility(View.VISIBLE);
            } else {

                // The root is cast to LinearLayout, so the navigator layout's root must be one.
                FrameLayout container = (FrameLayout) ((LinearLayout) rootView)
                        .findViewById(R.id.arrival_screen_container);

                // Any earlier cover view in the container is removed before new content is added.
                View old = container.findViewById(R.id.navigator_arrive_cover);
                if (old != null) {
                    container.removeView(old);
                }

                View inflate = View.inflate(this.activity, R.layout.navigation_arrive_middle_content, null);

                container.addView(inflate);
                // This must follow the inflation above, because the buttons and arrivePlaceName
                // are looked up in the content just added.
                initArriveButtons();

                if (currentTrip != null) {
                    String sDest = currentTrip.getRouteInfo().getDestination().getName();
                    // A destination name that FavoriteValidator matches as home or work is shown
                    // with the localized label instead. An empty or null result hides the name.
                    if (FavoriteValidator.isHome(sDest)) {
                        sDest = this.activity.getString(R.string.IDS_MY_HOME);
                    } else if (FavoriteValidator.isWork(sDest)) {
                        sDest = this.activity.getString(R.string.IDS_MY_WORK);
                    }
                    if (sDest != null && sDest.length() > 0) {
                        arrivePlaceName.setText(sDest);
                        arrivePlaceName.setVisibility(View.VISIBLE);
                    } else {
                        arrivePlaceName.setVisibility(View.GONE);
                    }
                }
            }

            // For truck trips the parking layout is hidden, whether or not the screen is locked
            // out.
            if (currentTrip != null && TripUtils.isTruckVehicle(currentTrip)) {
                View park = rootView.findViewById(R.id.park_layout);
                if (park != null) {
                    park.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initArriveButtons() {

        arrivePlaceName = (TextView) rootView
                .findViewById(R.id.nav_arrive_place_name);

        ImageButton finish = (ImageButton) rootView
                .findViewById(R.id.nav_arrive_finish);

        ImageButton add = (ImageButton) rootView.findViewById(R.id.nav_arrive_add);

        TextView addText = (TextView) rootView.findViewById(R.id.nav_arrive_add_tv);

        ImageButton share = (ImageButton) rootView.findViewById(R.id.nav_arrive_share);

        ImageButton parking = (ImageButton) rootView.findViewById(R.id.nav_arrive_parking);

        ImageButton coffee = (ImageButton) rootView.findViewById(R.id.nav_arrive_coffee);

        // The finish, share, parking and coffee buttons are used without null checks, so the
        // arrival layout must contain them.
        finish.setOnClickListener(new ArriveFinishListener(this));

        // The add listener is attached only when the destination is not yet a favorite. Otherwise
        // the button and label are hidden.
        if (!isPlaceSaved(currentTrip)) {
            add.setOnClickListener(new ArriveAddListener(this));
        } else if (add != null) {
            add.setVisibility(View.GONE);
            addText.setVisibility(View.GONE);
        }

        share.setOnClickListener(new ArriveShareListener(this));


        parking.setOnClickListener(new ArriveParkingListener(this));

        coffee.setOnClickListener(new ArriveCoffeeListener(this));
    }

    /**
     * Stores the trip and asks the activity to resume navigation only in passive mode. The return
     * value tells whether it did.
     */
    public boolean resumeIfNeeded(ITrip trip) {
        boolean resume = false;

        currentTrip = trip;

        if (activity.getNavigationState().isPassiveMode()) {
            activity.resumeNavigation();
            resume = true;
        }
        return resume;
    }

    private void applyKeepScreen() {
        if (activity.getNavigationState().isPassiveMode()) {
            setKeepScreenOn(false);
        } else {
            activity.getWakeController().wakeScreen();
            setKeepScreenOn(true);
        }

        // A recalculation that was running when setResume was called is shown again once the
        // controls exist.
        if (resumePending) {
            showFooterPanel(); // Resume original recalc footer view
            resumePending = false;
        }

        // The activity is notified last, after keep-screen and the recalculation footer are
        // settled.
        activity.onControlsInitialized();
    }

    private boolean isVisibleInTree(View v) {
        boolean shown = false;

        if (v.getVisibility() == View.VISIBLE) {
            shown = true;
            ViewParent parent = v.getParent();

            // The walk stops at the first parent that is not a View, so only View ancestors are
            // checked. A VISIBLE view under an INVISIBLE or GONE parent counts as not shown.
            while (null != parent && parent instanceof View) {
                View pv = (View) parent;
                if (pv.getVisibility() != View.VISIBLE) {
                    shown = false;
                    break;
                }
                parent = pv.getParent();
            }
        }

        return shown;
    }

    private void initControls(ITrip trip) {
        try {

            // switchMode already catches its own exceptions, so this catch only guards the trace
            // call.
            switchMode(trip);

            TripUtils.trace("initControls");
        } catch (Exception e) {
            LogHelper.Logger.debug(this, "Error ocurr when init Controls " + e.toString());
            LogHelper.Logger.logException(e);
        }
    }

    protected void initHeader(ITrip trip) {
        try {
            // The old header is removed both from headerParent and from this frame, because
            // depending on the mode it may sit in either one. fillHeader is expected to assign a
            // new headerView.
            headerParent.removeAllViews();
            if (headerView != null) {
                this.removeView(headerView);
                headerView = null;
            }

            fillHeader(trip);

            // In passive mode the header goes into headerParent with wrap-content height (-2).
            // Otherwise it is laid over the whole screen as a full-size child of this frame.
            if (activity.getNavigationState().isPassiveMode()) {
                headerParent.addView(headerView,
                        new FrameLayout.LayoutParams(-1, -2));
            } else {
                this.addView(headerView, new FrameLayout.LayoutParams(-1, -1));
            }

            // While the navigation state is recalculating, the header layout is shown right away.
            if (activity.getNavigationState().isRecalculating()) {
                headerView.showLayout();
            }

        } catch (Exception e) {
            LogHelper.Logger.debug(this, "Exception when init header " + e.toString());
            LogHelper.Logger.logException(e);
        }
    }

    protected void initFooter(ITrip trip) {
        try {
            footerParent.removeAllViews();
            // In passive mode the footer container is removed from the root altogether. Calls
            // later in passive mode therefore find nothing to clear in it, and fillFooter is not
            // called.
            if (activity.getNavigationState().isPassiveMode()) {
                footerParent.setVisibility(View.GONE);
                ((LinearLayout) rootView).removeView(footerParent);
            } else {
                fillFooter(trip);
                if (footerView != null) {
                    // The footer is pinned to the bottom of its container with full width and its
                    // own height.
                    FrameLayout.LayoutParams params = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    footerParent.addView(footerView, params);
                }
            }

        } catch (Exception e) {
            LogHelper.Logger.debug(this, "Exception when init footer " + e.toString());
            LogHelper.Logger.logException(e);
        }
    }

    private boolean isPlaceSaved(ITrip trip) {
        Place dest = TripUtils.getDestination(trip);

        Object favorite = null;
        // A missing destination or location counts as not saved. Otherwise the favorite store is
        // searched by the destination's location.
        if (dest != null && dest.getLocation() != null) {
            favorite = AppContext.getInstance(activity).getDataManager().getFavoriteStore()
                    .findByLocation(dest.getLocation());
        }

        return favorite != null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int[] loc = new int[2];
        // The map view's window position is read here for the dynamic-header shift described
        // below.
        activity.getMapManager().getMapView().getLocationInWindow(loc);

        Vector headerRects = new Vector();

        // Header rectangles are collected only when the header is shown and the mode is not
        // passive. Subclasses can add more through addExcludeRects before the footer rectangle is
        // appended.
        if (headerView != null && headerView.isShown() && !activity.getNavigationState().isPassiveMode()) {
            headerRects.add(TripUtils.getViewRect(headerView.findViewById(R.id.nav_dyn_turns)));

            headerRects.add(TripUtils.getViewRect(headerView.findViewById(R.id.navigator_alert)));

            // Only this rect is shifted by the map view's window position. With the map at window
            // (0,100), a header top of 120 becomes 20.
            // The arrival header goes to the action bar and has no dynamic header.
            Rect header = TripUtils.getViewRect(headerView.findViewById(R.id.nav_dyn_header));
            if (header != null) {
                header.offset(-loc[0], -loc[1]);
            }
            headerRects.add(header);
        }
        addExcludeRects(headerRects);
        Vector allRects = new Vector(headerRects);

        if (footerView != null) {
            allRects.add(TripUtils.getViewRect(footerView));
        }

        if (activity != null) {
            // The map view receives the full list of header and footer rectangles on every layout
            // pass. The list may contain null entries when a view is missing.
            activity.getMapManager().getMapView().setExcludeRect(allRects);
        }
    }

    public boolean isRecalculating() {
        return recalculating;
    }

    public void setResume() {
        activity.getWakeController().wakeScreen();
        // Remembers whether a recalculation was running, for applyKeepScreen to replay.
        resumePending = activity.getNavigationState().isRecalculating();
    }

    public void setStartDetour() {
        // Starting a detour also marks the trip as exceeded.
        detourStarted = true;
        markExceeded();
    }

    public void markExceeded() {
        exceeded = true;
        LogHelper.Logger.debug("Exceed", "Exceed " + exceeded);
    }

    /* ----------------------------- as a navigation screen ----------------------------- */

    /**
     * With traffic on the trip ahead, Traffic (item 10) comes first and lists it.
     */
    public void populateMenu(Menu menu) {
        if (!activity.getNavigationState().isPassiveMode() && (TripUtils.hasCongestionIncidents(currentTrip)
                || TripUtils.hasCongestionAdaptors(currentTrip))) {
            menu.add(0, 10, 0, activity.getString(R.string.IDS_TRAFFIC)).setIcon(R.drawable.menu_list);
        }
        buildMenu(menu);
    }

    public void updateMenu(Menu menu) {
        menu.clear();
        // The menu is rebuilt from empty each time, so items never pile up.
        populateMenu(menu);
    }

    /**
     * A new orientation lays the screen out again, as a mode change does.
     */
    public void updateMenuState(int orientation) {
        onModeChanged(orientation);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void updateTrip(ITrip trip) {
        showTrip(trip, null);
    }

    /* ----------------------------- what the controllers ask ----------------------------- */

    /**
     * The screen is done with: its views and trip are let go.
     */
    public void destroy() {
        // Views and references are dropped in onDetach before the subclass releases its own
        // resources.
        onDetach();
        release();
    }

    public byte getNavigatorType() {
        return getScreenType();
    }

    /**
     * Ready once the header, footer and trip views are built.
     */
    public boolean isReady() {
        return controlsInitialized;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE && getParent() != null;
    }

    public void refresh() {
        showTrip(currentTrip, null);
    }

    public void setTrip(ITrip trip) {
        currentTrip = trip;
    }

    /**
     * After the activity was stopped the views are built again for the trip.
     */
    public void restore(ITrip trip) {
        // With the flag cleared, loadTrip runs switchMode's full build again, including
        // applyKeepScreen.
        controlsInitialized = false;
        loadTrip(trip);
    }

    /**
     * Guidance along the trip starts: the views are built if they are not yet, then filled.
     */
    public void startGuidance(ITrip trip) {
        // The first call builds the controls. Every call then shows the trip without a position.
        if (!controlsInitialized) {
            loadTrip(trip);
        }
        showTrip(trip, null);
    }

    public void updatePosition(ITrip trip, IUpdatePosition position) {
        showTrip(trip, position);
    }

    /**
     * The maneuver changed: the screen shows the trip again.
     */
    public void updateManeuver(int updateType) {
        refresh();
    }

    public void showErrorState(int status) {
        handleRecalcStatus(status);
    }

    /**
     * Shows the trip with the header in the given state (STATE_IDLE, STATE_ACTIVE).
     */
    public void showTrip(ITrip trip, byte state) {
        showTrip(trip, null);
        // The header mode is applied after the full update, so it overrides what onTripUpdate set.
        updateHeader(trip, state);
    }

    /**
     * The controls of the screen's map, which place the camera bubble; null without a map.
     */
    public TileMapControl getCameraBubble() {
        TileMapView mapView = getTileMapView();
        return mapView != null ? mapView.getMapController() : null;
    }

    public void loadTrip(ITrip trip) {
        try {
            currentTrip = trip;
            // initControls catches its own exceptions, so this catch only covers what is outside
            // it.
            initControls(trip);
        } catch (Exception e) {
            LogHelper.Logger.warn(this, "Exception when fill first trip");
            LogHelper.Logger.logException(e);
        }
    }
}

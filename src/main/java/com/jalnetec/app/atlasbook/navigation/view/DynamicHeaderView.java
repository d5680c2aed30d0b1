/*
 * Builds and refreshes a navigation header and a two-line action bar title, choosing among an
 * arrival header, a startup header, a live turn header that can swap in an overhead sign image, a
 * dashboard current-road header and an upcoming or lookahead maneuver header. The constructors
 * inflate the layout once, and fillHeaderByMode picks a branch from the inherited headerType and
 * the activity's startup flag. onTripUpdate then re-runs the matching lighter fill method on each
 * trip update. The overhead sign state lives in the trip session: updateSarState advances it from
 * the trip's sign data, and fillSarHeader reads it to decide whether the sign image replaces the
 * normal street and turn pane.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AtlasConfigStore;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.state.SarState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.search.TextViewWithScroll;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FormattedDistance;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.util.Spatial;
import com.alvedor.SCHI535.R;

/**
 * Header view whose content depends on the inherited headerType: 11 and 13 give the turn header,
 * 14 the dashboard header and 1000 the maneuver header. Most view fields stay null when the
 * arrival header is built, which is why several overrides guard against null.
 */
public class DynamicHeaderView extends NavigatorHeaderView {

    private View turnsContainer;

    private View normalContainer;

    private View dynamicHeader;

    private View leftArrowButton;

    private View rightArrowButton;

    /**
     * Alert strip whose top margin is recomputed so that it sits below whichever pane is showing
     * (sign image, normal header or dashboard).
     */
    private NavigationAlertView alertView;

    private TextView currentStreet;

    private TextView currentSecondStreet;

    private View nextTurnContainer;

    private TurnView turnImageView;

    private View nextContainer;

    private TurnView nextTurnImageView;

    private TextView distanceView;

    private TextView distanceUnitView;

    private View headerView;

    private View actionBarView;

    private TextView actionBarFirstText;

    private TextView actionBarSecondText;

    /**
     * Cast from the constructor's context in init, and used for the nav session, the trip session
     * and action bar calls.
     */
    BaseNavActivity navActivity;

    private View sarTurnsContainer;

    private TurnView sarTurnView;

    private TextView sarDistanceView;

    private TextView sarDistanceUnitView;

    /**
     * Holds the overhead sign bitmap; clicking it is wired to SarClickListener in fillTurnHeader.
     */
    private ImageView sarContainer;

    /**
     * Set only by the four-argument constructor; with the other constructor it stays null, so
     * every UPCOMING or LOOKAHEAD check is false.
     */
    private HeaderMode mode;

    /**
     * Last sign image loaded. It is recycled before a replacement is fetched, so the previous one
     * must no longer be displayed by then.
     */
    private Bitmap sarBitmap;

    /**
     * While true, updateSarState reports a same-named sign as SAR_NEW_AVAILABLE, which forces
     * fillSarHeader to reload the bitmap into a freshly built view.
     */
    private boolean sarRefreshing = true;

    /**
     * Maneuver number seen on the previous fillDynamicHeader. It starts at 0, so the first scroll
     * reset happens only once the current maneuver differs from 0.
     */
    private int lastManeuverNumber;

    public DynamicHeaderView(Context context, short mode, ITrip trip) {
        super(context, mode);
        init(context, trip);
    }

    /**
     * Chooses UPCOMING or LOOKAHEAD before init runs, because fillUpcomingHeader and
     * fillManeuverHeader branch on mode during init.
     */
    public DynamicHeaderView(Context context, short mode, ITrip trip, int maneuver) {
        super(context, mode, maneuver);
        this.mode = maneuverMode(trip, maneuver) ? HeaderMode.UPCOMING : HeaderMode.LOOKAHEAD;
        init(context, trip);
    }

    /**
     * Any exception during setup, including a failed cast of the context, is caught and logged,
     * and the header is left with whatever views were assigned up to that point.
     */
    private void init(Context context, ITrip trip) {
        try {
            this.navActivity = (NavigationMainActivity)context;
            // The two-text action bar is installed before the arrival check. createArriveHeader
            // later installs its own view through initActionBar instead.
            navActivity.initActionBar(createActionBarView());
            ActionBarHelper.getInstance().setupActionBar(navActivity, 4, null);
            Drawable b = getResources().getDrawable(R.drawable.nav_header_back);
            ActionBarHelper.getInstance().setActionBarBackground(navActivity, b);
            // After arrival only the arrival header is built. headerView and every child view stay
            // null, and fillDynamicHeader and the null-guarded overrides rely on that.
            if (navActivity.getNavSession().isArrived() == true) {
                createArriveHeader(trip);
            } else {
                headerView = inflate(context, R.layout.navigation_new_dynamic_header, null);
                dynamicHeader = headerView.findViewById(R.id.nav_dyn_header);
                turnsContainer = headerView.findViewById(R.id.nav_dyn_turns);
                sarContainer = (ImageView)headerView.findViewById(R.id.nav_dyn_header_sar_container);
                sarTurnsContainer = headerView.findViewById(R.id.nav_dyn_turns_sar);
                sarDistanceView = (TextView)headerView.findViewById(R.id.nav_dyn_header_dis_sar);
                sarDistanceUnitView = (TextView)headerView.findViewById(R.id.nav_dyn_header_dis_unit_sar);
                sarTurnView = (TurnView)headerView.findViewById(R.id.nav_dyn_header_turn_img_sar);
                normalContainer = headerView.findViewById(R.id.nav_dyn_header_normal_container);
                leftArrowButton = headerView.findViewById(R.id.leftarrowbutton);
                currentStreet = (TextView)headerView.findViewById(R.id.nav_dyn_current_street);
                rightArrowButton = headerView.findViewById(R.id.rightarrowbutton);
                distanceView = (TextView)headerView.findViewById(R.id.nav_dyn_header_dis);
                distanceUnitView = (TextView)headerView.findViewById(R.id.nav_dyn_header_dis_unit);
                nextTurnContainer = headerView.findViewById(R.id.nav_dyn_nextturn);
                turnImageView = (TurnView)headerView.findViewById(R.id.nav_dyn_header_turn_img);
                nextContainer = headerView.findViewById(R.id.nav_dyn_next);
                nextTurnImageView = (TurnView)headerView.findViewById(R.id.nav_dyn_next_img);
                currentSecondStreet = (TextView)headerView.findViewById(R.id.nav_dyn_current_sec_street);
                alertView = (NavigationAlertView)headerView.findViewById(R.id.navigator_alert);
                // Drops any earlier content so that this view only ever holds one header layout.
                removeAllViews();
                addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                fillHeaderByMode(trip);
            }
        } catch (Exception ex) {
            LogHelper.error(this, ex.toString());
            LogHelper.logException(ex);
        }
    }

    /**
     * Sizes the sign image and moves the alert strip below it. The argument is true for landscape,
     * as passed by fillSarHeader. With scaling on, the height is a percentage of the display
     * height, multiplied before dividing so that integer division does not truncate early: a 1280
     * px display at 30 percent gives 1280 * 30 / 100 = 384 px. Otherwise a fixed configured height
     * is used.
     */
    private void updateSarLayout(boolean isVP) {
        AtlasConfigStore configStore = AppContext.getInstance(this.context).getConfigStore();
        int height;
        int padding;
        if (isVP) {
            if (configStore.isSarScalingEnabled()) {
                int percent = configStore.getSarScalingPercentageLandscape();
                height = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()
                        * percent / 100;
            } else {
                height = configStore.getSarHeightLandscape();
            }
            padding = configStore.getSarPaddingLeftRightLandscape();
        } else {
            if (configStore.isSarScalingEnabled()) {
                int percent = configStore.getSarScalingPercentagePortrait();
                height = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()
                        * percent / 100;
            } else {
                height = configStore.getSarHeightPortrait();
            }
            padding = configStore.getSarPaddingLeftRightPortrait();
        }
        // Only the left and right padding of the sign's parent change; the top and bottom padding
        // are kept as they are.
        if (sarContainer != null) {
            ((LinearLayout.LayoutParams)sarContainer.getLayoutParams()).height = height;
            LinearLayout pv = (LinearLayout)sarContainer.getParent();
            if (pv != null) {
                pv.setPadding(padding, pv.getPaddingTop(), padding, pv.getPaddingBottom());
            }
        }
        if (alertView != null) {
            // Resumes the alert view before its margin is set to the orientation-specific gap plus
            // the sign height, for example 384 + gap.
            refresh();
            ((FrameLayout.LayoutParams)alertView.getLayoutParams()).topMargin = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? context
                    .getResources().getDimensionPixelSize(R.dimen.navigation_alert_margin_to_sar)
                    : context.getResources().getDimensionPixelSize(R.dimen.navigation_alert_margin_to_sar_land))
                    + height;
        }
    }

    /**
     * Returns true when the first significant maneuver at or after the current one is already at
     * or beyond the requested maneuver. A request past the end is clamped to the last index: with
     * 10 maneuvers, a request of 12 becomes 9; if the current maneuver is 3 and the next
     * significant one is 5, then 5 >= 9 is false, so the header uses LOOKAHEAD.
     */
    private boolean maneuverMode(ITrip trip, int maneuver) {
        if (maneuver >= trip.getRouteInfo().getManeuverCount()) {
            maneuver = trip.getRouteInfo().getManeuverCount() - 1;
        }
        int currentIndex = trip.getNavigationState().getCurrManeuverNumber();
        // advance to the next significant maneuver
        while (!trip.getRouteInfo().isSignificantManeuver(currentIndex)
                && currentIndex < trip.getRouteInfo().getManeuverCount()) {
            currentIndex += 1;
        }
        return currentIndex >= maneuver;
    }

    private void fillHeaderByMode(ITrip trip) {
        // Startup mode overrides the header type except for type 1000, and onTripUpdate applies
        // the same test so that the header stays on the same branch across updates.
        if (((AbsNavActivity)this.context).getNavigationMode().isStartupMode() && headerType != 1000) {
            createStartUpHeader(trip);
        } else {
            switch (headerType) {
                case 11:
                case 13:
                    fillTurnHeader(trip);
                    break;
                case 14:
                    fillDashboardHeader(trip);
                    break;
                case 1000:
                    fillUpcomingHeader(trip);
                    break;
                default:
                    LogHelper.error(this, "Unknown mode ." + headerType);
                    break;
            }
        }

    }

    /**
     * The flag is held true only around the first updateSarState. A sign whose name matches the
     * session's stored name is still treated as new, so the newly inflated image view gets its
     * bitmap.
     */
    private void fillTurnHeader(ITrip trip) {
        sarContainer.setOnClickListener(new SarClickListener(this, trip));
        leftArrowButton.setOnClickListener(new LeftArrowListener(this));
        rightArrowButton.setOnClickListener(new RightArrowListener(this));
        hideArrowsInPedMode(trip);
        sarRefreshing = true;
        updateSarState(trip);
        sarRefreshing = false;
        fillDynamicHeader(trip);
    }

    /**
     * Redraws the live turn header: the sign pane if fillSarHeader accepts it, otherwise the
     * distance, streets, turn glyphs and action bar title. It returns early when headerView is
     * null, which is the case after the arrival header has been built.
     */
    final void fillDynamicHeader(ITrip trip) {
        if (headerView == null) {
            LogHelper.error("beforeUpdateRoute", "fillDynamicHeader return");
            return;
        }
        try {
            // The whole header is hidden for this call state and shown again on the next update in
            // any other state.
            if (navActivity.getNavSession().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
            }
            // fillSarHeader must see the state that updateSarState just computed; onTripUpdate
            // calls them in that order.
            if (!fillSarHeader(trip)) {
                sarContainer.setVisibility(View.GONE);
                sarTurnsContainer.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams)alertView.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(
                        R.dimen.navigation_alert_margin_top);
                normalContainer.setVisibility(View.VISIBLE);
                ActionBarHelper.getInstance().showActionBar(navActivity);
                NavigationState ns = trip.getNavigationState();
                double distance = ns.getTurnRemainDistance();
                // Written as a negated comparison so that both negative values and NaN are shown
                // as zero: -5 becomes 0, and NaN >= 0 is false, so NaN also becomes 0.
                if (!(distance >= 0)) {
                    distance = 0;
                }
                FormattedDistance df = AddressFormatter.getFormattedDistance(context, distance);
                distanceView.setText(df.text.value.trim());
                distanceUnitView.setText(df.text.unit.trim());
                String road = TripUtils.getCurrentRoadLabel(context, trip);
                String sroad = TripUtils.getSecondaryRoad(context, trip);
                // When the maneuver changes, the scrolling street label restarts from its
                // beginning instead of continuing the previous road's scroll.
                if (lastManeuverNumber != trip.getNavigationState().getCurrManeuverNumber()) {
                    lastManeuverNumber = trip.getNavigationState().getCurrManeuverNumber();
                    ((TextViewWithScroll)currentStreet).resetScroll();
                }
                currentStreet.setText(TripUtils.blankToPlaceholder(road));
                NavManeuver nextMan = TripUtils.getCurrentManeuver(trip);
                String sRes = null;
                if (nextMan != null) {
                    sRes = TripUtils.getExitText(context, nextMan);
                }
                // The exit text of the current maneuver takes priority for the second line; the
                // secondary road is used only when there is no exit text or it is empty.
                if (sRes == null || sRes.equals("")) {
                    sRes = sroad;
                }
                if (sRes != null && !sRes.equals("")) {
                    currentSecondStreet.setVisibility(View.VISIBLE);
                    currentSecondStreet.setText(sRes);
                } else {
                    currentSecondStreet.setVisibility(View.GONE);
                }
                // Lane guidance wins over the plain turn glyph (TurnView mode 1 against mode 2).
                // The turn box is hidden only when neither is available.
                if (TripUtils.hasLaneGuidance(ns)) {
                    turnImageView.setMode(1);
                    turnImageView.setNextLaneInformation(ns.getLaneInformation());
                    nextTurnContainer.setVisibility(View.VISIBLE);
                } else {
                    String tg = ns.getTurnImageTTF();
                    if (tg != null) {
                        turnImageView.setMode(2);
                        turnImageView.setNextTurn(tg);
                        nextTurnContainer.setVisibility(View.VISIBLE);
                    } else {
                        nextTurnContainer.setVisibility(View.GONE);
                    }
                }
                // The stacked follow-on turn uses mode 3 in its own container, independently of
                // the main turn box.
                String tg = ns.getStackTurnImageTTF();
                if (tg != null) {
                    nextTurnImageView.setMode(3);
                    nextTurnImageView.setNextTurn(tg);
                    nextContainer.setVisibility(View.VISIBLE);
                } else {
                    nextContainer.setVisibility(View.GONE);
                }
                setActionBarTitle(road, sRes);
            }
            // Runs on both the sign and the normal path, and also when the header is hidden.
            alertView.selectMode(trip, new byte[]{});
        } catch (Exception ex) {
            LogHelper.logException(ex);
        }
    }

    /**
     * Returns true only when the sign image is shown. In that case the turn overlay is filled, the
     * normal pane and the action bar are hidden, and the layout is resized. Any exception returns
     * false, so the caller falls back to the normal header.
     */
    private boolean fillSarHeader(ITrip trip) {
        try {
            SarState state = navActivity.getNavTripSession().getSarState();
            switch (state) {
                case SAR_DISMISSED_BY_USER:
                    // A sign dismissed by the user is marked done playing and the alert view is
                    // resumed, but nothing is drawn.
                    trip.getNavigationState().getOverheadSignInformation().onDonePlaying();
                    refresh();
                    return false;
                case SAR_NEW_AVAILABLE:
                    if (sarBitmap != null) {
                        // Frees the old bitmap's pixels before a new one is fetched for a new
                        // sign.
                        sarBitmap.recycle();
                    }
                    sarBitmap = TripUtils.getOverheadSignBitmap(context, trip, -1);
                    // A missing or recycled bitmap demotes the session to SAR_UNAVAILABLE with no
                    // name. The next updateSarState then turns this into SAR_NEW_AVAILABLE if sign
                    // info is still present, so loading is tried again.
                    if (sarBitmap != null && !sarBitmap.isRecycled()) {
                        sarContainer.setImageBitmap(sarBitmap);
                    } else {
                        navActivity.getNavTripSession().setSarState(SarState.SAR_UNAVAILABLE);
                        navActivity.getNavTripSession().setSarName(null);
                        return false;
                    }
                    break;
                case SAR_AVAILABLE:
                    // An already available sign keeps the bitmap set earlier and only refreshes
                    // the overlay below.
                    break;
                default:
                    return false;
            }
            NavigationState ns = trip.getNavigationState();
            sarTurnsContainer.setVisibility(View.VISIBLE);
            double distance = ns.getTurnRemainDistance();
            if (!(distance >= 0)) {
                distance = 0;
            }
            FormattedDistance df = AddressFormatter.getFormattedDistance(context, distance);
            sarDistanceView.setText(df.text.value.trim());
            sarDistanceUnitView.setText(df.text.unit.trim());
            String tg = TripUtils.getTurnImageTTFOrName(context, trip);
            if (tg != null) {
                sarTurnView.setMode(2);
                sarTurnView.setNextTurn(tg);
                sarTurnView.setVisibility(View.VISIBLE);
            } else {
                sarTurnView.setVisibility(View.GONE);
            }
            sarContainer.setVisibility(View.VISIBLE);
            normalContainer.setVisibility(View.GONE);
            ActionBarHelper.getInstance().hideActionBar(navActivity);
            // The sign height and padding are recomputed on every show, so an orientation change
            // takes effect on the next update.
            updateSarLayout(AddressFormatter.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE);
            return true;
        } catch (Exception e) {
            LogHelper.logException(e);
            return false;
        }

    }

    /**
     * Advances the session's sign state from the trip. With no navigation state or no sign info,
     * the state becomes SAR_UNAVAILABLE and the name is cleared. Otherwise UNAVAILABLE becomes
     * NEW_AVAILABLE; DISMISSED_BY_USER stays dismissed only while the sign name matches the stored
     * one, ignoring case; and AVAILABLE or NEW_AVAILABLE settles to AVAILABLE only for a matching
     * name outside a forced refresh. For example, if sign "A" is AVAILABLE and the trip now
     * reports "B", the state becomes NEW_AVAILABLE and the name becomes "B".
     */
    private void updateSarState(ITrip trip) {
        SarState state = navActivity.getNavTripSession().getSarState();
        if (state != SarState.SAR_UNAVAILABLE) {
            LogHelper.debug("", " state=" + state + " sarname=" + navActivity.getNavTripSession().getSarName());
        }
        if (trip.getNavigationState() == null || !TripUtils.hasOverheadSignInfo(trip)) {
            navActivity.getNavTripSession().setSarState(SarState.SAR_UNAVAILABLE);
            navActivity.getNavTripSession().setSarName(null);
        } else {
            SarState newState = SarState.SAR_AVAILABLE;
            String signName = trip.getNavigationState().getOverheadSignInformation().getOverheadSignName();
            switch (state) {
                case SAR_UNAVAILABLE:
                    newState = SarState.SAR_NEW_AVAILABLE;
                    break;
                case SAR_DISMISSED_BY_USER:
                    newState = navActivity.getNavTripSession().getSarName() != null
                            && navActivity.getNavTripSession().getSarName().equalsIgnoreCase(signName) ? SarState.SAR_DISMISSED_BY_USER
                            : SarState.SAR_NEW_AVAILABLE;
                    break;
                case SAR_AVAILABLE:
                case SAR_NEW_AVAILABLE:
                    newState = navActivity.getNavTripSession().getSarName() != null
                            && navActivity.getNavTripSession().getSarName().equalsIgnoreCase(signName) && !sarRefreshing ? SarState.SAR_AVAILABLE
                            : SarState.SAR_NEW_AVAILABLE;
                    break;
                default:
                    LogHelper.error(this, "Wrong Case .");
                    break;
            }
            navActivity.getNavTripSession().setSarState(newState);
            // The name is stored after the comparison, so the next call compares against this
            // update's sign.
            navActivity.getNavTripSession().setSarName(signName);
        }
    }

    /**
     * Builds the header for header type 1000. The whole sign container parent becomes a click
     * target, LOOKAHEAD switches to gray backgrounds, and the arrows get the upcoming listeners
     * before the maneuver details are filled.
     */
    private void fillUpcomingHeader(ITrip trip) {
        View parent = headerView.findViewById(R.id.nav_dyn_header_sar_container_parent);
        View.OnClickListener click = new SarContainerListener(this, trip);
        parent.setOnClickListener(click);
        if (mode == HeaderMode.LOOKAHEAD) {
            dynamicHeader.setBackgroundResource(R.drawable.nav_stackturn_bg);
            Drawable b = getResources().getDrawable(R.drawable.nav_header_gray_back);
            ActionBarHelper.getInstance().setActionBarBackground(this.navActivity, b);
        }
        leftArrowButton.setOnClickListener(new UpcomingLeftListener(this));
        rightArrowButton.setOnClickListener(new UpcomingRightListener(this));
        fillManeuverHeader(trip);
    }

    /**
     * Shows one maneuver selected by the inherited variant. UPCOMING with a valid current maneuver
     * takes its turn and distance from the live navigation state through fillTurnMapHeader;
     * otherwise the turn glyph and distance come from the static route maneuver. The distance is
     * clamped to zero the same way as in fillDynamicHeader.
     */
    final void fillManeuverHeader(ITrip trip) {
        RouteInformation route = trip.getRouteInfo();
        // One-element array that TripUtils.getManeuverWithIndex can write into. Its value is read
        // below as a maneuver index.
        int[] maneuverout = new int[]{0};
        NavManeuver maneuver = TripUtils.getManeuverWithIndex(trip, variant, maneuverout);
        try {
            if (mode == HeaderMode.UPCOMING && trip.getNavigationState().getCurrManeuverNumber() >= 0) {
                fillTurnMapHeader(trip);
            } else {
                String tg = TripUtils.getTurnTTF(route, variant);
                if (tg != null) {
                    turnImageView.setMode(2);
                    turnImageView.setNextTurn(tg);
                    nextTurnContainer.setVisibility(View.VISIBLE);
                } else {
                    nextTurnContainer.setVisibility(View.GONE);
                }
                double distance = maneuver.getDistance();
                if (!(distance >= 0)) {
                    distance = 0;
                }
                FormattedDistance df = AddressFormatter.getFormattedDistance(context, distance);
                distanceView.setText(df.text.value.trim());
                distanceUnitView.setText(df.text.unit.trim());
            }
            String road = maneuver.getTurnRoadInfo().getPrimary();
            String sRes = maneuver.getTurnRoadInfo().getSecondary();
            String[] currentRoad = null;
            // When either the variant or the index returned through maneuverout is the last
            // maneuver, the destination's two text parts replace the turn road labels.
            if (variant == route.getManeuverCount() - 1 || maneuverout[0] == route.getManeuverCount() - 1) {
                currentRoad = TripUtils.getDestinationParts(context, trip);
                road = currentRoad[0];
                sRes = currentRoad[1];
            } else {
                // Exit text again takes priority over the maneuver's secondary road for the second
                // line.
                String sroad = TripUtils.getExitText(context, maneuver);
                if (sroad == null || sroad.equals("")) {
                    sroad = sRes;
                }
                sRes = sroad;
            }
            currentStreet.setText(TripUtils.blankToPlaceholder(road));
            if (sRes != null && !sRes.equals("")) {
                currentSecondStreet.setVisibility(View.VISIBLE);
                currentSecondStreet.setText(sRes);
            } else {
                currentSecondStreet.setVisibility(View.GONE);
            }
            // The stacked-turn box is hidden first and brought back only for UPCOMING with a
            // stacked glyph, so LOOKAHEAD never shows it.
            nextContainer.setVisibility(View.GONE);
            if (mode == HeaderMode.UPCOMING) {
                String tg = trip.getNavigationState().getStackTurnImageTTF();
                if (tg != null) {
                    nextTurnImageView.setMode(3);
                    nextTurnImageView.setNextTurn(tg);
                    nextContainer.setVisibility(View.VISIBLE);
                }
            }
            if (mode == HeaderMode.LOOKAHEAD) {
                alertView.selectMode(trip, new byte[]{});
            } else {
                alertView.selectMode(trip, new byte[]{});
            }
            setActionBarTitle(road, sRes);
        } catch (Exception e) {
            LogHelper.logException(e);
        }

    }

    /**
     * Refreshes only the live turn glyph, the distance and the alert view for the upcoming header.
     * The street labels are left as fillManeuverHeader set them.
     */
    private void fillTurnMapHeader(ITrip trip) {
        try {
            if (headerView != null) {
                NavigationState ns = trip.getNavigationState();
                if (TripUtils.hasLaneGuidance(ns)) {
                    turnImageView.setMode(1);
                    turnImageView.setNextLaneInformation(ns.getLaneInformation());
                    nextTurnContainer.setVisibility(View.VISIBLE);
                } else {
                    String tg = ns.getTurnImageTTF();
                    if (tg != null) {
                        turnImageView.setMode(2);
                        turnImageView.setNextTurn(tg);
                        nextTurnContainer.setVisibility(View.VISIBLE);
                    } else {
                        nextTurnContainer.setVisibility(View.GONE);
                    }
                }
                double distance = ns.getTurnRemainDistance();
                FormattedDistance df = AddressFormatter.getFormattedDistance(context, distance);
                LogHelper.debug(this, "fillTurnMapHeader distance" + df.text.value);
                distanceView.setText(df.text.value.trim());
                distanceUnitView.setText(df.text.unit.trim());
                alertView.selectMode(trip, new byte[]{});
            }
        } catch (Exception ex) {
            LogHelper.error(this, ex.toString());
            LogHelper.logException(ex);
        }

    }

    /**
     * Dashboard layout: the turn area becomes INVISIBLE rather than GONE, so it still takes up its
     * space. The alert margin is taken from the orientation-specific dashboard dimensions.
     */
    private void fillDashboardHeader(ITrip trip) {
        turnsContainer.setVisibility(View.INVISIBLE);
        leftArrowButton.setOnClickListener(new DashLeftListener(this));
        rightArrowButton.setOnClickListener(new DashRightListener(this));
        if (AddressFormatter.getOrientation(this.context) == Configuration.ORIENTATION_LANDSCAPE) {
            ((FrameLayout.LayoutParams)alertView.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(
                    R.dimen.navigation_alert_margin_top_dashbord_land);
        } else {
            ((FrameLayout.LayoutParams)alertView.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(
                    R.dimen.navigation_alert_margin_top_dashbord_port);
        }
        fillCurrentRoadHeader(trip);
    }

    /**
     * Before the first route match, the labels come from the current road of maneuver 0. After the
     * match, they come from the live current road. In both cases exit text is preferred for the
     * second line. If there is no match and no route info, the street views are left unchanged and
     * the title is cleared to a null road.
     */
    private void fillCurrentRoadHeader(ITrip trip) {
        try {
            if (headerView != null) {
                String road = null;
                String sRes = null;
                if (trip.getNavigationState().isInitialRouteMatch()) {
                    road = TripUtils.getCurrentRoadLabel(context, trip);
                    sRes = TripUtils.getSecondaryRoad(context, trip);
                    currentStreet.setText(TripUtils.blankToPlaceholder(road));
                    NavManeuver nextMan = TripUtils.getCurrentManeuver(trip);
                    String sroad = null;
                    if (nextMan != null) {
                        sroad = TripUtils.getExitText(context, nextMan);
                    }
                    if (sroad == null || sroad.equals("")) {
                        sroad = sRes;
                    }
                    sRes = sroad;
                    if (sRes != null && !sRes.equals("")) {
                        currentSecondStreet.setVisibility(View.VISIBLE);
                        currentSecondStreet.setText(sRes);
                    } else {
                        currentSecondStreet.setVisibility(View.GONE);
                    }
                    setActionBarTitle(road, sRes);
                } else {
                    if (trip.getRouteInfo() != null) {
                        NavManeuver maneuver = TripUtils.getManeuverAt(trip, 0);
                        road = maneuver.getCurrentRoadInfo().getPrimary();
                        // The street label is only overwritten when maneuver 0 has a primary name;
                        // a null name leaves the previous text on screen.
                        if (road != null) {
                            currentStreet.setText(TripUtils.blankToPlaceholder(road));
                        }
                        sRes = maneuver.getCurrentRoadInfo().getSecondary();
                        String sroad = TripUtils.getExitText(context, maneuver);
                        if (sroad == null || sroad.equals("")) {
                            sroad = sRes;
                        }
                        sRes = sroad;
                        if (sRes != null && !sRes.equals("")) {
                            currentSecondStreet.setVisibility(View.VISIBLE);
                            currentSecondStreet.setText(sRes);
                        } else {
                            currentSecondStreet.setVisibility(View.GONE);
                        }
                    }
                    setActionBarTitle(road, sRes);
                }
                alertView.selectMode(trip, new byte[]{});
            }
        } catch (Exception e) {
            LogHelper.error(this, e.toString());
            LogHelper.logException(e);
        }

    }

    /**
     * Prepares the startup header: no second street, no stacked turn, a blank turn glyph and the
     * startup arrow listeners, then fills the content.
     */
    private void createStartUpHeader(ITrip trip) {
        currentSecondStreet.setVisibility(View.GONE);
        nextContainer.setVisibility(View.GONE);
        leftArrowButton.setOnClickListener(new StartLeftListener(this));
        rightArrowButton.setOnClickListener(new StartRightListener(this));
        turnImageView.setMode(2);
        turnImageView.setNextTurn("");
        nextTurnContainer.setVisibility(View.VISIBLE);
        hideArrowsInPedMode(trip);
        LogHelper.debug(this, "fillStartUpHeader createStartUpHeader distance");
        fillStartUpHeader(trip);
    }

    /**
     * With a route and no recalculation, it shows maneuver 0's road and a blank glyph; otherwise
     * it shows the activity's startup road name and the current turn glyph or name. When both a
     * road and route info exist, the distance shown is the straight-line distance from the current
     * position to the route origin. The second line stays null, so the action bar shows one line
     * only.
     */
    private void fillStartUpHeader(ITrip trip) {
        try {
            if (headerView != null) {
                if (navActivity.getNavSession().getCallState() == CallState.TIME_OUT_AND_VOICE_CALLING) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }

                String road = null;
                String sRes = null;
                boolean recalcRoute = trip.getNavigationState().isRecalcRoute();
                if (trip.getRouteInfo() != null && !recalcRoute) {
                    NavManeuver maneuver = TripUtils.getManeuverAt(trip, 0);
                    road = maneuver.getCurrentRoadInfo().getPrimary();
                    turnImageView.setMode(2);
                    turnImageView.setNextTurn("");
                } else {
                    road = ((NavigationMainActivity)context).getStartupRoadName();
                    String tg = TripUtils.getTurnImageTTFOrName(context, trip);
                    if (tg != null) {
                        turnImageView.setMode(2);
                        turnImageView.setNextTurn(tg);
                        nextTurnContainer.setVisibility(View.VISIBLE);
                    } else {
                        nextTurnContainer.setVisibility(View.GONE);
                    }
                }
                if (road != null) {
                    currentStreet.setText(road);
                }
                if (road != null && trip.getRouteInfo() != null) {
                    double latitude = trip.getNavigationState().getLatitude();
                    double longitude = trip.getNavigationState().getLongitude();
                    // An exact zero latitude or longitude is taken to mean that the navigation
                    // state has no fix yet, and the last known location is used instead. If that
                    // is also null, the zeros are kept and the distance is measured from them.
                    if (latitude == 0 || longitude == 0) {
                        Location temp = AppContext.getInstance(context).getLocationProvider().getLastLocation();
                        if (temp != null) {
                            latitude = temp.getLatitude();
                            longitude = temp.getLongitude();
                        }
                    }
                    double distance = Spatial.losDistance(latitude, longitude, trip.getRouteInfo().getOrigin().getLocation().getLatitude(), trip
                            .getRouteInfo().getOrigin().getLocation().getLongitude(), null);
                    FormattedDistance df = AddressFormatter.getFormattedDistance(context, distance);
                    LogHelper.debug(this, "fillStartUpHeader distance" + df.text.value + "" + distance);
                    distanceView.setText(df.text.value.trim());
                    distanceUnitView.setText(df.text.unit.trim());
                }
                setActionBarTitle(road, sRes);
                alertView.selectMode(trip, new byte[]{});
            }
        } catch (Exception e) {
            LogHelper.error(this, e.toString());
            LogHelper.logException(e);
        }
    }

    /**
     * Hides both arrows when TripUtils.isTruckVehicle reports true for the trip; otherwise the
     * arrows are left as they are.
     */
    private void hideArrowsInPedMode(ITrip trip) {
        if (TripUtils.isTruckVehicle(trip)) {
            LogHelper.info(this, "[DynamicHeaderView][hideLeftAndRightBtn]in ped mode, hide arrows");
            if (null != leftArrowButton) {
                leftArrowButton.setVisibility(View.GONE);
            }
            if (null != rightArrowButton) {
                rightArrowButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the arrival header and installs it both as the action bar view and as this view's
     * only child. The first line defaults to the destination-ahead string and may be replaced
     * after looking at the turn glyph of the next maneuver. The second line shows the destination
     * address, or empty text when the destination or its location is missing.
     */
    private void createArriveHeader(ITrip trip) {
        try {
            int text = R.string.IDS_YOUR_DESTINATION_IS_AHEAD;
            View arrivalHeader = inflate(context, R.layout.navigation_arrive_header, null);
            TextView first = (TextView)arrivalHeader.findViewById(R.id.firsttext);
            TextView second = (TextView)arrivalHeader.findViewById(R.id.secondtext);
            NavigationState ns = trip.getNavigationState();
            RouteInformation route = trip.getRouteInfo();
            int m = ns.getCurrManeuverNumber();
            // Looks at the maneuver after the current one, and stays on the current one when it is
            // already the last, so the index never passes the maneuver count.
            String rnt = TripUtils.getTurnTTF(route, m + 1 < route.getManeuverCount() ? m + 1 : m);
            if (rnt != null && !rnt.equals("")) {
                text = rnt.equals("") ? R.string.IDS_YOUR_DESTINATION_IS_ON_THE_LEFT : R.string.IDS_YOUR_DESTINATION_IS_ON_THE_RIGHT;
            }
            if (first != null) {
                first.setText(text);
            }

            if (second != null) {
                Place place = trip.getRouteInfo().getDestination();
                second.setText(place == null || place.getLocation() == null ? "" : AddressFormatter.formatAddress(place.getLocation()));
            }
            Drawable b = getResources().getDrawable(R.drawable.nav_header_gray_back);
            ActionBarHelper.getInstance().setActionBarBackground(this.navActivity, b);
            navActivity.initActionBar(arrivalHeader);
            removeAllViews();
            addView(arrivalHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        } catch (Exception e) {
            LogHelper.error(this, e.toString());
            LogHelper.logException(e);
        }

    }

    /**
     * Inflates the two-line title used by setActionBarTitle. init must call this before any fill
     * method writes a title, because both text fields are set here.
     */
    public View createActionBarView() {
        actionBarView = LayoutInflater.from(navActivity).inflate(R.layout.action_two_text, null);
        actionBarFirstText = (TextView)actionBarView.findViewById(R.id.firsttext);
        actionBarSecondText = (TextView)actionBarView.findViewById(R.id.secondtext);
        actionBarFirstText.requestFocus();
        actionBarSecondText.requestFocus();
        return actionBarView;
    }

    @Override
    public void onTripUpdate(ITrip trip) {
        updateSarState(trip);
        if (((AbsNavActivity)this.context).getNavigationMode().isStartupMode() && headerType != 1000) {
            fillStartUpHeader(trip);
        } else if (headerType == 11 || headerType == 13) {
            fillDynamicHeader(trip);
        } else if (headerType == 14) {
            fillCurrentRoadHeader(trip);
        } else if (headerType == 1000 && mode == HeaderMode.UPCOMING) {
            fillTurnMapHeader(trip);
        }

    }

    @Override
    void showLayout() {
        LogHelper.info(this, "[DynamicHeaderView][hideLeftAndRightBtn]hide arrows");
        if (null != leftArrowButton) {
            leftArrowButton.setVisibility(View.GONE);
        }

        if (null != rightArrowButton) {
            rightArrowButton.setVisibility(View.GONE);
        }
    }

    @Override
    void hideLayout() {
        leftArrowButton.setVisibility(View.GONE);
    }

    @Override
    void applyMode(ITrip trip, byte layoutMode) {
        if (alertView != null) {
            alertView.setMode(trip, layoutMode);
        }
    }

    @Override
    void refresh() {
        if (alertView != null) {
            alertView.resume();
        }
    }

    @Override
    void reset() {
        if (alertView != null) {
            alertView.suppress();
        }
    }

    /**
     * Single-line title from a string resource; the second line is hidden.
     */
    public void setActionBarTitle(int stringID) {
        actionBarFirstText.setText(stringID);
        actionBarSecondText.setVisibility(View.GONE);
    }

    /**
     * The second line is shown only for a non-null, non-empty string, so one-line titles collapse
     * it.
     */
    public void setActionBarTitle(String first, String second) {
        actionBarFirstText.setText(first);
        if (second != null && !second.equals("")) {
            actionBarSecondText.setVisibility(View.VISIBLE);
            actionBarSecondText.setText(second);
        } else {
            actionBarSecondText.setVisibility(View.GONE);
        }

    }

    public void onPause() {

    }

    @Override
    public void setHeaderClickListener(View.OnClickListener listener) {
        if (this.dynamicHeader != null) {
            this.dynamicHeader.setOnClickListener(listener);
        }
        if (null != turnsContainer) {
            turnsContainer.setOnClickListener(listener);
        }
    }

    @Override
    void setLeftArrowVisibility(boolean visible) {
        leftArrowButton.setVisibility(View.GONE);
    }

    @Override
    void setRightArrowVisibility(boolean visible) {
        rightArrowButton.setVisibility(View.GONE);
    }

}

/*
 * Builds and refreshes the driving navigation footer, which shows remaining distance and time,
 * road name, traffic icon, speed limit, incident info and the SAR turn distance. The constructor
 * inflates the layout through createView, which binds every child view and runs a first
 * refreshFooter. After that, onTripUpdate refreshes again whenever isFooterCurrent allows it. On
 * screen type 1000 the footer is pinned to one maneuver and shows that maneuver's distance and
 * time until maneuverReached is set; from then on it behaves like the live footer used for types
 * 11 and 14. Recalculation and download callbacks switch footer clickability and the
 * direction/speed row.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FormattedDistance;
import com.jalnetec.app.util.FormattedTime;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.alvedor.SCHI535.R;

public class NavigatorScreenFooterView extends NavigatorFooterView {
	private LinearLayout				footerLayout;

	private LinearLayout				directionSpeedLayout;

	private LinearLayout				speedLimitLayout;

	private LinearLayout				nextLayout;

	View								footerView;

	BaseNavActivity					 activity;

	private ImageView					trafficImage;

	private ImageView					avatarButton;

	private ImageView					maneuverListButton;

	private SpeedLimitView				speedLimitView;

	private NavigationDirectionSpeedInfoView						incidentInfoView;

	private TextView					remainHourText;

	private TextView					remainHourUnitText;

	private TextView					remainMinText;

	private TextView					remainMinUnitText;

	private TextView					distanceText;

	private TextView					distanceUnitText;

	private TextView					roadNameText;

	private ImageView					menuIcon;

	ImageView							muteIcon;

	private View						laneGuidanceContainer;

	short								screenType;

	/**
	 * -1 means no maneuver is pinned; otherwise this is the index of the maneuver this footer
	 * describes on screen type 1000.
	 */
	int									maneuverNumber;

	/**
	 * Set only in the constructor, when the first significant maneuver at or after the current one
	 * has already reached maneuverNumber; from then on refreshFooter shows live trip values.
	 */
	private boolean						maneuverReached = false;

	private TextView					sarHeaderText;

	private TextView					sarUnitText;

	/**
	 * Delegates with maneuverNumber -1, so the maneuver-tracking block in the full constructor is
	 * skipped.
	 */
	NavigatorScreenFooterView(Context context, short screenType, ITrip trip) {
		this(context, screenType, trip, -1);
	}

	NavigatorScreenFooterView(Context context, short screenType, ITrip trip, int maneuverNumber) {
		super(context);
		this.maneuverNumber = maneuverNumber;
		// The context must be a BaseNavActivity, and several methods further cast it to
		// NavigationMainActivity.
		activity = (BaseNavActivity) context;
		this.screenType = screenType;

		View v = null;
		// Once the session has arrived no layout is inflated, so every child view field stays
		// null.
		if (!activity.getNavSession().isArrived())
			v = createView(trip);
		if (v != null) {
			addView(v, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// createView has already run its first refreshFooter by this point, while maneuverReached
		// was still false.
		if (screenType == 1000 && this.maneuverNumber != -1) {
			// advance from the current maneuver to the next significant one
			int currManeuverNumber = trip.getNavigationState().getCurrManeuverNumber();
			// Walks forward from the current maneuver to the first significant one, stopping at
			// the maneuver count if none is found. Example: current 3, with 3 and 4 not
			// significant and 5 significant, stops at 5, so a pinned maneuverNumber of 5 or less
			// is marked reached.
			while (!trip.getRouteInfo().isSignificantManeuver(currManeuverNumber)
					&& currManeuverNumber < trip.getRouteInfo().getManeuverCount()) {
				currManeuverNumber++;
			}
			if (currManeuverNumber >= this.maneuverNumber) {
				maneuverReached = true;
			}
		}
	}

	/**
	 * Maps a delay percentage to an icon through TripUtils; does nothing when no layout was
	 * inflated.
	 */
	void setTrafficIcon(double delay) {
		if (trafficImage != null) {
			int resourceId = TripUtils.getDelayIconForPercent(delay);
			trafficImage.setImageResource(resourceId);
		}
	}

	/**
	 * Hours and minutes are shown or hidden independently, so when the formatted time has no hours
	 * part only the minute value and unit stay visible. Requires createView to have bound all four
	 * text views.
	 */
	private void updateRemainTime(FormattedTime remainTime) {
		if (remainTime.hours != null) {
			remainHourText.setText(remainTime.hours.value.trim());
			remainHourUnitText.setText(remainTime.hours.unit.trim());
			remainHourText.setVisibility(View.VISIBLE);
			remainHourUnitText.setVisibility(View.VISIBLE);
		} else {
			remainHourText.setVisibility(View.GONE);
			remainHourUnitText.setVisibility(View.GONE);
		}
		if (remainTime.minutes != null) {
			remainMinText.setText(remainTime.minutes.value.trim());
			remainMinUnitText.setText(remainTime.minutes.unit.trim());
			remainMinText.setVisibility(View.VISIBLE);
			remainMinUnitText.setVisibility(View.VISIBLE);
		} else {
			remainMinText.setVisibility(View.GONE);
			remainMinUnitText.setVisibility(View.GONE);
		}
	}

	private View createView(ITrip trip) {
		// Inflated without a parent; the constructor adds it to this frame with full width and
		// wrapped height.
		footerView = View.inflate(activity, R.layout.navigation_footer_view, null);
		directionSpeedLayout = (LinearLayout) footerView.findViewById(R.id.nav_man_direction_speed);
		speedLimitLayout = (LinearLayout) footerView.findViewById(R.id.nav_speed_limit);

		roadNameText = (TextView) footerView.findViewById(R.id.navigator_road_name);
		trafficImage = (ImageView) footerView.findViewById(R.id.nav_footer_v6x_traffic_img);
		incidentInfoView = (NavigationDirectionSpeedInfoView) footerView.findViewById(R.id.nav_location_info);
		nextLayout = (LinearLayout) footerView.findViewById(R.id.nav_dyn_next);
		avatarButton = (ImageView) footerView.findViewById(R.id.nav_man_avatar_btn);
		maneuverListButton = (ImageView) footerView.findViewById(R.id.nav_man_list_btn);
		maneuverListButton.setOnClickListener(new ManeuverListClickListener(this));

		if (AddressFormatter.useTrafficAlertButtons()) {
			avatarButton.setBackgroundResource(R.drawable.btn_traffic_alert_normal);
			maneuverListButton.setBackgroundResource(R.drawable.btn_traffic_alert_normal);
		}

		speedLimitView = (SpeedLimitView) footerView.findViewById(R.id.nav_speed_limit_view);

		menuIcon = (ImageView) footerView.findViewById(R.id.nav_menu_icon);
		menuIcon.setOnClickListener(new MenuClickListener(this));

		muteIcon = (ImageView) footerView.findViewById(R.id.nav_mute_icon);
		// The icon reflects the session's mute state only as it is at creation time.
		muteIcon.setImageResource(activity.getNavSession().isMuted() ? R.drawable.nav_mute_btn
				: R.drawable.nav_unmute_btn);
		muteIcon.setOnClickListener(new MuteClickListener(this));

		laneGuidanceContainer = footerView.findViewById(R.id.lane_guidance_container);

		sarHeaderText = (TextView) footerView.findViewById(R.id.nav_dyn_header_dis_sar);
		sarUnitText = (TextView) footerView.findViewById(R.id.nav_dyn_header_dis_unit_sar);

		// Applies the trip controller's speed-limit setting at creation; refreshFooter checks it
		// again on each live refresh.
		if (((NavigationMainActivity) activity).getTripController().isSpeedLimitHidden()) {
			hideSpeedLimitAndIncident();
		}

		if (!TripUtils.isPedestrian(trip))
			avatarButton.setImageResource(R.drawable.btn_arrow_normal);
		// Screen type 1000 hides the menu, speed limit, next layout and incident info and makes
		// the avatar clickable. Every other type keeps incident info and hides the speed limit
		// only for non-pedestrian trips.
		if (screenType == 1000) {
			menuIcon.setVisibility(View.GONE);
			speedLimitView.setVisibility(View.GONE);
			nextLayout.setVisibility(View.GONE);
			maneuverListButton.setVisibility(View.VISIBLE);
			incidentInfoView.setVisibility(View.GONE);
			avatarButton.setVisibility(View.VISIBLE);
			avatarButton.setOnClickListener(new AvatarClickListener(this));
		} else {
			if (!TripUtils.isPedestrian(trip))
				speedLimitView.setVisibility(View.GONE);
			menuIcon.setVisibility(View.GONE);
			maneuverListButton.setVisibility(View.VISIBLE);
		}
		// These lookups must stay before refreshFooter below, which writes into footerLayout and
		// the distance and time views.
		footerLayout = (LinearLayout) footerView.findViewById(R.id.nav_footer);

		remainHourText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_hr);
		remainHourUnitText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_hr_unit);
		remainMinText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_min);
		remainMinUnitText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_min_unit);

		distanceText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_distance);
		distanceUnitText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_distance_unit);

		footerView.requestLayout();

		// The first fill happens during construction; the footer click listener is attached only
		// after it.
		refreshFooter(trip);
		footerLayout.setOnClickListener(new FooterClickListener(this));

		return footerView;
	}

	/**
	 * Runs in one of two modes: a pinned, not yet reached maneuver on screen type 1000, or the
	 * live trip for everything else. Any exception is logged and swallowed, so a failed refresh
	 * leaves the previous values on screen.
	 */
	private void refreshFooter(ITrip trip) {
		try {
			if (screenType == 1000 && !maneuverReached) {
				NavManeuver currentManeuver = null;
				LogHelper.Logger.debug("ACTION", "FOOTER " + maneuverNumber);
				currentManeuver = TripUtils.getManeuverAt(trip, maneuverNumber);

				// When the pinned maneuver is the current one, the footer shows remaining distance
				// and time for the whole trip. For a later maneuver it shows that maneuver's own
				// distance and actual trip time.
				if (maneuverNumber == trip.getNavigationState().getCurrManeuverNumber()) {
					NavigationState navState = trip.getNavigationState();
					if (distanceText != null) {
						double tripRemainDistance = navState.getTripRemainDistance();
						FormattedDistance formattedDistance = AddressFormatter.getFormattedDistance(
								activity, tripRemainDistance);
						LogHelper.Logger.debug("footer", "dis = " + formattedDistance.distance.value
								+ formattedDistance.distance.unit);
						distanceText.setText(formattedDistance.distance.value.trim());
						distanceUnitText.setText(formattedDistance.distance.unit.trim());
						FormattedTime tripRemainTime = TripUtils.getRemainTimeBox(activity, trip);
						updateRemainTime(tripRemainTime);
					}
				} else if (distanceText != null) {
					FormattedDistance formattedDistance = AddressFormatter.getFormattedDistance(activity,
							currentManeuver.getDistance());
					LogHelper.Logger.debug("footer", "dis = " + formattedDistance.distance.value + formattedDistance.distance.unit);
					distanceText.setText(formattedDistance.distance.value.trim());
					distanceUnitText.setText(formattedDistance.distance.unit.trim());
					FormattedTime maneuverTimeBox = AddressFormatter.getRemainTime(activity, (long) currentManeuver.getActualTripTime());
					updateRemainTime(maneuverTimeBox);
				}
				// The TRFALT feature request gets maneuver-based callbacks here and trip-based
				// callbacks in the live branch.
				ManeuverFeatureCallback callback = new ManeuverFeatureCallback(this, currentManeuver);
				ManeuverFeatureFallback errorCallback = new ManeuverFeatureFallback(this);
				FeatureManager.getInstance().showFeature("TRFALT", callback,
						errorCallback, errorCallback);
			} else {
				// When no SAR distance is shown, lane guidance is hidden and the next layout
				// becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
				if (!updateSarDisplay(trip)) {
					laneGuidanceContainer.setVisibility(View.GONE);
					nextLayout.setVisibility(View.INVISIBLE);
				}

				footerLayout.setVisibility(View.VISIBLE);
				refreshIncident(trip);
				updateRoadNameText(trip);

				if (distanceText != null) {
					FormattedDistance formattedDistance = TripUtils.getFormattedRemainDistanceInfo(
							activity, trip.getNavigationState());
					distanceText.setText(formattedDistance.distance.value.trim());
					distanceUnitText.setText(formattedDistance.distance.unit.trim());
					FormattedTime remainTime = TripUtils.getRemainTimeBox(activity, trip);
					updateRemainTime(remainTime);
					TripFeatureCallback trafficCallback = new TripFeatureCallback(this, trip);
					TripFeatureFallback callbackError = new TripFeatureFallback(this);
					FeatureManager.getInstance().showFeature("TRFALT",
							trafficCallback, callbackError, callbackError);
				}

				// The speed limit is refreshed only on screen types 11 and 14, and is made visible
				// there unless the trip controller hides it.
				if (screenType == 11
						|| screenType == 14) {
					if (!((NavigationMainActivity) activity).getTripController().isSpeedLimitHidden())
						showSpeedLimit();
					if (speedLimitView != null)
						speedLimitView.onTripUpdate(trip);

				}
			}
		} catch (Exception e) {
			LogHelper.Logger.error(this, e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	/**
	 * Fills the SAR distance and hides the next layout and lane guidance only on screen type 11
	 * with status SAR_NEW_AVAILABLE or SAR_AVAILABLE, and returns true only then. An exception
	 * thrown before the flag is set yields false.
	 */
	private boolean updateSarDisplay(ITrip trip) {
		boolean displayed = false;
		try {
			if (screenType == 11) {
				switch (activity.getNavTripSession().getSarStatus()) {
				case SAR_NEW_AVAILABLE:
				case SAR_AVAILABLE:
					double remainDis = trip.getNavigationState().getTurnRemainDistance();
					// The negated comparison also catches NaN, so a distance of -12.5 or NaN is
					// shown as 0.
					if (!(remainDis >= 0)) {
						remainDis = 0;
					}
					FormattedDistance formattedDistance = AddressFormatter.getFormattedDistance(activity, remainDis);
					sarHeaderText.setText(formattedDistance.distance.value.trim());
					sarUnitText.setText(formattedDistance.distance.unit.trim());
					nextLayout.setVisibility(View.GONE);
					TripUtils.getTurnImageTTFOrName(activity, trip);
					laneGuidanceContainer.setVisibility(View.GONE);
					displayed = true;
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			LogHelper.Logger.logException(e);
		}

		return displayed;
	}

	/**
	 * Decides whether onTripUpdate may refresh. It is true for types 11 and 14 and for a reached
	 * maneuver on type 1000. For an unreached maneuver it is true only while that maneuver is
	 * current: maneuverNumber 7 gives true when the current maneuver is 7 and false when it is 6.
	 * Any other type gives false.
	 */
	private boolean isFooterCurrent(ITrip trip) {
		boolean isCurrent = true;
		if (screenType == 11
				|| screenType == 14
				|| (screenType == 1000 && maneuverReached))
			isCurrent = true;
		else if (screenType == 1000 && !maneuverReached) {
			if (maneuverNumber == trip.getNavigationState().getCurrManeuverNumber()) {
				isCurrent = true;
			} else {
				isCurrent = false;
			}
		} else {
			isCurrent = false;
		}

		return isCurrent;
	}

	/**
	 * Incident errors are caught here, so they do not abort the rest of refreshFooter.
	 */
	private void refreshIncident(ITrip trip) {
		try {
			if (incidentInfoView != null)
				incidentInfoView.onTripUpdate(trip);
		} catch (Exception e) {
			LogHelper.Logger.debug(this, "Error ocurr when refresh incident " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	/**
	 * Forces the grey delay icon regardless of any delay value.
	 */
	final void setDelayIcon() {
		if (trafficImage != null) {
			trafficImage.setImageResource(R.drawable.trfc_delay_grey);
		}
	}

	private void showSpeedViews() {
		if (directionSpeedLayout != null)
			directionSpeedLayout.setVisibility(View.VISIBLE);
		if (speedLimitLayout != null)
			speedLimitLayout.setVisibility(View.VISIBLE);
	}

	private void showSpeedLimit() {
		if (speedLimitView != null)
			speedLimitView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike updateRoadNameText, this reads the primary name of the given maneuver's current road
	 * instead of the street the trip is on.
	 */
	void updateRoadName(ITrip trip, int maneuverNumber) {
		try {
			String roadNameString = null;
			if (roadNameText != null) {
				NavManeuver currentManeuver = TripUtils.getManeuverAt(trip, maneuverNumber);
				roadNameString = currentManeuver.getCurrentRoadInfo().getPrimary();
				roadNameText.setText(roadNameString);
			}
		} catch (Exception e) {
			LogHelper.Logger.debug(this, "Error ocurr when refresh road name " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	/**
	 * The footer refreshes only when isFooterCurrent allows it, but the direction/speed row is
	 * updated on every call. It is hidden while off route with an off-route duration below 1000,
	 * or whenever the session hides speed info.
	 */
	@Override
	public void onTripUpdate(ITrip trip) {
		if (isFooterCurrent(trip))
			refreshFooter(trip);
		if ((((NavigationMainActivity) activity).getTripController().isOffRoute() && ((NavigationMainActivity) activity)
				.getTripController().getOffRouteDuration() < 1000)
				|| ((NavigationMainActivity) activity).getNavSession().isSpeedInfoHidden()) {
			hideChildren();
		} else
			showChildren();
	}

	/**
	 * During recalculation the footer ignores taps and the direction/speed row is hidden;
	 * onRecalcHidden undoes both.
	 */
	@Override
	protected void onRecalcShown() {
		if (footerLayout != null)
			footerLayout.setClickable(false);
		hideChildren();
	}

	/**
	 * Skipped after arrival. Falls back to the off-route string when no street name is found and
	 * the trip is off route; otherwise a null name is written as is.
	 */
	void updateRoadNameText(ITrip trip) {
		try {
			if (activity.getNavSession().isArrived())
				return;
			String roadName = null;
			if (roadNameText != null) {
				roadName = TripUtils.getCurrentStreetOrOffRoute(activity, trip);
				if (roadName == null && ((NavigationMainActivity) activity).getTripController().isOffRoute()) {
					roadName = activity.getString(R.string.IDS_OFF_ROUTE);
				}
				roadNameText.setText(roadName);
			}
		} catch (Exception e) {
			LogHelper.Logger.debug(this, "Error ocurr when refresh road name " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	@Override
	protected void onRecalcHidden() {
		if (footerLayout != null)
			footerLayout.setClickable(true);
		showSpeedViews();
	}

	@Override
	public void onTripEnd() {
	}

	/**
	 * Hides only the direction/speed row; the speed limit layout is left as it is.
	 */
	void hideChildren() {
		if (directionSpeedLayout != null)
			directionSpeedLayout.setVisibility(View.GONE);
	}

	/**
	 * Incident info is cleared by ending the incident view through its onTripEnd.
	 */
	void hideSpeedLimitAndIncident() {
		if (speedLimitView != null)
			speedLimitView.setVisibility(View.GONE);
		if (incidentInfoView != null) {
			incidentInfoView.onTripEnd();
		}
	}

	/**
	 * Handled the same way as recalculation: the footer takes no taps and the direction/speed row
	 * is hidden while a download is shown.
	 */
	@Override
	protected void onDownloadShown() {
		if (footerLayout != null)
			footerLayout.setClickable(false);
		hideChildren();
	}

	@Override
	protected void onDownloadHidden() {
		if (footerLayout != null)
			footerLayout.setClickable(true);
		showSpeedViews();
	}
}

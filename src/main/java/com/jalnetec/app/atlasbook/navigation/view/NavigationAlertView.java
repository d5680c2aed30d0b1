/*
 * Shows at most one navigation alert at a time (no GPS, speed camera or upcoming incident) and
 * hides the whole view when none applies. Callers pick the alert through setMode or selectMode,
 * which store the mode and let applyMode bind the child views on first use and dispatch to one
 * show method. A suppressed flag overrides both entry points and keeps the view hidden. Every
 * visibility change is also reported to the activity's nav trip session through the overridden
 * setVisibility.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.AlertInfo;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FormattedDistance;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.navigation.CameraState;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.SCHI535.R;

import java.util.Arrays;

/**
 * Shows navigation alerts: no GPS, speed camera and incidents.
 * When there is no alert, the whole view is hidden.
 */
public class NavigationAlertView extends LinearLayout implements TripListener {

	/**
	 * Mode codes accepted by setMode and selectMode; MODE_HIDDEN is also the initial value of
	 * mode.
	 */
	public static final byte MODE_HIDDEN = -1;
	public static final byte MODE_NO_GPS = 0;
	public static final byte MODE_SPEED_CAMERA = 1;
	public static final byte MODE_INCIDENT = 2;
	public static final byte MODE_INCIDENT_EXTRA = 3;

	private byte mode = MODE_HIDDEN;
	/**
	 * While true, setMode and selectMode only hide the view and leave mode unchanged; suppress
	 * sets it and resume clears it.
	 */
	private boolean suppressed;

	private View mainView;
	private ImageView iconView;
	private TextView alertText;
	private TextView alertUnit;
	private TextView alertDetail;
	private View noGpsView;

	BaseNavActivity activity;

	public NavigationAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavigationAlertView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// activity must be assigned before setVisibility runs, because the overridden
		// setVisibility calls activity.getNavTripSession() and would fail while activity is still
		// null.
		this.activity = (BaseNavActivity) context;
		setVisibility(View.GONE);
	}

	private void applyMode(ITrip trip) {
		// Child views are looked up on the first applyMode call and then cached; hideAlert and the
		// show methods rely on them being bound.
		if (mainView == null) {
			bindViews();
		}

		switch (mode) {
		case MODE_HIDDEN:
			hideAlert();
			break;

		case MODE_NO_GPS:
			showNoGps();
			break;

		case MODE_SPEED_CAMERA:
			showSpeedCamera(trip);
			break;

		case MODE_INCIDENT:
		// MODE_INCIDENT_EXTRA is rendered exactly like MODE_INCIDENT.
		case MODE_INCIDENT_EXTRA: {
			showIncident(trip);
			break;
		}
		}
	}

	private void bindViews() {
		mainView = findViewById(R.id.navigator_alert_main);
		iconView = (ImageView) findViewById(R.id.navigator_alert_icon);
		alertText = (TextView) findViewById(R.id.navigator_alert_text);
		alertUnit = (TextView) findViewById(R.id.navigator_alert_unit);
		alertDetail = (TextView) findViewById(R.id.navigator_alert_detail);
		noGpsView = findViewById(R.id.navigator_alert_nogps);
	}

	private void showIncident(ITrip trip) {
		try {
			// When the activity's trip list is empty nothing changes; for trips that are not car
			// or motorcycle the whole view is hidden.
			if (hasIncidents(trip)) {
				if (!TripUtils.isCarOrMotorcycle(trip)) {
					this.setVisibility(View.GONE);
				} else {
					// The alert comes from the activity's trip list; a null result, or one whose
					// hasAlert is false, hides the view.
					AlertInfo alertInfo = TripUtils.getUpcomingIncidentState(activity, trip, ((NavigationMainActivity) activity)
							.getTripList(), true);

					if (alertInfo != null && alertInfo.hasAlert) {
						noGpsView.setVisibility(View.GONE);
						mainView.setVisibility(View.VISIBLE);

						alertText.setText(alertInfo.distance.parts.value);
						alertText.setTextColor(Color.BLACK);
						// The width is reset to WRAP_CONTENT so the distance text takes the size
						// of its value.
						alertText.getLayoutParams().width = LayoutParams.WRAP_CONTENT;

						alertUnit.setText(alertInfo.distance.parts.unit);

						iconView.setImageResource(alertInfo.iconId);

						alertText.setVisibility(View.VISIBLE);
						alertUnit.setVisibility(View.VISIBLE);
						iconView.setVisibility(View.VISIBLE);
						alertDetail.setVisibility(View.GONE);

						// A click hands this alert and trip to AlertClickListener; the other modes
						// clear this listener.
						mainView.setOnClickListener(new AlertClickListener(this, alertInfo, trip));

						this.setSelected(false);
						this.setFocusable(false);
						this.setVisibility(VISIBLE);
					} else {
						this.setVisibility(GONE);
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the refresh is logged and swallowed, so the view keeps whatever
			// it showed before.
			LogHelper.Logger.log(this, "Error ocurr when refresh incident " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	private void hideAlert() {
		this.setVisibility(View.GONE);
		mainView.setOnClickListener(null);
	}

	private boolean hasIncidents(ITrip trip) {
		// The result depends only on whether the activity's trip list is non-empty; the trip
		// argument is not consulted.
		return ((NavigationMainActivity) activity).getTripList().size() > 0;
	}

	private void showNoGps() {
		noGpsView.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.GONE);
		alertDetail.setVisibility(View.GONE);
		mainView.setOnClickListener(null);
		this.setVisibility(View.VISIBLE);
	}

	private void showSpeedCamera(ITrip trip) {
		// When TripUtils reports no camera to show, this method changes nothing and the view keeps
		// its previous content.
		if (TripUtils.isSpeedCameraShown(trip)) {
			setBackgroundResource(android.R.color.darker_gray);
			noGpsView.setVisibility(View.GONE);
			mainView.setVisibility(View.VISIBLE);
			mainView.setBackgroundResource(R.color.eden_light);
			iconView.setImageResource(R.drawable.speed_camera);
			iconView.setVisibility(View.VISIBLE);

			CameraState cState = trip.getCameraState();
			// Without a camera state only the background and icon are updated; the distance and
			// limit texts keep their earlier values.
			if (cState != null) {
				FormattedDistance distance = AddressFormatter.getFormattedDistance(activity, cState.getSpeedCameraRemainDistance());
				alertText.setText(distance.parts.value);
				alertText.setTextColor(Color.BLACK);

				alertUnit.setText(distance.parts.unit);
				alertUnit.setVisibility(View.VISIBLE);

				LogHelper.Logger.log("ALERT", "isShowSpeeding= cState.getAllowedSpeed()=" + cState.getAllowedSpeed());

				// A zero or negative allowed speed hides the limit box; otherwise the box is red
				// while speeding and sky blue when not.
				if (cState.getAllowedSpeed() > 0) {
					String speedLimit;
					speedLimit = AddressFormatter.formatSpeedLimit(activity, cState.getAllowedSpeed(), 0);
					alertDetail.setText(speedLimit);

					if (trip.getNavigationState().isSpeeding()) {
						alertDetail.setBackgroundResource(R.color.red);
					} else {
						alertDetail.setBackgroundResource(R.color.blue_sky);
					}

					alertDetail.setVisibility(View.VISIBLE);
				} else {
					alertDetail.setVisibility(View.GONE);
				}
			}

			mainView.setOnClickListener(null);
			this.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Each change is mirrored to the nav trip session as visible or not visible before the
		// view itself changes.
		activity.getNavTripSession().setVisible(visibility == View.VISIBLE);
		super.setVisibility(visibility);
	}

	void suppress() {
		suppressed = true;
		setVisibility(View.GONE);
	}

	void resume() {
		// Only clears the flag; the view stays hidden until the next setMode or selectMode call.
		suppressed = false;
	}

	void setMode(ITrip trip, byte mode) {
		if (suppressed) {
			setVisibility(View.GONE);
		} else {
			this.mode = mode;
			applyMode(trip);
		}
	}

	/**
	 * Chooses the first mode that applies, in fixed priority: no GPS while the nav session is
	 * active, then incidents when the trip list is non-empty, then speed camera when one is shown,
	 * else hidden. modes must be sorted ascending for Arrays.binarySearch; for example {0, 2}
	 * allows no GPS and incidents but never the camera.
	 */
	void selectMode(ITrip trip, byte[] modes) {
		if (suppressed) {
			setVisibility(View.GONE);
		} else if (Arrays.binarySearch(modes, MODE_NO_GPS) >= 0 && activity.getNavSession().isActive()) {
			this.mode = MODE_NO_GPS;
			applyMode(trip);
		} else if (Arrays.binarySearch(modes, MODE_INCIDENT) >= 0 && hasIncidents(trip)) {
			this.mode = MODE_INCIDENT;
			applyMode(trip);
		} else if (Arrays.binarySearch(modes, MODE_SPEED_CAMERA) >= 0 && TripUtils.isSpeedCameraShown(trip)) {
			this.mode = MODE_SPEED_CAMERA;
			applyMode(trip);
		} else {
			this.mode = MODE_HIDDEN;
			applyMode(trip);
		}
	}

	/**
	 * Trip updates are ignored here; the view changes only through setMode and selectMode.
	 */
	@Override
	public void onTripUpdate(ITrip trip) {
	}

	@Override
	public void onTripEnd() {
	}

}

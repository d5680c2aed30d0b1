/*
 * Shows the current speed as a value and unit, plus a heading line, taken from each trip update's
 * navigation state. Truck trips are formatted with the truck flag set. Child views are bound on
 * the first update, which also installs a click listener tied to that update's trip.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.FormattedSpeed;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.alvedor.SCHI535.R;

public class NavigationDirectionSpeedInfoView extends LinearLayout implements TripListener {

	private TextView speedValueView;
	private TextView speedUnitView;
	private TextView directionView;

	BaseNavActivity activity;

	public NavigationDirectionSpeedInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.activity = (BaseNavActivity) context;
	}

	public NavigationDirectionSpeedInfoView(Context context) {
		super(context);

		this.activity = (BaseNavActivity) context;
	}

	private void bindViews(ITrip trip) {
		speedValueView = (TextView) findViewById(R.id.navigation_speed_value);
		speedUnitView = (TextView) findViewById(R.id.navigation_speed_unit);
		directionView = (TextView) findViewById(R.id.navigation_direction_info);
		// The SpeedClickListener keeps the trip from the first update; later updates do not
		// replace it.
		setOnClickListener(new SpeedClickListener(this, trip));
	}

	private void updateSpeedInfo(ITrip trip) {
		if (speedValueView == null) {
			bindViews(trip);
		}
		NavigationState state = trip.getNavigationState();
		FormattedSpeed speed = AddressFormatter.formatSpeed(activity, state.getSpeed(), TripUtils.isTruckVehicle(trip));
		// Each child is null-checked because findViewById returns null when the layout lacks that
		// id.
		if (speedValueView != null) {
			speedValueView.setText(speed.parts.value);
		}
		if (speedUnitView != null) {
			speedUnitView.setText(speed.parts.unit);
		}
		if (directionView != null) {
			directionView.setText(AddressFormatter.formatHeadingSpeed(activity, state.getHeading(), state.getSpeed(), TripUtils
					.isTruckVehicle(trip), false));
		}
	}

	/**
	 * Replaces only the speed value with a placeholder; the unit and direction keep their last
	 * text.
	 */
	public void clearSpeed() {
		if (speedValueView != null) {
			speedValueView.setText("--");
		}
	}

	@Override
	public void onTripEnd() {
	}

	@Override
	public void onTripUpdate(ITrip trip) {
		updateSpeedInfo(trip);
	}

}

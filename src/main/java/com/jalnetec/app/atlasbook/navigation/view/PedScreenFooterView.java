/*
 * Shows remaining distance and time for a pedestrian trip in a footer inflated from the pedestrian
 * footer layout. Unlike the driving footer, the constructor inflates it even after arrival.
 * createView binds the views and fills them once, and each onTripUpdate refills them through
 * updateDistance. Recalculation and download callbacks only switch whether the footer accepts
 * taps.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.FormattedDistance;
import com.jalnetec.app.util.FormattedTime;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.SCHI535.R;

public class PedScreenFooterView extends NavigatorFooterView {
	private LinearLayout	footerLayout;

	private View			footerView;

	BaseNavActivity			activity;

	private TextView		remainHourText;

	private TextView		remainHourUnitText;

	private TextView		remainMinText;

	private TextView		remainMinUnitText;

	private TextView		distanceText;

	private TextView		distanceUnitText;

	private LinearLayout	layerLayout;

	/**
	 * The context must be a BaseNavActivity.
	 */
	PedScreenFooterView(Context context, ITrip trip) {
		super(context);
		activity = (BaseNavActivity) context;
		View v = createView(trip);
		if (v != null)
			addView(v, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Hour and minute parts are shown or hidden independently, so when the formatted time has no
	 * hours part only the minute views stay visible.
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
		footerView = View.inflate(activity, R.layout.navigation_ped_footer_view, null);
		layerLayout = (LinearLayout) footerView.findViewById(R.id.nav_ped_footer_layer);
		// The layer area is hidden when the session hides it, and is left as inflated otherwise.
		// No pedestrian layers are made, so there is no layer to bind into it.
		if (activity.getNavSession().isPedestrianLayerHidden())
			layerLayout.setVisibility(View.GONE);

		// Views are bound before updateDistance, which writes into them during construction.
		footerLayout = (LinearLayout) footerView.findViewById(R.id.nav_footer);

		remainHourText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_hr);
		remainHourUnitText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_hr_unit);
		remainMinText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_min);
		remainMinUnitText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_min_unit);

		distanceText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_distance);
		distanceUnitText = (TextView) footerView.findViewById(R.id.nav_footer_v6x_distance_unit);

		footerView.requestLayout();
		updateDistance(trip);

		footerLayout.setOnClickListener(new PedFooterClickListener(this));

		return footerView;
	}

	/**
	 * Exceptions are logged and swallowed, so the previous distance and time stay on screen.
	 */
	private void updateDistance(ITrip trip) {
		try {
			if (distanceText != null) {
				FormattedDistance formattedDistance = TripUtils.getFormattedRemainDistanceInfo(activity, trip
						.getNavigationState());
				distanceText.setText(formattedDistance.distance.value.trim());
				distanceUnitText.setText(formattedDistance.distance.unit.trim());
				updateRemainTime(TripUtils.getRemainTimeBox(activity, trip));
			}
		} catch (Exception e) {
			LogHelper.Logger.error(this, e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	@Override
	public void onTripUpdate(ITrip trip) {
		updateDistance(trip);
	}

	/**
	 * footerLayout has no null check here; it is non-null after a successful construction, because
	 * createView already set a listener on it.
	 */
	@Override
	protected void onRecalcShown() {
		footerLayout.setClickable(false);
	}

	@Override
	protected void onRecalcHidden() {
		footerLayout.setClickable(true);
	}

	@Override
	protected void onDownloadShown() {
		footerLayout.setClickable(false);
	}

	@Override
	protected void onDownloadHidden() {
		footerLayout.setClickable(true);
	}

	@Override
	public void onTripEnd() {
	}

}

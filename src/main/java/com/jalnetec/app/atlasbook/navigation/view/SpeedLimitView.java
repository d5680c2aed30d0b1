/*
 * Shows a speed limit sign bitmap inside this layout as the trip updates, and sizes the layout to
 * suit the sign's shape. onTripUpdate goes on only when TripUtils.isPedestrian reports true. It
 * then checks that speed limit info applies and hides the icon when it doesn't. Otherwise it
 * reloads and resizes the sign only when the sign name differs from the one last shown. The bitmap
 * comes from the hosting NavigationMainActivity's state controller, so the context must be that
 * activity, and dispatchDraw fetches it again if it was recycled after being shown.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.SpeedLimitsState;
import com.alvedor.SCHI535.R;

public class SpeedLimitView extends LinearLayout implements TripListener {

	private Context context;
	private ImageView speedLimitIconView;
	/**
	 * Name of the sign last shown; null means no sign is current, so the next active update counts
	 * as entering a new region.
	 */
	private String signName;
	/**
	 * Bitmap last set on the icon, kept so dispatchDraw can tell that it was recycled.
	 */
	private Bitmap speedLimitBitmap;

	public SpeedLimitView(Context context) {
		super(context);
		setContext(context);
	}
	
    public SpeedLimitView(Context context, AttributeSet set) {
    	super(context, set);
		setContext(context);
	}
    
	private void showSpeedLimitSign() {
		// The cast needs this view to live in NavigationMainActivity; a null or recycled bitmap
		// hides the icon instead of showing a stale one.
		speedLimitBitmap = ((NavigationMainActivity) context).getStateController().getSpeedLimitSignBitmap();
		if (speedLimitBitmap != null && !speedLimitBitmap.isRecycled()) {
			speedLimitIconView.setImageBitmap(speedLimitBitmap);
			showIcon();
		} else {
			hideIcon();
		}
	}

	private void setContext(Context context) {
		this.context = context;
	}
	
	private void showIcon() {
		if (speedLimitIconView != null) {
			speedLimitIconView.setVisibility(View.VISIBLE);
		}
	}

	private void adjustIconHeight(ITrip trip) {
		float speedLimitViewHeight = context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_height);
		float speedLimitViewWidth = context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_width);
		// Floored to two decimals so both ratios compare at the same precision: a 60 by 45 frame
		// gives 1.333..., floor(133.33)/100 = 1.33.
		double speedLimitViewkHWRatio = Math.floor(speedLimitViewHeight/speedLimitViewWidth*100)/100;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		boolean fixHeight = false;
		SpeedLimitsState state = trip.getNavigationState().getSpeedLimitsState();
		if ((state != null)&&(state.getSpeedLimitSignData() != null)&&(state.getSpeedLimitSignData().length > 0)) {
			// Decodes only the header to read width and height, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(state.getSpeedLimitSignData(), 0, state.getSpeedLimitSignData().length, opts);
		}
		// On a failed decode BitmapFactory sets the out dimensions to -1, so the ratio is skipped
		// and the normal height is kept.
		if (opts.outHeight != -1 && opts.outWidth != -1) {			
			double actualHWRatio = Math.floor(opts.outHeight/(float)opts.outWidth*100)/100;
			// A sign that is taller for its width than the frame switches to the sz_height
			// dimension, e.g. a 1.50 sign against a 1.33 frame.
			if (actualHWRatio > speedLimitViewkHWRatio) {
				fixHeight = true;
			}
		}
		if (fixHeight) {
			getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_sz_height);
		} else {
			getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.navigation_footer_speedlimit_height);
		}
	}
	
	private long getSpeedMph(ITrip trip) {
		// Treats getSpeed as meters per second: 10 m/s gives 36000 / 1609.344 = 22.37, rounded to
		// 22 mph; a null trip or state yields 0.
		return trip != null && trip.getNavigationState() != null ? Math.round(trip.getNavigationState().getSpeed() * 3600.0 / METERS_PER_MILE) : 0;
	}

	private void hideIcon() {
		if (speedLimitIconView != null) {
			speedLimitIconView.setVisibility(View.INVISIBLE);
		}
		signName = null;
	}

	private long getSpeedKph(ITrip trip) {
		// Same conversion per kilometer: 10 m/s gives 36000 / 1000 = 36 kph.
		return trip != null && trip.getNavigationState() != null ? Math.round(trip.getNavigationState().getSpeed() * 3600.0 / METERS_PER_KM) : 0;
	}

	private double getDistanceIntoRegion(ITrip trip) {
		// Distance already covered in the current maneuver: a 500 m maneuver with 120 m remaining
		// gives 380.
		return trip != null && trip.getNavigationState() != null ? trip.getNavigationState().getCurrentManeuver()
				.getDistance()
				- trip.getNavigationState().getCurrRoutePos().getManeuverDistanceRemaining() : 0;
	}

	private boolean updateSignName(ITrip trip) {
		// Returns true when a sign first appears or its name changes, which makes onTripUpdate
		// resize and redraw; an unchanged name returns false and leaves the icon as it is.
		boolean update = true;
		String current = trip.getNavigationState().getSpeedLimitsState().getSpeedLimitSignName();
		if (signName == null) {
			LogHelper.Logger.debug(this, "Enter A Speed Limit Region  Maneuver Name "+trip.getNavigationState()
					.getCurrentStreet());
			LogHelper.Logger.debug(this, "This Speed Limit Region start from "+getDistanceIntoRegion(trip)+" meter");
			signName = current;
			LogHelper.Logger.debug(this, "Show Speed Icon Name=="+signName);
		} else if (!signName.equals(current)) {
			signName = current;
			LogHelper.Logger.debug(this, "Change Speed Icon Name=="+signName);
		} else {
			update = false;
		}
		return update;
	}

	private boolean isSpeedLimitActive(ITrip trip) {
		// Every condition must hold: on route, not recalculating, info flagged available and a
		// limits state present; if any fails, the icon is hidden.
		return trip.getNavigationState() != null && trip.getNavigationState().isOnRoute() && !trip.getNavigationState().isRecalcRoute()
				&& trip.getNavigationState().isSpeedLimitinfoAvailable()
				&& trip.getNavigationState().getSpeedLimitsState() != null;
	}
	
	@Override
	public void onTripUpdate(ITrip trip) {
		if (!TripUtils.isPedestrian(trip)) {
			return;
		}
		// The icon view is looked up lazily on the first pedestrian update, so showIcon and
		// hideIcon allow it to be null before then.
		if (speedLimitIconView == null) {
			speedLimitIconView = (ImageView) this.findViewById(R.id.nav_speed_limit_icon);
		}
		LogHelper.Logger.debug(this, "Speed is " + getSpeedKph(trip) + "/KPH OR " + getSpeedMph(trip) + "/MPH");
		if (!isSpeedLimitActive(trip)) {
			LogHelper.Logger.debug(this, "Out speed limit region, so hide icon");
			hideIcon();
		} else {
			LogHelper.Logger.debug(this, "Speed Limit Debug Offset is "+
					AppPreferences2.getInstance(context).getSpeedLimitOffset());
			if (updateSignName(trip)) {
				adjustIconHeight(trip);
				showSpeedLimitSign();
			} else { 
				LogHelper.Logger.debug(this, "Current Speed Limit Icon Name=="+signName);
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		//speedLimitBitmap may have been recycled
		//need to reload it here
		if (speedLimitBitmap != null && speedLimitBitmap.isRecycled()) {
			speedLimitBitmap = ((NavigationMainActivity) context).getStateController().getSpeedLimitSignBitmap();
			if (speedLimitBitmap != null && !speedLimitBitmap.isRecycled()) {
				speedLimitIconView.setImageBitmap(speedLimitBitmap);
			} else {
				speedLimitIconView.setImageBitmap(null);
			}
		}
		super.dispatchDraw(canvas);
	}


	@Override
	public void onTripEnd() {
		//do nothing
		
	}
	
	/**
	 * Meters in an international mile, the divisor for getSpeedMph.
	 */
	private static final double METERS_PER_MILE = 1609.344;

	private static final double METERS_PER_KM = 1000.0;
	
}

/*
 * Shows the details of a GPS fix: time, speed, heading, altitude, latitude and longitude. onCreate
 * labels the fields, reads an initial position from the shared result cache using the key in the
 * intent extras, and hands itself to LocationInfoLauncher, while onPositionChanged repaints the
 * values with later fixes. On finishing it reports result 100, or 101 after Back, stops tracking
 * and clears the global activity reference. It also closes itself on resume while a reroute is
 * running.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.GPSPositionData;
import com.alvedor.SCHI535.R;

public class LocationInfoActivity extends BaseActivity {

	/**
	 * Taken from the "LocationInfoType" extra and passed to formatHeading as its last argument.
	 */
	private boolean locationInfoType;

	/**
	 * Sent by finish: 100 by default, 101 after Back.
	 */
	private int resultCode = 100;

	@Override
	public void populateMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);
	}

	public void onPositionChanged(GPSPositionData gpsInfo) {
		showPosition(gpsInfo);
	}

	/**
	 * Each title gets its label and ": ". Later lookups depend on the previous view being found,
	 * so once one view is missing the remaining titles keep their layout text.
	 */
	private void showTitleLabels() {
		TextView tv = (TextView) findViewById(R.id.location_info_time_title);
		if (tv != null) {
			tv.setText(this.getString(R.string.IDS_TIME) + ": ");
		}
		if (tv != null) {
			tv = (TextView) findViewById(R.id.location_info_speed_title);
		}
		if (tv != null) {
			tv.setText(this.getString(R.string.IDS_SPEED) + ": ");
		}
		if (tv != null) {
			tv = (TextView) findViewById(R.id.location_info_heading_title);
		}
		if (tv != null) {
			tv.setText(this.getString(R.string.IDS_HEADING) + ": ");
		}
		if (tv != null) {
			tv = (TextView) findViewById(R.id.location_info_altitude_title);
		}
		if (tv != null) {
			tv.setText(this.getString(R.string.IDS_ALTITUDE) + ": ");
		}
		if (tv != null) {
			tv = (TextView) findViewById(R.id.location_info_lat_title);
		}
		if (tv != null) {
			tv.setText(this.getString(R.string.IDS_LAT) + ": ");
		}
		if (tv != null) {
			tv = (TextView) findViewById(R.id.location_info_lon_title);
		}
		if (tv != null) {
			tv.setText(this.getString(R.string.IDS_LON) + ": ");
		}
	}

	/**
	 * "--" stands for an unavailable value. The time field shows the current system clock,
	 * formatted in style 13, whenever the fix has a non-zero time; speeds below the configured
	 * minimum show "--".
	 */
	private void showPosition(GPSPositionData position) {
		TextView tv = (TextView) findViewById(R.id.location_info_time_content);
		if (tv != null) {
			if (position.getTime() != 0) {
				tv.setText(AddressFormatter.formatTime(System.currentTimeMillis(), 13));
			} else {
				tv.setText("--");
			}
		}
		tv = (TextView) findViewById(R.id.location_info_speed_content);
		if (tv != null) {
			if (position.isSpeedAvailable()) {
			    if(position.getSpeed() < AppContext.getInstance().getSettings().getMinimumSpeed()){
			    	tv.setText("--");
			    }else{
			    	tv.setText(AddressFormatter.formatSpeed(this, position.getSpeed(), 0));
			    }
			} else {
				tv.setText("--");
			}
		}
		tv = (TextView) findViewById(R.id.location_info_heading_content);
		if (tv != null) {
			// Heading is always formatted, with the speed passed along.
			tv.setText(AddressFormatter.formatHeading(this, position.getHeading(),
					position.getSpeed(), false, locationInfoType));
		}
		tv = (TextView) findViewById(R.id.location_info_altitude_content);
		if (tv != null) {
			if (position.isAltitudeAvailable()) {
				tv.setText(AddressFormatter.formatAltitude(this, position.getAltitude()));
			} else {
				tv.setText("--");
			}
		}
		tv = (TextView) findViewById(R.id.location_info_lat_content);
		if (tv != null) {
			if (position.isValidLatLon()) {
				tv.setText(AddressFormatter.formatCoordinate(this, position.getLatitude(),
						true));
			} else {
				tv.setText("--");
			}
		}
		tv = (TextView) findViewById(R.id.location_info_lon_content);
		if (tv != null) {
			if (position.isValidLatLon()) {
				tv.setText(AddressFormatter.formatCoordinate(this, position.getLongitude(),
						false));
			} else {
				tv.setText("--");
			}
		}
	}

	@Override
	public void finish() {
		// The result must be set before super.finish so the caller receives 100 or 101.
		setResult(resultCode);
		NavigationSessionManager.getInstance().stopTracking();
		AppGlobalState.locationActivity = null;
		super.finish();
	}
	@Override
	public void onBackPressed() {
		// Marks the exit as Back before the default handling, which ends in finish.
		resultCode = 101;
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_info);

		TextView fbLeft = (TextView)findViewById(R.id.fb_name);
		UiUtils.showStatusMessage(this, fbLeft, R.string.IDS_LOCATION_INFO,
				11);

		showTitleLabels();
		// Requires the launching intent to carry extras.
		Bundle b = getIntent().getExtras();
		// -999 means no cache key was passed; a cached entry holds the position under result key
		// 0.
		int key = b.getInt("LocationInfoKey", -999);
		locationInfoType = b.getBoolean("LocationInfoType", false);
		if (key != -999) {
			CacheEntry entry = AppContext.getInstance().getResultCache().getEntry(key);
			if (entry != null) {
				showPosition((GPSPositionData) entry.getResults().get(Integer.valueOf(0)));
			} else {
				Logger.error(this, "Have no result!");
			}
		}
		LocationInfoLauncher.setActivity(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// This id builds the shared exit dialog; any other id goes to the base class.
		case 3927450:
		    dialog = UiUtils.buildExitDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base handler runs first; this method returns true only for home and exit.
		boolean result = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_home:
			AppNavigator.exitNavigationOrHome(this);
			break;
		case R.id.menu_exit:
            UiUtils.runIfConnected(this, new LocationInfoExitRunnable(this));
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		// Leaves while rerouting is in progress, clearing the global reference before finishing.
		if(NavigationSessionManager.getInstance().isRerouting()){
			AppGlobalState.locationActivity = null;
			this.finish();
		}
		super.onResume();
	}
}

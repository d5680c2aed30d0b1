/*
 * Turns a cached weather search result into a carousel card. It takes the first result, walks from
 * the POI to its place and current condition, fills the current temperature and the 24-hour high
 * and low, and fills the forecast lines in portrait. It then sets the condition icon and replaces
 * any card for the cache key. A null cache or any missing step in that chain removes the card
 * instead.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

class WeatherCardInflater implements Runnable {
	final MainViewCarousel owner;
	final Object cache;
	final String cacheKey;

	WeatherCardInflater(MainViewCarousel owner, Object cache, String cacheKey) {
		this.owner = owner;
		this.cache = cache;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		if (cache == null) {
			Logger.error(this, "cache for weather is null");
			owner.removeCarouselViews(cacheKey, owner.flipper);
		} else {
			CacheEntry cacheEntry = (CacheEntry) cache;
			// Only the result stored under key 0 is read; any further results are ignored.
			WeatherSearchInformation outputSearchInfo = (WeatherSearchInformation) cacheEntry
					.getResults().get(0);
			WeatherPOI poi = outputSearchInfo.getWeatherPOI();
			// Each missing level, whether POI, place or condition, removes the old card and
			// returns before any view is inflated.
			if (poi == null) {
				owner.removeCarouselViews(cacheKey, owner.flipper);
				return;
			}
			WeatherPlace wp = poi.getWeatherPlace();
			if (wp == null) {
				owner.removeCarouselViews(cacheKey, owner.flipper);
				return;
			}
			WeatherCondition condition = wp.getWeatherCondition();
			if (condition == null) {
				owner.removeCarouselViews(cacheKey, owner.flipper);
				return;
			}

			final View view = owner.inflater.inflate(
					R.layout.mainview_weather_layout, null);
			view.setTag(new Object[] {cacheKey});
			((TextView) view.findViewById(R.id.mainview_weather_title))
					.setText(owner.activity.getText(R.string.IDS_LOCAL_WEATHER));

			TextView weatherTemp = (TextView) view
					.findViewById(R.id.mainview_weather_temperature_now);
			TextView maxTemp = (TextView) view.findViewById(R.id.temperature_hi);
			TextView minTemp = (TextView) view
					.findViewById(R.id.temperature_low);
			ImageView weatherIconView = (ImageView) view
					.findViewById(R.id.weather_today_image);

			weatherTemp.setText(AddressFormatter.formatTemperature(
					condition.temperature, owner.activity, "--"));
			String maxTempText = AddressFormatter.formatTemperatureRange(
					condition.maxTempIn24Hours, owner.activity, "--");
			String minTempText = AddressFormatter.formatTemperatureRange(
					condition.minTempIn24Hours, owner.activity, "--");
			// The spaces pad the high value on both sides and the low value on the left,
			// separating them in the row.
			maxTemp.setText(" " + maxTempText + " ");
			minTemp.setText(" " + minTempText);

			// the forecast line is only filled in portrait orientation
			WindowManager windowMgr = (WindowManager) owner.activity
					.getSystemService(Context.WINDOW_SERVICE);
			// A display taller than it is wide is taken as portrait.
			if (windowMgr.getDefaultDisplay().getHeight() > windowMgr
					.getDefaultDisplay().getWidth()) {
				ArrayList messages = owner.buildWeatherTexts(wp);
				LinearLayout broadLayout = (LinearLayout) view
						.findViewById(R.id.mainview_weather_broadcast);
				int num = broadLayout.getChildCount();
				// The lines are filled only when there is at least one message for each child of
				// the forecast layout; with fewer, every child keeps its layout text.
				if (messages.size() >= num) {
					for (int i = 0; i < num; i++) {
						((TextView) broadLayout.getChildAt(i))
								.setText((String) messages.get(i) + " ");
					}
				}
			}

			// The local hour for the condition and the condition code as a string, with the "_big"
			// suffix, select the icon bitmap.
			int tempString = owner.getLocalHour(condition);
			String cachekey = String.valueOf(condition.conditionCode);
			Bitmap weatherIcon = owner.loadWeatherIcon(cachekey, "_big", tempString);

			// A null bitmap keeps the image view's layout default.
			if (weatherIcon != null) {
				weatherIconView.setImageBitmap(weatherIcon);
			}

			// The old card for the key is removed before the new one is added, so a refresh
			// replaces it.
			owner.removeCarouselViews(cacheKey, owner.flipper);
			owner.addCarouselView(cacheKey, view);
		}
	}
}

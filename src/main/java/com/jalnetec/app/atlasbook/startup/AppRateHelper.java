/*
 * Keeps two rate-prompt counters in AppPreferences2 and posts a RatePromptTask on a Handler when
 * both are zero after an arrival event. countEvent adjusts the named counter, then fires the
 * prompt through onError(0, null). openMarket and logFeedback separately launch the market details
 * page and record a feedback event.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.data.Location;

public class AppRateHelper {
	/**
	 * Static, so each new instance replaces the Handler for all instances; the no-argument Handler
	 * binds to the looper of the thread that runs the constructor.
	 */
	private static Handler handler;
	private final int code = 0;
	NavigationMainActivity activity;

	public AppRateHelper(NavigationMainActivity container) {
		this.activity = container;
		handler = new Handler();
	}

	final void openMarket() {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=com.alvedor.SCHI535"));
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getApplicationContext().startActivity(marketIntent);
	}

	private void onError(int errorCode, NBException exception) {
		switch (errorCode) {
			case 0:
				handler.post(new RatePromptTask(this));
			default:
		}
	}

	final void logFeedback(String text) {
		FeedbackEvent feedbackEvent = new FeedbackEvent();
		feedbackEvent.setIssueType("OTHER");
		feedbackEvent.setText(text);
		Location loc = new Location();
		loc.setLatitude(0.0);
		loc.setLongitude(0.0);
		feedbackEvent.setDestLocation(loc);
		feedbackEvent.setScreenId("auto_nav_arrival");
		AnalyticsManager.logFeedback(feedbackEvent);
	}

	public void countEvent(String counterKey) {
		if (AppPreferences2.getInstance(this.activity).getCounter(counterKey) > 0) {
			if (this.activity.getAnalysisInfo().getNavigationType() == 4) {
				AppPreferences2.getInstance(this.activity).incrementCounter(counterKey);
			} else {
				AppPreferences2.getInstance(this.activity).decrementCounter(counterKey);
			}
		}

		// Example: arrival count 1, start count 0, navigation type not 4. The arrival counter
		// drops to 0, both counters are zero and the key matches, so the prompt is posted.
		if (AppPreferences2.getInstance(this.activity).getCounter("AppRateStartNavCount") == 0
				&& AppPreferences2.getInstance(this.activity).getCounter("AppRateArrivalCount") == 0
				&& counterKey.equalsIgnoreCase("AppRateArrivalCount")) {
			this.onError(0, null);
		}
	}
	
}

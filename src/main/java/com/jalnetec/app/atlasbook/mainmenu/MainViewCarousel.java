/*
 * Drives the main screen's card carousel. Result maps reach onResult, are cached in statusCache
 * and are routed key by key through updateCarousel to runnables posted on the UI thread. Those
 * runnables build cards that insertCarouselView places in the flipper in the order the carousel
 * preferences give, adding one indicator dot per card, and updateIndicators highlights the dot of
 * the displayed card. A Timer started by startFlipper drives automatic turns, while showNextCard
 * and showPreviousCard turn it by hand. onCreate must run before any card arrives, because it sets
 * the inflater and builds the views; onShow then starts the timer and sends request 4014.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;
import com.jalnetec.app.atlasbook.search.AsyncSearchTask;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Price;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherForecast;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

public class MainViewCarousel extends MainViewController implements ResultCallback2 {
	private static final int DEFAULT_LIMIT = 100;

	/**
	 * Most list rows a card shows in landscape; limitItemCount caps every event, movie and gas
	 * list to this.
	 */
	private static final int LANDSCAPE_MAX_ITEMS = 3;

	/**
	 * Most list rows a card shows in portrait and in any orientation other than landscape.
	 */
	private static final int PORTRAIT_MAX_ITEMS = 5;

	/**
	 * One search box, created once and then moved between containers whenever the action bar is
	 * rebuilt; dialog ids and activity results the carousel does not handle are passed to it.
	 */
	private SingleSearchBox searchBox;

	/**
	 * Search task of the card last opened by openCurrentCarousel; createDialog takes the progress,
	 * error and retry dialogs from it, so those ids need a card to have been opened first.
	 */
	private AsyncSearchTask activeCarousel;

	/**
	 * The latest value per carousel key. It is filled by onResult and replayed by
	 * setupViews.
	 */
	private java.util.HashMap statusCache = new HashMap();

	/**
	 * Passed on to every search task built in createCarouselAdapter.
	 */
	protected Handler handler;

	/**
	 * Holds one card per carousel key; the dot at index i in indicatorContainer stands for child
	 * i.
	 */
	CustomViewFlipper flipper;

	TextView addressView;

	LinearLayout indicatorContainer;

	LayoutInflater inflater;

	private TextView titleView;

	View rootView;

	RelativeLayout leftButton;

	FrameLayout rightButton;

	Animation slideInLeft;

	Animation slideOutLeft;

	Animation slideInRight;

	Animation slideOutRight;

	/**
	 * Second tag element that marks a card as a placeholder. Card tags are Object[] {key}, {key,
	 * placeholderTag} or {key, Integer bgResId}, and only the String match counts, so event cards
	 * never pass for placeholders.
	 */
	String placeholderTag = "PlaceHolder";

	/**
	 * Divider rows are full width and 2 pixels tall.
	 */
	private LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 2);

	private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	private Timer flipperTimer;

	/**
	 * Tip texts of the latest tips result, with tipIndex pointing at the one shown; advanceTip
	 * steps through them and wraps to 0.
	 */
	String[] tips;

	int tipIndex;

	private Bitmap cachedBitmap;

	/**
	 * Keeps the handler for the search tasks and publishes the activity's window in
	 * AppGlobalState.hostWindow.
	 */
	public MainViewCarousel(MainViewActivity mainActivity, Handler h) {
		super(mainActivity);
		handler = h;
		AppGlobalState.hostWindow = activity.getWindow();
	}

	/**
	 * Returns the hour of day at the weather place. It subtracts the device zone's current offset
	 * from the epoch time and adds w.utcOffset seconds, formats the result with formatter mode 8
	 * and parses the part before the first colon. A device offset of 7200000 ms and utcOffset
	 * -18000 shift the time back by 7200000 + 18000000 = 25200000 ms, or 7 hours.
	 */
	final int getLocalHour(WeatherCondition w) {
		Calendar now = Calendar.getInstance();
		// Milliseconds since local midnight, which getOffset needs to choose the offset in effect;
		// 14:30:05.250 gives ((14*60+30)*60+5)*1000+250 = 52205250.
		int roughlyTimeNow = (((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 + now
				.get(Calendar.SECOND)) * 1000)
				+ now.get(Calendar.MILLISECOND);
		// Era 1 is AD; the offset comes back in milliseconds and includes daylight saving when it
		// applies on this date and time.
		int offset = now.getTimeZone().getOffset(1, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_WEEK), roughlyTimeNow);
		long myTime = System.currentTimeMillis() - offset + (w.utcOffset * 1000);
		Logger.debug(this, "time: " + myTime);
		String[] array = AddressFormatter.formatTime(myTime, 8).split(":");
		int hour = Integer.valueOf(array[0]);
		return hour;
	}

	/**
	 * Uses the day icon group for hours 4 through 17 and the night group otherwise, so hour 4
	 * gives day_icon while hours 3 and 18 give night_icon. The bitmap is then looked up by name
	 * under the group name followed by suffix.
	 */
	final Bitmap loadWeatherIcon(String name, String suffix, int hour) {
		String period = "day_icon";
		if (hour < 18 && hour >= 4) {
			period = "day_icon";
		} else {
			period = "night_icon";
		}
		return AppContext.getInstance().getConfig().getBitmapFor(name, period.concat(suffix));
	}

	/**
	 * Builds one event row showing the formatted distance and the place name.
	 */
	private View createEventView(EventPlaceEntry ep) {
		View view = inflater.inflate(R.layout.mainview_event_item_layout, null);
		TextView distance = (TextView) (view.findViewById(R.id.event_distance));
		TextView address = (TextView) (view.findViewById(R.id.event_address));
		distance.setText(AddressFormatter.formatDistance(activity, ep.distance));
		address.setText(ep.place.getName());
		return view;
	}

	/**
	 * Builds one movie row with the name, the MPAA rating text and the stars parsed by
	 * AddressFormatter.parseRating.
	 */
	private View createMovieView(EventContent e) {
		View view = inflater.inflate(R.layout.mainview_movie_item_layout, null);
		TextView name = (TextView) (view.findViewById(R.id.movie_name));
		TextView level = (TextView) (view.findViewById(R.id.movie_level));
		RatingBar rating = (RatingBar) (view.findViewById(R.id.movie_rating));
		String movieName = e.getName();
		String mpaaRating = e.getMPAARating();
		float star = AddressFormatter.parseRating(e.getRatingStar());
		name.setText(movieName);
		level.setText(mpaaRating);
		rating.setRating(star);
		return view;
	}

	/**
	 * Builds one gas station row. The casts mean every entry of a fuel map must be a FuelPOI, and
	 * the price shown is that of the first listed fuel, prefixed with its currency symbol.
	 */
	private View createGasView(POI p) {
		View view = inflater.inflate(R.layout.mainview_gas_item_layout, null);
		TextView distance = (TextView) (view.findViewById(R.id.gas_address_distance));
		TextView price = (TextView) (view.findViewById(R.id.gas_price));
		TextView name = (TextView) (view.findViewById(R.id.gas_name));
		TextView address = (TextView) (view.findViewById(R.id.gas_address));

		String distanceText = AddressFormatter.formatDistance(activity, p.getDistance());
		AddressFormatter.formatAddress(p.getPlace().getLocation());
		String gasName = p.getPlace().getName();

		String gasAddress = AddressFormatter.formatAddress(((FuelPOI) p).getFuelPlace().getLocation());
		String gasPrice;
		// With no fuels listed there is no price to read, so the empty-distance string is shown in
		// its place.
		if (((FuelPOI) p).getFuelPlace().getFuelCount() > 0) {
			Price tprice = ((FuelPOI) p).getFuelPlace().getFuel(0).getFuelPrice();
			double value = tprice.getValue();
			String unit = tprice.getCurrency();
			String cur = AddressFormatter.getCurrencySymbol(unit);
			gasPrice = cur + AddressFormatter.formatPrice(value);
		} else {
			gasPrice = activity.getString(R.string.IDS_EMPTY_DISTANCE_NAV);
		}
		price.setText(gasPrice + ", ");
		distance.setText(distanceText);
		address.setText(gasAddress);
		name.setText(gasName + ", ");

		return view;
	}

	/**
	 * Maps a carousel key to the search task that opens its full results. Fuel, movie and weather
	 * have their own tasks, and every other key, including event place keys, gets an
	 * EventCarouselRequest.
	 */
	private AsyncSearchTask createCarouselAdapter(String carouselName) {
		if (carouselName.equals("CAROUSEL_VALUE_FUEL")) {
			return new FuelCarouselRequest(this, activity, handler);
		} else if (carouselName.equals("CAROUSEL_VALUE_MOVIE")) {
			return new MovieTask(this, activity, handler);
		} else if (carouselName.equals("CAROUSEL_VALUE_WEATHER")) {
			return new WeatherTask(this, activity, handler);
		}
		return new EventCarouselRequest(this, activity, handler);
	}

	/**
	 * Flattens the forecasts into a list of day label, high and low triples, with day times
	 * shifted by the current condition's utcOffset. A place with five forecasts yields only
	 * indexes 0, 1 and 2, so the list holds at most nine strings.
	 */
	final ArrayList buildWeatherTexts(WeatherPlace weatherPlace) {
		ArrayList items = new ArrayList();

		for (int i = 0; i < weatherPlace.getWeatherForecastCount(); i++) {
			WeatherForecast wf = weatherPlace.getWeatherForecastFor(i);
			// day label
			String day = AddressFormatter.formatTime(
					AddressFormatter.toLocalTime(wf.date, weatherPlace.getWeatherCondition().utcOffset), 5) + ":";
			items.add(day);
			// high and low temperature
			String high = AddressFormatter.formatTemperature(wf.highTemperature, activity, "--");
			String low = AddressFormatter.formatTemperature(wf.lowTemperature, activity, "--");
			items.add(high);
			items.add(low);

			// The check comes after the adds, so forecast 2 is still included before the loop
			// stops.
			if (i >= 2) {
				break;
			}
		}
		return items;
	}

	/**
	 * Looks entries up by Integer keys 0, 1, 2 and so on, so the map is expected to use
	 * consecutive keys from zero. A divider precedes each row except the first: seven events in
	 * portrait give rows 0 to 4 with four dividers.
	 */
	private void addEventItems(LinearLayout parent, HashMap eventMap) {
		int eventCount = eventMap.size();
		eventCount = limitItemCount(eventCount);

		for (int i = 0; i < eventCount; i++) {
			EventPlaceEntry ep = (EventPlaceEntry) eventMap.get(Integer.valueOf(i));
			View v = createEventView(ep);
			if (i != 0) {
				ImageView divider = new ImageView(activity);
				divider.setImageResource(R.drawable.divider_horizontal_dim_dark);
				divider.setScaleType(ImageView.ScaleType.FIT_XY);
				parent.addView(divider, dividerParams);
			}
			parent.addView(v, itemParams);
		}
	}

	/**
	 * Same row-and-divider layout as addEventItems, over EventContent entries in a Hashtable keyed
	 * 0 upward.
	 */
	final void addMovieItems(LinearLayout parent, Hashtable eventMap) {
		int eventCount = eventMap.size();
		eventCount = limitItemCount(eventCount);

		for (int i = 0; i < eventCount; i++) {
			EventContent e = (EventContent) eventMap.get(Integer.valueOf(i));
			View v = createMovieView(e);
			if (i != 0) {
				ImageView divider = new ImageView(activity);
				divider.setImageResource(R.drawable.divider_horizontal_dim_dark);
				divider.setScaleType(ImageView.ScaleType.FIT_XY);
				parent.addView(divider, dividerParams);
			}
			parent.addView(v, itemParams);
		}
	}

	/**
	 * Builds an event card whose header is the events label, the colon string, a space and title,
	 * fills its list from map and hands it to addCarouselView. The tag stores the key and the
	 * background resource id.
	 */
	final void addEventLayout(String key, int bgResId, String title, HashMap map) {
		LinearLayout eventsLayout = (LinearLayout) inflater.inflate(R.layout.mainview_event_layout, null);
		eventsLayout.setTag(new Object[] { key, Integer.valueOf(bgResId) });
		TextView eventHeader = (TextView) eventsLayout.findViewById(R.id.mainview_event_layout_title);
		StringBuffer t = new StringBuffer(activity.getString(R.string.IDS_EVENTS));
		t.append(activity.getString(R.string.IDS_COLON)).append(" ").append(title);
		eventHeader.setText(t.toString());
		LinearLayout eventList = (LinearLayout) eventsLayout.findViewById(R.id.event_list);
		addEventItems(eventList, map);
		addCarouselView(key, eventsLayout);
	}

	final void addCarouselView(String key, View v) {
		insertCarouselView(key, v, false);
	}

	/**
	 * Inserts v at the index its key has in the preferred carousel order when that index is below
	 * the child count, and appends it otherwise or when the key is not listed. With order
	 * [WEATHER, FUEL, MOVIE] and children [WEATHER, MOVIE], a FUEL card goes to index 1. Unless
	 * notRemovePlaceHolder is set, a placeholder in slot 0 is removed first together with one dot.
	 */
	final void insertCarouselView(String key, View v, boolean notRemovePlaceHolder) {
		if (flipper == null) {
			return;
		}
		// Only the first child is checked, so a card counts as a placeholder only while it sits at
		// index 0.
		if (flipper.getChildCount() > 0 && !notRemovePlaceHolder) {
			// if there are existing views in the flipper
			View firstView = flipper.getChildAt(0);
			Object tag = firstView.getTag();
			if (tag != null) {
				Object[] values = (Object[]) tag;
				if (!notRemovePlaceHolder && values.length == 2 && values[1].equals(placeholderTag) == true) {
					// this is a placeholder - remove it and add the new view
					flipper.removeView(firstView);

					if (indicatorContainer.getChildCount() > 0) {
						View indOld = indicatorContainer.getChildAt(0);
						indicatorContainer.removeView(indOld);
						updateIndicators();
					}
				}
			}
		}
		int position = -1;

		String[] carouselItems = AppPreferences2.getInstance(activity).getCarouselItems(new Boolean[] { Boolean.TRUE });

		for (int i = 0; i < carouselItems.length; i++) {
			String carouselKey = carouselItems[i];
			if (carouselKey.equals(key)) {
				position = i;
				break;
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);

		// After inserting, showOnlyChild hides every card except the displayed one, so the new
		// card stays out of view until it is turned to.
		if (position < flipper.getChildCount() && position != -1) {
			flipper.addView(v, position, params);
			showOnlyChild(flipper.getDisplayedChild());
		} else {
			flipper.addView(v, params);
		}

		// Dots are identical views, so appending one keeps the dot count equal to the card count,
		// whatever index the card took.
		addIndicator();
	}

	/**
	 * Removes every card whose tag starts with key and drops one dot per removed card. Untagged
	 * children are skipped. Removing shifts the later children down, so the count and index are
	 * lowered to check the same slot again.
	 */
	final void removeCarouselViews(String key, ViewFlipper flipper) {
		if (flipper == null) {
			return;
		}
		int childCount = flipper.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = flipper.getChildAt(i);
			if (child == null) {
				continue;
			}

			Object tag = child.getTag();
			if (tag == null) {
				continue;
			}

			Object[] values = (Object[]) tag;
			Object currentKey = values[0];

			if (key.equals(currentKey)) {
				flipper.removeView(child);
				// one indicator goes with each removed view; the first one is always taken
				childCount = childCount - 1;
				i--;
				View indOld = indicatorContainer.getChildAt(0);
				indicatorContainer.removeView(indOld);
				updateIndicators();
			}
		}
	}

	/**
	 * Builds the weather card on the UI thread through WeatherCardInflater.
	 */
	private void postCarouselValue(final String key, final Object result) {
		activity.runOnUiThread(new WeatherCardInflater(this, result, key));
	}

	/**
	 * Posts RsaCardInflater for the roadside assistance card; only the key is handed to it.
	 */
	private void postRefresh(final String key, final Object result, final boolean partial) {
		activity.runOnUiThread(new RsaCardInflater(this, key));
	}

	/**
	 * Posts the roaming status text to the UI thread through RoamingUpdateRunnable.
	 */
	private void postRoamingUpdate(final String key, final String result) {
		activity.runOnUiThread(new RoamingUpdateRunnable(this, key, result));
	}

	/**
	 * Reads the event place title on the calling thread, so the event manager must know key, then
	 * posts the title and the map together to EventSearchRunner.
	 */
	private void postMapUpdate(final String key, final HashMap result) {
		final String title = AppContext.from(activity).getEventManager().getEventPlace(key).getTitle();
		activity.runOnUiThread(new EventSearchRunner(this, key, result, title));
	}

	/**
	 * Applies a full result map. It first posts StaleTipRemover through reorderCarousels, then
	 * dispatches each key in preference order, followed by the keys the preferences do not list,
	 * in map order. With order [FUEL, WEATHER] and a result holding WEATHER, ADDRESS and FUEL, the
	 * dispatch order is FUEL, WEATHER, ADDRESS.
	 */
	private void updateCarousels(final HashMap result) {

		// Ordered keys are removed from this copy, leaving exactly the keys the preferences do not
		// list.
		HashMap carousel = new HashMap(result);

		String[] carouselItemKeys = AppPreferences2.getInstance(activity)
				.getCarouselItems(new Boolean[] { Boolean.TRUE });

		ArrayList orderedKeys = new ArrayList();
		for (String key : carouselItemKeys) {
			if (result.containsKey(key)) {
				orderedKeys.add(key);
				carousel.remove(key);
			}
		}

		// keys not found in carouselItemKeys are added at the end
		orderedKeys.addAll(carousel.keySet());

		reorderCarousels(result);

		for (String key : (ArrayList<String>) orderedKeys) {
			updateCarousel(result, key);
		}
	}

	/**
	 * Routes one key to its poster. ADDRESS is skipped until addressView exists, and any key not
	 * matched here is taken as an event place key whose value is a HashMap.
	 */
	private void updateCarousel(HashMap result, String key) {
		if (key.equals("ADDRESS")) {
			if (addressView != null) {
				String[] addressLines = (String[]) result.get(key);
				postAddressLines(addressLines, true);
			}
		} else if (key.equals("ROAMING")) {
			String roamStatus = (String) result.get(key);
			postRoamingUpdate(key, roamStatus);
		} else if (key.equals("CAROUSEL_VALUE_WEATHER")) {
			Object weatherPlace = result.get(key);
			postCarouselValue(key, weatherPlace);
		} else if (key.equals("CAROUSEL_VALUE_RSA")) {
			Object rsa = result.get(key);
			postRefresh(key, rsa, false);
		} else if (key.equals("CAROUSEL_VALUE_MOVIE")) {
			Object movieMap = result.get(key);
			postMovieUpdate(key, movieMap);
		} else if (key.equals("CAROUSEL_VALUE_FUEL")) {
			Object gasMap = result.get(key);
			postFuelUpdate(key, gasMap);
		} else if (key.equals("CAROUSEL_VALUE_TIPS")) {
			Object tipTexts = result.get(key);
			postTipsUpdate(key, tipTexts, false);
		} else {
			HashMap eventMap = (HashMap) result.get(key);
			postMapUpdate(key, eventMap);
		}
	}

	/**
	 * Hands the address lines to NearLabelUpdater on the UI thread.
	 */
	private void postAddressLines(final String[] rlt, final boolean fresh) {
		activity.runOnUiThread(new NearLabelUpdater(this, rlt));
	}

	/**
	 * Caps a list size by the current orientation: 4 stays 4 in portrait but becomes 3 in
	 * landscape, and sizes at or below the cap, zero included, pass through unchanged.
	 */
	private int limitItemCount(int size) {
		Configuration cfg = activity.getResources().getConfiguration();
		boolean landscape = cfg.orientation == Configuration.ORIENTATION_LANDSCAPE;

		int count = landscape ? LANDSCAPE_MAX_ITEMS : PORTRAIT_MAX_ITEMS;
		if (size > count) {
			size = count;
		}
		return size;
	}

	/**
	 * Posts StaleTipRemover with the new map to the UI thread, before the individual cards are
	 * dispatched.
	 */
	private ArrayList reorderCarousels(final HashMap newCarouselHashMap) {
		ArrayList list = new ArrayList();

		activity.runOnUiThread(new StaleTipRemover(this, newCarouselHashMap));
		return list;
	}

	/**
	 * Same row-and-divider layout as addEventItems, over POI entries keyed 0 upward.
	 */
	final void addGasItems(LinearLayout parent, Hashtable gasMap) {
		int gasCount = gasMap.size();
		gasCount = limitItemCount(gasCount);

		for (int i = 0; i < gasCount; i++) {
			POI p = (POI) gasMap.get(Integer.valueOf(i));
			View v = createGasView(p);
			if (i != 0) {
				ImageView divider = new ImageView(activity);
				divider.setImageResource(R.drawable.divider_horizontal_dim_dark);
				divider.setScaleType(ImageView.ScaleType.FIT_XY);
				parent.addView(divider, dividerParams);
			}
			parent.addView(v, itemParams);
		}
	}

	private void postMovieUpdate(final String key, final Object result) {
		activity.runOnUiThread(new MovieCardInflater(this, result, key));
	}

	/**
	 * The tips are stored and the index reset on the calling thread before the card is posted, so
	 * advanceTip starts again from the first tip; result must be a String[].
	 */
	final void postTipsUpdate(final String key, final Object result, final boolean partial) {
		// show the first tip.
		tips = (String[]) result;
		tipIndex = 0;

		activity.runOnUiThread(new ProductTipInflater(this, partial, key));
	}

	/**
	 * Makes the card at position VISIBLE and all the others GONE.
	 */
	private void showOnlyChild(int position) {
		int childCount = flipper.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = flipper.getChildAt(i);
			if (i == position) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	private void postFuelUpdate(final String key, final Object result) {
		activity.runOnUiThread(new FuelCardInflater(this, result, key));
	}

	/**
	 * Creates the timer only while none exists, so repeated onShow calls don't stack schedules.
	 * The interval is in milliseconds, as Timer.schedule takes it, and the first turn also waits
	 * one interval. After a zero interval the idle timer object still exists, so later calls do
	 * nothing until stopFlipper runs.
	 */
	final void startFlipper() {
		if (flipperTimer == null) {
			int delay = AppContext.getInstance().getSettings().getCarouselInterval();

			// a zero interval turns automatic switching off
			flipperTimer = new Timer("Flipper");
			if (delay == 0) {
				Logger.warn(this, "Carousel switching is off!(zero timing)");
			} else {
				flipperTimer.schedule(new FlipperTimerTask(this), delay, delay);
			}
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so the field is cleared to let startFlipper
	 * create a fresh one.
	 */
	final void stopFlipper() {
		if (flipperTimer != null) {
			flipperTimer.cancel();
			flipperTimer = null;
		}
	}

	/**
	 * Inflates and installs the main layout, binds the views and buttons, and sets the location
	 * label to the updating text. It then replays statusCache so that cards rebuilt after a
	 * configuration change show the last results. setupFlipper must come before the replay,
	 * because insertCarouselView returns early while flipper is null.
	 */
	private void setupViews() {

		rootView = View.inflate(activity, R.layout.mainview_main_layout, null);
		activity.setContentView(rootView);

		addressView = (TextView) rootView.findViewById(R.id.mainview_address_street);

		titleView = (TextView) rootView.findViewById(R.id.title_text);

		UiUtils.updateTextPlaceholder(activity, titleView, R.string.IDS_PRODNAME);

		setupFlipper();
		indicatorContainer = (LinearLayout) rootView.findViewById(R.id.mainview_indicator_container);

		leftButton = (RelativeLayout) rootView.findViewById(R.id.btn1);
		rightButton = (FrameLayout) rootView.findViewById(R.id.btn2);

		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		rightButton.setOnClickListener(new RightButtonClickListener(this));

		// set updating location label
		String text = new StringBuffer(activity.getString(R.string.IDS_UPDATING_LOCATION))
				.append(activity.getString(R.string.IDS_ELLIPSIS)).toString();
		addressView.setText(text);

		// The replay only posts runnables, so the cards appear after this method has returned.
		if (statusCache != null && statusCache.size() > 0) {
			this.updateCarousels(new HashMap(statusCache));
		}

		handleShutdownIntent();
		initActionBar();
	}

	/**
	 * Creates the action bar view and hands it to the activity.
	 */
	private void initActionBar() {

		View actionView = null;
		// the product check always holds, so the title view and the in-page search box are used
		if ("vnav_android".equalsIgnoreCase("vnav_android")) {
			actionView = createTitleView();
			initSearchBox();
		} else {
			actionView = createSearchBoxView();
		}
		activity.initActionBar(actionView);

	}

	/**
	 * Reuses one SingleSearchBox; on later calls it is detached from its old parent first, since a
	 * view can have only one parent, then added full width to the page container.
	 */
	private void initSearchBox() {
		LinearLayout searchBoxContainer = (LinearLayout) (rootView.findViewById(R.id.search_box_container));
		Logger.info(this, "Carousel init SSB");
		if (searchBox == null) {
			searchBox = new SingleSearchBox(activity, 0, R.id.title_view,
					Integer.valueOf(R.layout.single_search_box_with_padding));
		} else {
			((LinearLayout) searchBox.getParent()).removeView(searchBox);
		}
		searchBox.setFromMap(false);
		searchBoxContainer.setVisibility(View.VISIBLE);
		searchBoxContainer.addView(searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Inflates the title-only action bar layout and sets the product name.
	 */
	private View createTitleView() {
		View titleView = null;
		titleView = LayoutInflater.from(activity).inflate(R.layout.action_title_only, null);
		((TextView) titleView.findViewById(R.id.titletext)).setText(R.string.IDS_PRODNAME);
		return titleView;
	}

	/**
	 * Builds the action bar variant that holds the search box. The container is detached from its
	 * inflated parent so it can be returned as a standalone view, and it gets 12 px of right
	 * padding on devices with a hardware menu key.
	 */
	private View createSearchBoxView() {

		View actionView = LayoutInflater.from(activity).inflate(R.layout.action_ssb, null);
		LinearLayout titleViewLayout = (LinearLayout) (actionView.findViewById(R.id.search_box_container));
		Logger.info(this, "Carousel init SSB");
		if (searchBox == null) {
			searchBox = new SingleSearchBox(activity, 0, R.id.title_view);
		} else {
			((LinearLayout) searchBox.getParent()).removeView(searchBox);
		}

		searchBox.setFromMap(false);
		titleViewLayout.addView(searchBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// detach the search box container from the inflated layout
		((LinearLayout) titleViewLayout.getParent()).removeView(titleViewLayout);

		if (ViewConfiguration.get(activity).hasPermanentMenuKey()) {
			titleViewLayout.setPadding(0, 0, 12, 0);
		}

		return titleViewLayout;
	}

	/**
	 * Binds the flipper and attaches the gesture listener through its detector and the click
	 * listener.
	 */
	private void setupFlipper() {
		flipper = (CustomViewFlipper) rootView.findViewById(R.id.flipper);
		GestureDetector gd = new GestureDetector(new FlipperGestureListener(this));

		flipper.setGestureDetector(gd);
		flipper.setOnClickListener(new FlipperClickListener(this));

	}

	/**
	 * Gives the dot whose index equals the displayed child the selected background and all others
	 * the plain one. Missing dots are skipped, so fewer dots than cards do not throw.
	 */
	final void updateIndicators() {
		if (indicatorContainer == null) {
			return;
		}
		int count = flipper.getChildCount();
		int selectedIndex = flipper.getDisplayedChild();

		for (int i = 0; i < count; i++) {
			View indicator = indicatorContainer.getChildAt(i);
			if (indicator == null) {
				continue;
			}
			if (i == selectedIndex) {
				indicator.setBackgroundResource(R.drawable.carousel_indicator_selected);
			} else {
				indicator.setBackgroundResource(R.drawable.carousel_indicator);
			}
		}
	}

	/**
	 * Acts only while the displayed card is the tips card, moving to the next tip and wrapping:
	 * with three tips the index runs 1, 2, 0, 1. It reads tips, so postTipsUpdate must have run.
	 */
	final void advanceTip() {
		View currentView = flipper.getChildAt(flipper.getDisplayedChild());
		if (currentView != null) {
			Object tag = currentView.getTag();
			if (tag != null) {
				Object key = ((Object[]) tag)[0];

				if ("CAROUSEL_VALUE_TIPS".equals(key)) {
					TextView tv = (TextView) currentView.findViewById(R.id.mainview_product_tips_content);
					tipIndex++;
					if (tipIndex >= tips.length) {
						tipIndex = 0;
					}
					tv.setText(tips[tipIndex]);
				}
			}
		}
	}

	/**
	 * A missing extras bundle counts as no shutdown. onResult calls this after every result, so
	 * CarouselLoader is posted again each time.
	 */
	private void handleShutdownIntent() {
		// only runs when no shutdown of the app is requested
		if (activity.getIntent().getExtras() == null
				|| !activity.getIntent().getExtras().getBoolean("SHUTDOWN_APP", false)) {
			activity.runOnUiThread(new CarouselLoader(this));
		}
	}

	/**
	 * Returns the label to the updating text and hides the near and colon views while a new
	 * location is requested from the menu.
	 */
	private void resetLocationLabel() {
		String text = activity.getString(R.string.IDS_UPDATING_LOCATION) + activity.getString(R.string.IDS_ELLIPSIS);

		addressView.setText(text);
		rootView.findViewById(R.id.mainview_near).setVisibility(View.GONE);
		rootView.findViewById(R.id.mainview_colon).setVisibility(View.GONE);
	}

	/**
	 * Appends a 9 dp dot with 3 dp side and 2 dp vertical margins, converted to pixels;
	 * updateIndicators then decides which dot looks selected.
	 */
	private void addIndicator() {
		if (indicatorContainer == null) {
			return;
		}
		int count = flipper.getChildCount();

		View indicator = new View(activity);

		int indSize = AddressFormatter.dpToPx(activity, 9);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indSize, indSize);

		params.setMargins(AddressFormatter.dpToPx(activity, 3), AddressFormatter.dpToPx(activity, 2),
				AddressFormatter.dpToPx(activity, 3), AddressFormatter.dpToPx(activity, 2));

		if (count == 0) {
			indicator.setBackgroundResource(R.drawable.carousel_indicator_selected);
		} else {
			indicator.setBackgroundResource(R.drawable.carousel_indicator);

		}
		indicatorContainer.addView(indicator, params);

		updateIndicators();
	}

	/**
	 * Idle when no animations are set, as after onHide, or when both set animations have ended;
	 * one set and one missing counts as busy.
	 */
	final boolean isAnimationIdle() {
		if (flipper.getInAnimation() == null && flipper.getOutAnimation() == null) {
			return true;
		}
		if (flipper.getInAnimation() != null && flipper.getOutAnimation() != null
				&& flipper.getInAnimation().hasEnded() && flipper.getOutAnimation().hasEnded()) {
			return true;
		}
		return false;
	}

	/**
	 * Shares the label text, but sends an empty address while the label is empty or still shows
	 * the updating text.
	 */
	final void shareAddress() {
		String address = addressView.getText().toString();
		if (StringUtil.stringEmpty(address) || address.contains(activity.getString(R.string.IDS_UPDATING_LOCATION))) {
			address = "";
		}
		AppNavigator.sharePlace(activity, address, null, null);
	}

	/**
	 * Turns to the next card, the new one sliding in from the right. Does nothing with fewer than
	 * two cards or while a turn is still animating.
	 */
	final void showNextCard() {
		if (flipper.getChildCount() < 2 || !isAnimationIdle()) {
			return;
		}
		flipper.setInAnimation(slideInRight);
		flipper.setOutAnimation(slideOutLeft);
		flipper.showNext();
		updateIndicators();
	}

	/**
	 * Mirror of showNextCard, sliding the new card in from the left.
	 */
	final void showPreviousCard() {
		if (flipper.getChildCount() < 2 || !isAnimationIdle()) {
			return;
		}
		flipper.setInAnimation(slideInLeft);
		flipper.setOutAnimation(slideOutRight);
		flipper.showPrevious();
		updateIndicators();
	}

	/**
	 * Adds the roadside assistance card, whose layout carries its own text. As a placeholder it
	 * gives way to the first card with content.
	 */
	final void addRsaPane(String key, String[] texts, boolean placeholder) {
		View view = inflater.inflate(R.layout.mainview_rsa_layout, null);
		// An earlier card for this key is removed first, so the pane is never doubled. A
		// placeholder is inserted with notRemovePlaceHolder set, so it does not displace a
		// placeholder already at index 0.
		view.setTag(placeholder ? new Object[] { key, placeholderTag } : new Object[] { key });
		removeCarouselViews(key, flipper);
		insertCarouselView(key, view, placeholder);
	}

	/**
	 * Acts on the displayed card. The RSA card opens RoadsideAssistanceActivity, and tips and
	 * roaming cards do nothing. Every other key builds its search task, keeps it in activeCarousel
	 * for the dialogs and sends request 4015 with the key.
	 */
	final void openCurrentCarousel() {
		View currentView = flipper.getCurrentView();
		if (currentView != null) {
			Object tag = currentView.getTag();
			if (tag != null) {
				String key = (String) ((Object[]) tag)[0];

				if (key.equals("CAROUSEL_VALUE_RSA")) {
					Intent i = new Intent(activity, RoadsideAssistanceActivity.class);
					activity.startActivity(i);
				} else if (!key.equals("CAROUSEL_VALUE_TIPS") && !key.equals("ROAMING")) {
					activeCarousel = createCarouselAdapter(key);
					AppContext.from(activity).sendRequest(4015, new Object[] { key }, activeCarousel);
				}
			}
		}
	}

	/**
	 * Sends request 4014 with this as the callback unless the activity reports a pending shutdown;
	 * a host that is not a MainViewActivity always sends it.
	 */
	private void registerObserver() {
		Logger.debug(this, " [registObserver]");
		boolean shutdownRequested = false;
		if (activity instanceof MainViewActivity) {
			shutdownRequested = LaunchIntentHelper.isShutdownRequested((MainViewActivity) activity);
		}

		if (shutdownRequested) {
			Logger.debug(this, " [registObserver]beShutdown");
		} else {
			AppContext.from(activity).sendRequest(4014, null, this);
		}
	}

	/**
	 * Ids 3927451 to 3927453 are taken from activeCarousel, 3927450 builds the exit dialog, and
	 * any other id is handed to the search box.
	 */
	@Override
	public Dialog createDialog(int id) {
		switch (id) {
			case 3927450:
				return UiUtils.buildExitDialog(activity);

			case 3927451:
				return activeCarousel.createProgressDialog();

			case 3927452:
				return activeCarousel.createErrorDialog();

			case 3927453:
				return activeCarousel.createRetryDialog();

			default:
				return searchBox.createDialog(id);
		}
	}

	/**
	 * Makes both buttons unclickable and installs TouchConsumeListener on the flipper; onResume
	 * restores both.
	 */
	@Override
	public void onPause() {

		// touch listeners
		leftButton.setClickable(false);
		rightButton.setClickable(false);
		flipper.setOnTouchListener(new TouchConsumeListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (searchBox != null) {
			searchBox.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Status 4005 replaces the cache with a full map and redraws every card, 4007 stores and shows
	 * address lines, and 4008 stores and redraws one key given as rlt[0] with its value in rlt[1].
	 * Each acts only when statusCode is 6, and unknown statuses are only logged.
	 */
	@Override
	public void onResult(int status, int statusCode, Object[] rlt) {

		switch (status) {
			case 4005: {
				if (6 == statusCode) {
					final HashMap res = (HashMap) rlt[0];
					statusCache.clear();
					statusCache.putAll(res);
					updateCarousels(res);
				}
				break;
			}

			case 4007: {
				if (6 == statusCode && addressView != null) {
					String[] addressLines = (String[]) rlt[0];
					// Without a second element the lines count as fresh; when present, it must be
					// a Boolean.
					boolean fresh = rlt.length > 1 ? ((Boolean) rlt[1]).booleanValue() : true;

					statusCache.put("ADDRESS", addressLines);

					postAddressLines(addressLines, fresh);
				}
				break;
			}

			case 4008: {
				if (6 == statusCode) {
					String key = (String) rlt[0];
					Object result = rlt[1];
					statusCache.put(key, result);
					// Dispatches from the cache itself, which now holds the new value under key.
					updateCarousel(statusCache, key);
				}
				break;
			}

			default: {
				Logger.info(this, "Bad command in onStatusChanged(int cmd, int status, Object[] result)");
				break;
			}
		}
		handleShutdownIntent();
	}

	@Override
	public void onStringResult(int type, String result) {
		if (searchBox != null) {
			searchBox.onSearchResult(type, result);
		}
	}

	/**
	 * Rebuilds the whole layout, so the replayed cards use the row cap of the new orientation,
	 * then gives focus to the new flipper.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setupViews();
		flipper.setFocusable(true);
		flipper.requestFocus();
		flipper.setFocusableInTouchMode(true);

	}

	@Override
	public void onCreateMenu(Menu menu) {
		activity.getMenuInflater().inflate(R.menu.carousel_menu, menu);
	}

	/**
	 * Stops automatic turns and drops the flipper animations, so isAnimationIdle reads idle;
	 * request 4013 is sent only when the hide did not come with onPause.
	 */
	@Override
	public void onHide(boolean onPauseCalled) {

		stopFlipper();

		// drop any running flipper animation
		if (flipper != null) {
			flipper.clearAnimation();
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
		}

		if (!onPauseCalled) {
			AppContext.from(activity).sendRequest(4013, null, this);
		}
	}

	/**
	 * Handled items return true; any other id returns false so the activity can deal with it. Exit
	 * runs an ExitTask on the app's task executor.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.grid_update_location:
				resetLocationLabel();
				AppContext.getInstance().sendRequest(4105, null, null);
				return true;

			case R.id.menu_share:
				shareAddress();
				return true;

			case R.id.menu_notification: {
				Intent i = new Intent(activity, PlaceMsgShareActivity.class);
				i.putExtra("gcm_sync_new_message", true);
				activity.startActivity(i);
				return true;
			}

			case R.id.map_menu_exit: {
				AppContext.getInstance().getTaskExecutor().execute(new ExitTask());
			}
				return true;
		}
		return false;
	}

	@Override
	public void onResume() {

		// touch listeners
		leftButton.setClickable(true);
		rightButton.setClickable(true);
		if (flipper != null) {
			flipper.setOnTouchListener(new TouchPassthroughListener(this));
		}
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		menu.findItem(R.id.map_menu_exit).setVisible(true);
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		if (searchBox != null) {
			searchBox.stopSearch();
		}
		super.onVisibilityChanged(isVisible);
	}

	/**
	 * The inflater must be set before setupViews, because replaying statusCache can build cards
	 * with it; the slide animations are needed only once a card is turned.
	 */
	@Override
	public void onCreate() {

		inflater = LayoutInflater.from(activity);
		setupViews();

		slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
		slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
		slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
	}

	/**
	 * Returns to the first card, rebuilds the action bar, starts the timer, registers for updates
	 * and refreshes the search box text.
	 */
	@Override
	public void onShow() {
		if (flipper != null) {
			if (flipper.getDisplayedChild() != 0) {
				flipper.setDisplayedChild(0);
			}
		}

		initActionBar();

		startFlipper();

		registerObserver();

		if (searchBox != null) {
			searchBox.refreshText();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	/**
	 * Cancels any search the box still has running.
	 */
	@Override
	public void onDestroy() {
		if (searchBox != null) {
			searchBox.cancelLastSearch();
		}
	}

	/**
	 * Frees what the carousel holds when the app shuts down: the timer, the cards and the last
	 * results.
	 */
	final void release() {
		stopFlipper();
		clearContent();
		statusCache.clear();
	}

	/**
	 * Removes all cards and all dots together, so their counts stay equal for the next fill.
	 */
	void clearContent() {

		if (flipper != null) {
			Logger.debug(this, " ==== removeFlipperContent ==== ");
			flipper.removeAllViews();
		}
		if (indicatorContainer != null) {
			Logger.debug(this, " ==== remove indicators ===== ");
			indicatorContainer.removeAllViews();
		}

	}

	/**
	 * Returns a new CarouselTaskListener bound to this carousel and the activity on each call.
	 */
	@Override
	public ProgressTask createListener() {
		Logger.debug(this, "[createListener]");
		return new CarouselTaskListener(this, activity);
	}

}

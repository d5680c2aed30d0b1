package com.jalnetec.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.util.LogHelper.Analytics;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

import android.content.Intent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The app's shared formatter: addresses, distances, times, phone numbers and the small lookups
 * that go with showing them (home and work favorites, the last known location, build and device
 * checks). Date patterns are cached per locale; a locale change, reset() and release() drop
 * them.
 */
public class AddressFormatter {

	/** Contact columns: display name first, then number and type. */
	public static final String[] PHONE_PROJECTION = { "display_name", "data1", "data2" };

	/** Contact columns: display name first, then the address. */
	public static final String[] EMAIL_PROJECTION = { "display_name", "data1" };

	static final double METERS_PER_MILE = 1609.344;
	static final double METERS_PER_FOOT = 0.3048;
	/** Below this many miles, imperial distances are given in feet. */
	static final double FEET_THRESHOLD_MILES = 0.1;
	/** Below this speed a heading is not trusted. */
	static final double MIN_HEADING_SPEED_MPS = 1.0;
	/** Seconds from the Unix epoch to the GPS epoch, 1980-01-06. */
	static final long GPS_EPOCH_OFFSET_SECONDS = 315964800L;
	/** Marks a value that was never measured. */
	static final double INVALID_VALUE = -999.0;

	/** Favorite kinds asked for by getFavorite. */
	public static final int FAVORITE_HOME = 1;
	public static final int FAVORITE_WORK = 2;

	private static final String[] COMPASS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };
	private static final String LIST_SEPARATOR = ";";

	private static final HashMap<Integer, SimpleDateFormat> dateFormats = new HashMap<Integer, SimpleDateFormat>();
	private static final HashMap<String, Integer> tileTypes = new HashMap<String, Integer>();
	private static Locale formatLocale;
	private static AudioManager.OnAudioFocusChangeListener focusListener;

	private AddressFormatter() {
	}

	// ---------------------------------------------------------------- addresses and places

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String joinNonEmpty(String separator, String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!empty(part)) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(part.trim());
			}
		}
		return sb.toString();
	}

	/**
	 * The street line (house number, street and cross street, or the airport) and the locality
	 * line (city or county, state and, when full, the postal code). A location with neither
	 * gives its free-form text as the first line.
	 */
	public static String[] formatAddressLines(Location location, boolean full) {
		String[] lines = { "", "" };
		if (location == null) {
			return lines;
		}
		String street = joinNonEmpty(" ", location.getAddress(), location.getStreet());
		if (!empty(location.getCrossStreet())) {
			street = joinNonEmpty(" & ", street, location.getCrossStreet());
		}
		if (empty(street) && !empty(location.getAirport())) {
			street = location.getAirport();
		}
		String city = empty(location.getCity()) ? location.getCounty() : location.getCity();
		String region = full ? joinNonEmpty(" ", location.getState(), location.getPostalCode())
				: location.getState();
		lines[0] = street;
		lines[1] = joinNonEmpty(", ", city, region);
		if (empty(lines[0]) && empty(lines[1]) && !empty(location.getFreeform())) {
			lines[0] = location.getFreeform().trim();
		}
		return lines;
	}

	public static String formatAddress(Location location) {
		return formatAddress(location, false);
	}

	/**
	 * twoLines puts the locality on a second line; otherwise the lines are joined by ", ".
	 * A location with no address gives "".
	 */
	public static String formatAddress(Location location, boolean twoLines) {
		String[] lines = formatAddressLines(location, twoLines);
		return joinNonEmpty(twoLines ? "\n" : ", ", lines[0], lines[1]);
	}

	public static String formatAddress(Place place) {
		return place == null ? "" : formatAddress(place.getLocation());
	}

	public static String formatLocation(Location location) {
		return formatAddress(location);
	}

	public static String formatLocation(Location location, boolean twoLines) {
		return formatAddress(location, twoLines);
	}

	public static String toDisplayString(Location location) {
		return formatAddress(location);
	}

	public static String[] splitLocation(Location location) {
		return formatAddressLines(location, false);
	}

	public static String[] getAddressLines(Location location) {
		return formatAddressLines(location, true);
	}

	public static String[] getAddressLines(Place place) {
		return getAddressLines(place == null ? null : place.getLocation());
	}

	/**
	 * The street line over the city, without state or postal code.
	 */
	public static String formatShortAddress(Location location) {
		if (location == null) {
			return "";
		}
		String[] lines = formatAddressLines(location, false);
		String city = empty(location.getCity()) ? location.getCounty() : location.getCity();
		return joinNonEmpty("\n", lines[0], empty(city) ? lines[1] : city);
	}

	public static String formatPlace(Place place) {
		return formatAddress(place);
	}

	public static String formatPlaceAddress(Place place) {
		return formatAddress(place);
	}

	public static String getPlaceAddress(Place place) {
		return formatAddress(place);
	}

	/**
	 * The free-form text a location was entered with, else its address; used as geocode input.
	 */
	public static String format(Place place) {
		if (place == null || place.getLocation() == null) {
			return "";
		}
		Location location = place.getLocation();
		return empty(location.getFreeform()) ? formatAddress(location) : location.getFreeform().trim();
	}

	/**
	 * The place's name, or its address when it has none.
	 */
	public static String formatName(Place place) {
		if (place == null) {
			return "";
		}
		return empty(place.getName()) ? formatAddress(place) : place.getName();
	}

	public static String getPlaceName(Place place) {
		return formatName(place);
	}

	public static String getPlaceTitle(Place place) {
		return formatName(place);
	}

	public static String getPlaceLabel(Place place) {
		return formatName(place);
	}

	public static String getFavoriteLabel(FavoritePlace place) {
		return formatName(place);
	}

	public static String formatPlaceName(Place place, boolean twoLines) {
		if (place == null) {
			return "";
		}
		return empty(place.getName()) ? formatAddress(place.getLocation(), twoLines) : place.getName();
	}

	/**
	 * The name, or only the street line when the place has none.
	 */
	public static String getShortName(Place place) {
		if (place == null) {
			return "";
		}
		if (!empty(place.getName())) {
			return place.getName();
		}
		String[] lines = formatAddressLines(place.getLocation(), false);
		return empty(lines[0]) ? lines[1] : lines[0];
	}

	public static String formatCategories(Context context, Place place) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; place != null && i < place.getCategoriesCount(); i++) {
			String name = place.getCategory(i).getName();
			if (!empty(name)) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(name);
			}
		}
		return sb.toString();
	}

	/**
	 * Degrees with five decimals and the hemisphere, e.g. "40.71278 N".
	 */
	public static String formatCoordinate(Context context, double value, boolean latitude) {
		String hemisphere = latitude ? (value < 0 ? "S" : "N") : (value < 0 ? "W" : "E");
		return new DecimalFormat("0.00000").format(Math.abs(value)) + " " + hemisphere;
	}

	/**
	 * A free-form location for a stored address text; null for no text.
	 */
	public static Location parseLocation(String text) {
		if (empty(text)) {
			return null;
		}
		Location location = new Location();
		location.setFreeform(text.trim());
		return location;
	}

	public static int getLocationType(Location location) {
		return location == null ? 0 : location.getType();
	}

	/**
	 * Street-level zoom for an address, a wider one for an airport or a place with no street.
	 */
	public static int getZoomForPlace(Place place) {
		if (place == null || place.getLocation() == null) {
			return 12;
		}
		Location location = place.getLocation();
		if (!empty(location.getStreet())) {
			return 16;
		}
		if (!empty(location.getAirport())) {
			return 14;
		}
		return empty(location.getCity()) ? 8 : 12;
	}

	// ---------------------------------------------------------------- numbers and units

	private static boolean isMetric() {
		return AppPreferences2.getInstance(AppContext.getInstance().getContext()).isDistanceMetric();
	}

	/**
	 * Metric: metres below one kilometre, then kilometres. Imperial: feet below a tenth of a
	 * mile, then miles. Tenths are shown below ten units, whole units above.
	 */
	public static FormattedDistance getFormattedDistance(Context context, double meters) {
		meters = Math.max(0, meters);
		if (isMetric()) {
			if (meters < 1000) {
				return new FormattedDistance(new FormattedValue(String.valueOf(Math.round(meters)), "m"));
			}
			return new FormattedDistance(new FormattedValue(units(meters / 1000), "km"));
		}
		double miles = meters / METERS_PER_MILE;
		if (miles < FEET_THRESHOLD_MILES) {
			return new FormattedDistance(new FormattedValue(
					String.valueOf(Math.round(meters / METERS_PER_FOOT)), "ft"));
		}
		return new FormattedDistance(new FormattedValue(units(miles), "mi"));
	}

	private static String units(double value) {
		return value < 10 ? new DecimalFormat("0.0").format(value) : String.valueOf(Math.round(value));
	}

	public static String formatDistance(Context context, double meters) {
		return getFormattedDistance(context, meters).toString();
	}

	public static String format(Context context, double meters) {
		return formatDistance(context, meters);
	}

	public static FormattedSpeed formatSpeed(Context context, double metersPerSecond, boolean truck) {
		double value = isMetric() ? metersPerSecond * 3.6 : metersPerSecond * 3600 / METERS_PER_MILE;
		return new FormattedSpeed(new FormattedValue(String.valueOf(Math.round(value)),
				isMetric() ? "km/h" : "mph"));
	}

	public static String formatSpeed(Context context, double metersPerSecond, int style) {
		return formatSpeed(context, metersPerSecond, false).toString();
	}

	public static String formatSpeedLimit(Context context, double metersPerSecond, int style) {
		return formatSpeed(context, metersPerSecond, style);
	}

	/**
	 * A speed at which the heading can be trusted.
	 */
	public static boolean isSpeedValid(double metersPerSecond, boolean truck) {
		return metersPerSecond != INVALID_VALUE && metersPerSecond >= MIN_HEADING_SPEED_MPS;
	}

	/**
	 * The compass point of a heading in degrees, or "--" without one.
	 */
	public static String formatHeading(Context context, double heading, double speed, boolean truck,
			boolean style) {
		if (heading == INVALID_VALUE || Double.isNaN(heading)) {
			return "--";
		}
		int index = (int) Math.round(((heading % 360) + 360) % 360 / 45.0) % 8;
		return COMPASS[index];
	}

	/**
	 * The heading only counts while moving fast enough.
	 */
	public static String formatHeadingSpeed(Context context, double heading, double speed,
			boolean truck, boolean withSpeed) {
		if (!isSpeedValid(speed, truck)) {
			return "--";
		}
		String direction = formatHeading(context, heading, speed, truck, false);
		return withSpeed ? direction + " " + formatSpeed(context, speed, truck) : direction;
	}

	public static String formatAltitude(Context context, double meters) {
		return isMetric() ? Math.round(meters) + " m" : Math.round(meters / METERS_PER_FOOT) + " ft";
	}

	/**
	 * The temperature in the unit the settings ask for ("1" Celsius, else Fahrenheit), from a
	 * value in Celsius; an unmeasured value gives the fallback.
	 */
	public static String formatTemperature(double celsius, Context context, String fallback) {
		if (celsius == INVALID_VALUE || Double.isNaN(celsius)) {
			return fallback;
		}
		boolean useCelsius = "1".equals(AppPreferences2.getInstance(context).getTemperatureUnit());
		double value = useCelsius ? celsius : celsius * 9 / 5 + 32;
		return Math.round(value) + "\u00b0" + (useCelsius ? "C" : "F");
	}

	public static String formatTemperatureRange(double celsius, Context context, String fallback) {
		return formatTemperature(celsius, context, fallback);
	}

	public static String formatPrice(double price) {
		return new DecimalFormat("0.00").format(price);
	}

	/**
	 * The symbol of an ISO currency code; an unknown code is given back as it is.
	 */
	public static String getCurrencySymbol(String currencyCode) {
		if (empty(currencyCode)) {
			return "";
		}
		try {
			return Currency.getInstance(currencyCode.trim()).getSymbol(Locale.US);
		} catch (IllegalArgumentException e) {
			return currencyCode;
		}
	}

	public static String formatCurrency(String currencyCode) {
		return getCurrencySymbol(currencyCode);
	}

	/**
	 * Stars out of five; values above five are tenths, so 35 is 3.5 stars.
	 */
	public static float parseRating(int rating) {
		return rating > 5 ? rating / 10f : rating;
	}

	public static String formatString(Context context, int resId, Object[] args) {
		return context.getString(resId, args);
	}

	public static String formatMessage(Context context, int resId, Object[] args) {
		return formatString(context, resId, args);
	}

	public static String formatResource(Context context, int resId, Object[] args) {
		return formatString(context, resId, args);
	}

	public static String format(Context context, int resId, Object[] args) {
		return formatString(context, resId, args);
	}

	// ---------------------------------------------------------------- times and dates

	/**
	 * Splits seconds into hours and minutes, rounding up to the next minute.
	 */
	public static FormattedTime getRemainTime(Context context, long seconds) {
		long minutes = (Math.max(0, seconds) + 59) / 60;
		String minUnit = context.getString(R.string.IDS_MIN);
		if (minutes < 60) {
			return new FormattedTime(null, new FormattedValue(String.valueOf(minutes), minUnit));
		}
		return new FormattedTime(new FormattedValue(String.valueOf(minutes / 60), "hr"),
				new FormattedValue(String.valueOf(minutes % 60), minUnit));
	}

	public static FormattedTime getDelayTime(Context context, long seconds) {
		return getRemainTime(context, seconds);
	}

	public static String formatTime(Context context, long seconds) {
		return getRemainTime(context, seconds).toString();
	}

	/**
	 * A trip time as text; minimumMinutes is what a positive time under a minute shows.
	 */
	public static String formatTripTime(Context context, long seconds, String minimumMinutes) {
		FormattedTime time = getRemainTime(context, seconds);
		if (seconds > 0 && seconds < 60) {
			return minimumMinutes + " " + time.minutes.unit;
		}
		return time.toString();
	}

	public static String formatDuration(Context context, long seconds) {
		return formatTime(context, seconds);
	}

	/**
	 * The pattern of a style: 0 a date, 5 the weekday, 8 a 24-hour time starting with the hour,
	 * 10 a date and time, 12 a time, 13 a time with seconds; any other a weekday and date.
	 */
	static synchronized SimpleDateFormat dateFormat(int style) {
		Locale locale = Locale.getDefault();
		if (!locale.equals(formatLocale)) {
			dateFormats.clear();
			formatLocale = locale;
		}
		SimpleDateFormat format = dateFormats.get(style);
		if (format == null) {
			String pattern;
			switch (style) {
			case 0:
				pattern = "MMM d, yyyy";
				break;
			case 5:
				pattern = "EEE";
				break;
			case 8:
				pattern = "HH:mm";
				break;
			case 10:
				pattern = "MMM d, h:mm a";
				break;
			case 12:
				pattern = "h:mm a";
				break;
			case 13:
				pattern = "h:mm:ss a";
				break;
			default:
				pattern = "EEE, MMM d";
			}
			format = new SimpleDateFormat(pattern, locale);
			dateFormats.put(style, format);
		}
		return format;
	}

	public static synchronized String formatDate(Date date, int style) {
		return dateFormat(style).format(date);
	}

	public static String formatDate(long millis, int style) {
		return formatDate(new Date(millis), style);
	}

	public static String formatDate(long millis) {
		return formatDate(millis, -1);
	}

	public static String formatTime(long millis, int style) {
		return formatDate(millis, style);
	}

	public static String formatCalendar(Calendar calendar) {
		return formatDate(calendar.getTimeInMillis(), 0);
	}

	/**
	 * Shifts an SDK time (GPS seconds, as event summaries and forecasts give it) to milliseconds
	 * that this device shows as the wall-clock time of a place utcOffsetSeconds from UTC.
	 */
	public static long toLocalTime(long gpsSeconds, int utcOffsetSeconds) {
		long utcMillis = DateTimeUtil.getJavaTimeFromGPSTime(gpsSeconds);
		return utcMillis + utcOffsetSeconds * 1000L - TimeZone.getDefault().getOffset(utcMillis);
	}

	/**
	 * month is zero-based, as DatePicker gives it.
	 */
	public static boolean isTodayOrFuture(int year, int month, int day) {
		Calendar today = Calendar.getInstance();
		Calendar picked = Calendar.getInstance();
		picked.set(year, month, day);
		if (picked.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			return picked.get(Calendar.YEAR) > today.get(Calendar.YEAR);
		}
		return picked.get(Calendar.DAY_OF_YEAR) >= today.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The title of the navigation screen: the app's name.
	 */
	public static String formatTitle(Context context) {
		return context.getString(R.string.IDS_PRODNAME);
	}

	// ---------------------------------------------------------------- phone numbers and mail

	/**
	 * US numbers of ten digits, with or without a leading 1, read (212) 555-1234; anything else
	 * is given back trimmed.
	 */
	public static String formatPhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.length() == 11 && digits.startsWith("1")) {
			digits = digits.substring(1);
		}
		if (digits.length() == 10 && number.trim().replaceAll("[0-9()+\\-. ]", "").length() == 0) {
			return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
		}
		return number.trim();
	}

	public static String formatPhoneNumber(PhoneNumber number) {
		return number == null ? "" : formatPhoneNumber(number.toString());
	}

	/**
	 * The digits of a number without a leading country code 1, as stored by contacts; a mail
	 * address is given back trimmed.
	 */
	public static String normalizePhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		if (number.indexOf('@') >= 0) {
			return number.trim();
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.length() == 11 && digits.startsWith("1")) {
			digits = digits.substring(1);
		}
		return digits;
	}

	public static String normalizePhoneNumber(PhoneNumber number) {
		return number == null ? "" : normalizePhoneNumber(number.toString());
	}

	public static String normalizeNumber(String number) {
		return normalizePhoneNumber(number);
	}

	/**
	 * Seven to fifteen digits, with only the usual separators between them.
	 */
	public static boolean isValidPhoneNumber(String number) {
		if (empty(number) || !number.trim().matches("\\+?[0-9()\\-. ]+")) {
			return false;
		}
		int digits = number.replaceAll("[^0-9]", "").length();
		return digits >= 7 && digits <= 15;
	}

	public static boolean isPhoneNumber(String number) {
		return isValidPhoneNumber(number);
	}

	public static boolean isValidEmail(String address) {
		return !empty(address) && Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
	}

	public static boolean isEmailAddress(String address) {
		return isValidEmail(address);
	}

	/**
	 * The phone contacts: display name, _id and number (the order the message screen reads them in).
	 */
	public static Cursor queryContacts(Context context) {
		return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "display_name", "_id", "data1" }, null, null, "display_name ASC");
	}

	/**
	 * The label of a contact address type: 1 home, 2 work, anything else other.
	 */
	public static int getAddressTypeLabelRes(int type) {
		switch (type) {
		case 1:
			return R.string.IDS_HOME;
		case 2:
			return R.string.IDS_WORK;
		default:
			return R.string.IDS_OTHER;
		}
	}

	public static int getContactTypeResId(int type) {
		return getAddressTypeLabelRes(type);
	}

	// ---------------------------------------------------------------- lists

	/**
	 * Each value followed by ";", as the settings store their lists: {"A", "B"} gives "A;B;".
	 * Without the trailing separator the last value stands alone: "A;B".
	 */
	public static String joinCodes(String[] values, boolean trailing) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(values[i]);
			if (trailing || i < values.length - 1) {
				sb.append(LIST_SEPARATOR);
			}
		}
		return sb.toString();
	}

	public static String join(String[] values) {
		return joinCodes(values, true);
	}

	public static String format(String[] values) {
		return join(values);
	}

	public static String format(String[] values, boolean trailing) {
		return joinCodes(values, trailing);
	}

	/**
	 * The values of a joined list, empty ones left out.
	 */
	public static String[] split(String joined) {
		List<String> values = new ArrayList<String>();
		if (joined != null) {
			for (String value : joined.split(LIST_SEPARATOR)) {
				if (value.length() > 0) {
					values.add(value);
				}
			}
		}
		return values.toArray(new String[values.size()]);
	}

	// ---------------------------------------------------------------- positions and map

	/**
	 * A platform location as the SDK's position; null gives a position with nothing valid,
	 * which the map shows with its largest uncertainty.
	 */
	public static GPSPositionData toGpsPosition(android.location.Location location) {
		GPSPositionData data = new GPSPositionData();
		int valid = 0;
		if (location != null) {
			data.setLatitude(location.getLatitude());
			data.setLongitude(location.getLongitude());
			valid |= 0x03;
			if (location.hasAltitude()) {
				data.setAltitude(location.getAltitude());
				valid |= 0x04;
			}
			if (location.hasBearing()) {
				data.setHeading(location.getBearing());
				valid |= 0x08;
			}
			if (location.hasSpeed()) {
				data.setSpeed(location.getSpeed());
				valid |= 0x10;
			}
			if (location.getTime() > 0) {
				data.setTime(location.getTime() / 1000 - GPS_EPOCH_OFFSET_SECONDS);
				valid |= 0x20;
			}
			if (location.hasAccuracy()) {
				data.setUncertaintyPerp((int) location.getAccuracy());
				valid |= 0x80;
			}
		}
		data.setValid(valid);
		return data;
	}

	public static GPSPositionData toGpsPositionData(android.location.Location location) {
		return toGpsPosition(location);
	}

	public static GPSPositionData toPositionData(android.location.Location location) {
		return toGpsPosition(location);
	}

	public static GPSPositionData trackedToGpsPosition(android.location.Location location) {
		return toGpsPosition(location);
	}

	public static GPSPositionData fromTrackedLocation(android.location.Location location) {
		return toGpsPosition(location);
	}

	public static GPSPositionData toLocationInfo(android.location.Location location) {
		return toGpsPosition(location);
	}

	public static GPSPositionData format(android.location.Location location) {
		return toGpsPosition(location);
	}

	/**
	 * The initial bearing in degrees, 0 to 360, from the first point to the second.
	 */
	public static double calculateBearing(double lat1, double lon1, double lat2, double lon2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(phi2);
		double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/**
	 * The map level at which a box of the given spans in degrees fits the screen, from 2 to 18.
	 * Each level halves the degrees shown; level 1 shows the whole world across.
	 */
	static double fitLevel(double latSpan, double lonSpan) {
		double span = Math.max(Math.max(latSpan * 2, lonSpan), 1e-6);
		double level = Math.log(360.0 / span) / Math.log(2) + 1;
		return Math.max(2, Math.min(18, level));
	}

	/**
	 * Fills latBounds and lonBounds with centre, minimum, maximum and span, and level with the
	 * whole level that fits the box and the exact one.
	 */
	public static void computeBounds(double lat1, double lon1, double lat2, double lon2,
			double[] latBounds, double[] lonBounds, float[] level) {
		double minLat = Math.min(lat1, lat2), maxLat = Math.max(lat1, lat2);
		double minLon = Math.min(lon1, lon2), maxLon = Math.max(lon1, lon2);
		latBounds[0] = (minLat + maxLat) / 2;
		latBounds[1] = minLat;
		latBounds[2] = maxLat;
		latBounds[3] = maxLat - minLat;
		lonBounds[0] = (minLon + maxLon) / 2;
		lonBounds[1] = minLon;
		lonBounds[2] = maxLon;
		lonBounds[3] = maxLon - minLon;
		double exact = fitLevel(latBounds[3], lonBounds[3]);
		level[0] = (float) Math.floor(exact);
		level[1] = (float) exact;
	}

	/**
	 * The same for a route's extent: startLocation and endLocation get its two corners and the
	 * centre, results the whole and the exact level.
	 */
	public static void computeExtent(double minLat, double minLon, double maxLat, double maxLon,
			double[] startLocation, double[] endLocation, float[] results) {
		double[] latBounds = new double[4];
		double[] lonBounds = new double[4];
		computeBounds(minLat, minLon, maxLat, maxLon, latBounds, lonBounds, results);
		startLocation[0] = latBounds[1];
		startLocation[1] = lonBounds[1];
		startLocation[2] = latBounds[0];
		startLocation[3] = lonBounds[0];
		endLocation[0] = latBounds[2];
		endLocation[1] = lonBounds[2];
		endLocation[2] = latBounds[0];
		endLocation[3] = lonBounds[0];
	}

	/**
	 * A cache key unique to a tile's position, level and layer: 7 bits of layer, 5 of level and
	 * 26 each of x and y.
	 */
	public static long tileKey(MapTile tile) {
		Integer type;
		synchronized (tileTypes) {
			type = tileTypes.get(tile.getType());
			if (type == null) {
				type = Integer.valueOf(tileTypes.size());
				tileTypes.put(tile.getType(), type);
			}
		}
		return ((long) (type.intValue() & 0x7f) << 57) | ((long) (tile.getZ() & 0x1f) << 52)
				| ((long) (tile.getX() & 0x3ffffff) << 26) | (tile.getY() & 0x3ffffff);
	}

	// ---------------------------------------------------------------- current location

	/**
	 * The configured map centre, tagged with location level 3.
	 */
	public static android.location.Location getDefaultLocation() {
		android.location.Location center = new android.location.Location("tmp");
		float[] point = AppContext.getInstance().getConfigStore().getCenterPoint();
		center.setLatitude(point[0]);
		center.setLongitude(point[1]);
		Bundle extras = new Bundle();
		extras.putInt("location_level", 3);
		center.setExtras(extras);
		return center;
	}

	/**
	 * The last fix, else the saved location, else the map centre; never null.
	 */
	public static android.location.Location getLastKnownLocation() {
		android.location.Location location = AppContext.getInstance().getLocationProvider().getLastLocation();
		if (location == null) {
			location = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getSavedLocation();
		}
		return location == null ? getDefaultLocation() : location;
	}

	public static android.location.Location getLastLocation() {
		return getLastKnownLocation();
	}

	public static android.location.Location getCurrentLocation() {
		return getLastKnownLocation();
	}

	// ---------------------------------------------------------------- home, work and favorites

	/**
	 * FAVORITE_HOME or FAVORITE_WORK, found by the favorite type the editor saves it under (as
	 * its kind); null when that favorite is not set. The favorites are read afresh on every call.
	 */
	public static FavoritePlace getFavorite(int kind, Context context) {
		List favorites = AppContext.from(context).getDataManager().getFavoritesStore()
				.getSortedFavorites("favname", true);
		for (int i = 0; favorites != null && i < favorites.size(); i++) {
			FavoritePlace place = (FavoritePlace) favorites.get(i);
			if (place.getFavoriteType() == kind) {
				return place;
			}
		}
		return null;
	}

	public static FavoritePlace getHomeFavorite(Context context) {
		return getFavorite(FAVORITE_HOME, context);
	}

	public static FavoritePlace getWorkFavorite(Context context) {
		return getFavorite(FAVORITE_WORK, context);
	}

	public static Place getHomePlace(Context context) {
		return getHomeFavorite(context);
	}

	public static Place getWorkPlace(Context context) {
		return getWorkFavorite(context);
	}

	public static Place getHome(Context context) {
		return getHomeFavorite(context);
	}

	public static Place getOffice(Context context) {
		return getWorkFavorite(context);
	}

	public static Location getHomeLocation(Context context) {
		Place place = getHomeFavorite(context);
		return place == null ? null : place.getLocation();
	}

	public static Location getWorkLocation(Context context) {
		Place place = getWorkFavorite(context);
		return place == null ? null : place.getLocation();
	}

	/**
	 * The home address, or null when no home is set.
	 */
	public static String getHomeAddress(Context context) {
		Place place = getHomeFavorite(context);
		return place == null ? null : formatAddress(place);
	}

	public static String getWorkAddress(Context context) {
		Place place = getWorkFavorite(context);
		return place == null ? null : formatAddress(place);
	}

	/**
	 * Makes the favorite the app's current item, where the address screens pick it up.
	 */
	public static void publishFavorite(FavoritePlace place) {
		AppGlobalState.currentItem = place;
	}

	public static void applyFavoriteInfo(Activity activity, FavoritePlace place) {
		publishFavorite(place);
	}

	/**
	 * Stamps the favorite as used now, so lists sorted by use show it first.
	 */
	public static void updateFavoriteUsage(Context context, FavoritePlace place) {
		place.setClientModTime(System.currentTimeMillis());
		try {
			AppContext.from(context).getDataManager().getFavoritesStore().updateFavorite(place, place.getStoreId(), true);
		} catch (AppException e) {
			Logger.logException(e);
		}
	}

	public static void recordSharedPlace(Context context, FavoritePlace place) {
		updateFavoriteUsage(context, place);
	}

	public static void refreshFavorites(Context context) {
		AppContext.getInstance().getCarouselManager().refresh();
	}

	public static void refreshRecentPlaces(Context context) {
		AppContext.getInstance().getCarouselManager().refresh();
	}

	public static void refreshHome() {
		AppContext.getInstance().getCarouselManager().refresh();
	}

	/**
	 * Stores a copy of the place among the recent places; places at 0,0 are not stored.
	 */
	public static void saveRecentPlace(Context context, Place place) throws AppException {
		if (place == null || place.getLocation() == null
				|| (place.getLocation().getLatitude() == 0 && place.getLocation().getLongitude() == 0)) {
			return;
		}
		Place copy = new Place();
		copy.copy(place);
		AppContext.getInstance().getDatabase().getRecentPlaceTable().add(copy, true, false);
		refreshRecentPlaces(context);
	}

	// ---------------------------------------------------------------- search history

	/**
	 * Adds a search of the given type to the recent searches: text is either what was typed or
	 * encoded ResultParams. Returns -1 when nothing was stored, else 0.
	 */
	public static long saveSearchHistory(Context context, int type, String text) throws AppException {
		if (empty(text)) {
			return -1;
		}
		// Encoded parameters are searched again by their first field.
		AppContext.getInstance().getDatabase().getRecentSearches().add(type, new ResultParams(text).get(0), text);
		return 0;
	}

	public static long addHistory(Context context, int type, String text) throws AppException {
		return saveSearchHistory(context, type, text);
	}

	public static long saveRecentSearch(Context context, int type, String text) throws AppException {
		return saveSearchHistory(context, type, text);
	}

	public static void clearSearchHistory(Context context) {
		AppContext.getInstance().getDatabase().getRecentSearches().clear();
	}

	public static void clearSearchHistoryCache(Context context) {
		AppContext.getInstance().getSearchHistory().clear();
	}

	/**
	 * The filter of a stored category id, or null for none.
	 */
	public static SearchFilter getSearchFilter(String categoryId) {
		if (empty(categoryId)) {
			return null;
		}
		SearchFilter filter = new SearchFilter();
		filter.addSearchPair(new Pair("category", categoryId));
		return filter;
	}

	public static boolean isFuelSearch(SearchInformation information) {
		return information instanceof FuelSearchInformation;
	}

	public static boolean isPremium(POI poi) {
		return poi != null && poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI();
	}

	/**
	 * A paid listing: one that carries an advertiser name.
	 */
	public static boolean isAd(POI poi) {
		return poi != null && poi.getEnhancedData() != null
				&& !empty(poi.getEnhancedData().getDataValue("ad-name"));
	}

	// ---------------------------------------------------------------- navigation and screens

	/**
	 * Starts navigation to the place with the given route options, through the navigation
	 * session manager.
	 */
	public static void startNavigation(Context context, Place place, int routeOptionKey,
			boolean jumpToMap, boolean startImmediately, boolean fromMessage) {
		NavigationSessionManager.getInstance().startPlaceSession(context, place, routeOptionKey,
				jumpToMap, startImmediately, fromMessage);
	}

	public static void startRouting(Context context, Place place, int routeOptionKey,
			boolean jumpToMap, boolean startImmediately, boolean fromMessage) {
		startNavigation(context, place, routeOptionKey, jumpToMap, startImmediately, fromMessage);
	}

	public static void openPlace(Context context, Place place, boolean jumpToMap,
			boolean startImmediately, boolean fromMessage, boolean unused) {
		startNavigation(context, place, -1, jumpToMap, startImmediately, fromMessage);
	}

	public static void showPlaceDetail(Context context, Place place, int routeOptionKey,
			boolean jumpToMap, boolean startImmediately, boolean fromMessage) {
		startNavigation(context, place, routeOptionKey, jumpToMap, startImmediately, fromMessage);
	}

	/**
	 * Shows the place on the map.
	 */
	public static void showPlace(Place place) {
		Context context = AppContext.getInstance().getContext();
		Intent intent = new Intent();
		intent.putExtra("map_showpoi_single", true);
		AppNavigator.openMapWithIntent(context, intent, place);
	}

	/**
	 * A place picked from a list is kept among the recent places before its detail opens.
	 */
	public static void showDetail(Context context, Place place) throws AppException {
		saveRecentPlace(context, place);
	}

	/**
	 * Applies the app language and theme before the activity builds its views.
	 */
	public static void prepareActivity(Activity activity) {
		LocaleUtil.applyLocale(activity);
		com.jalnetec.app.atlasbook.theme.manager.ThemeManager.getInstance().applyTheme(activity);
	}

	public static void updateLocale(Context context) {
		LocaleUtil.applyLocale(context);
	}

	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPixels(Context context, int dp) {
		return dpToPx(context, dp);
	}

	// ---------------------------------------------------------------- messages

	private static void toast(final Context context, final CharSequence text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToast(Context context, String text) {
		toast(context, text);
	}

	public static void showToast(Context context, int resId) {
		toast(context, context.getText(resId));
	}

	/**
	 * Shows text; code is the AppException code raised when there is no context to show it in.
	 */
	public static void showToast(Context context, int code, String text) throws AppException {
		if (context == null) {
			throw new AppException(code, (Object) null);
		}
		toast(context, text);
	}

	public static void showToastText(Context context, String text) {
		showToast(context, text);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	public static void showMessage(Context context, int resId) {
		showToast(context, resId);
	}

	/**
	 * Records an error reported by the SDK in the log and the usage log; the screens show their
	 * own dialog for it.
	 */
	public static void reportError(Context context, NBException error) {
		int code = error == null ? 0 : error.getErrorCode();
		Logger.error("AddressFormatter", "error " + code + " in " + (context == null ? "" : context.getClass().getSimpleName()));
		Analytics.logEvent("error " + code);
	}

	public static void showError(Context context, NBException error) {
		reportError(context, error);
	}

	public static void reportServiceError(Context context, NBException error) {
		reportError(context, error);
	}

	// ---------------------------------------------------------------- audio and telephony

	public static int getVolumeStream(Context context) {
		return AudioManager.STREAM_MUSIC;
	}

	public static int getVolumeControlStream(Context context) {
		return getVolumeStream(context);
	}

	/**
	 * A wired headset limits how loud announcements may get.
	 */
	public static boolean isLimitedVolumeOutput(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
	}

	/**
	 * Takes the audio focus for an announcement; other players lower their volume meanwhile.
	 */
	public static synchronized void prepareAudioRoute(Context context) {
		if (focusListener == null) {
			focusListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
				}
			};
			((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE))
					.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
	}

	public static synchronized void restoreAudioRoute() {
		if (focusListener != null) {
			((AudioManager) AppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE))
					.abandonAudioFocus(focusListener);
			focusListener = null;
		}
	}

	public static boolean isCallActive() {
		TelephonyManager telephony = (TelephonyManager) AppContext.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	// ---------------------------------------------------------------- device and build

	/**
	 * Whether this device's model, without dashes and spaces, is in a comma-separated list.
	 */
	public static boolean isDeviceModel(String models) {
		String model = Build.MODEL == null ? "" : Build.MODEL.replace("-", "").replace(" ", "");
		for (String entry : models.split(",")) {
			if (entry.trim().equalsIgnoreCase(model)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDeviceInList(String models) {
		return isDeviceModel(models);
	}

	public static boolean matchesDeviceModel(String models) {
		return isDeviceModel(models);
	}

	public static boolean checkDeviceModels(String models) {
		return isDeviceModel(models);
	}

	/**
	 * A build for a wireless carrier, which this is when a carrier is named.
	 */
	public static boolean isCarrierBuild() {
		return !empty(DebugFlags.carrierName);
	}

	/** The carrier's phones look cells up by their own network, not by GSM. */
	public static boolean isGsmLookupDisabled() {
		return !DebugFlags.networkLocationEnabled;
	}

	public static boolean isVoiceUnsupported() {
		return !DebugFlags.voiceGuidanceEnabled;
	}

	public static boolean useTrafficAlertButtons() {
		return DebugFlags.trafficEnabled;
	}

	public static boolean wantsNoTransparency() {
		return !DebugFlags.hardwareAccelerationEnabled;
	}

	/** Map positions glide between fixes unless this is a demo build. */
	public static boolean isSmoothTrackingEnabled() {
		return !DebugFlags.demoModeEnabled;
	}

	/**
	 * Times in 24-hour form when the device is set so.
	 */
	public static boolean isMilitaryUnitsEnabled() {
		return DateFormat.is24HourFormat(AppContext.getInstance().getContext());
	}

	/** This build searches with the carrier's own provider, not Bing. */
	public static boolean isBingEnabled(Context context) {
		return false;
	}

	/** This build's listings do not come from the yellow pages. */
	public static boolean isYellowPagesBuild(Context context) {
		return false;
	}

	public static boolean isAdLabelEnabled(Context context) {
		return isYellowPagesBuild(context);
	}

	/**
	 * A restricted profile may neither buy nor wipe the app's data.
	 */
	public static boolean isRestricted() {
		UserManager users = (UserManager) AppContext.getInstance().getContext()
				.getSystemService(Context.USER_SERVICE);
		return users != null && users.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS);
	}

	public static boolean isRestrictedMode() {
		return isRestricted();
	}

	/**
	 * The language follows the carrier's region while roaming, so it cannot be changed then.
	 */
	public static boolean isLanguageLocked() {
		return !UiUtils.isNotRoaming();
	}

	/**
	 * While roaming the carousel starts over with only the address and roaming entries.
	 */
	public static boolean shouldResetCarousel() {
		return !UiUtils.isNotRoaming();
	}

	public static void setComponentEnabled(Context context, boolean enabled, String className) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	// ---------------------------------------------------------------- storage and filesets

	public static String getDefaultStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isPathPresent(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isPathReadable(String path) {
		return path != null && new File(path).canRead();
	}

	/**
	 * Deletes the directory with everything in it.
	 */
	public static boolean deleteDirectory(File directory) {
		File[] children = directory.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].isDirectory()) {
				deleteDirectory(children[i]);
			} else {
				children[i].delete();
			}
		}
		return directory.delete();
	}

	/**
	 * The fileset that holds a custom POI category.
	 */
	public static String getFilesetName(String category) {
		return DebugFlags.poiCategoriesFilesetPrefix + category;
	}

	public static String toFilesetName(String category) {
		return getFilesetName(category);
	}

	// ---------------------------------------------------------------- city data

	/** New city data is fetched on its own unless the user paused it. */
	public static boolean isAutoUpdateEnabled(Context context) {
		return !AppPreferences2.getInstance(context).isEcmPaused();
	}

	public static boolean isAutoDownloadEnabled(Context context) {
		return !AppPreferences2.getInstance(context).isBackgroundDownloadDisabled();
	}

	public static boolean isAutoSelectEnabled(Context context) {
		return AppPreferences2.getInstance(context).isEcmAllCitiesSelected();
	}

	/**
	 * Downloads may run unless they are kept to Wi-Fi and Wi-Fi is not connected.
	 */
	public static boolean isDownloadAllowed(Context context) {
		if (!AppContext.getInstance().getContentManager().isConnectOverWifiOnly()) {
			return true;
		}
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = connectivity.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	/**
	 * Adds the new cities (status 2) to the saved selection.
	 */
	public static void updateCities(Context context, EnhancedDataCityInformation[] cities) {
		if (cities == null) {
			return;
		}
		AppPreferences2 preferences = AppPreferences2.getInstance(context);
		Set selected = preferences.getSelectedCities();
		for (EnhancedDataCityInformation city : cities) {
			if (city.getStatus() == 2) {
				selected.add(city.getCityID());
			}
		}
		preferences.saveSelectedCities(selected);
	}

	/**
	 * Tells which new cities are being fetched.
	 */
	public static void showCityNotice(Context context, EnhancedDataCityInformation[] cities) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; cities != null && i < cities.length; i++) {
			if (cities[i].getStatus() == 2) {
				if (names.length() > 0) {
					names.append(", ");
				}
				names.append(AppPreferences2.getInstance(context).getEcmCityDisplayName(String.valueOf(cities[i].getCityID())));
			}
		}
		if (names.length() > 0) {
			showToast(context, names.toString());
		}
	}

	// ---------------------------------------------------------------- formatter state

	/**
	 * Drops the cached date patterns when the locale has changed; cheap enough for every
	 * resource lookup.
	 */
	public static synchronized void refreshConfiguration(Context context) {
		if (!Locale.getDefault().equals(formatLocale)) {
			dateFormats.clear();
			formatLocale = Locale.getDefault();
		}
	}

	public static void refreshContext(Context context) {
		refreshConfiguration(context);
	}

	public static void refreshFormat(Context context) {
		refreshConfiguration(context);
	}

	public static void reloadFormats(Context context) {
		refreshConfiguration(context);
	}

	public static void updateFormat(Context context) {
		refreshConfiguration(context);
	}

	public static void updateResources(Context context) {
		refreshConfiguration(context);
	}

	public static void applySettings(Context context) {
		refreshConfiguration(context);
	}

	/**
	 * Forgets the cached date patterns.
	 */
	public static synchronized void clearCache() {
		dateFormats.clear();
		formatLocale = null;
	}

	public static void reset() {
		clearCache();
	}

	public static void reset(Context context) {
		clearCache();
		refreshConfiguration(context);
	}

	public static void release(Context context) {
		clearCache();
	}

	public static void resetSearchState() {
		clearCache();
	}

	public static void clearSearchResults() {
		clearCache();
	}
}

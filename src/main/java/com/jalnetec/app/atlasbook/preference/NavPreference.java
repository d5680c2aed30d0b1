package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

/**
 * One set of route options: route type, vehicle, the avoided road features and the route
 * "show" items, each feature and item a bit of its mask.
 * <p>
 * Vehicles: 0 car, 1 bus, 2 bicycle, 3 pedestrian. Avoid bits: 1 HOV lanes, 2 toll roads,
 * 4 highways, 16 ferries. Show bits: 1 overhead signs, 2 junctions, 4 city models, 8 POIs along
 * the route, 16 toll roads, 32 3D landmarks (also held as the show-3D-landmarks flag).
 */
public class NavPreference {

	/** Avoid bits in the order of the shortcut's navavoid letters. */
	public static final int[] AVOID_TYPES = { 1, 2, 4, 16 };

	/** Avoid bits in the order of the route option screen's check boxes (their tags 0 to 3). */
	public static final int[] AVOID_FEATURES = { 4, 2, 16, 1 };

	/** Show bits in the order of the shortcut's navshow letters. */
	public static final int[] SHOW_TYPES = { 1, 2, 4, 8 };

	/** Show bits in the order of the route_options_show_items entries. */
	public static final int[] SHOW_ITEMS_FLAG = { 1, 2, 4, 32, 8 };

	/** The show items as the show option dialog edits them; the same order as SHOW_ITEMS_FLAG. */
	public static final int[] OPTIONS_FLAGS = SHOW_ITEMS_FLAG;

	static final int SHOW_3D_LANDMARKS = 32;

	private static final String[] VEHICLE_NAMES = { "Car", "Bus", "Bicycle", "Pedestrian" };

	private static final int[] VEHICLE_ICONS = { R.drawable.vehicle_car, R.drawable.vehicle_bus,
			R.drawable.vehicle_bike, R.drawable.vehicle_ped };

	private int routeType;

	private int vehicleType;

	private int avoidFeatures;

	private int cameraType;

	private int navShow;

	private int trafficType;

	private boolean avoidEnabled = true;

	public NavPreference(int routeType, int vehicleType, int avoidFeatures, int cameraType,
			int navShow, int trafficType, boolean show3dLandmarks) {
		this.routeType = routeType;
		this.vehicleType = vehicleType;
		this.avoidFeatures = avoidFeatures;
		this.cameraType = cameraType;
		// An unset mask (-1) stays unset, to be filled from the stored default.
		if (navShow == -1) {
			this.navShow = -1;
		} else {
			this.navShow = show3dLandmarks ? (navShow | SHOW_3D_LANDMARKS) : (navShow & ~SHOW_3D_LANDMARKS);
		}
		this.trafficType = trafficType;
	}

	/**
	 * Options chosen on the route option screen; show items are unset (-1), to be filled from the
	 * stored default, and traffic is the stored traffic setting.
	 */
	public NavPreference(int routeType, int vehicleType, int avoidFeatures, int cameraType) {
		this(routeType, vehicleType, avoidFeatures, cameraType, -1,
				AppPreferences2.getInstance(AppContext.getInstance().getContext()).getNavTraffic(), false);
	}

	public NavPreference copy() {
		NavPreference copy = new NavPreference(routeType, vehicleType, avoidFeatures, cameraType);
		copy.navShow = navShow;
		copy.trafficType = trafficType;
		copy.avoidEnabled = avoidEnabled;
		return copy;
	}

	/** For each bit of bits, whether the mask has it. */
	private static boolean[] toFlags(int mask, int[] bits) {
		boolean[] flags = new boolean[bits.length];
		for (int i = 0; i < bits.length; i++) {
			flags[i] = mask != -1 && (mask & bits[i]) != 0;
		}
		return flags;
	}

	/** The mask with each bit of bits set or cleared as flags says; other bits stay. */
	private static int toMask(int mask, int[] bits, boolean[] flags) {
		int result = mask == -1 ? 0 : mask;
		for (int i = 0; i < bits.length && i < flags.length; i++) {
			if (flags[i]) {
				result |= bits[i];
			} else {
				result &= ~bits[i];
			}
		}
		return result;
	}

	public static boolean[] getFlags(NavPreference pref, int[] showBits) {
		return toFlags(pref.navShow, showBits);
	}

	public static boolean[] getOptions(NavPreference pref, int[] showBits) {
		return toFlags(pref.navShow, showBits);
	}

	public static boolean[] getShowFlags(NavPreference pref, int[] showBits) {
		return toFlags(pref.navShow, showBits);
	}

	public static void setOptions(NavPreference pref, int[] showBits, boolean[] flags) {
		pref.setNavShow(toMask(pref.navShow, showBits, flags));
	}

	public static boolean[] getAvoidFlags(NavPreference pref, int[] avoidBits) {
		return toFlags(pref.avoidFeatures, avoidBits);
	}

	public static boolean[] toAvoidChoices(NavPreference pref, int[] avoidBits) {
		return toFlags(pref.avoidFeatures, avoidBits);
	}

	public static int toAvoidFeatures(int[] avoidBits, boolean[] choices) {
		return toMask(0, avoidBits, choices);
	}

	public int getRouteType() {
		return routeType;
	}

	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public int getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(int vehicleType) {
		this.vehicleType = vehicleType;
	}

	public boolean isPedestrian() {
		return vehicleType == 3;
	}

	public int getAvoidFeatures() {
		return avoidFeatures;
	}

	public void setAvoidFeatures(int avoidFeatures) {
		this.avoidFeatures = avoidFeatures;
	}

	/** Avoidance is turned off for vehicles that cannot use it; the avoid bits are kept. */
	public void enableAvoid(boolean enabled) {
		avoidEnabled = enabled;
	}

	public boolean isAvoided(int feature) {
		return avoidEnabled && avoidFeatures != -1 && (avoidFeatures & feature) != 0;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public boolean isSpeedCamera() {
		return cameraType == 1;
	}

	public int getNavShow() {
		return navShow;
	}

	public void setNavShow(int navShow) {
		this.navShow = navShow;
	}

	public boolean isOptionEnabled(int option) {
		return navShow != -1 && (navShow & option) != 0;
	}

	public boolean isShow3dLandmarks() {
		return isOptionEnabled(SHOW_3D_LANDMARKS);
	}

	public int getTrafficType() {
		return trafficType;
	}

	public int getTrafficMode() {
		return trafficType;
	}

	/**
	 * City models and overhead signs need the enhanced city content, which the SCCP feature and
	 * the enhanced cities setting both allow.
	 */
	public boolean isEnhancedContentAvailable(Context context) {
		return AppContext.getInstance(context).getFeatureManager().isFeatureEnabled("SCCP")
				&& AppPreferences2.getInstance(context).isEnhancedCities();
	}

	/**
	 * The pronunciation style of the guidance: the admin fileset's name without its leading
	 * "...-" part, as the route request sets it.
	 */
	public String getPronunStyle() {
		String filesetName = AppContext.getInstance().getConfig().getAdminFilesetName();
		return filesetName.substring(filesetName.indexOf("-") + 1);
	}

	public int getIconResId() {
		return VEHICLE_ICONS[vehicleType >= 0 && vehicleType < VEHICLE_ICONS.length ? vehicleType : 0];
	}

	public int getIconRes() {
		return getIconResId();
	}

	/** The vehicle's name; context is kept for the caller's locale. */
	public String getLabel(Context context) {
		return VEHICLE_NAMES[vehicleType >= 0 && vehicleType < VEHICLE_NAMES.length ? vehicleType : 0];
	}
}

package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.StorageUtils;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.HashSet;
import java.util.Set;

/**
 * The cities of the enhanced city data with the user's selection, as the city list and the
 * purchase screen edit it. The selection is kept here until it is applied; applying marks the
 * cities for the content manager and stores the selected ids.
 * <p>
 * The set being edited is also held for the application, so a global reset can drop it.
 */
public class CityDataSet {

	private static CityDataSet current;

	private final EnhancedDataCityInformation[] cities;

	private final boolean[] selected;

	private boolean notificationFailed;

	private CityDataSet(EnhancedDataCityInformation[] cities) {
		this.cities = cities != null ? cities : new EnhancedDataCityInformation[0];
		this.selected = new boolean[this.cities.length];
		for (int i = 0; i < this.cities.length; i++) {
			selected[i] = this.cities[i].isSelected();
		}
	}

	/** A set with the cities selected that the content manager marks selected. */
	public static CityDataSet create(EnhancedDataCityInformation[] cities) {
		return hold(new CityDataSet(cities));
	}

	/** A set with the cities whose ids are in selectedIds selected. */
	public static CityDataSet createWithSelection(EnhancedDataCityInformation[] cities, Set selectedIds) {
		CityDataSet set = new CityDataSet(cities);
		set.setSelections(selectedIds);
		return hold(set);
	}

	private static synchronized CityDataSet hold(CityDataSet set) {
		current = set;
		return set;
	}

	/** Drops the set being edited. */
	public static synchronized void reset() {
		current = null;
	}

	/** Done with this set; it is no longer held. */
	public void release() {
		synchronized (CityDataSet.class) {
			if (current == this) {
				current = null;
			}
		}
	}

	public int getCount() {
		return cities.length;
	}

	public int getCityCount() {
		return cities.length;
	}

	public EnhancedDataCityInformation getCity(int index) {
		return cities[index];
	}

	/** Every city, each marked selected or not, as the content manager takes them. */
	public EnhancedDataCityInformation[] getMarkedCities() {
		for (int i = 0; i < cities.length; i++) {
			cities[i].setSelection(selected[i]);
		}
		return cities;
	}

	/** The same marked cities, as the file list to download. */
	public EnhancedDataCityInformation[] getFileList() {
		return getMarkedCities();
	}

	public boolean isSelectedAt(int index) {
		return selected[index];
	}

	public void select(int index) {
		selected[index] = true;
	}

	public void setSelected(int index, boolean isSelected) {
		selected[index] = isSelected;
	}

	/** Selects exactly the cities whose ids are in the set. */
	public void setSelections(Set ids) {
		for (int i = 0; i < cities.length; i++) {
			selected[i] = ids.contains(cities[i].getCityID());
		}
	}

	public Set getSelectedIds() {
		Set ids = new HashSet();
		for (int i = 0; i < cities.length; i++) {
			if (selected[i]) {
				ids.add(cities[i].getCityID());
			}
		}
		return ids;
	}

	/** The selected cities with their display names. */
	public EcmCity[] getSelection() {
		Set ids = getSelectedIds();
		EcmCity[] selection = new EcmCity[ids.size()];
		int n = 0;
		for (int i = 0; i < cities.length; i++) {
			if (selected[i]) {
				selection[n++] = new EcmCity(cities[i].getCityID(), cities[i].getName());
			}
		}
		return selection;
	}

	/** Selects exactly the given cities, marks them for the content manager and stores their ids. */
	public void applySelection(EcmCity[] selection) {
		Set ids = new HashSet();
		for (EcmCity city : selection) {
			ids.add(city.getName());
		}
		setSelections(ids);
		getMarkedCities();
		AppPreferences2.getInstance(AppContext.getInstance().getContext()).saveSelectedCities(ids);
	}

	public boolean isAllSelected() {
		for (boolean s : selected) {
			if (!s) {
				return false;
			}
		}
		return cities.length > 0;
	}

	/** Whether a selected city still has data to download. */
	public boolean hasPendingDownloads() {
		for (int i = 0; i < cities.length; i++) {
			if (selected[i] && !cities[i].isDataCompleted()) {
				return true;
			}
		}
		return false;
	}

	/** The whole size of the selected cities. */
	public long getSelectedBytes() {
		long bytes = 0;
		for (int i = 0; i < cities.length; i++) {
			if (selected[i]) {
				bytes += cities[i].getTotalDataSize();
			}
		}
		return bytes;
	}

	/** What the download of the selection adds to the storage in use. */
	public long getDownloadedBytes() {
		return getRequiredBytes();
	}

	/** What the selected cities still need to download. */
	public long getRequiredBytes() {
		long bytes = 0;
		for (int i = 0; i < cities.length; i++) {
			if (selected[i]) {
				bytes += cities[i].getTotalDataSize() - cities[i].getDownloadedDataSize();
			}
		}
		return bytes;
	}

	/** What the cities that are not selected hold, handed back once they are removed. */
	public long getReservedBytes() {
		long bytes = 0;
		for (int i = 0; i < cities.length; i++) {
			if (!selected[i]) {
				bytes += cities[i].getDownloadedDataSize();
			}
		}
		return bytes;
	}

	/** By how much the free storage falls short of the download; 0 or less when it fits. */
	public long getRequiredSpace() {
		return getRequiredBytes() - getReservedBytes() - StorageUtils.getFreeStorageBytes();
	}

	/** Marks every city for the content manager as it is selected now, before a new download. */
	public void resetDownloadState() {
		getMarkedCities();
	}

	/** The set was opened from a failed download's notification. */
	public void markNotificationFailed() {
		notificationFailed = true;
	}

	public boolean isNotificationFailed() {
		return notificationFailed;
	}
}

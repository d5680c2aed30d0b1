/*
 * Shows a list of downloadable city data sets, lets the user pick cities and choose Wi-Fi or
 * mobile downloading, shows how much storage the choice needs, and saves the picks and starts
 * their download. onCreate reads the intent extras and binds the views, then shows the
 * background-download dialog or calls cancel(). City data reaches onCityDataLoaded either at once
 * from the content manager or after request 90001 answers dataCallback. That method builds
 * cityDataSet, takes a snapshot of the selection and sets up the list. Most methods then share
 * cityDataSet, connectOption, downloadingIndex and requiredSpace, while onResume and onPause pair
 * up the connectivity receiver.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.StorageUtils;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityListActivity extends BaseActivity {

	ListView cityList;
	CityListAdapter cityAdapter;
	CityDataSet cityDataSet;
	/**
	 * Raw Set copied from the selection in onCityDataLoaded; it stays null until city data has
	 * loaded, which is why onBackPressed checks it.
	 */
	Set originalSelectedIds;
	/**
	 * Registered on the application context in onResume and unregistered and nulled in onPause;
	 * the null check in onResume keeps the same receiver from being registered twice.
	 */
	private WiFiStatusReciever wfsr = null;
	/**
	 * Becomes true only at the end of onCityDataLoaded; saveSelectionAndDownload, setConnectOption
	 * and the receiver skip their list work until then.
	 */
	boolean dataLoaded = false;
	boolean forceSelect = false;
	private boolean needSync = true;
	int uncheckedIndex = -1;
	/**
	 * Row index that is showing the "preparing" status, or -1 when none; startPendingDownload
	 * refuses to pick another row while this is set.
	 */
	int downloadingIndex = -1;
	/**
	 * Byte count written by isSpaceShort or isCityOverStorage and read when the not-enough-space
	 * dialog is created or prepared, so one of those checks must run before that dialog is shown.
	 */
	private long requiredSpace = 0;
	/**
	 * Value cached from the content manager in initCityList; the receiver compares the live value
	 * against it to detect a change.
	 */
	boolean connectOverWifiOnly = false;
	/**
	 * isWifiOptionSelected treats the unset value -1 like Wi-Fi.
	 */
	int connectOption = -1; // -1 unset, 0 wifi, 1 mobile
	boolean pendingSync = false;
	/**
	 * When false, onCityDataLoaded disables the option and select-all controls and
	 * updateDoneButton never enables Done; onBackPressed only warns about an empty selection when
	 * this is true.
	 */
	boolean requiresCitySelection = false;
	/**
	 * Set by checkWifiOnlySetting when the user has not yet changed the option; applyConnectOption
	 * then records the option as changed by the user.
	 */
	boolean autoUpdateNeeded = false;
	RadioButton cellularOptionRadio;
	RadioButton wifiOptionRadio;
	TextView connectDescription;
	CheckBox selectAllCheckBox;
	TextView totalStorageInfo;

	private Button doneButton;
	private Button cancelButton;

	private View selectAllContainer;
	private View wifiOptionContainer;
	private View cellularOptionContainer;

	// Dialog ids
	static final int DIALOG_DOWNLOADING_DATA = 1;
	static final int DIALOG_REQUEST_FAILED = 2;
	private static final int DIALOG_UNUSED_3 = 3;
	private static final int DIALOG_UNUSED_4 = 4;
	private static final int DIALOG_UNUSED_5 = 5;
	private static final int DIALOG_UNUSED_6 = 6;
	private static final int DIALOG_PLEASE_WAIT = 7;
	static final int DIALOG_UNSELECTED_CITIES = 8;
	private static final int DIALOG_NO_WIFI_CONNECTION = 9;
	private static final int DIALOG_BACKGROUND_DOWNLOAD_CONFIRM = 10;
	static final int DIALOG_SD_CARD_UNAVAILABLE = 11;
	static final int DIALOG_NOT_ENOUGH_SPACE = 100;

	static final int DIALOG_UNINSTALL_CITY_DATA = 101;
	static final int DIALOG_MEMORY_CARD_REQUIRED = 102;
	/**
	 * Kept so onPrepareDialog can reset its message, because a managed dialog is built once and
	 * then reused with whatever requiredSpace held at build time.
	 */
	private ManagedDialog notEnoughSpaceDialog;

	static final int DIALOG_WIFI_TO_MOBILE_ALERT = 103;
	static final int DIALOG_MOBILE_TO_WIFI_ALERT = 104;
	/**
	 * Used in initCityList to run StartupRunnable 500 ms after the list is set up.
	 */
	Handler uiHandler = new CityListHandler(this);

	private CheckBox dontShowAgainCheckBox;

	private View.OnClickListener selectAllClickListener = new SelectAllClickListener(this);
	private View.OnClickListener wifiOptionClickListener = new WifiOptionClickListener(this);
	private View.OnClickListener cellularOptionClickListener = new CellularOptionClickListener(this);
	/**
	 * Registered again on every onResume through request 90009.
	 */
	DownloadStatusCallback downloadStatusCallback = new DownloadStatusCallback(this);
	/**
	 * Passed with request 90001 in loadCityInfos.
	 */
	ResultCallback2 dataCallback = new DataCallback(this);

	/**
	 * The same listener goes on each container and on its radio button or checkbox, so a tap on
	 * the row and a tap on the control behave alike. initCityList calls this after initViews has
	 * bound every view.
	 */
	private void setupClickListeners() {

		cellularOptionRadio.setOnClickListener(cellularOptionClickListener);
		wifiOptionContainer.setOnClickListener(wifiOptionClickListener);
		cellularOptionContainer.setOnClickListener(cellularOptionClickListener);
		wifiOptionRadio.setOnClickListener(wifiOptionClickListener);

		doneButton.setOnClickListener(new DoneClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		selectAllContainer.setOnClickListener(selectAllClickListener);
		selectAllCheckBox.setOnClickListener(selectAllClickListener);

	}

	/**
	 * Puts the formatted total size of all selected cities into the label shown beside the
	 * select-all box.
	 */
	final void refreshTotalStorageText() {
		long totalBytes = cityDataSet.getSelectedBytes();
		String storageText = StorageUtils.formatSize(this, totalBytes);
		totalStorageInfo.setText(storageText);
	}

	/**
	 * Updates the Done state first, then the storage bar and text.
	 */
	final void refreshStatus() {
		updateDoneButton();
		updateStorageStatus();
	}

	private void updateDoneButton() {
		// Only ever enables the button. initCityList disables it first, so it stays off until this
		// check passes with requiresCitySelection set.
		if (!hasPendingDownloads() || hasSelectionChanged()) {
			// For example, with downloads pending and nothing changed, both tests fail and Done
			// keeps its current state.
			if (requiresCitySelection) {
				doneButton.setEnabled(true);
			}
		}
	}

	/**
	 * Percent used is (total - adjusted free) * 100 / total. With a total of 16,000 MB and 4,000
	 * MB free, that gives 75. The result is clamped to 0..100 because the adjusted free value can
	 * go above the total or below zero. A total of 0 leaves the value at 0.
	 */
	private void updateStorageStatus() {
		long freeBytes = getRemainingFreeSpace();
		long totalStorageBytes = StorageUtils.getTotalStorageBytes();
		int percentUsed = 0;
		if (totalStorageBytes != 0) {
			// The product is formed in long before the cast, so byte counts in the gigabytes do
			// not overflow the multiply.
			percentUsed = (int) ((totalStorageBytes - freeBytes) * 100 / totalStorageBytes);
		}
		percentUsed = percentUsed < 0 ? 0 : percentUsed;
		percentUsed = percentUsed > 100 ? 100 : percentUsed;
		// Clamped so the text never shows a negative size.
		freeBytes = freeBytes < 0 ? 0 : freeBytes;

		((ProgressBar) findViewById(R.id.storage_status)).setProgress(percentUsed);

		((TextView) findViewById(R.id.storage_percent_used)).setText(percentUsed + "% "
				+ getString(R.string.IDS_USED) + " " + getString(R.string.IDS_OF) + " "
				+ StorageUtils.formatSize(this, freeBytes) + " " + getString(R.string.IDS_AVAILABLE));
	}

	/**
	 * Free device bytes minus the data set's downloaded bytes plus its reserved bytes. For
	 * example, 1,000 free, 300 downloaded and 100 reserved give 800. The result can be negative.
	 */
	private long getRemainingFreeSpace() {
		return (StorageUtils.getFreeStorageBytes() - cityDataSet.getDownloadedBytes() + cityDataSet.getReservedBytes());
	}

	/**
	 * Order matters: the option is saved first, then the selection (which also asks for the
	 * download), and the changed-by-user flag is set only if checkWifiOnlySetting asked for it.
	 */
	final void applyConnectOption() {
		AppPreferences2.getInstance(this).setEcmConnectionType(connectOption);
		saveSelectedCities(cityDataSet.getSelectedIds());
		if (autoUpdateNeeded) {
			AppPreferences2.getInstance(this).setEcmChangedByUser(true);
		}
	}

	/**
	 * Does nothing before data has loaded. It clears the data set's download state, sends the
	 * marked cities with request 90005 and no callback, then marks the first selected row as
	 * preparing.
	 */
	private void saveSelectionAndDownload() {

		if (dataLoaded) {
			cityDataSet.resetDownloadState();
			AppContext.forContext(this).request(90005, cityDataSet.getMarkedCities(), null);
			startPendingDownload();
		}
	}

	final void startPendingDownload() {

		// Returns early while a row is already marked, so at most one row shows "preparing", and
		// also under the mobile option.
		if (downloadingIndex != -1 || !isWifiOptionSelected()) {
			return;
		}
		int count = cityDataSet.getMarkedCities().length;
		for (int i = 0; i < count; i++) {
			// Only the first selected city gets the "preparing" status while the shared data is incomplete.
			if (cityDataSet.getCity(i).isSelected()) {
				if (!isCityDataFullyDownloaded()) {

					// getChildAt gives null when no child view exists at that position, and then
					// downloadingIndex stays -1.
					View itemView = cityList.getChildAt(i);
					if (itemView != null) {
						TextView statusText = (TextView) itemView.findViewById(R.id.city_status);
						downloadingIndex = i;
						statusText.setVisibility(View.VISIBLE);
						statusText.setText(getString(R.string.IDS_PREPARING_DATA) + getString(R.string.IDS_ELLIPSIS)
								+ " ");
					}
				}
				// The loop stops at the first selected city whether or not a status was shown.
				break;
			}
		}
	}

	/**
	 * Returns true when storage stats are unavailable or when the downloaded common size equals
	 * its full size; otherwise some shared data is still missing.
	 */
	final boolean isCityDataFullyDownloaded() {

		EnhancedDataStorageStats stats = AppContext.current().getContentManager().getStorageStats();
		if ((stats == null) || (stats.getDownloadedCommonAndMJOSize() == stats.getCommonAndMJOSize())) {
			return true;
		}
		return false;
	}

	/**
	 * Redraws the marked row from its current city state before clearing the index, so the
	 * "preparing" text is replaced.
	 */
	final void resetDownloadingIndex() {
		if (downloadingIndex != -1) {
			refreshCityRowAt(downloadingIndex);
			downloadingIndex = -1;
		}
	}

	/**
	 * Inflates the body of the background-download dialog with no parent and keeps the checkbox so
	 * DontShowAgainClickListener can read it.
	 */
	private View createDontShowAgainView() {
		LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View checkView = li.inflate(R.layout.city_description, null);
		dontShowAgainCheckBox = (CheckBox) checkView.findViewById(R.id.dont_show_again);
		dontShowAgainCheckBox.setOnClickListener(new DontShowAgainClickListener(this));
		return checkView;
	}

	/**
	 * Acts only when the box and the real selection disagree, and saves the new all-selected flag.
	 * When unchecked, the total label is emptied and made INVISIBLE, so the layout keeps its
	 * space.
	 */
	final void syncSelectAllCheckBox() {
		if (!selectAllCheckBox.isChecked() && isAllSelected()) {
			selectAllCheckBox.setChecked(true);
			refreshTotalStorageText();
			totalStorageInfo.setVisibility(View.VISIBLE);
			AppPreferences2.getInstance(this).setEcmAllCitiesSelected(true);
		} else if (selectAllCheckBox.isChecked() && !isAllSelected()) {
			selectAllCheckBox.setChecked(false);
			totalStorageInfo.setText("");
			totalStorageInfo.setVisibility(View.INVISIBLE);
			AppPreferences2.getInstance(this).setEcmAllCitiesSelected(false);
		}
	}

	/**
	 * Only raises autoUpdateNeeded and never clears it.
	 */
	final void checkWifiOnlySetting() {
		if (!AppPreferences2.getInstance(this).isEcmChangedByUser()) {
			autoUpdateNeeded = true;
		}
	}

	private boolean isAllSelected() {
		return cityDataSet.isAllSelected();
	}

	private boolean hasPendingDownloads() {
		return cityDataSet.hasPendingDownloads();
	}

	/**
	 * Checks only selected cities: unselected ones with partial data are ignored, and an empty
	 * list returns true.
	 */
	final boolean areAllCitiesCompleted() {
		int count = cityDataSet.getCityCount();
		for (int idx = 0; idx < count; idx++) {
			EnhancedDataCityInformation city = cityDataSet.getCity(idx);
			if (cityDataSet.isSelectedAt(idx) && !city.isDataCompleted()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * spaceLeft = free - required + reserved, and requiredSpace becomes required - reserved for
	 * the dialog. For example, 500 free, 800 required and 200 reserved give -100, so space is
	 * short and the dialog reports 600.
	 */
	final boolean isSpaceShort() {
		long spaceLeft = StorageUtils.getFreeStorageBytes() - cityDataSet.getRequiredBytes()
				+ cityDataSet.getReservedBytes();
		requiredSpace = cityDataSet.getRequiredBytes() - cityDataSet.getReservedBytes();
		return (spaceLeft < 0);
	}

	/**
	 * Builds a fresh Message holding only what and arg1.
	 */
	Message createMessage(int what, int arg1) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		return msg;
	}

	void setCityCheckedAt(final int index, final boolean checked) {
		final View view = cityList.getChildAt(index);
		setRowChecked(view, index, checked);
	}

	/**
	 * The percentage is read on the calling thread. The row update goes through runOnUiThread,
	 * which runs at once on the main thread and otherwise posts to it. A null view or city skips
	 * the update.
	 */
	private void refreshCityView(final View view, final int index) {
		EnhancedDataCityInformation city = cityAdapter.getCity(index);
		int percent;

		if (view != null && city != null) {
			percent = city.getCityDownloadedStatusPercentage();

			runOnUiThread(new CityRowRefresher(this, view, city, percent, index));
		}

	}

	/**
	 * A null view, meaning a row with no child view, leaves everything unchanged.
	 */
	void setRowChecked(final View view, final int index, final boolean checked) {
		if (view != null) {
			((CheckBox) view.findViewById(R.id.city_checked_box)).setChecked(checked);
			refreshCityView(view, index);
		}
	}

	/**
	 * The data set is updated before the preference is written, and the download request comes
	 * last, so it sees the new selection.
	 */
	private void saveSelectedCities(Set selectedIds) {
		cityDataSet.setSelections(selectedIds);
		AppPreferences2.getInstance(this).saveSelectedCities(selectedIds);
		saveSelectionAndDownload();
	}

	/**
	 * Does nothing under the mobile option. Under Wi-Fi it goes over every adapter position.
	 */
	void updateAllCityStatuses(boolean start) {
		if (isWifiOptionSelected()) {
			int count = cityAdapter.getCount();

			for (int i = 0; i < count; i++) {
				updateCityStatusText(start, i);
			}
		}
	}

	/**
	 * Only checked rows whose city is partly downloaded (more than 0 bytes and not complete)
	 * change. start=true shows "percent of" and the size view, for example "40% of 120 MB"; false
	 * hides the size and shows the waiting-for-Wi-Fi text.
	 */
	void updateCityStatusText(boolean start, int index) {
		if (!isWifiOptionSelected()) {
			return;
		}
		View checkedView = cityList.getChildAt(index);
		if (checkedView != null
				&& ((CheckBox) checkedView.findViewById(R.id.city_checked_box)).isChecked()) {
			EnhancedDataCityInformation city = cityAdapter.getCity(index);
			if ((city.getDownloadedDataSize() > 0) && (!city.isDataCompleted())) {
				TextView statusText = (TextView) checkedView.findViewById(R.id.city_status);
				TextView sizeCheckView = (TextView) checkedView.findViewById(R.id.city_size);
				statusText.setVisibility(View.GONE);
				if (start) {
					sizeCheckView.setVisibility(View.VISIBLE);
					statusText.setText(city.getCityDownloadedStatusPercentage() + "% "
							+ getString(R.string.IDS_OF) + " ");
				} else {
					sizeCheckView.setVisibility(View.GONE);
					statusText.setText(getString(R.string.IDS_WAITING_FOR_WIFI) + getString(R.string.IDS_ELLIPSIS));
				}
				statusText.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * An intent extra "ecm_notification_fail" equal to 1 marks the new data set as having a failed
	 * notification.
	 */
	private void loadCityData(EnhancedDataCityInformation[] cityInfos) {
		cityDataSet = CityDataSet.create(cityInfos);
		if (getIntent().getIntExtra("ecm_notification_fail", -1) == 1) {
			cityDataSet.markNotificationFailed();
		}
	}

	/**
	 * Defaults are applied to the raw infos before the data set is built, so auto-selections are
	 * part of the snapshot. The snapshot is taken before initCityList because its refreshStatus
	 * call reaches hasSelectionChanged, which reads originalSelectedIds.
	 */
	void onCityDataLoaded(EnhancedDataCityInformation[] cityInfos) {
		if (!AppPreferences2.getInstance(this).isEcmInitial()) {
			AppPreferences2.getInstance(this).markEcmInitial();
		}
		applyCityDefaults(cityInfos);
		loadCityData(cityInfos);

		// A copy of the starting selection. It is the baseline for hasSelectionChanged and is
		// restored when going back.
		originalSelectedIds = new HashSet(cityDataSet.getSelectedIds());
		initCityList();

		AppGlobalState.cityListLoaded = true;
		dataLoaded = true;
		// Controls are disabled only after initCityList, which has just attached the click
		// listeners.
		if (!requiresCitySelection) {
			disableControls();
		}

	}

	/**
	 * Asks FeatureManager to show the "SCCP" feature, with SccpEnabledHandler for success, a no-op
	 * second handler and SccpDeniedHandler for failure. onCreate calls this on a fresh install.
	 */
	final void cancel() {
		SccpEnabledHandler success = new SccpEnabledHandler(this);
		SccpDeniedHandler failure = new SccpDeniedHandler(this);

		FeatureManager.getInstance().showFeature("SCCP", success, FeatureManager.NO_OP_HANDLER,
				failure);
	}

	/**
	 * A city with status 2 is selected when both auto flags are on and sets downloaded; a status-1
	 * city sets downloading only if its id is among the saved selections. The notice is shown with
	 * the passed infos when auto mode is on and downloaded is set, otherwise with the content
	 * manager's infos when downloading is set. Null input skips everything.
	 */
	private void applyCityDefaults(EnhancedDataCityInformation[] cityInfos) {
		boolean downloaded = false;
		boolean downloading = false;
		if (cityInfos != null) {

			Set ids = AppPreferences2.getInstance(this).getSelectedCities();
			for (EnhancedDataCityInformation info : cityInfos) {

				if (info.getStatus() == 2) {
					if (AddressFormatter.isAutoDownloadEnabled(this) && AddressFormatter.isAutoSelectEnabled(this)) {
						info.setSelection(true);
					}
					downloaded = true;
				} else if (info.getStatus() == 1) {
					if (ids.contains(info.getCityID())) {
						downloading = true;
					}
				}
			}
			if (AddressFormatter.isAutoDownloadEnabled(this) && AddressFormatter.isAutoSelectEnabled(this)
					&& downloaded) {
				AddressFormatter.showCityNotice(this, cityInfos);
			} else if (downloading) {
				AddressFormatter.showCityNotice(this, AppContext.current().getContentManager().getCityInfos());
			}
		}
		if (cityInfos != null) {
			pruneRemovedSelections(cityInfos);
		}
	}

	/**
	 * needSync comes from an intent extra that defaults to true. In that case the infos are
	 * requested with dataCallback and a progress dialog is shown. Otherwise the content manager's
	 * current infos go straight to onCityDataLoaded.
	 */
	final void loadCityInfos() {
		if (needSync) {
			AppContext.current().request(90001, null, dataCallback);
			showDialogSafely(DIALOG_DOWNLOADING_DATA);
		} else {
			onCityDataLoaded(AppContext.forContext(this).getContentManager().getCityInfos());
		}

	}

	/**
	 * Drops saved ids that no longer appear in the list and saves only when something was removed.
	 * For example, saved {A, B, C} with a list of A and C becomes {A, C}. An empty saved set is
	 * left alone.
	 */
	private void pruneRemovedSelections(EnhancedDataCityInformation[] cityInfos) {
		Set ids = AppPreferences2.getInstance(this).getSelectedCities();
		if (ids.size() != 0) {
			List cityIds = new ArrayList();
			for (EnhancedDataCityInformation info : cityInfos) {
				cityIds.add(info.getCityID());
			}
			if (!cityIds.containsAll(ids)) {
				ids.retainAll(cityIds);
				AppPreferences2.getInstance(this).saveSelectedCities(ids);
			}
		}
	}

	/**
	 * Runs on every onResume, so the callback is registered again each time the activity returns.
	 */
	private void registerDownloadCallback() {
		AppContext.forContext(this).request(90009, null, downloadStatusCallback);
	}

	final void refreshCityRowAt(int index) {
		refreshCityView(cityList.getChildAt(index), index);
	}

	/**
	 * Compares the adjusted free space with this city's total size and stores that size in
	 * requiredSpace for the dialog. For example, 800 adjusted free and a 1,000-byte city give
	 * -200, so true.
	 */
	final boolean isCityOverStorage(int index) {
		EnhancedDataCityInformation city = cityAdapter.getCity(index);
		long spaceLeft = getRemainingFreeSpace() - city.getTotalDataSize();
		requiredSpace = city.getTotalDataSize();
		return (spaceLeft < 0);
	}

	/**
	 * The index must have a row view, because the result of getChildAt is used without a check.
	 */
	final void refreshCitySizeText(int index) {
		View cityRow = cityList.getChildAt(index);
		EnhancedDataCityInformation city = cityAdapter.getCity(index);
		((TextView) cityRow.findViewById(R.id.city_size)).setText(StorageUtils.formatSize(this,
				city.getTotalDataSize(), true));
	}

	/**
	 * The FROM_FTT extra decides the window title mode before setContentView. initConnectOption
	 * needs the radio and description references, so it runs last.
	 */
	private void initViews() {

		boolean fromFTT = getIntent().getBooleanExtra("FROM_FTT", false);
		UiUtils.setWindowNoTitle(this, fromFTT);

		setContentView(R.layout.city_list);
		UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.city_list_title), R.string.IDS_D_CITIES, 11);

		selectAllContainer = findViewById(R.id.select_all_container);
		wifiOptionContainer = findViewById(R.id.option_wifi_container);
		cellularOptionContainer = findViewById(R.id.option_cellular_container);
		selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_cities);
		totalStorageInfo = (TextView) findViewById(R.id.total_storage_info);
		wifiOptionRadio = (RadioButton) findViewById(R.id.connect_opt_wifi);
		cellularOptionRadio = (RadioButton) findViewById(R.id.connect_opt_cellular);
		connectDescription = (TextView) findViewById(R.id.connect_desc);
		doneButton = (Button) findViewById(R.id.city_list_done_button);
		cancelButton = (Button) findViewById(R.id.city_list_cancel_button);

		initConnectOption();
	}

	/**
	 * Focus is switched off while the adapter is attached and on again afterwards. Done starts
	 * disabled so that refreshStatus decides whether to enable it.
	 */
	private void initCityList() {
		cityList = (ListView) findViewById(R.id.city_list);

		connectOverWifiOnly = AppContext.forContext(this).getContentManager().isConnectOverWifiOnly();
		cityAdapter = new CityListAdapter(this);

		cityList.setFocusable(false);
		cityList.setAdapter(cityAdapter);
		UiUtils.fitListViewHeight(cityList);

		cityList.setOnKeyListener(new CityListKeyListener(this));

		doneButton.setEnabled(false);

		setupClickListeners();
		initSelectAll();
		refreshStatus();

		cityList.setFocusable(true);

		uiHandler.postDelayed(new StartupRunnable(this), 500);
	}

	/**
	 * Only 0 and 1 set the radios; -1 or any other value leaves them as the layout defines them.
	 */
	private void initConnectOption() {
		connectOption = AppPreferences2.getInstance(this).getEcmConnectionType();
		if (connectOption == 1) {
			cellularOptionRadio.setChecked(true);
			wifiOptionRadio.setChecked(false);
			connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_MOBILE);
		} else if (connectOption == 0) {
			wifiOptionRadio.setChecked(true);
			cellularOptionRadio.setChecked(false);
			connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_WIFI);
		}
	}

	/**
	 * Shows the download option on the radios and its help text; a change is saved with Done.
	 */
	final void setConnectOption(int option) {
		connectOption = option;
		cellularOptionRadio.setChecked(option == 1);
		wifiOptionRadio.setChecked(option == 0);
		if (option == 1) {
			connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_MOBILE);
		} else if (option == 0) {
			connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_WIFI);
		}
		if (dataLoaded) {
			refreshStatus();
		}
	}

	/**
	 * Done, Cancel and the list itself stay enabled.
	 */
	private void disableControls() {
		cellularOptionContainer.setEnabled(false);
		wifiOptionContainer.setEnabled(false);
		cellularOptionRadio.setEnabled(false);
		wifiOptionRadio.setEnabled(false);
		selectAllCheckBox.setEnabled(false);
		selectAllContainer.setEnabled(false);
	}

	/**
	 * True for 0 and also for -1 (unset); only 1 means mobile.
	 */
	final boolean isWifiOptionSelected() {
		return ((connectOption != 1));
	}

	/**
	 * Only checks the box when every city is selected; it never unchecks it.
	 */
	private void initSelectAll() {
		if (isAllSelected()) {
			selectAllCheckBox.setChecked(true);
			refreshTotalStorageText();
			totalStorageInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The basic menu is inflated only while at least one MainViewActivity is open.
	 */
	@Override
	public void populateMenu(Menu menu) {
		int n = AppGlobalState.OpenActivities.countActivities(MainViewActivity.class);
		if (n > 0) {
			MenuInflater mi = getMenuInflater();
			mi.inflate(R.menu.basic_option_menu, menu);
		}
	}

	/**
	 * The home item is hidden when the saved home preference is "map".
	 */
	@Override
	public void prepareMenu(Menu menu) {

		String home = AppPreferences2.getInstance(this).getHome();

		if (menu.findItem(R.id.menu_home) != null)
			menu.findItem(R.id.menu_home).setVisible(!home.equals("map"));
	}

	/**
	 * Returns true when any city's selection differs from the one captured at load, in either
	 * direction, or when a set connection option differs from the saved preference.
	 */
	public boolean hasSelectionChanged() {
		for (int i = 0; i < cityDataSet.getCityCount(); i++) {
			if (originalSelectedIds.contains(cityDataSet.getCity(i).getCityID())) {
				if (!cityDataSet.isSelectedAt(i)) {
					return true;
				}
			} else {
				if (cityDataSet.isSelectedAt(i)) {
					return true;
				}
			}

		}
		// An unset option (-1) never counts as a change.
		if (connectOption != -1 && (connectOption != AppPreferences2.getInstance(this).getEcmConnectionType())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * cityDataSet is still null when data never loaded, so release is skipped then.
	 */
	@Override
	public void finish() {
		super.finish();
		if (cityDataSet != null) {
			cityDataSet.release();
		}
	}

	@Override
	public void onBackPressed() {
		// Alert user if get back without done and there are
		// any pending cities to be downloaded.
		if (connectOption != -1 && (connectOption != AppPreferences2.getInstance(this).getEcmConnectionType())) {
			// initConnectOption also reloads connectOption from the preference, so the unsaved
			// choice is dropped.
			initConnectOption();
		}
		if (originalSelectedIds != null) {
			// The selection goes back to the snapshot before the checks below, so they judge the
			// selection that was in place on entry.
			cityDataSet.setSelections(originalSelectedIds);

		}
		if (cityDataSet != null && cityDataSet.getSelectedIds().size() == 0 && requiresCitySelection) {
			showDialogSafely(DIALOG_UNSELECTED_CITIES);
		} else {
			// Under the Wi-Fi option, when the content manager is not in Wi-Fi-only mode and some
			// selected city is incomplete, the no-Wi-Fi dialog appears instead of leaving.
			if (isWifiOptionSelected() && !AppContext.forContext(this).getContentManager().isConnectOverWifiOnly()
					&& !areAllCitiesCompleted()) {
				showDialogSafely(DIALOG_NO_WIFI_CONNECTION);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Extras are read before initViews. A non-fresh install then sees the background-download
	 * dialog, and a fresh install goes straight to cancel().
	 */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		needSync = getIntent().getBooleanExtra("ecm_3d_need_sync", true);
		forceSelect = getIntent().getBooleanExtra("ecm_3d_force_select", false);

		initViews();

		AppPreferences2 pref = AppPreferences2.getInstance(getApplicationContext());

		if (!pref.isFreshInstall()) {
			showDialog(DIALOG_BACKGROUND_DOWNLOAD_CONFIRM);
		} else {
			cancel();
		}
	}

	/**
	 * Each managed dialog id is built once here; the not-enough-space text is also refreshed in
	 * onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case DIALOG_DOWNLOADING_DATA:
				DownloadCancelListener cancelListener = new DownloadCancelListener(this);

				ThemedProgressDialog progressDialog = DialogFactory.createProgressDialog(this, null);
				progressDialog.setMessage(getString(R.string.IDS_DOWNLOADING_DATA));
				progressDialog.setOnCancelListener(cancelListener);
				dialog = progressDialog.getDialog();

				break;
			case DIALOG_REQUEST_FAILED:
				dialog = ThemeManager.getInstance().createErrorDialog(this,
						new RetryListener(this), R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
				break;
			case DIALOG_PLEASE_WAIT:
				ThemedProgressDialog progressDialog2 = DialogFactory.createProgressDialog(this, null);
				progressDialog2.setMessage(getString(R.string.IDS_PLEASE_WAIT));
				progressDialog2.setCancelable(false);
				dialog = progressDialog2.getDialog();
				break;
			case DIALOG_UNSELECTED_CITIES:

				DialogBuilder builder = DialogFactory.createDialogBuilder(this, R.string.IDS_D_CITIES,
						R.string.IDS_YOU_HAVE_NOT_SELECTED_ANY_3D,
						new CancelSelectionListener(this));

				builder.setConfirmation(true);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.IDS_YES, new YesListener(this));
				builder.setOnCancelListener(new DialogDismissListener(this));
				dialog = builder.create();
				break;
			case DIALOG_NO_WIFI_CONNECTION:
				DialogBuilder alert = DialogFactory.createAlertBuilder(this, R.string.IDS_D_CITIES,
						R.string.IDS_NO_WIFI_CONNECTION_MESSAGE,
						new WifiDialogListener(this));
				dialog = alert.create();
				break;
			case DIALOG_BACKGROUND_DOWNLOAD_CONFIRM:
				DialogBuilder backDialogBuilder = DialogFactory.createDialogBuilder(this,
						true);
				backDialogBuilder.setPositiveButton(R.string.IDS_NAV_BKG_CONTINUE, new ContinueListener(this))
						.setNegativeButton(R.string.IDS_CANCEL, new CancelListener(this));
				backDialogBuilder.setOnCancelListener(new DialogCancelListener(this));
				backDialogBuilder.setCancelable(true);
				backDialogBuilder.setTitle(getString(R.string.IDS_D_CITIES));

				backDialogBuilder.setView(createDontShowAgainView());

				dialog = backDialogBuilder.create();
				break;

			case DIALOG_SD_CARD_UNAVAILABLE:
				DialogBuilder alertBuilder = DialogFactory.createAlertBuilder(this, R.string.IDS_D_CITIES,
						R.string.IDS_AN_SD_CARD_IS_NOT_AVAILABLE,
						new SdCardListener(this));
				dialog = alertBuilder.create();
				break;

			case DIALOG_NOT_ENOUGH_SPACE:

				DialogBuilder notEnoughSpaceBuilder = DialogFactory.createAlertBuilder(this, R.string.IDS_D_CITIES,
						R.string.IDS_NOT_ENOUGH_SPACE, null);
				notEnoughSpaceDialog = notEnoughSpaceBuilder.create();
				notEnoughSpaceDialog.setMessage(AddressFormatter.formatMessage(getApplicationContext(),
						R.string.IDS_NOT_ENOUGH_SPACE, new Object[] { StorageUtils.formatSize(this, requiredSpace,
								true) }));
				dialog = notEnoughSpaceDialog;
				break;

			case DIALOG_UNINSTALL_CITY_DATA:
				UninstallListener uninstallListener = new UninstallListener(this);
				DialogBuilder uninstallBuilder = DialogFactory.createDialogBuilder(this,
						R.string.IDS_D_CITIES, R.string.IDS_UNINSTALL_CITY_DATA,
						uninstallListener);
				uninstallBuilder.setPositiveButton(R.string.IDS_YES, uninstallListener);
				uninstallBuilder.setNegativeButton(R.string.IDS_NO, null);
				uninstallBuilder.setConfirmation(true);
				uninstallBuilder.setCancelable(true);
				dialog = uninstallBuilder.create();
				break;

			case DIALOG_MEMORY_CARD_REQUIRED:
				DialogBuilder memoryCardBuilder = DialogFactory.createAlertBuilder(this, R.string.IDS_D_CITIES,
						R.string.IDS_MUST_MOUNT_THE_MEMORY_CARD,
						new MemoryCardListener(this));
				dialog = memoryCardBuilder.create();
				break;
			case DIALOG_WIFI_TO_MOBILE_ALERT:
				WifiToMobileListener wifiListener = new WifiToMobileListener(this);
				DialogBuilder wifiBuilder = DialogFactory.createDialogBuilder(this,
						R.string.IDS_D_CITIES, R.string.IDS_ALERT_WIFI_TO_MOBILE,
						wifiListener);
				wifiBuilder.setConfirmation(true);
				wifiBuilder.setCancelable(true);
				wifiBuilder.setPositiveButton(R.string.IDS_CHANGE, wifiListener).setNegativeButton(R.string.IDS_CANCEL,
						new WifiToMobileCancelListener(this));
				wifiBuilder.setOnCancelListener(new WifiToMobileDismissListener(this));
				dialog = wifiBuilder.create();
				break;
			case DIALOG_MOBILE_TO_WIFI_ALERT:
				MobileToWifiListener mobileListener = new MobileToWifiListener(this);
				DialogBuilder mobileBuilder = DialogFactory.createDialogBuilder(this,
						R.string.IDS_D_CITIES, R.string.IDS_ALERT_MOBILE_TO_WIFI,
						mobileListener);
				mobileBuilder.setConfirmation(true);
				mobileBuilder.setCancelable(true);
				mobileBuilder.setPositiveButton(R.string.IDS_DOWNLOAD, mobileListener).setNegativeButton(
						R.string.IDS_CANCEL, new MobileToWifiCancelListener(this));
				mobileBuilder.setOnCancelListener(new MobileToWifiDismissListener(this));
				dialog = mobileBuilder.create();
				break;
			// This id gets the exit dialog built by UiUtils.
			case 3927450:
				dialog = UiUtils.buildExitDialog(this);
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	/**
	 * Exit runs ExitRunnable through UiUtils.runIfConnected. Every item still goes on to the
	 * superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.openMainView(this);
				break;

			case R.id.menu_exit:
				UiUtils.runIfConnected(this, new ExitRunnable(this));
				break;

			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered from the same application context it was registered on in onResume.
		if (wfsr != null) {
			getApplicationContext().unregisterReceiver(wfsr);
			wfsr = null;
		}
	}

	/**
	 * The space message is rebuilt on every show because requiredSpace changes between shows.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case DIALOG_NOT_ENOUGH_SPACE:
				notEnoughSpaceDialog.setMessage(AddressFormatter.formatMessage(getApplicationContext(),
						R.string.IDS_NOT_ENOUGH_SPACE, new Object[] { StorageUtils.formatSize(this, requiredSpace,
								true) }));
				break;
			default:
				break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * A receiver is registered only when none is held; the download callback is registered on
	 * every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (wfsr == null) {
			wfsr = new WiFiStatusReciever(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			getApplicationContext().registerReceiver(wfsr, filter);

		}
		registerDownloadCallback();
	}

	/**
	 * A static class with an explicit activity reference, registered on the application context
	 * while the activity is resumed.
	 */
	public static class WiFiStatusReciever extends BroadcastReceiver {

		final CityListActivity activity;

		public WiFiStatusReciever(CityListActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Acts only when extras exist, the Wi-Fi option is chosen and the content manager's
			// value differs from the cached one. The cache is updated even before data loads, but
			// rows are redrawn only once data has loaded: true shows progress and false shows
			// waiting for Wi-Fi.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Bundle bu = intent.getExtras();
				if (bu != null) {
					if (activity.isWifiOptionSelected()) {
						boolean connectOverWifiOnly = AppContext.forContext(activity).getContentManager()
								.isConnectOverWifiOnly();
						if (connectOverWifiOnly != activity.connectOverWifiOnly) {
							activity.connectOverWifiOnly = connectOverWifiOnly;
							if (activity.dataLoaded) {
								if (activity.connectOverWifiOnly) {
									activity.updateAllCityStatuses(true);
								} else {
									activity.updateAllCityStatuses(false);
								}
							}
						}
					}
				}
			}
		}
	}
}

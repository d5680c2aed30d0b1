/*
 * Lets the user name a navigation shortcut, pick a destination and install a launcher shortcut
 * that opens BlankNavActivity with a query-string URI holding the route options and the
 * destination. onCreate loads the route options keyed by the "nav_route_option_key" extra and
 * opens the location wizard at once. The chosen Place is kept in LocationCacheManager under the
 * drop-down button's wizard key: onResume reads it to prefill the name and label, createShortcut
 * reads it to build the URI, and onDestroy removes it. The resultReceived and resumed flags link
 * onActivityResult, onResume, onPause and onBackPressed.
 */
package com.jalnetec.app.atlasbook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

public class ShortcutCreateActivity extends BaseActivity {

	private EditText shortcutNameEdit;
	private LocWizardDropDownBtn destinationButton;
	private TextView optionText;
	private ImageView optionIcon;
	private NavPreference routeOptions;
	/**
	 * Filled in by loadRouteOption from the loaded route option.
	 */
	int trafficOption = -1;
	/**
	 * Dialog ids used as case labels in onCreateDialog; as constant-initialised finals they are
	 * compile-time constants, which case labels require.
	 */
	private final int dialogNoShortcutName = 0;
	private final int dialogNoDestination = 1;
	private final int dialogProgress = 2;
	private final int dialogSaveFailed = 3;

	private final long delayMs = 1000;
	private boolean resultReceived = false;
	private boolean resumed = false;

	/**
	 * Builds the URI in a fixed order: the constant prefix, vehicle type, route type, optional
	 * avoid and show letter codes, traffic mode, each non-empty destination field, then lat and
	 * lon. For example, vehicle 1, route 1 and only the avoid type 2 flagged give
	 * "...navvehicletype=truck&navroutetype=shortest&navavoid=T&...". Only '&' in text values is
	 * escaped (as %26). Other characters such as '=' or spaces go in unchanged.
	 */
	private String buildShortcutUri(Place wDestinationPlace) {

		boolean[] showPrefs = NavPreference.getShowFlags(routeOptions, NavPreference.SHOW_TYPES);
		boolean[] avoidPrefs = NavPreference.getAvoidFlags(routeOptions, NavPreference.AVOID_TYPES);
		int vehicleType = routeOptions.getVehicleType();
		int routeType = routeOptions.getRouteType();
		int trafficType = routeOptions.getTrafficMode();

		Location wDestinationLocation = wDestinationPlace.getLocation();

		StringBuilder shortcutBuilder = new StringBuilder(
				"alvedor:app2app?version=1.0&credential=123&commands=N&immediate=T&");

		// An unknown vehicle code falls back to car, so the URI always has a vehicle type.
		switch (vehicleType) {
		case 0:
			shortcutBuilder.append("navvehicletype=car&");
			break;
		case 1:
			shortcutBuilder.append("navvehicletype=truck&");
			break;
		case 2:
			shortcutBuilder.append("navvehicletype=bicycle&");
			break;
		case 3:
			shortcutBuilder.append("navvehicletype=pedestrian&");
			break;
		default:
			shortcutBuilder.append("navvehicletype=car&");
			break;
		}

		// An unknown route code falls back to fastest.
		switch (routeType) {
		case 0:
			shortcutBuilder.append("navroutetype=fastest&");
			break;
		case 1:
			shortcutBuilder.append("navroutetype=shortest&");
			break;
		case 2:
			shortcutBuilder.append("navroutetype=easiest&");
			break;
		default:
			shortcutBuilder.append("navroutetype=fastest&");
			break;
		}

		StringBuilder avoidBuilderStr = new StringBuilder("");
		// Walks avoidPrefs and NavPreference.AVOID_TYPES in parallel, so the flag array must be no
		// longer than the types array. Letters follow the order of AVOID_TYPES, and types other
		// than 1, 2, 4 and 16 add nothing. If the types at flagged positions are 1 and then 4, the
		// result is "CH".
		for (int i = 0; i < avoidPrefs.length; i++) {
			switch (NavPreference.AVOID_TYPES[i]) {
			case 1:
				if (avoidPrefs[i]) {
					avoidBuilderStr.append("C");
				}
				break;
			case 2:
				if (avoidPrefs[i]) {
					avoidBuilderStr.append("T");
				}
				break;
			case 16:
				if (avoidPrefs[i]) {
					avoidBuilderStr.append("F");
				}
				break;
			case 4:
				if (avoidPrefs[i]) {
					avoidBuilderStr.append("H");
				}
				break;
			}
		}
		// The navavoid parameter is left out entirely when no avoid flag is set.
		if (avoidBuilderStr.length() > 0) {
			shortcutBuilder.append("navavoid=" + avoidBuilderStr.toString()).append('&');
		}

		StringBuilder showBuilderStr = new StringBuilder("");
		// Same parallel walk over SHOW_TYPES. Its "C" is the code for show type 4 and is unrelated
		// to the avoid "C".
		for (int i = 0; i < showPrefs.length; i++) {
			switch (NavPreference.SHOW_TYPES[i]) {
			case 1:
				if (showPrefs[i]) {
					showBuilderStr.append("S");
				}
				break;
			case 2:
				if (showPrefs[i]) {
					showBuilderStr.append("J");
				}
				break;
			case 4:
				if (showPrefs[i]) {
					showBuilderStr.append("C");
				}
				break;
			case 8:
				if (showPrefs[i]) {
					showBuilderStr.append("P");
				}
				break;
			}
		}
		if (showBuilderStr.length() > 0) {
			shortcutBuilder.append("navshow=" + showBuilderStr.toString()).append('&');
		}

		// A traffic mode outside 0 to 2 adds no navtraffic parameter at all.
		switch (trafficType) {
		case 0:
			shortcutBuilder.append("navtraffic=A").append('&');
			break;
		case 1:
			shortcutBuilder.append("navtraffic=N").append('&');
			break;
		case 2:
			shortcutBuilder.append("navtraffic=D").append('&');
			break;
		}

		// Add the destination parameters to the URI
		if (wDestinationPlace.getName() != null && wDestinationPlace.getName().length() > 0) {
			shortcutBuilder.append("name=" + wDestinationPlace.getName().replace("&", "%26"))
					.append('&');
		}
		// Unlike the place name, these Location getters are used without a null check, so each
		// must return a non-null string.
		if (wDestinationLocation.getAreaName().length() > 0) {
			shortcutBuilder.append("locname=" + wDestinationLocation.getAreaName().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getStreet().length() > 0) {
			shortcutBuilder.append("street=" + wDestinationLocation.getStreet().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getAddress().length() > 0) {
			shortcutBuilder.append("address=" + wDestinationLocation.getAddress().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getCrossStreet().length() > 0) {
			shortcutBuilder.append("xstreet=" + wDestinationLocation.getCrossStreet().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getCity().length() > 0) {
			shortcutBuilder.append("city=" + wDestinationLocation.getCity().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getCounty().length() > 0) {
			shortcutBuilder.append("county=" + wDestinationLocation.getCounty().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getState().length() > 0) {
			shortcutBuilder.append("state=" + wDestinationLocation.getState().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getPostalCode().length() > 0) {
			shortcutBuilder.append("postal=" + wDestinationLocation.getPostalCode().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getCountry().length() > 0) {
			shortcutBuilder.append("country=" + wDestinationLocation.getCountry().replace("&", "%26"))
					.append('&');
		}
		if (wDestinationLocation.getAirport().length() > 0) {
			shortcutBuilder.append("airportcode=" + wDestinationLocation.getAirport().replace("&", "%26"))
					.append('&');
		}
		// Coordinates are always written, and lon comes last so the URI has no trailing '&'.
		shortcutBuilder.append("lat=" + wDestinationLocation.getLatitude()).append('&');
		shortcutBuilder.append("lon=" + wDestinationLocation.getLongitude());
		return shortcutBuilder.toString();
	}

	/**
	 * @return true when a shortcut name and a destination are set
	 */
	final boolean validateInput() {

		boolean done = false;
		// The name is trimmed, so a whitespace-only name counts as missing. The name is checked
		// before the destination, so at most one message is shown.
		if (this.shortcutNameEdit.getEditableText().toString().trim().length() == 0) {
			AddressFormatter.showMessage(ShortcutCreateActivity.this,
					getString(R.string.IDS_PLEASE_ENTER_A_SHORTCUT_NAME));
		} else if (!this.destinationButton.hasStoredLocation()) {
			AddressFormatter.showMessage(ShortcutCreateActivity.this,
					getString(R.string.IDS_PLEASE_ENTER_A_DESTINATION));
		} else {
			done = true;
		}
		return done;
	}

	final void createShortcut() {

		// The inner intent is the one the launcher fires when the shortcut is tapped. The outer
		// intent only carries the install request.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);

		shortcutIntent.setClass(getApplicationContext(), BlankNavActivity.class);

		// Setup the shortcut intent
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		shortcutIntent.putExtra("one_touch", true);

		// A place must be stored under the wizard key. A null place would throw in
		// buildShortcutUri when it reads the location.
		Place wDestinationPlace = LocationCacheManager.getInstance(getApplicationContext()).getPlace(
				destinationButton.getWizardKey());
		shortcutIntent.putExtra("context", buildShortcutUri(wDestinationPlace));

		// Setup the intent with the shortcut name and icon
		intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
		// Trimmed the same way as in validateInput, so the label matches what was validated.
		intent.putExtra("android.intent.extra.shortcut.NAME", shortcutNameEdit.getText().toString()
				.trim());
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(ShortcutCreateActivity.this,
				R.drawable.shortcut_icon);
		intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);

		sendBroadcast(intent);
	}

	final void exitToHomeIfRequested() {

		// Only when launched with "main_exit" true: sends the user to the home screen and
		// dispatches command 4003 with false. onBackPressed calls this before deciding whether to
		// finish.
		if (getIntent().getBooleanExtra("main_exit", false)) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			AppContext.getGlobal().dispatchCommand(4003,
					new Object[] { Boolean.valueOf(false) }, null);
		}
	}

	/**
	 * @param type
	 *            route option key
	 */
	private void loadRouteOption(int type) {

		// routeOptions is the single source for the option label and icon and for the URI flags.
		routeOptions = AppContext.getInstance(this).getContainer().getRouteOption(type);
		trafficOption = AppContext.getInstance(this).getContainer()
				.getTrafficIndex(routeOptions, false);
	}

	/**
	 * Nothing to prepare for this screen.
	 */
	@Override
	protected void prepareActivity() {
	}

	void refreshRouteOptionViews() {

		// Null-guarded because it runs on every focus gain, and the option text and icon show
		// whatever option is loaded at that time.
		if (routeOptions != null) {
			optionText.setText(routeOptions.getLabel(ShortcutCreateActivity.this));
			optionIcon.setImageResource(routeOptions.getIconRes());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 5000 triggers onRefreshRequested. Setting resultReceived afterwards stops
		// the following onResume from overwriting the shortcut name the user may have typed.
		if (requestCode == 5000) {
			onRefreshRequested();
		}
		super.onActivityResult(requestCode, resultCode, data);
		resultReceived = true;
	}

	@Override
	public void onBackPressed() {

		// The home-screen exit runs on every back press, but the screen only closes through super
		// when it is resumed.
		exitToHomeIfRequested();
		if (resumed) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppContext.getInstance(getApplicationContext());
		// Must run before setContentView, or the window feature cannot be applied.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.navigation_shortcut_create);

		UiUtils.updateTextPlaceholder(ShortcutCreateActivity.this,
				(TextView) findViewById(R.id.navigation_main_title), R.string.IDS_CREATE_SHORTCUT);
		shortcutNameEdit = (EditText) findViewById(R.id.text);
		// The destination drop-down is built in code and added to the placeholder LinearLayout
		// rather than inflated.
		destinationButton = new LocWizardDropDownBtn(ShortcutCreateActivity.this);
		destinationButton.setHasPrefix(false);
		String lwType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
		destinationButton.setType(lwType, 6);
		LinearLayout destinationParent = (LinearLayout) findViewById(R.id.navigation_main_destination_parent);
		destinationParent.addView(destinationButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		optionText = (TextView) findViewById(R.id.navigation_main_option_button);
		optionText.setOnClickListener(new ShortcutRouteOptionClickListener(this));
		optionIcon = (ImageView) findViewById(R.id.navigation_main_option_btn);
		Button saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new ShortcutCreateClickListener(this));

		// Key -1 is used when the extra is missing. The lines below use routeOptions without a
		// null check, so the container must return an option for any key passed here.
		int type = getIntent().getIntExtra("nav_route_option_key", -1);
		loadRouteOption(type);
		optionText.setText(routeOptions.getLabel(ShortcutCreateActivity.this));
		optionIcon.setImageResource(routeOptions.getIconRes());
		// Opens the location wizard straight away, so picking a destination is the first step.
		destinationButton.openWizard();

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		// Ids 0 to 3 map to the constants above. Any other id goes to the superclass.
		case dialogNoShortcutName:
			dialog = ThemeManager.getInstance().createMessageDialog(this, new ShortcutDialogNoOpListener(this),
					"No Shortcut Name");
			break;
		case dialogNoDestination:
			dialog = ThemeManager.getInstance().createMessageDialog(this,
					new ShortcutDialogSecondNoOpListener(this), "No Destination");
			break;
		case dialogProgress:
			ThemedProgressDialog pd = DialogFactory.create(this, null);
			pd.setMessage(this.getString(R.string.IDS_SAVE) + "...");
			// The save progress dialog cannot be dismissed by the user.
			pd.setCancelable(false);
			dialog = pd.getDialog();
			break;
		case dialogSaveFailed:
			dialog = ThemeManager.getInstance().createMessageDialog(this, new ShortcutDialogFinishListener(this),
					"Error");
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {

		// Clears the shared static status message and drops this screen's cache entry, so the
		// chosen place does not outlive the activity.
		BaseActivity.sStatusMessage = null;
		LocationCacheManager.getInstance(getApplicationContext()).removeEntry(
				destinationButton.getWizardKey());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// While paused, onBackPressed will not finish the activity.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Place place = LocationCacheManager.getInstance(getApplicationContext()).getPlace(
				destinationButton.getWizardKey());
		if (place != null) {
			// The name prefers the place name, then the airport code. Neither applies right after
			// a result was received, so user edits survive.
			if (place.getName() != null && place.getName().length() > 0 && !resultReceived) {
				shortcutNameEdit.setText(place.getName());
			} else if (place.getLocation().getAirport().length() > 0 && !resultReceived) {
				shortcutNameEdit.setText(place.getLocation().getAirport());
			}
			// Assumes a cache entry exists whenever a place does. The entry's label and the button
			// text both show the formatted address.
			LocationCacheManager.getInstance(getApplicationContext())
					.getEntry(destinationButton.getWizardKey()).setLabel(
							AddressFormatter.formatAddress(place.getLocation()));
			destinationButton.getTextView().setText(AddressFormatter.formatAddress(place.getLocation()));

		}
		// Reset each resume, so the suppression covers only the resume right after a result.
		resultReceived = false;
		resumed = true;
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);

		// Refreshes on focus gain so a route option changed on another screen shows here.
		if (focus) {
			refreshRouteOptionViews();
		}
	}
}

/*
 * Screen where the user picks a start with a drop-down location wizard button, sees a destination
 * read from the shared location cache, and starts a route preview. The start and destination cache
 * keys come from intent extras, or are kept in fields across rotation and trip reversal. initViews
 * reads those keys, and getDestinationName fills destinationPlace, which the menu, the preview
 * checks and the route mode all depend on. previewRoute passes the places, the registered route
 * option id and a computed route mode to the navigation session manager. The route option
 * registered in onCreate is released in finish, and both cache entries are removed in onDestroy.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheEntry;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoriteValidator;
import com.jalnetec.app.atlasbook.core.location.provider.GpsFileProvider;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;

public class PlanTripActivity extends BaseActivity {
    /**
     * Ids for the test-mode menu entries, kept far above the small ids (1, 2, 37, 43) of the other
     * entries so the switch in onOptionsItemSelected can tell them apart.
     */
    private static final int DUMP_MEMORY_ITEM_ID = 1000000;
    private static final int GPS_SWITCH_ITEM_ID = 1000001;

    private TextView optionButton;
    Button previewButton;
    private ImageView optionIcon;
    LocWizardDropDownBtn startLocationButton;
    private TextView destinationText;

    /**
     * Id returned by registerRouteOption in loadRouteOption; it is passed to every route session
     * and released in finish.
     */
    int routeOptionId;

    /**
     * Keys into LocationCacheManager. They stay null until initViews reads them from the intent,
     * reverseTrip swaps them, and onDestroy removes both entries.
     */
    private String startLocationKey;
    private String destinationKey;

    /**
     * Set by getDestinationName as a side effect, or by reverseTrip. Null means there is no
     * destination: preview is refused, the favorite and summary menu items are left out, and
     * reverse is disabled.
     */
    private Place destinationPlace;

    /**
     * The activity itself, used wherever a Context is needed.
     */
    Context appContext = this;

    private NavPreference routeOption;
    private View.OnClickListener previewClickListener = new PreviewClickListener(this);

    private void goHome() {
        AppNavigator.exitNavigationOrHome(this);
    }

    /**
     * The destination goes under key 0 only when one exists, and the start position always goes
     * under key 3, so the feedback screen can receive a map holding just key 3.
     */
    private void openFeedbackWithLocations() {
        Hashtable<Integer, Location> data = new Hashtable<Integer, Location>();

        Place destinationPlace = getDestinationPlace();
        Place startPlace = getStartPlace();

        if (destinationPlace != null) {
            data.put(0, destinationPlace.getLocation());
        }

        Location currentLoc = new Location();
        // While the start is My Location, the last device fix is used instead of the start
        // place. With no fix, 0,0 is sent.
        if (startPlace != null && !isStartMyLocation()) {
            currentLoc = startPlace.getLocation();
        } else {
            AppContext ctx = AppContext.getInstance(getApplicationContext());
            android.location.Location location = ctx.getLocationManager().getLastLocation();

            if (location != null) {
                currentLoc.setLatitude(location.getLatitude());
                currentLoc.setLongitude(location.getLongitude());
            } else {
                currentLoc.setLatitude(0.0);
                currentLoc.setLongitude(0.0);
            }
        }
        data.put(3, currentLoc);

        AppNavigator.openRacWithData(this, "nav_input", data);
    }

    private boolean canReverseTrip() {
        return hasDestination();
    }

    /**
     * Returns "" and leaves destinationPlace unchanged when the key is not cached; otherwise it
     * also stores the cached place in destinationPlace. Names are tried in this order: place name,
     * then formatted address, then entry label. A location of type 5 shows the current-location
     * text instead.
     */
    private String getDestinationName() {
        String dest = "";
        if (LocationCacheManager.getInstance(this).containsEntry(destinationKey)) {
            LocationCacheEntry entry = LocationCacheManager.getInstance(this).getEntry(destinationKey);
            destinationPlace = entry.getPlace();

            dest = destinationPlace.getName();
            if (destinationPlace.getLocation().getType() == 5) {
                dest = getString(R.string.IDS_CURRENT_LOCATION);
            } else {
                if ((dest == null) || (dest.equals(""))) {
                    dest = AddressFormatter.formatAddress(destinationPlace.getLocation(), true);
                }
                if ((dest == null) || (dest.equals(""))) {
                    dest = entry.getLabel();
                }
                // A resolved name equal to the home or work text, ignoring case, is replaced by
                // the entry label. For example, a place named "work" with label "Office" shows
                // "Office".
                if ((dest != null) && (!"".equals(dest))
                        && ((dest.equalsIgnoreCase(appContext.getString(R.string.IDS_HOME)))
                                || (dest.equalsIgnoreCase(appContext.getString(R.string.IDS_WORK))))) {
                    dest = entry.getLabel();
                }
            }
        }
        return dest;
    }

    /**
     * Each refusal re-enables the preview button before returning, and onResume and
     * disableLocationUpdates also re-enable it.
     */
    void previewRoute(String action) {
        if (!hasDestination()) {
            AddressFormatter.showToast(appContext, R.string.IDS_SELECT_DESTINATION);
            previewButton.setEnabled(true);
            return;
        }

        // This also refuses a My Location start with a stored destination, because
        // hasSameStartAndDestination falls back to route mode 1 when either location is unknown.
        if (hasSameStartAndDestination()) {
            AddressFormatter.showToast(appContext, R.string.IDS_DESTINATION_AND_START_LOCATIONS);
            previewButton.setEnabled(true);
            return;
        }

        TripUtils.trace("Preview Button is clicked");
        // A My Location start is passed as null and a stored destination is passed as null, leaving
        // the session to resolve that end.
        if (this.isStartMyLocation()) {
            // No route is started when the destination is a stored location.
            if (!isDestinationStored()) {
                NavigationSessionManager.getInstance().startRouteSession(appContext, null,
                        getDestinationPlace(), action, routeOptionId, getRouteMode(), false);
            }
        } else {
            if (isDestinationStored()) {
                NavigationSessionManager.getInstance().startRouteSession(appContext, getStartPlace(), null, action,
                        routeOptionId, getRouteMode(), false);
            } else {
                NavigationSessionManager.getInstance().startRouteSession(appContext, getStartPlace(), getDestinationPlace(), action,
                        routeOptionId, getRouteMode(), false);
            }
        }
    }

    /**
     * urlId is -1 when the intent has no route option extra. The option must be loaded before
     * updateRouteOption can show its icon and label; until then that method does nothing.
     */
    private void loadRouteOption(int urlId) {
        routeOption = AppContext.getInstance(this).getRouteOptionManager().getRouteOption(urlId);
        routeOptionId = AppContext.getInstance(this).getRouteOptionManager().registerRouteOption(routeOption, false);
    }

    /**
     * Called from onCreate and onConfigurationChanged. setContentView rebuilds every view, so each
     * view field is bound again here and a new start button is created. A key is read from the
     * intent only while it is still null, so a reversed or changed trip survives rotation.
     */
    private void initViews() {
        setContentView(R.layout.navigation_main_activity);

        ((TextView) findViewById(R.id.navigation_main_route_options_title)).setText(getString(R.string.IDS_ROUTE_OPTIONS) + ": ");

        UiUtils.showStatusMessage(this, ((TextView) findViewById(R.id.plan_trip_title)), R.string.IDS_PLAN_TRIP, 11);

        if (startLocationKey == null) startLocationKey = getIntent().getStringExtra("nav_locwizard_start_key");
        LinearLayout startLayout = (LinearLayout) findViewById(R.id.navigation_main_start_parent);
        this.startLocationButton = new LocWizardDropDownBtn(this);
        startLocationButton.setHasPrefix(false);
        // The start button is bound to the start cache key with type 3, the same type reverseTrip
        // uses when it rebinds the button.
        startLocationButton.setType(startLocationKey, 3);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        startLayout.addView(this.startLocationButton, l);
        startLocationButton.setOnContentChangedListener(new LocationChangeListener(this));

        if(Build.VERSION.SDK_INT > 8 && "other".equalsIgnoreCase("motorola")){
            startLocationButton.getTextView().setTextColor(getResources().getColor(R.color.black));
        }

        if (destinationKey == null) destinationKey = getIntent().getStringExtra("nav_locwizard_dest_key");

        ((TextView) findViewById(R.id.navigation_main_destination_title)).setText(getString(R.string.IDS_DESTINATION) + ": ");
        destinationText = (TextView) findViewById(R.id.navigation_main_destination_text);
        // Besides setting the text, this call fills destinationPlace, which preview, the menu and
        // the route mode read.
        destinationText.setText(getDestinationName());

        optionIcon = (ImageView) findViewById(R.id.navigation_main_option_btn);
        optionButton = (TextView) findViewById(R.id.navigation_main_option_button);
        if(Build.VERSION.SDK_INT > 8 && "other".equalsIgnoreCase("motorola")){
            optionButton.setTextColor(getResources().getColor(R.color.black));
        }

        optionButton.setOnClickListener(new RouteOptionClickListener(this));

        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(previewClickListener);

    }

    /**
     * If start and destination are both known, return the compare result.
     * Otherwise fall back to the route mode.
     */
    private boolean hasSameStartAndDestination() {
        Location start = null;
        Location destination = null;

        if (this.startLocationButton != null && this.startLocationButton.getPlace() != null) {
            start = this.startLocationButton.getPlace().getLocation();
        }

        if (this.destinationPlace != null) {
            destination = this.destinationPlace.getLocation();
        }

        // Example: with a My Location start the button may have no place, so start is null. A
        // stored destination then gives route mode 1 and this returns true, so previewRoute shows
        // the same-location toast.
        if (start != null && destination != null) {
            return start.sameLocation(destination);
        } else {
            return getRouteMode() == 1;
        }
    }

    // -1: no destination; 1, 2 or 3 depending on the start and the stored destination
    private byte getRouteMode() {
        // Stays -1 while destinationPlace is null.
        byte mode = -1;
        if (this.destinationPlace != null) {
            // 1 means a My Location start and a stored destination, 2 a known start and a stored
            // destination, 3 any destination that is not stored.
            if (isStartMyLocation()) {
                if (isDestinationStored()) {
                    mode = 1;
                } else {
                    mode = 3;
                }
            } else if (isDestinationStored()) {
                mode = 2;
            } else {
                mode = 3;
            }
        }
        return mode;
    }

    /**
     * Check if this destination is from stored locations.
     *
     * @return true, if it is from stored locations. false, otherwise.
     */
    private boolean isDestinationStored() {
        // A destination counts as stored when its cache entry exists and has sort order 8.
        // containsEntry is checked first so getEntry is only called for a key that is present.
        return (LocationCacheManager.getInstance(this).containsEntry(destinationKey) && (LocationCacheManager.getInstance(this)
                .getEntry(destinationKey).getSortOrder() == 8));
    }

    void setOptionText(String text) {
        if (this.optionButton != null) {
            this.optionButton.setText(text);
        }
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The menu is rebuilt each time it is prepared, so it is cleared first to avoid duplicate
        // items.
        menu.clear();
        if (destinationPlace != null) {

            AppContext ctx = AppContext.getInstance(appContext);
            // Item 37 reads "add" unless the destination already matches a favorite by name and
            // location, or has the home or work name while that favorite exists. Either label
            // opens the place detail in onOptionsItemSelected.
            if ((ctx.getFavoritesManager().getFavorites().indexOf(destinationPlace.getName(), destinationPlace.getLocation()) == -1)
                    && (!(FavoriteValidator.isHomeName(destinationPlace.getName()) && (AddressFormatter.getHomeFavorite(getApplicationContext()) != null)))
                    && (!(FavoriteValidator.isWorkName(destinationPlace.getName()) && (AddressFormatter.getWorkFavorite(getApplicationContext()) != null)))) {
                menu.add(Menu.NONE, 37, Menu.NONE, appContext.getString(R.string.IDS_ADD_TO_FAVORITES)).setIcon(R.drawable.menu_add_fav);
            } else {
                menu.add(Menu.NONE, 37, Menu.NONE, appContext.getString(R.string.IDS_EDIT_FAVORITE)).setIcon(R.drawable.edit_fav);
            }

            menu.add(Menu.NONE, 1, Menu.NONE, appContext.getString(R.string.IDS_TRIP_SUMMARY)).setIcon(R.drawable.menu_trip_summary);
        }

        // Reverse is always listed but is disabled without a destination.
        menu.add(Menu.NONE, 2, Menu.NONE, appContext.getString(R.string.IDS_REVERSE_TRIP)).setIcon(R.drawable.menu_reverse_trip).setEnabled(canReverseTrip());

        menu.add(Menu.NONE, 43, 1, appContext.getString(R.string.IDS_GIVE_FEEDBACK))
        .setIcon(R.drawable.report_error);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
        if (DebugFlags.isTestModeEnabled()) {
            menu.add(Menu.NONE, DUMP_MEMORY_ITEM_ID, Menu.NONE, "Dump Memory").setIcon(R.drawable.menu_clear);
            menu.add(Menu.NONE, GPS_SWITCH_ITEM_ID, Menu.NONE, "GPS Switch");
        }
    }

    /**
     * True when the start button shows icon type 1, My Location. The start place is then left out
     * of routing and feedback.
     */
    public boolean isStartMyLocation() {
        // startLocationButton is created in initViews, so this must not be called before initViews
        // has run.
        return startLocationButton.getIconType() == 1;
    }

    public Place getStartPlace() {
        return startLocationButton.resolvePlace();
    }

    public Place getDestinationPlace() {
        return this.destinationPlace;
    }

    /**
     * Swaps the start and destination keys, reloads the start button and
     * refreshes the destination text.
     */
    protected void reverseTrip() {
        // The start key and place are read before setType rebinds the button. Example: with start
        // key A and destination key B, the button becomes B and destinationKey becomes A.
        if (canReverseTrip()) {
            String startKey = startLocationButton.getWizardKey();
            String destKey = destinationKey;
            Place startPlace = startLocationButton.getPlace();

            startLocationButton.setType(destKey, 3);
            startLocationKey = destKey;
            startLocationButton.reload();
            destinationKey = startKey;
            // getDestinationName on the next line overwrites this place again if the new
            // destination key is cached.
            destinationPlace = startPlace;
            destinationText.setText(getDestinationName());
        }
    }

    void setOptionIcon(int optionIcon) {
        this.optionIcon.setImageResource(optionIcon);
    }

    @Override
    public void finish() {
        // The route option id is released before the activity finishes, pairing with
        // registerRouteOption in loadRouteOption.
        AppContext.getInstance(this).getRouteOptionManager().releaseRouteOption(routeOptionId);
        super.finish();
    }

    @Override
    protected void disableLocationUpdates() {
        super.disableLocationUpdates();
        if (previewButton != null) {
            previewButton.setEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding the layout creates a fresh option icon and text, so updateRouteOption() fills
        // them again. initViews() keeps the keys this screen already holds.
        startLocationKey = startLocationButton.getWizardKey();
        initViews();
        updateRouteOption();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);

        initViews();
        // Runs after initViews, so routeOption is still null when the views are first built.
        // updateRouteOption fills the option views later, on window focus.
        loadRouteOption(getIntent().getIntExtra("nav_route_option_key", -1));

        // An intent with the "plan_trip" action starts the preview at once, using the destination
        // that initViews just resolved.
        if (getIntent().getAction() != null && "plan_trip".equals(getIntent().getAction())) {
            previewRoute("plan_trip");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // This is the only dialog id handled here; any other id gets no dialog.
        if (id == 3927450) {
            return UiUtils.buildExitDialog(this);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        LocationCacheManager.getInstance(this).removeEntry(startLocationKey);
        LocationCacheManager.getInstance(this).removeEntry(destinationKey);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // The trip summary item reuses previewRoute with the "plan_trip_map" action, so it
            // goes through the same destination and same-location checks.
            case 1:
                previewRoute("plan_trip_map");
                break;

            case 2:
                reverseTrip();
                break;

            case 37:
                AppNavigator.openPlaceDetail(this, destinationPlace);
                break;

            case 43:
                openFeedbackWithLocations();
                break;
            case DUMP_MEMORY_ITEM_ID:
                TripUtils.dumpMemoryHeap(0x6f);
                break;
            case GPS_SWITCH_ITEM_ID:
                // After switching the emulated GPS source, its name is shown and the GPS manager
                // is restarted.
                GpsFileProvider.toggle();
                AddressFormatter.showToastText(this, "Active Emulated GPS: " + GpsFileProvider.getActiveName());
                AppContext.getDefault().getGpsManager().restart();
                break;
            case R.id.menu_home:
                goHome();
                break;
            case R.id.menu_exit:
                // The exit dialog is shown only through runIfConnected.
                UiUtils.runIfConnected(this, new ShowPlanDialogRunnable(this));
                break;
            default:
                // Any id not listed above, including ids from the inflated menu other than home
                // and exit, is only logged.
                Logger.error(this, "Wrong Case .");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewButton.setEnabled(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window gains focus, the option icon and label are refreshed from
            // routeOption.
            updateRouteOption();
        }
    }

    public boolean hasDestination() {
        return (destinationPlace != null);
    }

    void updateRouteOption() {
        // The locale is applied first so that getLabel returns text in the app's chosen language.
        LocaleUtil.applyLocale(appContext);
        if (routeOption != null) {
            this.setOptionIcon(routeOption.getIconResId());
            this.setOptionText(routeOption.getLabel(appContext));
        }
    }

}

/*
 * Hosts a search landing screen whose ViewFlipper holds two pages: a main page, whose content a
 * presenter chosen by screen orientation builds, and a child list with movie and event entries.
 * viewState records which page is showing and drives back handling, the options menu and the
 * rebuild after a configuration change. onResume reads from_map and LOC_WIZARD_TYPE from the
 * launch intent, and the open* helpers pass them on to the activities they start. The home and
 * work helpers either start the add-favorite flow or show the saved place, and the map path first
 * caches that single place as a one-entry search result.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.SearchCacheManager;
import com.jalnetec.app.atlasbook.core.SearchType;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchActivity;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class FindMainView extends BaseActivity {
    /**
     * Stored under KEY_ID in each child row so that the row carries which of the two entries it
     * stands for.
     */
    private final int ID_MOVIES = 10;
    private final int ID_EVENTS = 11;
    // keys of the child list item maps
    private final String KEY_ICON = "R1";
    private final String KEY_TEXT = "R2";
    private final String KEY_ID = "R3";
    /**
     * Child 0 is the main page and child 1 is the movies/events list, matching the indices used in
     * switchView.
     */
    private ViewFlipper contentFlipper;
    /**
     * Points at the main title after setupLayout; switchView replaces it with the child list title
     * when that page is shown.
     */
    private TextView titleView;
    private boolean fromMap;
    private LinearLayout mainLayout;

    private Animation slideInLeftAnimation;
    private Animation slideInRightAnimation;
    private Animation slideOutRightAnimation;

    private Animation slideOutLeftAnimation;

    /**
     * Survives configuration changes because it is a field, so onConfigurationChanged can restore
     * the same page after the layout is rebuilt.
     */
    private ViewMode viewState = ViewMode.SHOW_MAIN_VIEW;
    private boolean fromNav = false;

    /**
     * Replaced on every setupLayout call, so it always matches the current orientation and the
     * freshly inflated views.
     */
    private FindMainLifecycle contentPresenter;

    /**
     * Overwritten in onResume with the intent extra, which is null when the extra is absent; it is
     * forwarded unchanged to the movies, events and business screens.
     */
    private String locWizardType = "";

    private AdapterView.OnItemClickListener itemClickListener;

    public FindMainView() {
        // Built in the constructor, before onCreate, so the listener exists whenever
        // setupChildList attaches it.
        this.itemClickListener = new FindMainItemClickListener(this);
    }

    /**
     * Rebuilds the adapter on each call, which switchView and onResume both rely on to refresh the
     * list after the page is shown or the activity returns.
     */
    private void setupChildList() {
        CustomListView listView = (CustomListView) findViewById(R.id.find_child_list);
        listView.setOnItemClickListener(this.itemClickListener);
        listView.setAdapter(buildChildAdapter());
        listView.requestFocus();
    }

    /**
     * Produces two rows, movies then events; the from/to arrays bind KEY_ICON to fl_icon and
     * KEY_TEXT to fl_text, while KEY_ID is carried in the map but not bound to a view.
     */
    private FindMainAdapter buildChildAdapter() {
        Hashtable<String, Serializable> item = new Hashtable<String, Serializable>();
        item.put(KEY_ICON, R.drawable.movies_icon);
        item.put(KEY_TEXT, getString(R.string.IDS_MOVIES));
        item.put(KEY_ID, ID_MOVIES);
        Hashtable<String, Serializable> event = new Hashtable<String, Serializable>();
        event.put(KEY_ICON, R.drawable.events_icon);
        event.put(KEY_TEXT, getString(R.string.IDS_EVENTS));
        event.put(KEY_ID, ID_EVENTS);
        ArrayList<Hashtable<String, Serializable>> items = new ArrayList<Hashtable<String, Serializable>>();
        items.add(item);
        items.add(event);
        return new FindMainAdapter(this, this, items, R.layout.find_child_list_item, new String[] { KEY_ICON,
                KEY_TEXT }, new int[] { R.id.fl_icon, R.id.fl_text });
    }

    /**
     * Sets the flipper animations before setDisplayedChild so they apply to this change; the
     * non-animated path is the one onConfigurationChanged uses to restore a page without sliding.
     */
    private void switchView(ViewMode state, boolean animated) {
        this.viewState = state;
        if (state == ViewMode.SHOW_MAIN_VIEW) {
            if (animated) {
                this.contentFlipper.setInAnimation(this.slideInRightAnimation);
                this.contentFlipper.setOutAnimation(this.slideOutRightAnimation);
            } else {
                this.contentFlipper.clearAnimation();
            }
            UiUtils.showStatusMessage(this, this.titleView, R.string.IDS_GO_TO_CAP, 11);
            this.contentFlipper.setDisplayedChild(0);
        } else if (state == ViewMode.SHOW_CHILD_VIEW) {
            if (animated) {
                this.contentFlipper.setInAnimation(this.slideInLeftAnimation);
                this.contentFlipper.setOutAnimation(this.slideOutLeftAnimation);
            } else {
                this.contentFlipper.clearAnimation();
            }
            this.contentFlipper.setDisplayedChild(1);
            // Looked up only after the child page is displayed, and it replaces the main title
            // reference used by later status messages.
            this.titleView = (TextView) findViewById(R.id.find_child_list_title);
            UiUtils.showStatusMessage(this, this.titleView, R.string.IDS_MOVIES_EVENTS, 11);
            setupChildList();
        }
    }

    /**
     * Adds country_code only when the stored country is non-null and non-empty, so an empty
     * preference leaves the wizard to use its own default.
     */
    protected void openAddressWizard() {
        String current = AppPreferences2.getInstance(this).getCountryOrDefault();
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 7);
        intent.putExtra("from_map", this.fromMap);
        if (current != null && current.length() > 0) {
            intent.putExtra("country_code", current);
        }
        startActivity(intent);
    }

    protected void showChildView() {
        switchView(ViewMode.SHOW_CHILD_VIEW, true);
    }

    @Override
    public final void populateMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.findmain_option_menu, menu);
        // The roadside entry exists only while the main page is showing; the child page inflates
        // the same menu and then drops that item.
        if (this.viewState == ViewMode.SHOW_CHILD_VIEW) {
            menu.removeItem(R.id.menu_roadside);
        }
    }

    /**
     * Backed by the inherited lastRequestCode field, which setFocusedButton writes.
     */
    public int getFocusedButton() {
        return this.lastRequestCode;
    }

    public boolean isFromNav() {
        return this.fromNav;
    }

    protected void openSingleSearch() {
        Intent intent = new Intent(this, SingleSearchActivity.class);
        intent.putExtra("ssb_source_type", SingleSearchActivity.SOURCE_ADDRESS);
        intent.putExtra("from_map", this.fromMap);
        // The single-search screen opens without a transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    protected void openEvents() {
        Intent intent = new Intent(this, FindEventsView.class);
        intent.putExtra("from_map", this.fromMap);
        intent.putExtra("LOC_WIZARD_TYPE", this.locWizardType);
        startActivity(intent);
    }

    /**
     * setContentView replaces the whole view tree, so every view reference and the presenter are
     * fetched or created again here; initialize runs only after the new views exist.
     */
    public void setupLayout(int orientation) {
        setContentView(R.layout.find_mainview);
        this.titleView = (TextView) findViewById(R.id.find_title);
        UiUtils.showStatusMessage(this, this.titleView, R.string.IDS_GO_TO_CAP, 11);
        this.mainLayout = (LinearLayout) findViewById(R.id.find_mainview);
        this.contentFlipper = (ViewFlipper) findViewById(R.id.content_parent);
        // Every orientation other than portrait gets FindMainMenuController.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.contentPresenter = new TabletContentPresenter(this);
        } else {
            this.contentPresenter = new FindMainMenuController(this);
        }
        this.contentPresenter.initialize();
    }

    public void setFocusedButton(int index) {
        this.lastRequestCode = index;
    }

    @Override
    public void onBackPressed() {
        // Back from the child page slides back to the main page instead of finishing the activity.
        if (this.viewState == ViewMode.SHOW_CHILD_VIEW) {
            switchView(ViewMode.SHOW_MAIN_VIEW, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The order matters: the views are rebuilt first, then the saved page is redisplayed
        // without animation, then the new presenter refreshes, and last the main layout takes
        // focus if it lacks it.
        setupLayout(newConfig.orientation);
        switchView(this.viewState, false);
        this.contentPresenter.onRefresh();
        if (!this.mainLayout.hasFocus()) {
            this.mainLayout.requestFocus();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        // The layout and presenter are built before the animations load; setupLayout does not use
        // them, and only switchView does later.
        setupLayout(getResources().getConfiguration().orientation);
        this.slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        this.slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        this.slideOutRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        this.slideOutLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // This dialog id builds the exit dialog; any other id falls back to the base class.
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
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
        // The action bar's home/up button behaves exactly like the back key, including the return
        // from the child page.
        case android.R.id.home:
            onBackPressed();
            res = true;
            break;
        default:
            res = super.onMenuItemSelected(featureId, item);
            break;
        }
        return res;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        boolean handled = false;
        // The base handler runs first, but its result is ignored; the method returns true only for
        // home, exit and roadside.
        super.onOptionsItemSelected(mi);
        switch (mi.getItemId()) {
        case R.id.menu_home:
            handled = true;
            AppNavigator.exitNavigationOrHome(this);
            break;
        case R.id.menu_exit:
            handled = true;
            // The exit runnable is run through runIfConnected rather than directly.
            UiUtils.runIfConnected(this, new FindMainDialogRunnable(this));
            break;
        case R.id.menu_roadside:
            handled = true;
            Intent intent = new Intent(this, RoadsideAssistanceActivity.class);
            startActivity(intent);
            break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume so a stale FROM_NAV value from an earlier intent cannot persist;
        // with no extras it stays false.
        this.fromNav = false;
        Bundle parameters = getIntent().getExtras();
        this.fromMap = getIntent().getBooleanExtra("from_map", false);
        this.locWizardType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        boolean isResumeNav = false;
        if (parameters != null) {
            this.fromNav = parameters.getBoolean("FROM_NAV");
            isResumeNav = getIntent().getBooleanExtra("FROM_NEARBY", false);
        }
        // Unless the screen was reached from navigation or from nearby, the navigation status is
        // reset and every cached search result is cleared.
        if (!(this.fromNav || isResumeNav)) {
            LocWizardDropDownBtn.setNavigationStatus((byte) 0);
            AppContext.getInstance(this).getSearchCacheManager().clearAll();
        }
        // The child list is rebuilt on resume when that page is the one showing.
        if (this.viewState == ViewMode.SHOW_CHILD_VIEW) {
            setupChildList();
        }
        this.contentPresenter.onResume();
    }

    protected void openMovies() {
        Intent intent = new Intent(this, FindMoviesView.class);
        intent.putExtra("from_map", this.fromMap);
        intent.putExtra("LOC_WIZARD_TYPE", this.locWizardType);
        startActivity(intent);
    }

    /**
     * With no saved work place, this starts the add flow; otherwise it records the search type,
     * and from the map it caches a one-entry result (key 0, count 1, position 0) and passes that
     * cache key on this activity's own intent to the map.
     */
    protected void openMyWork() {
        FavoritePlace place = AddressFormatter.getWorkFavorite(this);
        if (place == null) {
            AppNavigator.addWorkFavorite(this);
        } else {
            AppContext.getCurrent().getSearchTracker().setSearchType(SearchType.MY_WORK);
            if (this.fromMap) {
                Hashtable<Integer, Place> resultMap = new Hashtable<Integer, Place>();
                resultMap.put(Integer.valueOf(0), place);
                SearchCacheManager searchCache = AppContext.getCurrent().getSearchCacheManager();
                int searchCacheKey = searchCache.cacheResult((byte) 9, resultMap, (short) 1);
                searchCache.getEntry(searchCacheKey).setPosition(0);
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", searchCacheKey);
                intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_FAVORITE);
                intent.putExtra("map_showpoi_single", true);
                AppNavigator.openMapWithIntent(this, intent, place);
            } else {
                AddressFormatter.showPlace(place);
            }
        }
    }

    /**
     * Same as openMyWork, but for the home favorite and the MY_HOME search type.
     */
    protected void openMyHome() {
        FavoritePlace place = AddressFormatter.getHomeFavorite(this);
        if (place == null) {
            AppNavigator.addHomeFavorite(this);
        } else {
            AppContext.getCurrent().getSearchTracker().setSearchType(SearchType.MY_HOME);
            if (this.fromMap) {
                Hashtable<Integer, Place> resultMap = new Hashtable<Integer, Place>();
                resultMap.put(Integer.valueOf(0), place);
                SearchCacheManager searchCache = AppContext.getCurrent().getSearchCacheManager();
                int searchCacheKey = searchCache.cacheResult((byte) 9, resultMap, (short) 1);
                searchCache.getEntry(searchCacheKey).setPosition(0);
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", searchCacheKey);
                intent.putExtra("SEARCH_DETAIL_TYPE", DetailViewActivity.TYPE_FAVORITE);
                intent.putExtra("map_showpoi_single", true);
                AppNavigator.openMapWithIntent(this, intent, place);
            } else {
                AddressFormatter.showPlace(place);
            }
        }
    }

    protected void openBusiness() {
        Intent intent = new Intent(this, FindBusinessView.class);
        intent.putExtra("from_map", this.fromMap);
        intent.putExtra("LOC_WIZARD_TYPE", this.locWizardType);
        startActivity(intent);
    }

    /**
     * Opens the location wizard in add-new-favorite mode with a preset list position.
     */
    protected void openAddFavorite() {
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 2);
        intent.putExtra("IS_ADD_NEW_FAVORITE", true);
        intent.putExtra("from_map", this.fromMap);
        startActivity(intent);
    }

    /**
     * Opens the location wizard at a different preset position, without the favorite or country
     * extras.
     */
    protected void openLocationChooser() {
        Intent intent = new Intent(this, LocWizardChooseListActivity.class);
        intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
        intent.putExtra("LOC_WIZARD_SELECTED_POSITION", 3);
        intent.putExtra("from_map", this.fromMap);
        startActivity(intent);
    }
}

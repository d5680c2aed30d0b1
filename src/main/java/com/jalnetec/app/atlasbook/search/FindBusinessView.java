/*
 * Builds the find-a-place screen from three parts: a search box placed in the action bar, a
 * location wizard drop-down and a category board, all created during onCreate and seeded from
 * intent extras. Listener objects that receive this activity react to search, category, clear and
 * location events. startSearch turns the wizard's location mode and the typed or chosen keyword
 * into SearchOptions for the search box. When the intent names a cached location entry the wizard
 * works on a copy of it, and the wizard's entry is removed again in onDestroy. Back-key, dialog,
 * speech and activity-result events go to the search box first.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheEntry;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

public class FindBusinessView extends BaseActivity {

  public static final int CODE_PRIMARY = 1;
  public static final int CODE_SECONDARY = 2;
  public static final int SMALL_SIZE = 175;
  public static final int LARGE_SIZE = 200;

  /**
   * Location picker whose icon type decides, in startSearch and searchLocations, whether a
   * resolved place supplies coordinates.
   */
  LocWizardDropDownBtn locWizard;

  /**
   * Built in setupSearchBox; several lifecycle callbacks check it for null before forwarding to
   * it.
   */
  SingleSearchBox searchBox;

  /**
   * Category board inserted first in the list parent; the back key consults it before leaving the
   * screen.
   */
  CategoryBoard categoryBoard;

  boolean fromMap;

  /**
   * Whether a picked category, rather than the typed text, is searched for. A finished search
   * turns it off; picking a category turns it on.
   */
  boolean categoryActive = true;

  /**
   * Category looked up from the searchCatCode intent extra in onCreate; stays null when the extra
   * is missing or already consumed.
   */
  CategoryNode selectedCategory;

  /**
   * Reference to application context.
   * */
  private Context context;
  
  boolean ready = false;
  
  /**
   * Resets the text, the wizard location (cleared, completed and reloaded) and the category board.
   */
  private void clearAll() {
    searchBox.clearText();
    locWizard.clearLocation();
    locWizard.onComplete();
    locWizard.reload();
    categoryBoard.reset();
  }

  
  /**
   * Creates the search box, wires its search and start listeners and adds it to the inflated
   * container. With actionBar true the container is detached from its inflated parent so it can be
   * handed to initActionBar, because an Android view that already has a parent cannot be added
   * elsewhere. Returns the container, not the box.
   */
  private View setupSearchBox(View view, boolean actionBar) {
    LinearLayout upper = (LinearLayout)view.findViewById(R.id.search_box_container);
    searchBox = new SingleSearchBox(this, SingleSearchBox.MODE_PLACE, R.id.title_view);
    searchBox.setOnSearchListener(new FindBusinessSearchParams(this));
    searchBox.clearText();

    searchBox.setSingleSearchHandler(new FindBusinessStartListener(this));
    
    if (actionBar) {
      upper.addView(searchBox, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT));
      // if another view contained the search bar, remove it
      ((LinearLayout) upper.getParent()).removeView(upper);
      // On devices with a hardware menu key, 12 pixels of right padding are added to the
      // container.
      if (ViewConfiguration.get(this).hasPermanentMenuKey())
      {
        upper.setPadding(0, 0, 12, 0);
      }
    } else {
      upper.addView(searchBox, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT));
    }

    return upper;
  }
  
  @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (searchBox != null) {

        searchBox.onActivityResult(requestCode, resultCode, data);
      }
    }

  @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
      super.onConfigurationChanged(newConfig);
      // Reapplies the themed background for the new orientation, since this callback runs in place
      // of recreating the activity.
      ThemeManager.getInstance().applyBackground(context, (LinearLayout)findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, true);
    }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiUtils.hideWindowTitle(this);
    this.setContentView(R.layout.find_business_view);
    context = this.getApplicationContext ();
    
    TextView view = (TextView) findViewById(R.id.fb_name);
    UiUtils.showStatusMessage(this, view, R.string.IDS_FIND_A_PLACE,
        13);

    // The action-bar search box must exist before initActionBar and before the search_what text is
    // set below.
    View searchView = setupSearchBox(LayoutInflater.from(this).inflate(R.layout.action_ssb, null),
        true);

    initActionBar(searchView);

    // The shortcut destination extra goes into BaseActivity's shared static status message; it is
    // null when the extra is absent.
    BaseActivity.sStatusMessage = getIntent().getStringExtra(
        "LOC_WIZARD_SHORTCUT_DESTINATION_KEY");

    if(getIntent().getStringExtra("search_what") != null)
    {
      searchBox.setText(getIntent().getStringExtra("search_what"));
    }
    LinearLayout mSpinnerBox = (LinearLayout) findViewById(R.id.fb_spinner_container);
    // setupLocWizard constructs locWizard, so it must run before the wizard is added to the
    // spinner container.
    setupLocWizard();

    mSpinnerBox.addView(locWizard, new LinearLayout.LayoutParams(
      LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    
    fromMap = getIntent().getBooleanExtra("from_map", false);

    LinearLayout upper = (LinearLayout) findViewById(R.id.fb_list_parent);
    categoryBoard = new CategoryBoard(this);
    categoryBoard.setTrigger(new FindBusinessClearHandler(this));
    categoryBoard.setCategory(null);
    upper.addView(categoryBoard, 0, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT, 1));
    // A searchCatCode extra preselects a category. The extra is then overwritten with its own key
    // name as a marker, so a later pass over the same intent fails the equalsIgnoreCase test and
    // skips the lookup. Example: an extra of "R01" selects that category once and afterwards reads
    // "searchCatCode".
    if ((getIntent().getStringExtra("searchCatCode") != null)
      && (getIntent().getStringExtra("searchCatCode").equalsIgnoreCase("searchCatCode") == false)) {
      selectedCategory = AppContext.getInstance().getCategories().getCategoryByCode(getIntent().getStringExtra("searchCatCode"));
      categoryBoard.setCategory(selectedCategory);
      getIntent().putExtra("searchCatCode", "searchCatCode");
    }

    categoryBoard.setOnCategorySelectedListener(new FindBusinessSelectionListener(this));
    categoryBoard.requestFocus();
    ThemeManager.getInstance().applyBackground(context, (LinearLayout)findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, true);
  }


  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    // Ids 3927471 to 3927473 are built by the search box, and any other unmatched id falls through
    // to BaseActivity.
    switch (id) {
    case 3927450:
      dialog = UiUtils.buildExitDialog(this);
      break;
    case 3927471:
    case 3927472:
    case 3927473:
      dialog = searchBox.createDialog(id);
      break;
    default:
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  protected void onDestroy() {
    // Drops the wizard's location cache entry, including a copy added in setupLocWizard, so it
    // does not outlive the screen.
    LocationCacheManager.getInstance(this).removeEntry(locWizard.getWizardKey());
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is handled in this order: a pending last search is cancelled first, then the
    // category board steps back a level and is reset, and only when neither applies does the
    // default back handling run.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (searchBox.hasLastSearch()) {
        searchBox.cancelLastSearch();
      } else if (categoryBoard.canGoBack()) {
        categoryBoard.goBack();
        categoryBoard.reset();
        return false;
      } else {
        return super.onKeyDown(keyCode, event);
      }
      return false;
    }
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem aItem) {
    super.onOptionsItemSelected(aItem);
    // Home, exit and clear-all are consumed; any other id returns false.
    boolean handled = true;
    switch (aItem.getItemId()) {
    case R.id.menu_home:
      AppNavigator.goHome(this);
      break;
    case R.id.menu_exit:
      UiUtils.runIfConnected(this, new ExitListener(this));
      break;
    case R.id.menu_clear_all:
      clearAll();
      break;
    default:
      handled = false;
      break;
    }
    return handled;
  }

  @Override
  protected void onPrepareDialog(int dialogId, Dialog dialog) {
    super.onPrepareDialog(dialogId, dialog);
  }

  @Override
  protected void onRestart() {
    // While no navigation session runs, the navigation status is reset to 0. A cached label equal
    // to the along-my-route string is then cleared together with a navigator reset, all before
    // super.onRestart.
    if (!NavigationSessionManager.getInstance().isNavigating()) {
      LocWizardDropDownBtn.setNavigationStatus((byte) 0);
      LocationCacheEntry entry = LocationCacheManager.getInstance(this).getEntry(
          locWizard.getWizardKey());
      if ((entry != null) && (entry.getLabel() != null) && !"".equals(entry.getLabel())
          && (context.getString(R.string.IDS_ALONG_MY_ROUTE).equals(entry.getLabel()))) {
        entry.setLabel(null);
        AppContext.fromContext(this).getNavigator().reset();
      }
    }
    super.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();

    ThemeManager.getInstance().applyBackground(context, (LinearLayout)findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, true);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Country stays empty unless the wizard icon type is 2 and the resolved place has a location.
   * The same country is stored in FeatureState and passed to the feature, which is shown with a
   * refresh task.
   */
  final void searchLocations() {
    String country = ""; //$NON-NLS-1$

    if (locWizard.getIconType() == 2) {
      Place place = locWizard.resolvePlace();
      Location loc = place.getLocation();
      if (loc != null) {
        country = loc.getCountry();
      }
    }

    FeatureState.putValues("LOCSRCH", country);
    FeatureManager.getInstance().showFeature("LOCSRCH", new FindBusinessRefreshTask(this), new String[] { country });
  }

  @Override
  protected void onSpeechResult(int resultCode, String result) {
    super.onSpeechResult(resultCode, result);
    if (searchBox != null) {
      searchBox.onSearchResult(resultCode, result);
    }
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    super.onWindowAttributesChanged(params);
  }

  @Override
  protected void onStop() {
    if (searchBox != null) {
      searchBox.onResume();
    }
    super.onStop();
  }
  
  @Override
  public void populateMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.option_menu_with_clear, menu);
    // The clear-all item from the shared menu is hidden on this screen.
    menu.findItem(R.id.menu_clear_all).setVisible(false);
  }
  
  /**
   * Builds SearchOptions from the wizard. Icon type 2 takes the resolved place's coordinates, type
   * 7 turns current location off without coordinates, and any other type uses current location;
   * the icon type also becomes the search mode.
   */
  protected void startSearch(String searchText) {
    SearchOptions options = new SearchOptions();
    if (locWizard.getIconType() == 2) {
      Place place = locWizard.resolvePlace();
      Location location = place.getLocation();
      options.setLatitude(location.getLatitude());
      options.setLongitude(location.getLongitude());
      options.setUseCurrentLocation(false);
    } else if (locWizard.getIconType() == 7) {
      options.setUseCurrentLocation(false);
    } else {
      options.setUseCurrentLocation(true);
    }
    options.setSearchMode(locWizard.getIconType());
    // The "AIRPORTS" keyword with the debug POI flag set switches to search mode 1 and runs a
    // keyword search, bypassing the keyword and text fields below.
    if (searchText.equals("AIRPORTS") && DebugFlags.poiExtensionEnabled) //$NON-NLS-1$
    {
      options.setSearchMode(1);
      searchBox.searchByKeyword(options);
    } else {
      options.setKeyword(searchText);
      // An empty keyword sends the box's text as the search text, while a non-empty keyword sends
      // empty search text. For example, startSearch("") with "pizza" typed gives keyword "" and
      // text "pizza"; startSearch("cafe") gives keyword "cafe" and text "".
      if (StringUtil.stringEmpty(searchText)) {
        options.setSearchText(searchBox.getText());
      } else {
        options.setSearchText("");
      }
      searchBox.search(options);
    }
  }
  
  private void setupLocWizard() {
    // A LOC_WIZARD_TYPE extra that names an existing cache entry is copied, and the copy is added
    // under a new key that becomes the wizard's type, so edits here leave the original entry
    // untouched. Otherwise the extra, possibly null, is used as it is.
    String type = getIntent().getStringExtra("LOC_WIZARD_TYPE");
    if (type != null) {
      LocationCacheEntry wizardEntry = LocationCacheManager.getInstance(this).getEntry(type);
      if (wizardEntry != null) {
        LocationCacheEntry entry = wizardEntry.copy();
        type = LocationCacheManager.getInstance(this).addEntry(entry,
            1);
      }
    }
    locWizard = new LocWizardDropDownBtn(this);
    locWizard.setType(type, 1);
    locWizard.setOnContentChangedListener(new FindBusinessLocationListener(this));
  }

  @Override
  public void onPrivacyHook() {
    // Stops any running search when the privacy hook fires.
    if (searchBox != null) {
      searchBox.stopSearch();
    }
  }
}

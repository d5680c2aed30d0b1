/*
 * Builds the events search screen from an action-bar text field with autocomplete suggestions, a
 * location wizard and an event wizard list, each wired to listener objects that receive this
 * activity. startSearch combines the wizard's location mode, the event wizard's parameters and the
 * typed name into a SearchRecord and runs it on an EventSearchThread. showEventsFeature shows the
 * events feature for the resolved place's country. addSuggestion records typed text in search
 * history and rebuilds the sorted suggestion list, and an incoming SEARCH_CONDITION_SEARCHTEXT
 * extra starts a search at once by clicking the search button.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.commonui.SearchAutoCompleteTextView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchRecord;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Arrays;

public class FindEventsView extends BaseActivity {
    

    /**
     * Location picker whose icon type selects the search type in startSearch.
     */
    LocWizardDropDownBtn locWizard;
    
    /**
     * Event criteria list; its buildSearchParameters feeds the record, and clear-all resets its
     * selections.
     */
    EventWizardList eventWizard;
    
    /**
     * Assigned in createSearchView, so it stays null until onCreate has called that method.
     */
    SearchAutoCompleteTextView searchText;
    
    boolean fromMap;

    Handler handler = new Handler();
        
    /**
     * Supplies the retry, progress and error dialogs for onCreateDialog.
     */
    FindEventsDialogHandler dialogHandler = new FindEventsDialogHandler(this);
        
    /**
     * Icon type 2 sends search type 2 with the resolved place's coordinates and forced false. Any
     * other icon type is sent as the search type with forced true and no coordinates. The search
     * runs on a new EventSearchThread, started right away under the request name FIND_EVT_REQ.
     */
    final void startSearch() {
        final SearchRecord record = new SearchRecord();

        if (locWizard.getIconType() == 2) {
            record.setSearchType(2);
            Place place = locWizard.resolvePlace();
            Location location = place.getLocation();
            record.setLatitude(location.getLatitude());
            record.setLongitude(location.getLongitude());
            record.setForced(false);
        } else {
            record.setSearchType(locWizard.getIconType());
            record.setForced(true);
        }

        record.setSearchParameters(eventWizard.buildSearchParameters());
        record.setName(searchText.getText().toString());
        record.setFlags((byte) 3);

        EventSearchThread thread = new EventSearchThread(this, "FIND_EVT_REQ", record);  //$NON-NLS-1$
        thread.start();
        
    }

    final void showEventsFeature() {
        // Country stays empty when no place or location resolves; the same task object fills both
        // task parameters of showFeature.
        String country = ""; //$NON-NLS-1$
        Place place = locWizard.resolvePlace();
        if (place != null && place.getLocation() != null) {
            country = place.getLocation().getCountry();
        }
        FeatureState.putValues("EVT", country);
        FindEventsRefreshTask task = new FindEventsRefreshTask(this);
        FeatureManager.getInstance().showFeature(0, "EVT", task, true, task, country);
    }
    
    @Override
    public void populateMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }
    
    /**
     * Inflates the search bar, hides its location text and detaches the bar layout from its parent
     * so initActionBar can add it, because an Android view cannot have two parents.
     */
    public View createSearchView()
    {
      View searchView = LayoutInflater.from(this).inflate(R.layout.movie_event_ssb, null);
      LinearLayout barLayout = (LinearLayout)searchView.findViewById(R.id.movie_ssb_view);
      searchView.findViewById(R.id.loc_wizard_list_text).setVisibility(View.GONE);
      searchText = (SearchAutoCompleteTextView) searchView.findViewById(R.id.mov_text);
      searchText.setEllipsize(TextUtils.TruncateAt.END);
      ImageView moreView = (ImageView) searchView.findViewById(R.id.fb_text_more);
      // A blank right drawable, padded by the search button's layout width, keeps room free at the
      // right edge of the text; without the button the padding is 0.
      searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.blank), null);
      int moreWidth = 0;
      if (moreView != null)
      {
        moreWidth = moreView.getLayoutParams().width;
      }
      searchText.setCompoundDrawablePadding(moreWidth);
      ((LinearLayout) barLayout.getParent()).removeView(barLayout);
      // Adds 12 pixels of right padding on devices with a hardware menu key.
      if (ViewConfiguration.get(this).hasPermanentMenuKey())
      {
          barLayout.setPadding(0, 0, 12, 0);
      }
      return barLayout;
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
      super.onConfigurationChanged(newConfig);
      ThemeManager.getInstance().applyBackground(this.getApplicationContext (), (LinearLayout)findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMap = getIntent().getBooleanExtra("from_map", false);
        
        UiUtils.hideWindowTitle(this);
        this.setContentView(R.layout.find_base_view);
        UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.fb_name), R.string.IDS_EVENTS, 13);
        
        
        // createSearchView assigns searchText, so the hint, adapter and listener calls below
        // depend on it running first.
        initActionBar(createSearchView());
        
        // change search box hint to "event name (optional)"
        searchText.setHintRes(R.string.IDS_EVENT_NAME_OPTIONAL);

        // Suggestions come from the category provider with argument 1 and back the dropdown
        // adapter; addSuggestion later replaces both.
        suggestions = AppContext.fromContext(this).getSearchService().getCategoryProvider().getSuggestions(1);
        adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, suggestions);
        searchText.setAdapter(adapter);
        
        searchText.setKeyListener(this, new FindEventsEnterKeyListener(this));

        searchText.setOnEditorActionListener(new FindEventsEditorListener(this));
        
        // search button
        ImageView searchButton = (ImageView)findViewById(R.id.fb_text_more);
        searchButton.setOnClickListener( new FindEventsClickListener(this) );

        LinearLayout mSpinnerBox = (LinearLayout)findViewById(R.id.fb_spinner_container);
        String type = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        
        locWizard = new LocWizardDropDownBtn(this);
        // The intent's wizard type is used directly, and the location starts cleared.
        locWizard.setType(type, 1);
        locWizard.clearLocation();
        locWizard.setOnContentChangedListener(new FindEventsLocationListener(this));

        mSpinnerBox.addView(locWizard,
            new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        LinearLayout upper = (LinearLayout)findViewById(R.id.fb_list_parent);
        eventWizard = new EventWizardList(this);
        upper.addView(eventWizard,
            new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

        // When the extras carry SEARCH_CONDITION_SEARCHTEXT, the text is filled in and the search
        // button is clicked, which runs its listener at once. This happens after both wizards are
        // built, so the listener finds them in place.
        Bundle extras = this.getIntent().getExtras();
        if(extras != null)
        {
          String searchParam = extras.getString("SEARCH_CONDITION_SEARCHTEXT");
          if((searchParam != null))
          {
            searchText.setText(searchParam);
            searchButton.performClick();
          }
        }

        ThemeManager.getInstance().applyBackground(this.getApplicationContext (), (LinearLayout)findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, true);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Ids from AsyncSearchTask go to the dialog handler; 3927450 gives the exit dialog, and
        // any other id goes to BaseActivity.
        if(id == AsyncSearchTask.DIALOG_RETRY)
        {
          dialog = dialogHandler.createRetryDialog();
        }
        else if(id == AsyncSearchTask.DIALOG_PROGRESS)
        {
          dialog = dialogHandler.createProgressDialog();
        }
        else if(id == AsyncSearchTask.DIALOG_ERROR)
        {
          dialog = dialogHandler.createErrorDialog();
        } else if (id == 3927450) {
            dialog = UiUtils.buildExitDialog(this);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        // Removes the wizard's location cache entry when the screen is destroyed.
        LocationCacheManager.getInstance(this).removeEntry(locWizard.getWizardKey());
        super.onDestroy();
    }
    


    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        super.onOptionsItemSelected(aItem);
        boolean handled = true;
        switch (aItem.getItemId()) {
        case R.id.menu_home:
            // Goes to Home screen
            AppNavigator.goHome(this);
            break;
        case R.id.menu_exit:
            UiUtils.runIfConnected(this, new FindEventsDialogRunnable(this));
            break;
        // Clear-all empties the text, clears, completes and reloads the location wizard, and
        // resets the event selections.
        case R.id.menu_clear_all:
            searchText.setText("");
            locWizard.clearLocation();
            locWizard.onComplete();
            locWizard.reload();
            eventWizard.resetSelections();
            break;
            
        default:
            handled = false;
            break;
        }
        
        return handled;
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        ThemeManager.getInstance().applyBackground(this.getApplicationContext (), (LinearLayout)findViewById(R.id.layout_for_background), getResources().getConfiguration().orientation, true);
        // Focus moves to the event wizard after each resume.
        eventWizard.requestFocus();
    }
    private String[] suggestions;
    private ArrayAdapter adapter;
    
    /**
     * Saves non-empty typed text to search history. Unless the save returns -1, the suggestions
     * are rebuilt one element longer, with the value appended and the array sorted, and a new
     * adapter is set. Example: ["bar", "zoo"] plus "jazz" becomes ["bar", "jazz", "zoo"]. An
     * AppException is logged under AUTO_COMPLETE and leaves the list unchanged.
     */
    protected void addSuggestion() {
        try {
            String value = searchText.getText().toString();
            if(value != null && value.length() >0) {
                if (AddressFormatter.saveSearchHistory(this, 1, value) != -1L) {
                    String[] update = new String[suggestions.length + 1];
                    
                    /**
                     * To make the suggestions list sorted, need to use "Arrays.sort"
                     * */
                    System.arraycopy(suggestions, 0, update, 0, suggestions.length);
                    update[update.length - 1] = value;
                    Arrays.sort(update);
                    suggestions = update;
                    adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, suggestions);
                    searchText.setAdapter(adapter);
                }
            }
        } catch (AppException e) {
            LogHelper.Logger.error("AUTO_COMPLETE", e.toString());
        }
    }
}

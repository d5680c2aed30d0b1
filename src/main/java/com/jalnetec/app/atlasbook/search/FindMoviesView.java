/*
 * Runs a movie search form: a text field whose autocomplete list comes from saved search history,
 * a location drop-down button, and a MovieWizardList of filters. The action bar view built by
 * createActionBarView sets searchField, so onCreate has to build it before configuring the field.
 * searchMovies first asks FeatureManager to show the movie feature for the chosen place's country
 * through a MoviesSearchCallback. requestMovies turns the location type, the text and the list
 * filter into a SearchRecord and runs it on a MoviesSearchThread. Progress, error and retry
 * dialogs come from MoviesDialogs through onCreateDialog, and the location cache entry is removed
 * when the activity is destroyed.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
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

public class FindMoviesView extends BaseActivity {

    SearchAutoCompleteTextView searchField;
    private ArrayAdapter suggestionAdapter;
    private String[] suggestions;
    MovieWizardList movieList;
    LocWizardDropDownBtn locationButton;
    boolean fromMap;
    /* package */Handler handler;
    /**
     * Built in the constructor with this activity and supplies the dialogs created in
     * onCreateDialog.
     */
    MoviesDialogs dialogs;

    public FindMoviesView() {
        this.handler = new Handler();
        this.dialogs = new MoviesDialogs(this);
    }

    /**
     * Empties the text, clears the location and then runs onComplete and reload on the button,
     * then resets the filter list, so the form returns to its starting state.
     */
    private void clearAll() {
        this.searchField.setText("");
        this.locationButton.clearLocation();
        this.locationButton.onComplete();
        this.locationButton.reload();
        this.movieList.reset();
    }

    /**
     * countryCode stays the empty string when no place or no location is resolved, and that same
     * value goes to both FeatureState and showFeature.
     */
    final /* package */void searchMovies() {
        String countryCode = "";
        Place place = this.locationButton.resolvePlace();
        if (place != null && place.getLocation() != null) {
            countryCode = place.getLocation().getCountry();
        }
        FeatureState.putValues("MOV", countryCode);
        MoviesSearchCallback callback = new MoviesSearchCallback(this);
        FeatureManager.getInstance().showFeature(0, "MOV", callback, true, callback, countryCode);
    }

    @Override
    public void populateMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Inflates the search bar layout and hides the wizard label. A blank right drawable padded to
     * the width of the more icon keeps typed text from running under that icon, and the padding is
     * 0 if the icon is missing. The bar is detached from its inflated parent because Android will
     * not add a view that already has a parent to another container.
     */
    public View createActionBarView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.movie_event_ssb, null);
        LinearLayout barLayout = (LinearLayout) contentView.findViewById(R.id.movie_ssb_view);
        contentView.findViewById(R.id.loc_wizard_list_text).setVisibility(View.GONE);
        this.searchField = (SearchAutoCompleteTextView) contentView.findViewById(R.id.mov_text);
        this.searchField.setEllipsize(TextUtils.TruncateAt.END);
        ImageView moreView = (ImageView) contentView.findViewById(R.id.fb_text_more);
        Drawable blankDrawable = getResources().getDrawable(R.drawable.blank);
        this.searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, blankDrawable, null);
        int drawablePadding = 0;
        if (moreView != null) {
            drawablePadding = moreView.getLayoutParams().width;
        }
        this.searchField.setCompoundDrawablePadding(drawablePadding);
        ((LinearLayout) barLayout.getParent()).removeView(barLayout);
        // Devices with a hardware menu key get 12 pixels of right padding on the bar.
        if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            barLayout.setPadding(0, 0, 12, 0);
        }
        return barLayout;
    }

    /**
     * Saves only non-empty text that saveSearchHistory accepts (a result other than -1), then
     * grows the suggestion array by one and sorts it. For example, ["b","d"] plus "c" becomes
     * ["b","c","d"]. A new adapter is set because the old one holds the previous array.
     */
    protected void saveSearchText() {
        try {
            String text = this.searchField.getText().toString();
            if (text != null && text.length() > 0 && AddressFormatter.saveSearchHistory(this, 2, text) != -1) {
                String[] tmpString = new String[(this.suggestions.length + 1)];
                System.arraycopy(this.suggestions, 0, tmpString, 0, this.suggestions.length);
                tmpString[tmpString.length - 1] = text;
                Arrays.sort(tmpString);
                this.suggestions = tmpString;
                this.suggestionAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                        this.suggestions);
                this.searchField.setAdapter(this.suggestionAdapter);
            }
        } catch (AppException e) {
            // A failure to save history is logged and does not stop the search flow.
            LogHelper.Logger.error("AUTO_COMPLETE", e.toString());
        }
    }

    /**
     * Icon types 2 and 7 copy the resolved place's latitude and longitude into the record and need
     * resolvePlace to return a place that has a location. Any other type becomes search type 1
     * with no coordinates.
     */
    protected void requestMovies() {
        SearchRecord record = new SearchRecord();
        Location refLoc;
        switch (this.locationButton.getIconType()) {
        case 2:
            record.setSearchType(2);
            refLoc = this.locationButton.resolvePlace().getLocation();
            record.setLatitude(refLoc.getLatitude());
            record.setLongitude(refLoc.getLongitude());
            break;
        case 7:
            record.setSearchType(7);
            refLoc = this.locationButton.resolvePlace().getLocation();
            record.setLatitude(refLoc.getLatitude());
            record.setLongitude(refLoc.getLongitude());
            break;
        default:
            record.setSearchType(1);
            break;
        }
        record.setName(this.searchField.getText().toString());
        record.setSearchParameters(this.movieList.getSearchFilter());
        record.setFlags((byte) 2);
        // The request runs on its own thread with the tag FIND_MOV_REQ, so the UI thread is not
        // blocked.
        new MoviesSearchThread(this, "FIND_MOV_REQ", record).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the background again for the new orientation after the configuration change.
        ThemeManager.getInstance().applyBackground(getApplicationContext(),
                (LinearLayout) findViewById(R.id.layout_for_background),
                getResources().getConfiguration().orientation, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromMap = getIntent().getBooleanExtra("from_map", false);
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.find_base_view);
        UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.fb_name), R.string.IDS_MOVIES, 13);
        // Must come before any use of searchField, because createActionBarView is what assigns it.
        initActionBar(this.createActionBarView());
        this.searchField.setHintRes(R.string.IDS_MOVIE_TITLE_OPTIONAL);
        this.searchField.setEllipsize(TextUtils.TruncateAt.END);
        // Search history entries of kind 2 seed the autocomplete list; saveSearchText saves to the
        // same kind 2.
        this.suggestions = AppContext.getInstance(this).getUserDataManager().getSearchHistory().getEntries(2);
        this.suggestionAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.suggestions);
        this.searchField.setAdapter(this.suggestionAdapter);
        this.searchField.setKeyListener(this, new MoviesKeyListener(this));
        this.searchField.setOnEditorActionListener(new MoviesEditorActionListener(this));
        ImageView moreImage = (ImageView) findViewById(R.id.fb_text_more);
        moreImage.setOnClickListener(new MoviesClickListener(this));
        LinearLayout container = (LinearLayout) findViewById(R.id.fb_spinner_container);
        String selectLocWizardType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        this.locationButton = new LocWizardDropDownBtn(this);
        this.locationButton.setType(selectLocWizardType, 1);
        // The location starts cleared each time the screen is created.
        this.locationButton.clearLocation();
        this.locationButton.setOnContentChangedListener(new MoviesContentChangeListener(this));
        container.addView(this.locationButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout listParent = (LinearLayout) findViewById(R.id.fb_list_parent);
        this.movieList = new MovieWizardList(this);
        listParent.addView(this.movieList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        Bundle parameters = getIntent().getExtras();
        if (parameters != null) {
            // When a search text is supplied in the extras, it is placed in the field and the more
            // button is clicked through code, which runs the same handler as a tap.
            String actionNameText = parameters.getString("SEARCH_CONDITION_SEARCHTEXT");
            if (actionNameText != null) {
                this.searchField.setText(actionNameText);
                moreImage.performClick();
            }
        }
        ThemeManager.getInstance().applyBackground(getApplicationContext(),
                (LinearLayout) findViewById(R.id.layout_for_background),
                getResources().getConfiguration().orientation, true);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case 3927450:
            dialog = UiUtils.buildExitDialog(this);
            break;
        case AsyncSearchTask.DIALOG_PROGRESS:
            dialog = this.dialogs.createProgressDialog();
            break;
        case AsyncSearchTask.DIALOG_ERROR:
            dialog = this.dialogs.createErrorDialog();
            break;
        case AsyncSearchTask.DIALOG_RETRY:
            dialog = this.dialogs.createRetryDialog();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Removes this wizard's entry from the shared location cache, keyed by the button's wizard
        // key, before the activity is torn down.
        LocationCacheManager.getInstance(this).removeEntry(this.locationButton.getWizardKey());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The base handler's result is ignored; only clear all, home and exit return true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case R.id.menu_clear_all:
            handled = true;
            this.clearAll();
            break;
        case R.id.menu_home:
            handled = true;
            AppNavigator.exitNavigationOrHome(this);
            break;
        case R.id.menu_exit:
            handled = true;
            UiUtils.runIfConnected(this, new MoviesExitClickListener(this));
            break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is applied again on every resume, as it is in onCreate and after
        // configuration changes.
        ThemeManager.getInstance().applyBackground(getApplicationContext(),
                (LinearLayout) findViewById(R.id.layout_for_background),
                getResources().getConfiguration().orientation, true);
        // Focus goes to the filter list rather than the text field when the screen returns.
        this.movieList.requestFocus();
    }
}

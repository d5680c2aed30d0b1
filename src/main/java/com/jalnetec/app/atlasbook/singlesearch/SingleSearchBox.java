/*
 * Search bar built on LinearLayout. It inflates a layout, wires a SearchAutoCompleteTextView with
 * key, touch, focus, editor and text listeners, and keeps the cancel and find buttons and the text
 * size in step with whether text is present. A search records searchHandler as lastSearch and
 * fills SearchOptions with a source byte from mode, any criteria filter and, in MODE_MAP, the map
 * center. It then runs the query on a new thread, and createDialog serves that handler's dialogs.
 * The starting text comes from the app-wide search history.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.SearchAutoCompleteTextView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.message.SearchOptions;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.List;

public class SingleSearchBox extends LinearLayout
{

    /**
     * Text sizes in dip: 24 while the box is empty and 20 once it holds text.
     */
    static final int DRAWABLE_TEXT_SIZE_LARGE = 24;
    static final int DRAWABLE_TEXT_SIZE_SMALL = 20;
    /**
     * MODE_LIST and MODE_MAP share the value 1, so every mode == MODE_MAP check also matches a box
     * built with MODE_LIST.
     */
    public static final int MODE_PLACE = 2;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ENTER_ADDRESS = 3;
    public static final int MODE_LIST = 1;
    public static final int MODE_MAP = 1;
    /**
     * onSearchResult notifies this listener on RESULT_CANCELED; when it is null, no listener is
     * notified.
     */
    AsrStateListener asrStateListener;
    protected BaseActivity activity;
    /**
     * Set through setSearchCriteria; only its filter is read, and only by search.
     */
    private SuggestionItem searchCriteria;
    /**
     * While true, setSearchCriteria ignores new criteria; clearSearching, stopSearch and onResume
     * reset it.
     */
    private boolean criteriaSet;
    /**
     * Raised together with criteriaSet; onResume uses it to reset both, so criteria can be set
     * again after the screen resumes.
     */
    private boolean criteriaPending;
    boolean searching;
    /**
     * Raised around the box's own setText calls in clearText and onSearchResult; restoreText and
     * setText leave it false.
     */
    public boolean updatingText;
    SingleSearchDialogHandler searchHandler;
    /**
     * Null until the first search or keyword search; createDialog dereferences it, so its dialog
     * ids must only be requested after a search has started.
     */
    private SingleSearchDialogHandler lastSearch;
    /**
     * Drawable placed at the right edge of the text on every updateButtons call.
     */
    private Drawable hintDrawable;
    private TextWatcher textWatcher;
     ImageButton moreButton;
    SearchAutoCompleteTextView searchText;
    boolean pendingResult;
    private ImageView cancelView;
    private ImageView findTransparencyView;
    private ImageButton voiceButton;
    int mode;
    List listeners;
    private SearchCriteriaHandler singleSearchHandler;
    SearchOptions lastSearchOptions;
    boolean fromMap;
    OnSearchListener searchListener;

    /**
     * The four constructors reset the same fields and call init with R.id.fb_text; they differ
     * only in whether an AttributeSet reaches LinearLayout and whether a layout id replaces
     * single_search_box.
     */
    public SingleSearchBox(BaseActivity activity, int mode)
    {
        super(activity);
        criteriaSet = false;
        criteriaPending = false;
        searching = false;
        updatingText = false;
        searchHandler = null;
        lastSearch = null;
        hintDrawable = null;
        textWatcher = null;
        pendingResult = false;
        listeners = null;
        singleSearchHandler = null;
        lastSearchOptions = null;
        searchListener = null;
        asrStateListener = null;
        init(activity, mode, R.id.fb_text, null);
    }

    public SingleSearchBox(BaseActivity activity, int mode, int param)
    {
        super(activity);
        criteriaSet = false;
        criteriaPending = false;
        searching = false;
        updatingText = false;
        searchHandler = null;
        lastSearch = null;
        hintDrawable = null;
        textWatcher = null;
        pendingResult = false;
        listeners = null;
        singleSearchHandler = null;
        lastSearchOptions = null;
        searchListener = null;
        asrStateListener = null;
        init(activity, mode, R.id.fb_text, null);
    }

    /**
     * A non-null layoutId must still provide fb_text, find_transparency_btn, fb_text_more and
     * asr_btn, because init uses them without null checks; cancel_btn is optional.
     */
    public SingleSearchBox(BaseActivity activity, int mode, int param, Integer layoutId)
    {
        super(activity);
        criteriaSet = false;
        criteriaPending = false;
        searching = false;
        updatingText = false;
        searchHandler = null;
        lastSearch = null;
        hintDrawable = null;
        textWatcher = null;
        pendingResult = false;
        listeners = null;
        singleSearchHandler = null;
        lastSearchOptions = null;
        searchListener = null;
        asrStateListener = null;
        init(activity, mode, R.id.fb_text, layoutId);
    }

    public SingleSearchBox(BaseActivity activity, AttributeSet attrs, int mode)
    {
        super(activity, attrs);
        criteriaSet = false;
        criteriaPending = false;
        searching = false;
        updatingText = false;
        searchHandler = null;
        lastSearch = null;
        hintDrawable = null;
        textWatcher = null;
        pendingResult = false;
        listeners = null;
        singleSearchHandler = null;
        lastSearchOptions = null;
        searchListener = null;
        asrStateListener = null;
        init(activity, mode, R.id.fb_text, null);
    }

    /**
     * Reads the center as a two-element array, with index 0 as latitude and index 1 as longitude,
     * and turns off current location. Any activity that is not a MainViewActivity is cast to
     * TileMapFeatureActivity, so a map-mode box must be hosted by one of those two.
     */
    private void applyMapLocation(SearchOptions options)
    {
        double loc[];
        if (activity instanceof MainViewActivity)
            loc = ((MainViewActivity)activity).getMapCenter();
        else {
            loc = ((TileMapFeatureActivity)activity).getMapCenter();
        }
        options.setLatitude(loc[0]);
        options.setLongitude(loc[1]);
        options.setUseCurrentLocation(false);
    }

    /**
     * MODE_ENTER_ADDRESS gets its own enter-an-address string; every other mode, including unknown
     * values, uses the theme's search hint.
     */
    private int getHintResource()
    {
        int resId = 0;
        switch(mode){
            case MODE_MAP:
                resId = ThemeManager.getInstance().getSearchHintRes();
                break;

            case MODE_PLACE:
                resId = ThemeManager.getInstance().getSearchHintRes();
                break;

            case MODE_ENTER_ADDRESS:
                resId = R.string.IDS_ENTER_AN_ADDRESS;
                break;

            default:
                resId = ThemeManager.getInstance().getSearchHintRes();
                break;
        }
        return resId;
    }

    /**
     * Views are looked up only after inflation, and the text watcher is attached before
     * restoreText, so the restored history text passes through it.
     */
    private void init(BaseActivity activity, int aMode, int textBoxId, Integer layoutId)
    {
        LayoutInflater inflator;

        mode = aMode;
        this.activity = activity;
        if(layoutId != null){
            this.activity.getLayoutInflater().inflate(layoutId.intValue(), this);
        }else{
            inflator = this.activity.getLayoutInflater();
            inflator.inflate(R.layout.single_search_box, SingleSearchBox.this);
        }

        listeners = new ArrayList();
        // Handler bound to the activity's main looper, handed to the search handler that serves
        // every search.
        Handler handler = new Handler(this.activity.getMainLooper());

        searchHandler = new SearchBoxDialogHandler(this, this.activity, handler);
        searchText = (SearchAutoCompleteTextView)findViewById(R.id.fb_text);
        searchText.setHintRes(getHintResource());
        searchText.setFocusableInTouchMode(false);
        cancelView = (ImageView)findViewById(R.id.cancel_btn);
        findTransparencyView = (ImageView)findViewById(R.id.find_transparency_btn);
        if(cancelView != null){
            cancelView.setOnClickListener(new SearchBoxCancelClickListener(this));
        }
        textWatcher = new SearchBoxTextWatcher(this);
        searchText.addTextChangedListener(textWatcher);
        restoreText();
        hintDrawable = activity.getResources().getDrawable(R.drawable.blank);
        searchText.setOnKeyListener(new SearchBoxKeyListener(this));
        searchText.setOnTouchListener(new SearchBoxTouchListener(this));
        findTransparencyView.setOnClickListener(new SearchBoxFindClickListener(this));
        searchText.setOnFocusChangeListener(new SearchBoxFocusListener(this));
        searchText.setOnEditorActionListener(new SearchBoxEditorActionListener(this));
        moreButton = (ImageButton)findViewById(R.id.fb_text_more);
        moreButton.setOnClickListener(new SearchBoxMoreClickListener(this));

        voiceButton = (ImageButton) findViewById(R.id.asr_btn);
        voiceButton.setOnClickListener(new SearchBoxVoiceClickListener(this));
        // Runs once so the button visibility and text size match the restored text.
        updateButtons();
        // fromMap is true when the intent extra says so or when mode is MODE_MAP.
        fromMap = activity.getIntent().getBooleanExtra("from_map", false) || mode == MODE_MAP;
        // A default criteria handler is installed here, so setSearchCriteria has a handler until
        // setSingleSearchHandler replaces it.
        setSingleSearchHandler(new DefaultSearchCriteriaHandler(this));
    }

    /**
     * Maps mode to the search-source byte: MODE_PLACE gives 12, MODE_ENTER_ADDRESS gives 13, and
     * every other value, including MODE_MAP and MODE_DEFAULT, gives 11. Keyword searches use 14
     * instead.
     */
    private byte toSearchType(int mode)
    {
        byte searchType;
        switch(mode)
        {
            default:
                searchType = (byte)11;
                return searchType;

            case MODE_PLACE:
                searchType = (byte)12;
                return searchType;

            case MODE_ENTER_ADDRESS:
                searchType = (byte)13;
                return searchType;

        }
    }

    /**
     * Returns false for a callback that is already present (compared by equals); otherwise it
     * returns ArrayList.add's result.
     */
    public boolean addListener(SearchBoxListener callback)
    {
        if(listeners.contains(callback))
            return false;
        else
            return listeners.add(callback);
    }

    /**
     * Cancels the handler the last search used; does nothing before any search.
     */
    public void cancelLastSearch()
    {
        if(lastSearch != null)
            lastSearch.cancel();
    }

    /**
     * Clears the shared history and reloads the box from it, so the text becomes whatever
     * getLastText now returns.
     */
    public void clearHistory()
    {
        AppContext.getInstance().getSearchHistory().clear();
        restoreText();
    }

    /**
     * Clears only criteriaSet; searching and criteriaPending keep their values.
     */
    public void clearSearching()
    {
        criteriaSet = false;
    }

    public void clearText()
    {
        updatingText = true;
        searchText.setText("");
        updatingText = false;
    }

    /**
     * Ids 3927471 to 3927473 are the ones SingleSearchDialogHandler requests for progress, error
     * and retry; any other id yields null.
     */
    public Dialog createDialog(int id)
    {
        Dialog dialog;
        switch(id)
        {
            case 3927471:
                dialog = lastSearch.createProgressDialog();
                break;

            case 3927472:
                dialog = lastSearch.createErrorDialog();
                break;

            case 3927473:
                dialog = lastSearch.createRetryDialog();
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * The text is trimmed, so a box holding only spaces counts as empty in updateButtons and
     * showErrorToast.
     */
    public String getText()
    {
        return searchText.getText().toString().trim();
    }

    /**
     * False before any search; after that, it returns whatever lastSearch.isActive reports.
     */
    public boolean hasLastSearch()
    {
        return lastSearch == null ? false : lastSearch.isActive();
    }

    /**
     * Only clears pendingResult; the request code, result code and data are not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        pendingResult = false;
    }

    /**
     * Resets criteria accepted since the last resume, so setSearchCriteria takes effect again.
     */
    public void onResume()
    {
        if(criteriaPending)
        {
            criteriaSet = false;
            criteriaPending = false;
        }
    }

    /**
     * RESULT_OK with non-empty text fills the box, puts the cursor at the end and clicks the more
     * button. RESULT_CANCELED notifies the ASR listener if one is set. Any other value only clears
     * searching.
     */
    public void onSearchResult(int resultCode, String text)
    {
        searching = false;
        if(resultCode == Activity.RESULT_OK){
            if(text != null && text.length() > 0){
                // With updatingText raised, the text is set. The cursor then moves to the end, so
                // for "cafe" the selection index is 4, and performClick runs the more button's
                // listener as if it had been tapped.
                updatingText = true;
                setText(text);
                updatingText = false;
                searchText.setSelection(text.length());
                moreButton.performClick();
            }
        }else if(resultCode == Activity.RESULT_CANCELED && asrStateListener != null){
            asrStateListener.onAsrCancelled();
        }
    }

    public void refreshText()
    {
        restoreText();
    }

    public boolean removeListener(SearchBoxListener callback)
    {
        return listeners.remove(callback);
    }

    public void restoreText()
    {
        searchText.setText(AppContext.getInstance().getSearchHistory().getLastText());
    }

    /**
     * Fills the caller's options object in place on the calling thread; the query itself runs on a
     * new SearchThread.
     */
    public void search(SearchOptions options)
    {
        Logger.debug( this, (new StringBuilder()).append("Single search key word: ").append(getText()).toString());
        // lastSearch is set before the thread starts, so createDialog and cancelLastSearch see
        // this search's handler.
        lastSearch = searchHandler;
        options.setSearchSource(toSearchType(mode));
        // The filter is copied only when criteria exist and carry one; otherwise the options keep
        // their own filter.
        if(searchCriteria != null && searchCriteria.getFilter() != null)
            options.setFilter(searchCriteria.getFilter());
        // In MODE_MAP the location is replaced by the map center.
        if(mode == MODE_MAP)
            applyMapLocation(options);
        (new SearchThread(this, "SEARCH", options)).start();
    }

    /**
     * Keyword search ignores mode. The source is always 14 and the single-search type is 4, with
     * no criteria filter and no map center, and the query runs on a KeywordSearchThread.
     */
    public void searchByKeyword(SearchOptions options)
    {
        Logger.debug(this, (new StringBuilder()).append("Single search key word: ").append(getText()).toString());
        lastSearch = searchHandler;
        options.setSearchSource((byte)14);
        options.setSingleSearchType(4);
        (new KeywordSearchThread(this, "SEARCH", options)).start();
    }

    public void setASRStateListener(AsrStateListener listener)
    {
        asrStateListener = listener;
    }

    public void setFromMap(boolean b)
    {
        fromMap = b;
    }

    public void setOnSearchListener(OnSearchListener listener)
    {
        searchListener = listener;
    }

    /**
     * Criteria are accepted once while criteriaSet is false; later calls are dropped until
     * clearSearching, stopSearch or onResume. The field is stored before onCriteriaSet runs, so
     * the handler sees the new criteria.
     */
    public void setSearchCriteria(SuggestionItem searchCriteria)
    {
        if(!criteriaSet)
        {
            this.searchCriteria = searchCriteria;
            criteriaSet = true;
            singleSearchHandler.onCriteriaSet();
            criteriaPending = true;
        }
    }

    public void setSingleSearchHandler(SearchCriteriaHandler singleSearchHandler)
    {
        this.singleSearchHandler = singleSearchHandler;
    }

    public void setText(CharSequence text)
    {
        searchText.setText(text);
    }

    /**
     * Shows toast 10 with the current text only when the trimmed text is non-empty; an
     * AppException is logged and goes no further.
     */
    final void showErrorToast()
    {
        try
        {
            if(!StringUtil.stringEmpty(getText()))
                AddressFormatter.showToast(activity, 10, getText());
        }
        catch(AppException e)
        {
            Logger.error(SingleSearchBox.this, e.toString());
        }
    }

    public void stopSearch()
    {
        clearSearching();
    }

    /**
     * With text, the cancel button is shown, find is hidden, drawable padding is 50 and the text
     * is 20 dip; when empty, the reverse applies with padding 0 and 24 dip. The find button
     * changes only when a cancel button exists.
     */
    final void updateButtons()
    {
        String text = getText();
        if(cancelView != null){
            if(text != null && text.length() != 0){
                cancelView.setVisibility(View.VISIBLE);
                findTransparencyView.setVisibility(View.GONE);
            }else{
                cancelView.setVisibility(View.GONE);
                findTransparencyView.setVisibility(View.VISIBLE);
            }
        }
        // The hint drawable is applied again on every call, whichever branch runs.
        searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, hintDrawable, null);
        if(text != null && text.length() != 0){
            searchText.setCompoundDrawablePadding(50);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DRAWABLE_TEXT_SIZE_SMALL);
        }else{
            searchText.setCompoundDrawablePadding(0);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DRAWABLE_TEXT_SIZE_LARGE);
        }
    }

    public SearchAutoCompleteTextView getSearchText()
    {
        return searchText;
    }

    /**
     * False when the text view is missing or its suggestion popup is closed.
     */
    public boolean isPopupShowing() {
        if (searchText != null && searchText.isPopupShowing()) {
            return true;
        }

        return false;
    }


}//end of SingleSearchBox

/*
 * Shows the location currently chosen for one location-wizard entry as a clickable label and opens
 * the wizard for that entry. Its state lives in the shared LocationCacheManager entry named by
 * wizardKey, so setType must run before any other method that reads the store. refresh turns the
 * entry's label and sort order into display text, optionally preceded by a gray "Near:" or
 * "Place:" prefix, and it runs again whenever the window regains focus. openWizard launches
 * LocWizardActivity at most once until onComplete clears the pending flag.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.atlasbook.search.FindEventsView;
import com.jalnetec.app.atlasbook.search.FindMoviesView;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

public class LocWizardDropDownBtn extends LinearLayout implements CompletionListener {

	private TextView textView;

	/**
	 * Key of this button's entry in the store; assigned by setType, which may create a new entry.
	 */
	private String wizardKey;

	private Context context;

	/**
	 * Shared cache from LocationCacheManager.getInstance, set by setType; it stays null until
	 * then.
	 */
	private LocationCacheManager store;

	/**
	 * Category given to setType; types 2 and 5 change the prefix, 4 and 6 change what
	 * clearLocation resets to, and 3 and 5 skip requesting focus.
	 */
	private int type;

	private String text;

	/**
	 * True from openWizard until onComplete, so repeated clicks cannot start a second wizard.
	 */
	private boolean pending = false;

	private boolean hasPrefix = true;

	private boolean fromFavoriteDetail = false;

	private boolean changeFlag = false;

	/**
	 * Set by updateHint; true only when the stored sort order names a concrete place, and only
	 * then does openWizard pass the current label on.
	 */
	private boolean hasPlace = false;
	
	/**
	 * Writes the global flag that LocWizardListView.buildItems reads to decide whether it offers
	 * the along-route and destination rows.
	 */
	public static void setNavigationStatus(byte flag) {
		AppGlobalState.navigationStatus = flag;
	}

	public LocWizardDropDownBtn(Context context) {
		super(context);
		initView(context);
		if (context instanceof FavoriteDetailActivity)
			fromFavoriteDetail = true;
	}

	public LocWizardDropDownBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		if (context instanceof FavoriteDetailActivity)
			fromFavoriteDetail = true;
	}

	private void initView(Context context) {
		this.context = context;
		// Search screens get the spinner layout, where both the row and its arrow button share one
		// listener; every other context gets a plain text view with a toggle listener.
		if(context instanceof FindBusinessView || context instanceof FindMoviesView || context instanceof FindEventsView){
			
			View findButton = inflate(context, R.layout.spinner_find, null);
			textView = (TextView) findButton.findViewById(R.id.l_spinner_find_text).findViewById(R.id.spinner_find_text);
			addView(findButton, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			setPadding(context.getResources().getDimensionPixelSize(
					R.dimen.content_margin), 0, context.getResources()
					.getDimensionPixelSize(R.dimen.content_margin), 0);
			OnClickListener ocl = new DropDownButtonClickListener(this);
			findButton.setOnClickListener(ocl);
			
			findButton.findViewById(R.id.spinner_btn).setOnClickListener(ocl);
			
		} else{
			
			textView = (TextView) inflate(context, R.layout.drop_down_btn, null);
			
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			setPadding(context.getResources().getDimensionPixelSize(
					R.dimen.content_margin), 0, context.getResources()
					.getDimensionPixelSize(R.dimen.content_margin), 0);
			OnClickListener ocl = new ToggleDropDownClickListener(this);
			textView.setOnClickListener(ocl);
		}

		textView.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Adjusts text from the stored sort order, read with a default of 0: -1 shows the destination
	 * prompt for type 6 and the address prompt otherwise; order 8 shows entry 8 of
	 * loc_wizard_items; orders 9 and 10 keep the stored label; any other order, such as 4, keeps
	 * the label and sets hasPlace.
	 */
	private void updateHint() {
        
		if (store.getSortOrderOrDefault(wizardKey, 0) == -1 && type == 6) {
			text = getResources().getString(R.string.IDS_ENTER_DESTINATION);
			hasPlace = false;
		} else if (store.getSortOrderOrDefault(wizardKey, 0) == -1){
			text = context.getString(R.string.IDS_ENTER_ADDRESS);
			hasPlace = false;
		} else if(store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_MY_LOCATION) {
			String [] labels = context.getResources().getStringArray(R.array.loc_wizard_items);
			text = labels[LocWizardListView.TYPE_MY_LOCATION];
			hasPlace = false;
		} else if(store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_ALONG_ROUTE || store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_DESTINATION) {
			hasPlace = false;
		}else{
			hasPlace = true;
		}

	}

	/**
	 * A null or empty label resets the entry through clearLocation, which rewrites both label and
	 * sort order; any other label is adjusted by updateHint.
	 */
	private void refresh() {
		text = store.getLabel(wizardKey);
		if (text == null || (text != null && text.length() == 0)) {
		    clearLocation();
		}else{
			updateHint();
		}
		CharSequence displayText = text;
		if (hasPrefix) {
			final StringBuffer nearTextBuf = new StringBuffer();
			nearTextBuf.append("<font color=\"gray\">");
            // For example, type 5 with the label "Main St" builds gray "Place: " followed by the
            // theme-formatted "Main St", parsed as HTML.
            if (type == 5 || type == 2) {
                nearTextBuf.append(getContext().getString(R.string.IDS_PLACE));
                }else {
                	nearTextBuf.append(getContext().getString(R.string.IDS_NEAR));
                }
			nearTextBuf.append(": </font>");
			ThemeManager theme = ThemeManager.getInstance();
			String theText = theme.formatText(text);
			nearTextBuf.append(theText);
			displayText = Html.fromHtml(nearTextBuf.toString());
		}
		textView.setText(displayText);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && "other".equalsIgnoreCase("motorola")){
			textView.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * Called when the wizard flow ends; clearing pending lets openWizard start the wizard again.
	 */
	@Override
	public void onComplete() {
		pending = false;
	}

	public String getWizardKey() {
		return wizardKey;
	}

	public int getType() {
		return type;
	}

	public TextView getTextView(){
		return this.textView;
	}
	
	// this method determines if the location wizard has stored a place location
	// or not
	public boolean hasStoredLocation() {
		// The default -1 makes a missing sort order count the same as a cleared one.
		if (store.getSortOrderOrDefault(wizardKey, -1) == -1)
			return false;
		else
			return true;
	}

	public Place getPlace() {
		return store.getPlace(wizardKey);
	}

	/**
	 * Records the place as recent only when its formatted address is not blank; the place is
	 * returned either way, and null comes back when the entry has none.
	 */
	public Place resolvePlace() {
		Place place = store.getPlace(wizardKey);
		if (place != null) {
			String formatPlace = AddressFormatter.formatAddress(place.getLocation());
			if (formatPlace.trim().length() > 0)
				AppNavigator.saveRecentPlace(context, place);
		}
		return place;
	}

	public int getStoredStatus() {
		return store.getSortOrderOrDefault(wizardKey, -1);
	}

	/**
	 * Maps the stored sort order to an icon code: my location gives 1, along route 4,
	 * TYPE_MINUS_THREE 5, destination 7, any other non-zero order 2, and an unset or missing order
	 * (default 0) keeps 8.
	 */
	public int getIconType() {
		int iconType = 8;
		if (store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_MY_LOCATION) {
			iconType = 1;
		} else if(store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_ALONG_ROUTE){
			 iconType = 4;
		} else if(store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_MINUS_THREE){
			 iconType = 5;
		} else if(store.getSortOrderOrDefault(wizardKey, 0) == LocWizardListView.TYPE_DESTINATION){
			 iconType = 7;
		} else if(store.getSortOrderOrDefault(wizardKey, 0) != LocWizardListView.TYPE_UNSET){
			 iconType = 2;
		}
		return iconType;
	}

	public void openWizard() {
		if (!pending) {
			String labelText = null;
			// The current label is passed only for a concrete place; prompts and my-location text
			// go as null.
			if (hasPlace) {
				labelText = text;
			}
			LocWizardActivity.start(context, wizardKey, fromFavoriteDetail,
					LocWizardDropDownBtn.this,labelText);
			pending = true;
		}
	}

	/**
	 * Type 4 resets to the address prompt and type 6 to the destination prompt, both with sort
	 * order -1; every other type falls back to my location (order 8) and its resource label.
	 * Coordinates are then zeroed and the change flag cleared.
	 */
	public void clearLocation() {
		if (type == 4) {
			String tt = context.getString(R.string.IDS_ENTER_ADDRESS);
			store.updateSortOrder(wizardKey, -1);
			text = tt;
			store.updateLabel(wizardKey, text);
		} else if(type == 6){
			store.updateSortOrder(wizardKey, -1);
			text = getResources().getString(R.string.IDS_ENTER_DESTINATION);
			store.updateLabel(wizardKey, text);
		} else {
			store.updateSortOrder(wizardKey, LocWizardListView.TYPE_MY_LOCATION);
			String [] labels = context.getResources().getStringArray(R.array.loc_wizard_items);
			text = labels[LocWizardListView.TYPE_MY_LOCATION];
			store.updateLabel(wizardKey, text);
		}
		store.updateLocation(wizardKey, 0.0d, 0.0d);
		setChangeFlag(false);
	}
	
	public void reload() {
		refresh();
	}

	public boolean isChangeFlag() {
		return changeFlag;
	}

	/**
	 * Force text view focus to get bind to hard keyboard otherwise user input
	 * will not go through hard keypad
	 */
	public boolean focusText() {
		textView.setFocusable(true);
		textView.setFocusableInTouchMode(true);
		return textView.requestFocus();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {

		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			// Refreshing here picks up changes the wizard activity wrote to the shared store while
			// this window was in the background.
			refresh();
			if (type != 3 && type != 5)
				requestFocus();

		}

	}

	public void setChangeFlag(boolean changeFlag) {
		this.changeFlag = changeFlag;
	}

	public void setHasPrefix(boolean flag) {
		this.hasPrefix = flag;

	}

	/**
	 * Attaches the listener to the store entry, wrapped so it also receives this button; null
	 * detaches it, and nothing happens when the entry is missing.
	 */
	public void setOnContentChangedListener(final LocationChangeCallback listener) {
		LocationCacheEntry entry = store.getEntry(wizardKey);
		if (entry != null) {
			if(listener == null){
				entry.setChangeListener(null);
			}else{
				entry.setChangeListener(new LocationChangeNotifier(this, listener));
			}
		}
	}

	public void setType(int type) {
		this.type = type;
		store = LocationCacheManager.getInstance(context);
		// Always creates a fresh store entry, discarding any earlier key.
		wizardKey = store.createEntry(this.type);
		refresh();
	}

	/**
	 * pick up the cache instance from cache manager
	 * @param wizardKey 
	 *            the wizard key of the cache instance 
	 *            if wizardKey is null create a new cache instance
	 */
	public void setType(String wizardKey, int type) {
			this.type = type;
			store = LocationCacheManager.getInstance(context);
		
			// The given key is reused only if the store accepts the new category for it; otherwise
			// a new entry is created, so getWizardKey may differ from the argument.
			if(wizardKey == null || !store.updateCategory(wizardKey,type)){
				this.wizardKey = store.createEntry(this.type);
			}
			else{
				this.wizardKey = wizardKey;
			}
			
			refresh();
	}
}

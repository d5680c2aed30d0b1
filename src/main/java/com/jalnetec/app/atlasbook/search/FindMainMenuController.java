package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

/**
 * Controller for the main menu buttons of FindMainView
 * 
 *
 */
public class FindMainMenuController implements View.OnClickListener, View.OnFocusChangeListener, FindMainLifecycle{


    /**
     * Each button's tag is compared with these strings to decide what a click opens.
     */
    private static final String ENTER_AN_ADDRESS_TAG = "enter_an_address";
	private static final String FIND_A_PLACE_TAG = "find_a_place";
	private static final String FAVORITES_TAG = "favorites";
	private static final String RECENTS_TAG = "recents";
	private static final String SETUP_MY_HOME_TAG = "setup_my_home";
	private static final String SETUP_MY_WORK_TAG = "setup_my_work";
	private static final String MOVIES_EVENTS_TAG = "movies_events";
	private static final String CONTACTS_TAG = "contacts";

    /**
     * Buttons in a fixed order. The list index is the value passed to setFocusedButton and used to
     * restore focus.
     */
    private ArrayList menuButtons = new ArrayList();
        
    private FindMainView view;

	public FindMainMenuController(FindMainView view){
		this.view = view;
	}
	
	/**
	 * The list must be filled by initialize before this runs, or the focus lookup fails.
	 */
	private void refreshButtonLabels() {
		// Refresh the text for the home and work buttons
    	Context context = view.getApplicationContext();
    	// Without a stored home address the label offers setup instead.
    	if (AddressFormatter.getHomeAddress(context)==null) {
    		((TextView)view.findViewById(R.id.hometextview)).setText(R.string.IDS_SET_UP_HOME);
    	} else {
    		((TextView)view.findViewById(R.id.hometextview)).setText(R.string.IDS_MY_HOME);
    	}
    	if (AddressFormatter.getWorkAddress(context)==null) {
    		((TextView)view.findViewById(R.id.worktextview)).setText(R.string.IDS_SET_UP_WORK);
    	} else {
    		((TextView)view.findViewById(R.id.worktextview)).setText(R.string.IDS_MY_WORK);
    	}
    	
    	// restore focus to the last focused button
    	if (view.getFocusedButton() != -1){
    		((View)menuButtons.get(view.getFocusedButton())).requestFocus();
    	}
	}

	/**
	 * Call once. A second call appends duplicates and registers listeners twice.
	 */
	public void initialize() {
		// Enter an address button
        menuButtons.add(view.findViewById(R.id.btn_enter_an_address));
        // Find a place button
        menuButtons.add(view.findViewById(R.id.btn_find_a_place));
        // Favorites button
        menuButtons.add(view.findViewById(R.id.btn_favorites));
    	// Recents Button
        menuButtons.add(view.findViewById(R.id.btn_recents));
        // Setup my Home button
        menuButtons.add(view.findViewById(R.id.btn_setup_my_home));
        // Setup my Work button
        menuButtons.add(view.findViewById(R.id.btn_setup_my_work));
        // Movies & Events button
        menuButtons.add(view.findViewById(R.id.btn_movies_events));
        // Contacts button
        menuButtons.add(view.findViewById(R.id.btn_contacts));
        
		// Missing buttons stay in the list as nulls, so the indices still match the order above,
		// but they get no listeners.
		for (Object button : menuButtons) {
			if (button != null) {
				((View)button).setOnClickListener(this);
				((View)button).setOnFocusChangeListener(this);
			}
		}
	}

	public void onResume() {
		refreshButtonLabels();		
	}

	public void onRefresh() {
		refreshButtonLabels();		
	}
	
	/**
	 * Views without a tag, or with an unknown tag, are ignored.
	 */
	public void onClick(View v) {
		if (v.getTag() != null){
			String tag = v.getTag().toString();
			if (tag.equals(ENTER_AN_ADDRESS_TAG)){
				// Entering an address opens the single search box in address mode.
				view.openSingleSearch();
			} else if (tag.equals(FIND_A_PLACE_TAG)){
				view.openBusiness();
			} else if (tag.equals(FAVORITES_TAG)){
				view.openAddFavorite();
			} else if (tag.equals(RECENTS_TAG)){
				view.openLocationChooser();
			} else if (tag.equals(SETUP_MY_HOME_TAG)){
	            view.openMyHome();
			} else if (tag.equals(SETUP_MY_WORK_TAG)){
				view.openMyWork();
			} else if (tag.equals(MOVIES_EVENTS_TAG)){
				// Movies & Events opens a child view rather than a new screen.
				view.showChildView();
			} else if (tag.equals(CONTACTS_TAG)){
				view.openAddressWizard();
			}
		}		
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus){
			// The list index of the focused button is recorded, and -1 on focus loss.
			view.setFocusedButton(menuButtons.indexOf(v));
		} else {
			view.setFocusedButton(-1);
		}		
	}
}

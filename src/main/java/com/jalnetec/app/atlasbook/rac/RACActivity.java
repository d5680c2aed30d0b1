/*
 * Feedback form for reporting a problem with a search result. onCreate reads an integer cache key
 * from the launching intent, builds the issue types from that cache entry's result table, and
 * wires up a drop-down, a 300-character message box and a send button. The send click validates
 * the choice, logs a FeedbackEvent filled from the same cache entry and shows a thank-you dialog;
 * failed checks show prompt dialogs built in onCreateDialog. Back and the home menu item ask for
 * confirmation first when an issue is selected or hasChanges is set.
 */
package com.jalnetec.app.atlasbook.rac;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.DropDownBtn;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;
import java.util.Vector;

public class RACActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Upper bound on message length, enforced by the LengthFilter in onCreate and shown as the
	 * counter's denominator.
	 */
	private final static int MAX_MESSAGE_LENGTH = 300;
    private final static int DIALOG_REPORT_SENT = 1;
    private final static int DIALOG_MISSING_DETAILS = 2;
    private final static int DIALOG_NO_ISSUE_SELECTED = 3;
    
    /**
     * Key into the app search cache, read from the intent extra key_of_cache and -1 when the extra
     * is missing; used both to build the issue options and to enrich submitted feedback.
     */
    private int cacheKey;
    private TextView titleText;
    private TextView counterText;
	private EditText messageText;
	private DropDownBtn issueDropDown;
    
	/**
	 * Package-visible edit flag read by hasPendingChanges; onCreate resets it to false as its last
	 * step.
	 */
	boolean hasChanges;
	private Button sendButton;

	/**
	 * Raw Vector of IssueType entries handed to the DropDownBtn; stays empty when no cache entry
	 * exists for cacheKey.
	 */
	private Vector issueOptions;

    final private TextWatcher counterWatcher = new MessageTextWatcher(this);

    final void updateCounter(CharSequence s, int start, int before, int count) {
    	// Shows the current length against the cap, so 42 typed characters give "42 / 300"; only
    	// the sequence length is used, not the change offsets.
    	counterText.setText(s.length() + " / " + MAX_MESSAGE_LENGTH);
    	counterText.setVisibility(View.VISIBLE);
    }

    /**
     * Logs a Feedback analytics event with the specified parameters as well as info from the search results 
     */
	private void submitFeedback(String issueType, String msg) {
		// Looks the cache entry up again by cacheKey; with no entry, only the issue type and text
		// are logged.
		FeedbackEvent fe = new FeedbackEvent();
		fe.setIssueType(issueType);
		fe.setText(msg);
		CacheEntry cache = AppContext.getInstance(this).getSearchCache().getEntry(cacheKey);
		if (cache != null) {
			Hashtable hashtable = cache.getResults();
			// Each numeric key that is present is copied into one event field, and absent keys
			// leave that field unset; stored values must have the cast types or the cast throws
			// ClassCastException.
			if (hashtable.containsKey(1))
				fe.setDestGPSPosition((GPSPosition)hashtable.get(1));
			if (hashtable.containsKey(2))
				fe.setDestGPSPositionData((byte[])hashtable.get(2));
			if (hashtable.containsKey(0))
				fe.setDestLocation((Location)hashtable.get(0));
			if (hashtable.containsKey(4))
				fe.setOriginGPSPosition((GPSPosition)hashtable.get(4));
			if (hashtable.containsKey(5))
				fe.setOriginGPSPositionData((byte[])hashtable.get(5));
			if (hashtable.containsKey(3))
				fe.setOriginLocation((Location)hashtable.get(3));
			if (hashtable.containsKey(6))
				fe.setPOIID((String)hashtable.get(6));
			if (hashtable.containsKey(7))
				fe.setNeedNavSessionId((Boolean)hashtable.get(7));
			if (hashtable.containsKey(8))
				fe.setPlace((Place)hashtable.get(8));
			if (hashtable.containsKey(9))
				fe.setProviderId((String)hashtable.get(9));
			if (hashtable.containsKey(10))
				fe.setNeedRouteRequestEventId((Boolean)hashtable.get(10));
			if (hashtable.containsKey(11))
				fe.setScreenId((String)hashtable.get(11));
			if (hashtable.containsKey(12))
				fe.setSearchQueryEventId((Integer)hashtable.get(12));
			if (hashtable.containsKey(13))
				fe.setPOI((POI)hashtable.get(13));
		}
		AnalyticsManager.logFeedback(fe);
	}
	
	private boolean hasPendingChanges() {
		// Counts as pending as soon as any issue is selected, even with an empty message.
		return (issueDropDown.getSelectedItem() != null || hasChanges);
	}
	
	@Override
	public void populateMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}
	
	/**
	 * Handles the send button click
	 */
	@Override
	public void onClick(View v) {
		String msg = messageText.getText().toString();
		
		Object selectedIssue = issueDropDown.getSelectedItem();
		// With no selection a prompt is shown and nothing is sent.
		if (selectedIssue == null) {
			showDialog(DIALOG_NO_ISSUE_SELECTED);
		} else {
			String type = ((IssueType) selectedIssue).getCode();
			// Only OTHER, matched case-insensitively, requires text; every other type is submitted
			// even with an empty message.
			if (type.equalsIgnoreCase("OTHER")) {
				if ( (msg == null) || (msg.equals("")) ) {
					showDialog(DIALOG_MISSING_DETAILS);
				} else {
					submitFeedback(type, msg);
					showDialog(DIALOG_REPORT_SENT);
				}
			} else {
				submitFeedback(type, msg);
				showDialog(DIALOG_REPORT_SENT);
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// get the key used to access results in the search cache
    	Intent intent = getIntent();
        // A missing extra yields -1, which is still looked up below; a null entry leaves the issue
        // list empty.
        cacheKey = intent.getIntExtra("key_of_cache",-1);
    	
    	UiUtils.hideWindowTitle(this);
        setContentView(R.layout.report_errors_activity);
        
        titleText = (TextView)findViewById(R.id.rac_title);
        UiUtils.showStatusMessage(this, titleText, R.string.IDS_GIVE_FEEDBACK, 11);

        // populate issue options
		issueOptions = new Vector();
		CacheEntry cache = AppContext.getInstance(this).getSearchCache().getEntry(cacheKey);
		if (cache != null) {
			Hashtable hashtable = cache.getResults();
			// Key 16 trims the list: when it is present only LOCATION_DNE and OTHER are added,
			// while with keys 16 and 14 absent and a screen id of map all nine types are added in
			// this order.
			if (!hashtable.containsKey(16) ) {
				issueOptions.add(new IssueType(this, this, R.string.IDS_ADDRESS_IS_INCORRECT, "ADDRESS_INCORRECT"));
			}
			issueOptions.add(new IssueType(this, this, R.string.IDS_BUSINESSLOCATION_DOES_NOT_EXIST, "LOCATION_DNE"));
			if (!hashtable.containsKey(16) && (!hashtable.containsKey(14) && (!hashtable.containsKey(16)))) {
				issueOptions.add(new IssueType(this, this, R.string.IDS_IS_A_RESIDENCE, "IS_RESIDENCE"));
			}
			if (!hashtable.containsKey(16) ) {
				issueOptions.add(new IssueType(this, this, R.string.IDS_BUSINESS_NAME_IS_INCORRECT, "NAME_INCORRECT"));
				issueOptions.add(new IssueType(this, this, R.string.IDS_PHONE_NUMBER_IS_INCORRECT, "PHONE_INCORRECT"));
			}
			// route related issues are only offered for these screens
			if ("home".equals(hashtable.get(11)) || "map".equals(hashtable.get(11)) || "nav_input".equals(hashtable.get(11)) || "auto_nav_arrival".equals(hashtable.get(11))) {
				if (!hashtable.containsKey(16) ) {
					issueOptions.add(new IssueType(this, this, R.string.IDS_ONEWAY_OR_RESTRICTED_STREET, "ONEWAY_STREET"));
					issueOptions.add(new IssueType(this, this, R.string.IDS_DIRECTIONS_NOT_CORRECT, "DIRECTION_INCORRECT"));
					issueOptions.add(new IssueType(this, this, R.string.IDS_TRAFFIC, "TRAFFIC"));
				}
			}
			// OTHER closes every list built from a cache entry, and it is the one option that
			// requires a typed message.
			issueOptions.add(new IssueType(this, this, R.string.IDS_OTHER, "OTHER"));
		}
		
		// add spinner
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.fb_spinner_container);

	    issueDropDown = new DropDownBtn(this, issueOptions);
	    issueDropDown.setTitle(R.string.IDS_ISSUE_TYPE);
	    issueDropDown.setHint(R.string.IDS_ISSUE_TYPE);
	    
		layout.addView(issueDropDown, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// add char counter text box
		counterText = (TextView)findViewById(R.id.text_counter);

		// add message text box
		messageText = (EditText)findViewById(R.id.message_text);
		messageText.addTextChangedListener(counterWatcher);
    	// Runs after the watcher is attached, so the watcher sees the initial empty text.
    	messageText.setText("");
    	// Input past 300 characters is rejected, which keeps the text within the counter's cap.
    	messageText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH)});
		
		// add send button
		sendButton = (Button)findViewById(R.id.send_msg_btn);
		sendButton.setOnClickListener(this);
		
		// Focus starts on the issue picker rather than on the message box.
		issueDropDown.setFocusable(true);
		issueDropDown.setFocusableInTouchMode(true);
		issueDropDown.requestFocus();
		
		// Cleared last so that nothing done during setup counts as an edit.
		hasChanges = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Called for showDialog ids; ids not listed here return null.
		switch (id) {
		case DIALOG_REPORT_SENT:
			// The thank-you dialog can be confirmed or cancelled, and each of those paths gets its
			// own listener.
			dialog = ThemeManager.getInstance().createMessageDialog(this, new ReportSentListener(this), getString(R.string.IDS_REPORT_SENT_THANK_YOU));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new ReportSentCancelListener(this));
			break;
		case DIALOG_MISSING_DETAILS:
		case DIALOG_NO_ISSUE_SELECTED:
			// Both prompts share one dialog form and differ only in their message text.
			dialog = ThemeManager.getInstance().createMessageDialog(this, new PromptDismissListener(this), id==DIALOG_MISSING_DETAILS ?
					getString(R.string.IDS_PLEASE_ENTER_DETAILS) :
					getString(R.string.IDS_PLEASE_SELECT_A_SPECIFIC_ISSUE));
            dialog.setCancelable(true);
			break;
		case 3927450:
			dialog = UiUtils.buildExitDialog(this);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is handled; any other key returns false without reaching super.
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (hasPendingChanges()) {
				// The key is consumed while the confirmation shows, so the screen stays open until
				// the user answers.
				UiUtils.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE, 
						R.string.IDS_YES, R.string.IDS_NO);
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return handled;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; only the two items below report handling.
		super.onOptionsItemSelected(item);
		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.menu_home:
			if (hasPendingChanges()) {
				// Only the Yes button gets a listener, which leaves through exitNavigationOrHome;
				// No passes null.
				UiUtils.showDialogWithListeners(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE, R.string.IDS_YES,
						R.string.IDS_NO, new HomeMenuClickListener(this), null);
			} else {
				AppNavigator.exitNavigationOrHome(this);
			}
			ret = true;
			break;
		case R.id.menu_exit:
			// Exit goes through runIfConnected with ExitConfirmListener and does not check pending
			// changes.
			UiUtils.runIfConnected(this, new ExitConfirmListener(this));
			ret = true;
			break;
		}
		return ret;
	}
	
	
}

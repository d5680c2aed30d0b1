/*
 * Screen for composing a message of up to 280 characters and choosing a place, then sending both
 * with a session access token as request 11006. onCreate records the incoming message and the
 * location label cached under the button's wizard key as a baseline. hasChanges compares against
 * that baseline, so Back and Home ask for confirmation only when something differs. Progress and
 * result dialogs go through DialogHelper via showMessageDialog, selected by the five dialog
 * constants. The package-visible fields and the static accessor are exposed to the companion
 * listener classes and FacebookUpdateHandler.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

public class FacebookUpdateActivity extends BaseActivity {
	/**
	 * Enforced by the input's LengthFilter and shown as the counter's denominator.
	 */
	private static final int MAX_MESSAGE_LENGTH = 280;

	EditText messageInput;

	private TextView counterView;
	LocWizardDropDownBtn locationButton;

	/**
	 * Registered in onCreate before the initial text is set, so the counter also appears for the
	 * incoming message.
	 */
	private final TextWatcher textWatcher = new CounterTextWatcher(this);

	/**
	 * Selectors for showMessageDialog, not onCreateDialog ids; 1 and 4 show dialogMessage, so set
	 * it first.
	 */
	private final int dialogUpdating = 0;
	private final int dialogResult = 1;
	private final int dialogPosted = 2;
	private final int dialogLocating = 3;
	private final int dialogLogin = 4;
	String dialogMessage;
	int pendingDialog;
	/**
	 * Starts as "" so a check before onCreate compares against empty text. onCreate may set it to
	 * null, which hasChanges treats like "".
	 */
	private String originalMessage = "";
	/**
	 * Location label cached under the wizard key at onCreate; null and "" both mean no location.
	 */
	private String originalLocation = "";

	Handler handler = new FacebookUpdateHandler(this);

	// Accessor used by the listener classes of this package.
	static void openPlaceMessageShare(FacebookUpdateActivity activity, String keyMessageType) {
		activity.openPlaceMessageShare(keyMessageType);
	}

	final void updateCounter(CharSequence s, int start, int before,
			int count) {
		// Only the total length is used, e.g. 42 characters shows "42 / 280"; start, before and
		// count are ignored.
		String msgLength = s.length() + " / " + MAX_MESSAGE_LENGTH;
		counterView.setText(msgLength);
		counterView.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * Menu item id for Clear all, added by populateMenu ahead of the inflated basic menu.
	 */
	private static final int CLEAR_ALL_ID = 2;

	private void openPlaceMessageShare(String keyMessageType) {
		Intent placeMessageShareIntent = new Intent();

		placeMessageShareIntent.setClass(this, PlaceMsgShareActivity.class);
		// The caller's key becomes a boolean extra set to true, marking which message type to
		// open.
		placeMessageShareIntent.putExtra(keyMessageType, true);
		// If an instance already exists, it is brought forward with REORDER_TO_FRONT and this
		// screen stays; otherwise a new one starts and this screen finishes.
		if (AppGlobalState.sharedHelper.countOf(PlaceMsgShareActivity.class) > 0) {
			// PlaceMsgShare Activity in the stack
			AppGlobalState.sharedHelper.launchActivity(PlaceMsgShareActivity.class);
			placeMessageShareIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(placeMessageShareIntent);
		} else {
			// PlaceMsgShare Activity is NOT in the stack
			startActivity(placeMessageShareIntent);
			finish();
		}
	}

	/**
	 * Example: opened with message "Hi" and label "Home", typing "Hi!" makes the message differ,
	 * so the result is true even with the label unchanged.
	 */
	private boolean hasChanges() {
		boolean isMsgChanged;
		// With no starting message, any typed character counts as a change.
		if (originalMessage == null || originalMessage.equals("")) {
			isMsgChanged = (messageInput.getText().length() == 0) ? false : true;
		} else {
			isMsgChanged = messageInput.getText().toString().equals(originalMessage) ? false : true;
		}
		String currentLocationLabel = LocationCacheManager.getInstance(this)
				.getLabel(locationButton.getWizardKey());
		boolean isLocationChanged;
		// With no starting label, it is a change only if a non-empty label now exists.
		if ((originalLocation == null) || (originalLocation.equals(""))) {
			if ((currentLocationLabel == null)
					|| (currentLocationLabel.equals(""))) {
				isLocationChanged = false;
			} else {
				isLocationChanged = true;
			}
		} else {
			if (originalLocation.equals(currentLocationLabel)) {
				isLocationChanged = false;
			} else {
				isLocationChanged = true;
			}
		}
		// The button's own change flag also counts, even when message and label both match.
		return (isMsgChanged || isLocationChanged || locationButton
				.isChangeFlag()) ? true : false;
	}

	final void postToFacebook() {
		String message = messageInput.getText().toString();
		// The token is read at post time from the session held for this app id.
		String accessToken = FacebookSessionHolder.getSession("YOUR_FACEBOOK_APP_ID").getAccessToken();
		Place place = new Place();
		// Type 8 sends a place whose location has only its type set to 0. Type 1 sends an empty Place.
		// Any other type sends the button's selected place.
		if (locationButton.getIconType() == 8) {
			Location location = new Location();
			location.setType(0);
			place.setLocation(location);
		} else if (locationButton.getIconType() != 1) {
			place = locationButton.getPlace();
		}
		// Arguments go in the order place, message, token; the reply goes to
		// FacebookUpdateOperationListener.
		AppContext.getInstance().sendRequest(11006, new Object[] { place, message, accessToken },
				new FacebookUpdateOperationListener(this));
	}

	@Override
    public final void populateMenu(Menu menu) {
		menu.add(0, CLEAR_ALL_ID, 0, R.string.IDS_CLEAR_ALL)
				.setIcon(R.drawable.menu_clear_fields);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.basic_option_menu, menu);
	}

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean ret = false;
        switch (item.getItemId()) {
            // Clears, completes and reloads the location button, and empties the message, which
            // drives the counter to "0 / 280" through the watcher.
            case CLEAR_ALL_ID:
                locationButton.clearLocation();
                locationButton.onComplete();
                messageInput.setText("");
                locationButton.reload();
                ret = true;
                break;
            case R.id.menu_home:
                if (hasChanges()) {
                    UiUtils.showDialogWithListeners(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                            R.string.IDS_YES, R.string.IDS_NO,
                            new FacebookUpdateLogoutListener(this), null);
                } else {
                    AppNavigator.exitNavigationOrHome(this);
                }
                ret = true;
                break;
            // Exit goes through UiUtils.runIfConnected with FacebookUpdateExitTask rather than
            // running directly.
            case R.id.menu_exit:
                UiUtils.runIfConnected(this,
                        new FacebookUpdateExitTask(this));
                ret = true;
                break;
        }
        return ret;
    }

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

        switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// While hasChanges is true, Back shows a confirmation and is consumed; other keys
				// return false without reaching super.
				if (hasChanges()) {
					UiUtils.showConfirmDialog(this,
							R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
							R.string.IDS_YES, R.string.IDS_NO);
					handled = true;
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
				break;

			default:
				break;
		}
        return handled;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        UiUtils.hideWindowTitle(this);

		setContentView(R.layout.share_facebook_update);

		UiUtils.showStatusMessage(this, (TextView)findViewById(R.id.title),
                R.string.IDS_UPDATE_FACEBOOK, 11);

        Intent intent = getIntent();
        // The LOC_WIZARD_TYPE extra picks the button type, with 5 passed alongside it.
        String locationWizardBtnType = intent.getStringExtra("LOC_WIZARD_TYPE");
		// location label
		locationButton = (LocWizardDropDownBtn) findViewById(R.id.drop_down_button);

		locationButton.setHasPrefix(false);
		locationButton.setType(locationWizardBtnType, 5);

		// set content changed listener for location button
		locationButton.setOnContentChangedListener(new FacebookUpdateLocationListener(this));

		setTheme(R.style.Theme_CustomDialog);
		((TextView)findViewById(R.id.share_fb_place_title)).setText(getString(R.string.IDS_PLACE) + ": ");

		counterView = (TextView) findViewById(R.id.facebook_text_counter);

		messageInput = (EditText) findViewById(R.id.facebook_message_text);
		messageInput.addTextChangedListener(textWatcher);
		// A missing msg_content extra gives null, which setText shows as empty text.
		String message = getIntent().getStringExtra("msg_content");
		messageInput.setText(message);

		messageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_MESSAGE_LENGTH) });
		messageInput.setOnLongClickListener(new FacebookUpdateLongClickListener(this));

		Button post = (Button) findViewById(R.id.facebook_post);
		post.setOnClickListener(new FacebookUpdateClickListener(this));
		// The baseline is read after the button is configured, so the label is the one cached for
		// the wizard key it just set up.
		originalMessage = getIntent().getStringExtra("msg_content");
		originalLocation = LocationCacheManager.getInstance(this).getLabel(
				locationButton.getWizardKey());
		locationButton.setFocusable(true);
		locationButton.setFocusableInTouchMode(true);
		locationButton.requestFocus();
	}

	@Override
	protected final Dialog onCreateDialog(int id) {
		Dialog d = null;

		// Only the exit dialog is built here; every other id is passed to the superclass.
		switch (id) {
			case 3927450 :
				d = UiUtils.buildExitDialog(this);
				break;
			default :
				d = super.onCreateDialog(id);
				break;
		}

		return d;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also passed to the session for the same app id that postToFacebook uses.
		FacebookSessionHolder.getSession("YOUR_FACEBOOK_APP_ID").onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Ids outside 0 to 4 show nothing.
	 */
	final void showMessageDialog(int whichMessage) {
		switch (whichMessage) {
			case dialogUpdating :
				DialogHelper.showProgress(getString(R.string.IDS_UPDATE_LOCATION)
						+ getString(R.string.IDS_ELLIPSIS), new FacebookUpdateRestartCallback(this));
				break;

			case dialogResult :
				DialogHelper.showDialog(dialogMessage, R.string.IDS_OK,
						0, new FacebookUpdateErrorCallback(this));
				break;
			case dialogPosted :
				DialogHelper.show(getString(R.string.IDS_LOCATION_POSTED_TO_FACEBOOK),
						new FacebookUpdateFinishTask(this));
				break;
			case dialogLocating :
				DialogHelper.showProgress(getString(
						R.string.IDS_FINDING_YOUR_LOCATION)
						+ getString(R.string.IDS_ELLIPSIS),
						new FacebookUpdateDialogListener(this));
				break;
			case dialogLogin :
				DialogHelper.showDialog(dialogMessage, R.string.IDS_DISMISS,
						R.string.IDS_LOG_IN, new FacebookUpdateDialogCallback(this));
				break;
		}
	}

	@Override
    protected void onDestroy() {
		// Drops the cached label for this screen's wizard key before teardown; this relies on
		// locationButton having been set in onCreate.
		LocationCacheManager.getInstance(this).removeEntry(
				locationButton.getWizardKey());
		super.onDestroy();
	}

}

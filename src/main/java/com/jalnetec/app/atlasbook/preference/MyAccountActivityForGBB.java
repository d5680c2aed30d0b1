/*
 * Builds and refreshes the account screen for the signed-in service. onCreate inflates the layout,
 * sets the title and wires the unsubscribe button and the bundle list. Each onResume calls
 * showPendingDialog, which reloads the bundles from FeatureState and decides whether the list and
 * the unsubscribe button show. prepareMenu picks the bundle whose feature codes include a cancel
 * code and stores its title in bundleTitle. onCreateDialog formats that title into the unsubscribe
 * and confirm dialogs, so the title must be set before those dialogs are first shown. The progress
 * and error dialogs read validationType and licenseError, which must be set before their ids are
 * shown.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.feature.ServiceCode;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

import java.util.Vector;

public class MyAccountActivityForGBB extends BaseActivity {

	/**
	 * Private dialog ids for the unsubscribe question and its second confirmation; the public ids
	 * below are shown from outside this class too.
	 */
	private final static int UNSUBSCRIBE_DIALOG_ID = 0;
	private final static int CONFIRM_DIALOG_ID = 1;
	public final static int VALIDATING_DIALOG_ID = 10;
	public final static int ACCOUNT_TITLE_ID = 11;

	/**
	 * Raw Vector of PurchaseOption.Bundle items, as the cast in prepareMenu expects; it stays null
	 * until the first showPendingDialog, and FeatureState can return null at any refresh.
	 */
	Vector bundles;
	/**
	 * Written only by prepareMenu and read when dialogs are built. Activity reuses a managed
	 * dialog once it exists, so a dialog's message keeps the title that was current when the
	 * dialog was first created.
	 */
	String bundleTitle;
	private Button unsubscribeButton;
	private CustomListView bundleList;
	private final static int UNSUBSCRIBE_MENU_ID = Menu.FIRST;
	/**
	 * Turned into the message of error dialog 11 through ErrorMessages, so it must be set before
	 * that dialog is first shown.
	 */
	NBException licenseError;
	/**
	 * Selects the progress text in onCreateDialog: 1 gives the subscription message, 0 the license
	 * message, and any other value leaves the message unset.
	 */
	int validationType;

	/**
	 * Runs on every resume, so the list reflects FeatureState as it is now. With no records the
	 * list is made INVISIBLE, not GONE, so its space in the layout stays reserved.
	 */
	final void showPendingDialog() {
		bundles = FeatureState.getSecondaryRecords();
		if (null != bundles) {
			((LinearLayout) findViewById(R.id.subscriberList)).setVisibility(View.VISIBLE);
			cancel();
		} else {
			((LinearLayout) findViewById(R.id.subscriberList)).setVisibility(View.INVISIBLE);
		}

		// The null checks are ordered so each getter runs only on a non-null result. No server
		// message, no purchase option or an empty bundle list all take the first branch and hide
		// the button.
		if (FeatureState.getServerMessage() == null || FeatureState.getServerMessage().getPurchaseOption() == null
						|| FeatureState.getServerMessage().getPurchaseOption().getBundles().size() <= 0) {
			ThemeManager.getInstance().setListBackground(bundleList, R.color.rta_list_bgr_color);
			unsubscribeButton.setVisibility(View.GONE);
		} else {
			ThemeManager.getInstance().setListBackground(bundleList, R.color.eden_light);
			unsubscribeButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds a new adapter over the current bundles on each call, replacing whatever the list
	 * showed before.
	 */
	private void cancel() {
		BundleAdapter adapter = new BundleAdapter(MyAccountActivityForGBB.this, bundles);
		bundleList.setAdapter(adapter);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		UiUtils.hideWindowTitle(this);
		setContentView(R.layout.myaccount_view);
		UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.fb_name), R.string.IDS_MY_ACCOUNT,
				ACCOUNT_TITLE_ID);
		((TextView) findViewById(R.id.view_desc)).setText(R.string.IDS_CURRENT_SERVICE);

		unsubscribeButton = (Button) findViewById(R.id.Button01);
		// The listener keeps a reference to this activity so it can act on it when the button is
		// pressed.
		unsubscribeButton.setOnClickListener(new UnsubscribeClickListener(this));

		bundleList = (CustomListView) findViewById(R.id.bundle_chose_list);
		// The bundle list is given a header view before any adapter is set.
		bundleList.setHeaderViewEnabled(true);
	}

	final void finish2() {

		// Starts request 70005 with an empty argument array; the result comes back to
		// RequestListener, which holds this activity.
		AppContext.from(this).startRequest(70005, new Object[0], new RequestListener(this));
	}

	@Override
	public void populateMenu(Menu menu) {

		// The unsubscribe item is always added here; prepareMenu decides each time whether it is
		// visible.
		menu.add(0, UNSUBSCRIBE_MENU_ID, 0, R.string.IDS_UNSUBSCRIBE).setIcon(R.drawable.my_account_unsubscribe);
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public void prepareMenu(Menu menu) {

		// Only the first bundle with a cancel code counts; the break keeps its title. When bundles
		// is null or nothing matches, the item is hidden and bundleTitle keeps whatever value it
		// had before.
		boolean bFound = false;
		if (bundles != null) {
			for (int i = 0; i < bundles.size(); i++) {
				PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) bundles.get(i);
				if (ServiceCode.containsCancel(bundle.getFeatureCodes())) {
					bundleTitle = bundle.getTitle();
					bFound = true;
					break;
				}

			}
		}

		if (bFound) {
			menu.findItem(UNSUBSCRIBE_MENU_ID).setVisible(true);
		} else {
			menu.findItem(UNSUBSCRIBE_MENU_ID).setVisible(false);
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		if (id == UNSUBSCRIBE_DIALOG_ID) {
			dialog = DialogFactory
							.createBuilder(this, true)
							.setMessage(AddressFormatter.formatString(this.getApplicationContext(),
											R.string.IDS_UNSUBSCRIBE_ALLOWS_YOU_TO_CANCEL,
											new String[] { bundleTitle }))
							.setPositiveButton(R.string.IDS_YES, new UnsubscribeYesListener(this))
							.setNegativeButton(R.string.IDS_NO, new UnsubscribeNoListener(this)).create();
		} else if (id == CONFIRM_DIALOG_ID) {
			dialog = DialogFactory
							.createBuilder(this, true)
							.setMessage(AddressFormatter.formatString(this.getApplicationContext(), R.string.IDS_SELECT_YES_TO_CONFIRM,
											new String[] { bundleTitle }))
							.setPositiveButton(R.string.IDS_YES, new ConfirmYesListener(this))
							.setNegativeButton(R.string.IDS_NO, new ConfirmNoListener(this)).create();
		} else if (id == VALIDATING_DIALOG_ID) {
			ThemedProgressDialog progressDialog = DialogFactory.createProgressDialog(this, null);
			// validationType 1 selects the subscription text and 0 selects the license text; each
			// adds the ellipsis string.
			if (validationType == 1) {
				progressDialog.setMessage(getString(R.string.IDS_VALIDATING_SUBSCRIPTION)
								+ getString(R.string.IDS_ELLIPSIS));
			} else if (validationType == 0) {
				progressDialog
								.setMessage(getString(R.string.IDS_VALIDATING_LICENSE) + getString(R.string.IDS_ELLIPSIS));
			}
			// Cancelling the progress dialog is handled by ValidationCancelListener.
			progressDialog.setOnCancelListener(new ValidationCancelListener(this));
			dialog = progressDialog.getDialog();
		} else if (id == 11) {

			dialog = ThemeManager.getInstance().createErrorDialog(this, new ErrorDialogListener(this),
							ErrorMessages.getErrorMessage(licenseError));

		} else if (id == 3927450) {
			dialog = UiUtils.buildExitDialog(this);
		} else {
			// An unknown id gives null, so Activity shows no dialog for it.
			dialog = null;
		}
		return dialog;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The base class runs first, but its return value is ignored; the result comes only from
		// the switch below.
		super.onOptionsItemSelected(item);

		boolean ret = true;
		switch (item.getItemId()) {
		case UNSUBSCRIBE_MENU_ID:
			showDialog(UNSUBSCRIBE_DIALOG_ID);
			break;
		case R.id.menu_home:
			AppNavigator.openMainView(MyAccountActivityForGBB.this);
			break;

		case R.id.menu_exit:
			// Exit goes through runIfConnected, which is given ExitCallback to run.
			UiUtils.runIfConnected(MyAccountActivityForGBB.this, new ExitCallback(MyAccountActivityForGBB.this));
			break;

		default:
			// Items not handled here return false so the event is not reported as consumed.
			ret = false;
		}
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();
		// Refresh after super.onResume so the views from onCreate are in place.
		showPendingDialog();

	}

}

package com.jalnetec.app.atlasbook.feature;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.preference.BundleAdapter;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

import java.util.Vector;

/**
 * The bundles the user can buy. The list comes from the licence server (request 70012); only the
 * bundles with the feature in the "filter_featureId" extra, and sold in the countries of
 * "filter_countrycode", are shown. A bundle opens its price list (request 70000); a purchase
 * there closes this list too. A list the server refuses ends in its error.
 */
public class BundleListActivity extends BaseActivity implements ResultCallback2, DialogInterface.OnClickListener {

	/** Asks whether to leave while a purchase is pending (shown by request 70009). */
	static final int DIALOG_PENDING_PURCHASE = 1;

	static final int DIALOG_LOADING = 2;

	static final int DIALOG_ERROR = 3;

	private static final int REQUEST_PRICE_LIST = 0;

	/** The row the list has selected, or -1. */
	int selectedPosition = -1;

	private String featureId;

	private String[] countryCodes;

	private final Vector bundles = new Vector();

	private ListView bundleList;

	NBException lastError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtils.setWindowNoTitle(this, true);
		featureId = getIntent().getStringExtra("filter_featureId");
		countryCodes = getIntent().getStringArrayExtra("filter_countrycode");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		UiUtils.showStatusMessage(this, title, R.string.IDS_PURCHASE_INFO, 11);
		layout.addView(title);
		bundleList = new ListView(this);
		bundleList.setAdapter(new BundleAdapter(this, bundles));
		bundleList.setOnItemClickListener(new BundleListItemClickListener(this));
		bundleList.setOnItemSelectedListener(new BundleListSelectionListener(this));
		layout.addView(bundleList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
		setContentView(layout);

		AppContext.getInstance(this).sendRequest(70012, new Object[] { this, Boolean.FALSE }, this);
	}

	/**
	 * The licence server's answer to the list request: 4 started, 1 done (the bundles are in
	 * FeatureState), 3 error and 5 time-out.
	 */
	@Override
	public void onResult(int requestId, int status, Object[] data) {
		if (isFinishing()) {
			return;
		}
		switch (status) {
		case 4:
			showDialogSafely(DIALOG_LOADING);
			break;
		case 1:
			removeDialog(DIALOG_LOADING);
			showBundles();
			break;
		case 3:
		case 5:
			removeDialog(DIALOG_LOADING);
			Object error = data != null && data.length > 1 ? data[1] : null;
			lastError = error instanceof ErrorRequest ? ((ErrorRequest) error).getException()
					: (error instanceof NBException ? (NBException) error : new NBException(2002));
			showDialogSafely(DIALOG_ERROR);
			break;
		}
	}

	/**
	 * Lists the bundles that pass the filters. With a feature asked for and one bundle that has
	 * it, that bundle's price list opens at once.
	 */
	final void showBundles() {
		bundles.clear();
		Vector records = FeatureState.getRecords();
		for (int i = 0; records != null && i < records.size(); i++) {
			PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) records.get(i);
			if (matches(bundle)) {
				bundles.add(bundle);
			}
		}
		((BundleAdapter) bundleList.getAdapter()).notifyDataSetChanged();
		if (featureId != null && bundles.size() == 1) {
			launch(0, true);
		}
	}

	private boolean matches(PurchaseOption.Bundle bundle) {
		if (featureId != null && !bundle.hasFeatureCode(featureId)) {
			return false;
		}
		if (countryCodes != null) {
			String regions = ":" + bundle.getRegionString() + ":";
			for (String code : countryCodes) {
				if (code != null && regions.indexOf(":" + code + ":") == -1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Opens the price list of the bundle at pos; startDirectly when the user did not choose it
	 * from the list.
	 */
	void launch(int pos, boolean startDirectly) {
		if (pos < 0 || pos >= bundles.size()) {
			return;
		}
		selectedPosition = pos;
		PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) bundles.get(pos);
		AppContext.getInstance().sendRequest(70000,
				new Object[] { bundle.getName(), this, Boolean.valueOf(startDirectly) }, null);
	}

	/**
	 * OK on the error: without a list there is nothing to buy here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A bundle bought on its price list ends the choice.
		if (requestCode == REQUEST_PRICE_LIST && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The licence manager closes the list, or asks first while a purchase is pending.
			AppContext.getInstance().sendRequest(70009, new Object[] { this }, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_PENDING_PURCHASE:
			return DialogFactory.createConfirmBuilder(this)
					.setPositiveButton(R.string.IDS_YES, new BundleListExitListener(this))
					.setNegativeButton(R.string.IDS_NO, new BundleListDismissListener(this)).create();
		case DIALOG_LOADING:
			ThemedProgressDialog progress = DialogFactory.createProgressDialog(this, null);
			progress.setMessage(getString(R.string.IDS_PLEASE_WAIT) + getString(R.string.IDS_ELLIPSIS));
			progress.setCancelable(false);
			return progress.getDialog();
		case DIALOG_ERROR:
			Dialog error = ThemeManager.getInstance().createErrorDialog(this, this,
					ErrorMessages.getErrorMessage(lastError));
			error.setCancelable(false);
			return error;
		case 3927450:
			return UiUtils.buildExitDialog(this);
		}
		return super.onCreateDialog(id);
	}
}

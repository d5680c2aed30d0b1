/*
 * Drives the startup opt-in flow in three steps, pre-offer, disclosure and exit dialog, each
 * posted by onError to a Handler on the main looper. execute enters the pre-offer step only when
 * the secondary flag is set; otherwise the task completes at once. The step runnables and their
 * listeners write selectedBundleName and call back into requestLicense, setOptinAccepted,
 * reportStatus and the host's complete or cancel.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.alvedor.SCHI535.R;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class implements the flows of subscription and opt-in shown at startup.
 */
class OptinTask extends BaseTask {
	
	/**
	 * Bundle the user picked, or null; cleared on each execute and used by requestLicense as the
	 * price type to look up.
	 */
	String selectedBundleName;
	/**
	 * Set when the disclosure dialog is created and read by ScrollEnableListener; null before
	 * that.
	 */
	ManagedDialog optinDialog;
	Activity activity;
	/**
	 * Runs each step's runnable on the main looper, whichever thread calls onError.
	 */
	private Handler mainHandler;

	private final int STEP_PREOFFER = 0;
	private final int STEP_DISCLOSURE = 1;
	private final int STEP_EXIT = 2;
	
	OptinTask(TaskHost context) {
		super(new AlwaysAllowedCondition(), context);
		activity = context.getActivity();
		mainHandler = new Handler(activity.getMainLooper());
	}
	
	/**
	 * get text content from FormattedTextBlock object
	 */
	String extractText(FormattedTextBlock ftb) {
		// Joins the text of every segment in order, skipping null texts; a block with no segments
		// yields an empty string.
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < ftb.getFormattedTextCount(); i++) {
			if (ftb.getFormattedText(i).getText() != null) {
				sb.append(ftb.getFormattedText(i).getText());
			}
		}
		return sb.toString();
	}
	
	/**
	 * with html markup list("<li> & </li>") supported
	 * replacement: <li> -> &#8226; and </li> -> <br><br>
	 */
	String convertListMarkup(String originalStr) {
		// Only exact lowercase tags are matched. For example, "<li>A</li>" becomes
		// "&#8226;A<br><br>".
		Pattern p = Pattern.compile("<li>");
		Matcher m = p.matcher(originalStr);
		String newStr = m.replaceAll("&#8226;");

		p = Pattern.compile("</li>");
		m = p.matcher(newStr);
		newStr= m.replaceAll("<br><br>");
		
		return newStr;
	}


	/**
	 * find and return the name of the first bundle offering the given price type
	 */
	private String findBundleName(String priceType, Vector bundles) {
		// Returns the name of the first bundle with any price option whose type equals priceType;
		// a null vector or no match gives null.
		if (bundles != null) {
			for (PurchaseOption.Bundle bundle : (Vector<PurchaseOption.Bundle>) bundles) {
				for (Object price : bundle.getPriceOptions()) {
					if (((PurchaseOption.Price) price).getType().equals(priceType)) {
						return bundle.getName();
					}
				}				
			}
		}
		
		return null;
	}

	/**
	 * execute status action events
	 */
	void reportStatus(byte actionId) {
		// The action id is the only argument; results go to IgnoringStatusListener and are
		// dropped.
		AppContext.getInstance().request(70016,
				new Object[]{actionId}, new IgnoringStatusListener(this));		
	}

	private void clearBundleName() {
		this.selectedBundleName = null;
	}
	
	final void showStartupScreen() {
		// Restores the startup layout that the pre-offer screen replaced; the cast requires the
		// host activity to be a StartupScreen.
		activity.setContentView(R.layout.startupscreen_layout);
		((StartupScreen)activity).showPendingDialog();		
	}
	
	/**
	 * to send request when license needed for a particular bundle
	 */
	final void requestLicense() {
		// Does nothing without a selection; the name is matched against price types in the primary
		// records first, then the secondary ones.
		if (this.selectedBundleName != null) {
			String primaryBundleName = findBundleName(this.selectedBundleName, FeatureState.getRecords());
			if (primaryBundleName != null) {
				AppContext.get(activity).request(70003,
					new Object[]{primaryBundleName, this.selectedBundleName, null}, new OptinStatusListener(this));
			}
			else {
				//no relevant primary license needed, try secondary
				if (findBundleName(this.selectedBundleName, FeatureState.getSecondaryRecords()) != null) {
					LogHelper.Logger.debug(this, "Don't need a license request; already subscribed to " + selectedBundleName);
					host().complete(this);
				}
				else {
					LogHelper.Logger.debug(this, "optin subscription not sent due to incomplete data. bundle name: " + this.selectedBundleName);
					NBException e = new NBException(2001);
					// Neither record set offers the selected type, so an error is shown instead of
					// completing.
					showError(activity, e);
				}
			}
		}
	}
	
	/**
	 * set optin accepted flag
	 */
	final void setOptinAccepted() {
		// With no primary records, accepting sets no flag.
		if (FeatureState.getRecords() != null && FeatureState.getRecords().size() > 0) {
			FeatureState.setPrimaryFlag(true);
		}
	}

	
	@Override
	public void onError(int step, NBException exp) {
		//the step is
		//0: pre-offer 1: disclosure 2: exit
		switch (step) {
		// Steps are posted rather than run directly; any other step value is ignored.
		case STEP_PREOFFER:
			this.mainHandler.post(new PreOfferDisplay(this));
			break;
			
		case STEP_DISCLOSURE:
			this.mainHandler.post(new OptinDisclosureRunnable(this));		
			break;

		
		case STEP_EXIT:
			this.mainHandler.post(new ExitDialogRunnable(OptinTask.this));
			break;
			
		default:
			break;
		}		
	}

	
	@Override
	public void execute() {
		// Reset first so a bundle picked in an earlier run does not trigger a license request.
		clearBundleName();
		if (checkCondition()) {
			LogHelper.Logger.debug(this, "execute OptinTask");
			if (FeatureState.isSecondaryFlag()) {
				this.onError(0, null);
			}
			else {
				host().complete(this);
			}
		} else {
			host().complete(this);
		}
	}

}

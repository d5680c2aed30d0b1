/*
 * Builds and shows the opt-in disclosure dialog from the current OptinInfo, with the decline,
 * accept and cancel actions wired to their listeners. The short message is rendered as HTML in the
 * layout's first text view, a link text switches it to the long message, and the legal web view is
 * hidden. The created dialog is stored in owner.optinDialog so ScrollEnableListener can later
 * enable its buttons.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.app.atlasbook.commonui.CustomScrollView;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class OptinDisclosureRunnable implements Runnable {
	final OptinTask owner;

	OptinDisclosureRunnable(OptinTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		OptinInfo optinInfo = FeatureState.getOptinInfo();
		String agreeText = optinInfo.getAcceptText();
		String disagreeText = optinInfo.getDeclineText();
		// Both messages are flattened to plain strings up front; the long one is shown only when
		// the link is clicked.
		final String shortMsg = owner.extractText(optinInfo.getShortTermMessage());
		final String longMsg = owner.extractText(optinInfo.getLongTermMessage());
	
		DialogBuilder builder = DialogFactory.create(owner.activity, true);
		builder.setTitle(optinInfo.getTitleText()).setCancelable(true);
		builder.setOnCancelListener(new DisclosureCancelListener(this));
		builder.setNegativeButton(disagreeText, new DisclosureDeclineListener(this));
		builder.setPositiveButton(agreeText, new DisclosureAcceptListener(this));
		
		// complex view
		LinearLayout disclosureView = (LinearLayout)((LayoutInflater)owner.activity.
			getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
			inflate(R.layout.dialog_optin_disclosure, null);
	
		// Child views are reached by position: a scroll view holding a linear layout with the
		// message text, web view and link text at indexes 0, 1 and 2; any other child count leaves
		// the dialog's view unfilled.
		if (disclosureView.getChildCount() == 1) {
			TextView titleView = (TextView)
				((LinearLayout)
					((ScrollView)disclosureView.getChildAt(0)).
				getChildAt(0)).
					getChildAt(0);
			titleView.setText(Html.fromHtml(shortMsg));
			// Lets links inside the HTML message be followed while the view itself takes no focus.
			titleView.setMovementMethod(LinkMovementMethod.getInstance());
			titleView.setFocusable(false);

			CustomScrollView scrollView = (CustomScrollView) disclosureView.getChildAt(0);
			// Attached before optinDialog is assigned, which is why the listener checks it for
			// null.
			scrollView.setScrollPositionListener(new ScrollEnableListener(this));

			WebView legalText = (WebView)
					((LinearLayout)
						((ScrollView)disclosureView.getChildAt(0)).
							getChildAt(0)).
							getChildAt(1);
			// hide the web view
			legalText.setVisibility(View.GONE);
			
			TextView linkView = (TextView)((LinearLayout)
				((ScrollView)disclosureView.getChildAt(0)).
				getChildAt(0)).getChildAt(2);
			linkView.setText(optinInfo.getLongTextLink());
			linkView.setOnClickListener(new LongTextLinkListener(this, titleView, longMsg, linkView));
		}
		
		builder.setView(disclosureView);
		owner.optinDialog = builder.create();
		DialogUtil.show(owner.optinDialog);
		// buttons stay disabled until the text is scrolled to the end
		owner.optinDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		owner.optinDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);		
	}
}

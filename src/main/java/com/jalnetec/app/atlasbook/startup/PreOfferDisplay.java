/*
 * Builds the pre-offer screen that opens the opt-in flow, or skips to the disclosure step or to
 * completion. When the pre-offer info is marked displayed and has bundles, the activity content is
 * replaced by a list with one clickable row per bundle, each row and its buy button sharing one
 * PreOfferItemClickListener. Otherwise a single bundle is preselected before the disclosure
 * dialog, and missing pre-offer info goes straight to disclosure.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.alvedor.SCHI535.R;

import java.util.Vector;

class PreOfferDisplay implements Runnable {
	final OptinTask owner;

	PreOfferDisplay(OptinTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LayoutInflater inflater;
		TextView text;
		Button btBuy;

		OptinInfo optinInfo = FeatureState.getOptinInfo();
		if (optinInfo.getPreOfferInfo() != null) {
			Vector bundleVector = optinInfo.getPreOfferInfo().getOptinBundles();
			if (optinInfo.getPreOfferInfo().isDisplayed() == true &&
					bundleVector != null && bundleVector.size() > 0) {

				inflater = (LayoutInflater) LayoutInflater.from(owner.activity);
				owner.activity.setContentView(R.layout.optin_preoffer);

				ImageView image;
				text = (TextView)owner.activity.findViewById(R.id.optin_preoffer_title);
				text.setText(optinInfo.getPreOfferInfo().getTitle());

				LinearLayout bundleLayout = (LinearLayout)owner.activity.findViewById(R.id.optin_preoffer_list);

				// Makes sure only one unnamed bundle gets the preview image.
				boolean isPreviewDisplayed = false;
				LinearLayout.LayoutParams rowLayoutParams;
				int horizontalMargin = owner.activity.getResources()
						.getDimensionPixelSize(R.dimen.optin_preoffer_item_horizontal_margin);
				int verticalMargin = owner.activity.getResources()
						.getDimensionPixelSize(R.dimen.optin_preoffer_item_vertical_margin);

				for (OptinInfo.OptinBundle bundle : (Vector<OptinInfo.OptinBundle>)bundleVector) {
					boolean weightDefined = false;

					View button = inflater.inflate(R.layout.optin_preoffer_item, null);
					button.setClickable(true);

					text = (TextView)button.findViewById(R.id.title);
					text.setText(bundle.getTitleText());

					text = (TextView)button.findViewById(R.id.description);
					text.setText(bundle.getDescriptionText());

					btBuy = (Button)button.findViewById(R.id.button);
					btBuy.setText(bundle.getButtonText());

					// the first bundle without a name shows the preview image
					if (bundle.getBundleName() != null && bundle.getBundleName().length() > 0) {
						// Both views carry the name, so a click on the row or on its button
						// reports the same bundle.
						btBuy.setTag(bundle.getBundleName());
						button.setTag(bundle.getBundleName());
					}
					else if (isPreviewDisplayed == false) {
						isPreviewDisplayed = true;

						image = (ImageView)button.findViewById(R.id.preview);
						image.setVisibility(View.VISIBLE);
						weightDefined = true;
					}

					PreOfferItemClickListener lis = new PreOfferItemClickListener(this);
					button.setOnClickListener(lis);
					btBuy.setOnClickListener(lis);

					// Only the preview row gets weight 1.0, so it alone takes the list's spare
					// space.
					if (weightDefined) {
						rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					}
					else {
						rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					rowLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
					bundleLayout.addView(button, rowLayoutParams);
				}
			}
			else if (bundleVector != null && bundleVector.size() == 1) {
				owner.selectedBundleName = ((OptinInfo.OptinBundle) bundleVector.get(0)).getBundleName();
				owner.onError(1, null);
			}
			else {
				owner.host().complete(owner);;
			}
		}
		else {
			// Without pre-offer info the disclosure is shown with no bundle selected, so accepting
			// it completes without a license request.
			owner.onError(1, null);
		}
	}
}

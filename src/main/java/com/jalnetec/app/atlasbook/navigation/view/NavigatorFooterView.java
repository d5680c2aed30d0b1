/*
 * Manages two footers placed into a content frame that the caller supplies: one for route
 * recalculation and one for downloading. Each is full width, 39dp high and aligned to the bottom,
 * and its progress bar is reset to 0 when it is shown. The recalculation footer is inflated once
 * and reused across show and hide, while the download footer is dropped on hide and inflated again
 * the next time. Subclasses react through abstract hooks called after a footer is added or
 * removed.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

public abstract class NavigatorFooterView extends FrameLayout implements TripListener {

	private View recalcFooter;

	private ProgressBar recalcProgress;
	private View downloadFooter;

	private ProgressBar downloadProgress;

	private Context context;

	public NavigatorFooterView(Context context) {
		super(context);
		this.context = context;

	}

	void showChildren() {
		if (recalcFooter != null) {
			ViewGroup group = (ViewGroup) recalcFooter;
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the children's layout space, so the footer keeps its height while blank.
	 */
	void hideChildren() {
		if (recalcFooter != null) {
			ViewGroup group = (ViewGroup) recalcFooter;
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	void setProgress(int progress) {
		if (recalcProgress != null) {
			recalcProgress.setProgress(progress);
		}
	}

	void showRecalc(FrameLayout contentView) {
		// On the first call recalcFooter is still null, so this has no effect; on later calls it
		// undoes hideChildren.
		showChildren();
		if (recalcFooter == null) {
			recalcFooter = View.inflate(context, R.layout.navigation_recalc_footer, null);
			recalcProgress = (ProgressBar) recalcFooter.findViewById(R.id.nav_recalc_progress);

		}
		recalcProgress.setProgress(0);
		// The parent check keeps a reused footer from being added twice when it is shown again
		// while already attached.
		if (recalcFooter.getParent() != contentView) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					AddressFormatter.dpToPx(context, 39), Gravity.BOTTOM);
			contentView.addView(recalcFooter, layoutParams);
		}
		onRecalcShown();
	}

	protected abstract void onRecalcShown();

	void updateRecalcProgress(int progress) {
		setProgress(progress);

	}

	void hideRecalc(FrameLayout contentView) {
		// The footer instance is kept so the next showRecalc reuses it.
		contentView.removeView(recalcFooter);
		onRecalcHidden();
	}

	protected abstract void onRecalcHidden();

	void showDownloading(FrameLayout contentView) {
		if (downloadFooter == null) {
			downloadFooter = View.inflate(context, R.layout.navigation_downloading_footer, null);
			downloadProgress = (ProgressBar) downloadFooter.findViewById(R.id.nav_recalc_progress);
		}
		downloadProgress.setProgress(0);
		if (downloadFooter.getParent() != contentView) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					AddressFormatter.dpToPx(context, 39), Gravity.BOTTOM);
			contentView.addView(downloadFooter, layoutParams);
		}
		onDownloadShown();
	}

	protected abstract void onDownloadShown();

	void hideDownloading(FrameLayout contentView) {
		contentView.removeView(downloadFooter);
		// Clearing both references makes the next showDownloading inflate a new footer.
		downloadFooter = null;
		downloadProgress = null;
		onDownloadHidden();

	}

	protected abstract void onDownloadHidden();

}

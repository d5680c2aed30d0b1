package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Pages side by side, each as wide as the view, shown one at a time. The listener hears when a
 * page is shown (bound) and becomes the current one (selected).
 */
public class FullScreenHorizontalScrollView extends HorizontalScrollView {
	private final LinearLayout pages;
	private PageCallback listener;
	private int currentPage = 0;

	public FullScreenHorizontalScrollView(Context context) {
		this(context, null);
	}

	public FullScreenHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.HORIZONTAL);
		addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScollListener(PageCallback listener) {
		this.listener = listener;
	}

	/**
	 * Adds a page after the others. Adding the current page shows it.
	 */
	public void addPage(View page) {
		int width = getResources().getDisplayMetrics().widthPixels;
		pages.addView(page, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		if (pages.getChildCount() - 1 == currentPage) {
			showPage(currentPage);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The page to show; before its page is added it is shown once added.
	 */
	public void scrollToPage(int page) {
		currentPage = Math.max(0, page);
		if (currentPage < pages.getChildCount()) {
			showPage(currentPage);
		}
	}

	/**
	 * Shows the page; a page outside the pages added is ignored.
	 */
	public void setCurrentPage(int page) {
		if (page >= 0 && page < pages.getChildCount()) {
			currentPage = page;
			showPage(page);
		}
	}

	public void reset() {
		setCurrentPage(0);
	}

	public void scrollToEnd() {
		setCurrentPage(pages.getChildCount() - 1);
	}

	private void showPage(int page) {
		scrollTo(page * getResources().getDisplayMetrics().widthPixels, 0);
		if (listener != null) {
			listener.onPageBound(page);
			listener.onPageSelected(page);
		}
	}
}

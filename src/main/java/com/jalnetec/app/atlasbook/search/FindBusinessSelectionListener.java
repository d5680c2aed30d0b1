/*
 * Stores the category node the user picks on the business view; the tapped View is ignored and a
 * null node is stored as is.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.config.CategoryNode;

class FindBusinessSelectionListener implements CategorySelectionListener {
	final FindBusinessView view;
	FindBusinessSelectionListener(FindBusinessView businessView) {
		view=businessView;
	}
	@Override
	public void onCategorySelected(View selectedView, CategoryNode node) {
		view.selectedCategory=node;
	}
}

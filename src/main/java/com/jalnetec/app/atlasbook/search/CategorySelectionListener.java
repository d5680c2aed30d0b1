package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.config.CategoryNode;

/**
 * Told which category was picked on the category board.
 */
interface CategorySelectionListener {
	void onCategorySelected(View selectedView, CategoryNode node);
}

/*
 * Feature callback that reruns the business search. With category mode on and a category selected
 * it searches by that category's code; otherwise it searches with an empty string.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class FindBusinessRefreshTask extends FeatureHandler {
	final FindBusinessView view;
	FindBusinessRefreshTask(FindBusinessView businessView) {
		super();
		view=businessView;
	}
	@Override
	public void apply() {
		CategoryNode selectedNode=view.categoryBoard.getSelectedCategory();
		if(view.categoryActive&&selectedNode!=null) {
			view.startSearch(view.categoryBoard.getSelectedCategory().getCode());
		} else {
			view.startSearch("");
		}
	}
}

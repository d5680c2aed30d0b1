package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.Menu;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.ui.nav.android.core.NavUi;

public class SimpleNavController extends AbstractNavController{
	
	public SimpleNavController(AbsNavActivity activity) {
		super(activity);
		
	}
	
	public void selectDefaultSummaryItem() {
		if (routeSummaryScreen != null) {
			routeSummaryScreen.selectItem(1);
		}
	}
	

	/**
	 * This controller has no nav UI, so the null checks on getNavUi in onNavAction skip pausing
	 * and the busy test.
	 */
	@Override
	protected NavUi getNavUi() {
		return null;
	}
	
	public void updateMenu(Menu menu){
		if (currentScreen != null){
			currentScreen.updateMenu(menu);
		}
	}

	@Override
	public void onScreenChanged() {
	}

	/**
	 * Screen placement is left to NavViewSwapRunner, which inserts the current screen into the
	 * root container.
	 */
	@Override
	public void setScreenView(View screen, boolean noAnimation) {
		
	}

	public void refreshRouteSummary() {
		if (routeSummaryScreen != null){
			routeSummaryScreen.refresh();
		}
		
	}

	public void refreshPreviewList() {
		if (currentScreen != null && currentScreen instanceof PreviewListScreen){
			((PreviewListScreen) currentScreen).refresh();
		}
	}	
}

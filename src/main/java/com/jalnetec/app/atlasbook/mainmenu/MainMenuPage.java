/*
 * Task whose data is the main view activity. It adds page mode constants and has empty prepare and
 * execute steps.
 */
package com.jalnetec.app.atlasbook.mainmenu;

public class MainMenuPage extends Task {
	
	/**
	 * The page modes, each with a value of its own.
	 */
	public static final int MODE_DEFAULT = 0, MODE_SEARCH = 1, MODE_ROUTE = 2, MODE_TRAFFIC = 3, MODE_GPS = 4, MODE_FAVORITES = 5, MODE_OVERVIEW = 6, MODE_SETTINGS = 7;

	@Override
	protected void execute(TaskManager manager) {
		
	}
	
	@Override
	protected void prepare(TaskManager manager) {
		
	}

	@Override
	public Object getData() {
		return getMainViewActivity();
	}
	
	public MainViewActivity getMainViewActivity() {
		// Returns the stored data only when it is a MainViewActivity and null otherwise, so
		// getData never exposes another type.
		return (super.getData() != null && super.getData() instanceof MainViewActivity) ? (MainViewActivity)super.getData() : null;
	}

}

/*
 * A map screen that forwards nearly all of its work to a MainMenuController created in onCreate:
 * lifecycle calls, menu preparation, back presses, activity results, dialogs and speech results.
 * The activity itself adds the location-required dialog, whose Yes, No and cancel listeners open
 * location settings or clear pendingAction. It also handles the home and exit menu items, and
 * answers privacy requests of type 1 with a TileMapProgressListener. Only onSpeechResult and
 * onActivityResult check the controller for null, so most callbacks need onCreate to have run.
 */
package com.jalnetec.app.atlasbook.map;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.privacy.PrivacyRequest;
import com.jalnetec.app.atlasbook.mainmenu.MainMenuController;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class TileMapFeatureActivity extends BaseActivity{

	/**
	 * This dialog is built here only when the controller's createDialog returns null for its id.
	 */
	private static final int DIALOG_LOCATION_REQUIRED = 1006;

	MainMenuController mapController;

	private PrivacyRequest createUnBlockListener(){
		Logger.debug(this, "[getProgressUnBlockListener]");
		return new TileMapProgressListener(this, this);
	}
	
	@Override
	protected void onSpeechResult(int resultCode, String result) {
		super.onSpeechResult(resultCode, result);
		if (mapController != null) {
			mapController.onSpeechResult(resultCode, result);
		}
	}
	@Override
	public void	populateMenu(Menu menu){
		MenuInflater inflator = this.getMenuInflater();
		inflator.inflate(R.menu.tilemap_menu, menu);
		// The update-location item from tilemap_menu is always hidden; the feedback item, id 15,
		// and the basic options are added after it.
		menu.findItem(R.id.map_update_location).setVisible(false);
		MenuItem feedbackItem;
		feedbackItem = menu.add(Menu.NONE, 15, Menu.NONE, R.string.IDS_GIVE_FEEDBACK);
		feedbackItem.setIcon(R.drawable.report_error);
		inflator.inflate(R.menu.basic_option_menu, menu);
	}
	
	public void searchFromHere(){
		mapController.searchFromHere();
	}
	
	@Override
	public void	prepareMenu(final Menu menu){
		// Clearing and repopulating keeps items from piling up each time the menu is prepared; the
		// controller then adjusts the rebuilt menu.
		if ( menu != null){
			menu.clear();
			populateMenu(menu);
		}
		mapController.prepareMenu(menu);

		// When the home preference is "map", the home item is hidden.
		if(AppPreferences2.getInstance(this).getHome().equals("map")){
			if(menu.findItem(R.id.menu_home) != null){
				menu.findItem(R.id.menu_home).setVisible(false);
			}
		}
	}

	@Override
	public void onMenuOpenedHook(final Menu menu) {
		mapController.onMenuOpenedHook(menu);
	}

	public double[] getMapCenter() {
		return mapController.getMapCenter();
	}

	@Override
	protected PrivacyRequest createPrivacyRequest(int listenerType) {
		Logger.debug(this, "[createListener]");
		// type 1 is answered with the progress unblock listener
		if (listenerType == 1) {
			return createUnBlockListener();
		} else {
			return super.createPrivacyRequest(listenerType);
		}
	}

	public boolean isLocateMeActive(){
		return mapController.isLocateMeActive();
	}

	@Override
	public void showLocationDialog() {
		showDialog(DIALOG_LOCATION_REQUIRED);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if( this.mapController!=null){
			this.mapController.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed ()
	{
		// The controller sees the back press first; the default back behaviour runs only when it
		// returns false.
		if( this.mapController.handleBackPressed() == false)
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.mapController.updateToolbarLayout(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize runs right after construction, and every later forwarded call relies on this
		// controller.
		this.mapController = new MainMenuController(this,R.layout.tilemap_activity);
		this.mapController.initialize();
		ActionBarHelper.getInstance().setupActionBar(this, 13, null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs the controller knows take precedence; only ids for which it returns null reach
		// the switch below.
		Dialog dialog = this.mapController.createDialog(id);

		if (dialog != null) {
			return dialog;
		}
		switch (id) {
			case DIALOG_LOCATION_REQUIRED:
				DialogBuilder builder = DialogFactory.createBuilder(this);
				builder.setPositiveButton(R.string.IDS_YES, new LocationSettingsClickListener(this))
					.setNegativeButton(R.string.IDS_NO, new DismissClickListener(this))
					.setOnCancelListener(new CancelDialogListener(this));
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}


	@Override
	protected void onDestroy()
	{
		this.mapController.destroy();
		Logger.info("tilemap", "tile map activity destory");
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A long press of the menu key that was not cancelled is consumed and does nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && !event.isCanceled()) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)	{
		
		// Items the controller handles stop here. For all others, super.onOptionsItemSelected is
		// called both before the switch and again for the return value.
		if(this.mapController.onOptionsItemSelected(item)){
			return true;
		}
		
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		switch(id)
		{
			case R.id.menu_home:
				AppNavigator.exitNavigationOrHome(this);
				break;

			case R.id.menu_exit:

				// Whether dialog 3927450 is shown is left to UiUtils.runIfConnected, which
				// receives the runnable.
				UiUtils.runIfConnected(this, new ShowDialogRunnable(this));
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mapController.pause(false);
	}

	@Override
	protected void onResume() {

		super.onResume();
		mapController.resume();
	}

	@Override
	protected void onStop(){
		mapController.stop(false);
		super.onStop();
	}
}

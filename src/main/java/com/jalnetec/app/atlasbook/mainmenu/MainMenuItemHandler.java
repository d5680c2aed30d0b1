/*
 * Progress task that finishes the main menu activity's privacy check. On completion, if the
 * activity allows privacy, it records the confirmation in settings and applies it; otherwise it
 * runs an error dialog task. On error it runs an error dialog task carrying the privacy manager's
 * error and also shows that error. Pause and timeout mark any error task created this way complete
 * before the base handling.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.mainmenu.task.ProgressTask;
import com.jalnetec.app.atlasbook.mainmenu.tasks.ErrorDialogTask;
import com.jalnetec.app.util.AddressFormatter;

class MainMenuItemHandler extends ProgressTask {
	
	final MainMenuController mainMenu;
	
	/**
	 * Null until the denied branch of onComplete or onError creates a task; each call replaces the
	 * previous one.
	 */
	ErrorDialogTask errorTask;
	
	MainMenuItemHandler(MainMenuController mainMenu, BaseActivity activity) {
		super(activity);
		this.mainMenu = mainMenu;
	}
	
	@Override
	protected void onBegin() {}
	
	@Override
	protected void onCancel() {}
	
	@Override
	protected void onComplete() {
		
		if(mainMenu.activity.isPrivacyAllowed()){
			AppContext.getInstance().getSettings().setPrivacyConfirmed(true);
			mainMenu.activity.applyPrivacyState();
        } else {
			errorTask = new ErrorDialogTask(mainMenu.activity);
			AppContext.getInstance()
			        .getTaskRunner().execute(errorTask);
        }
    }
	
	@Override
	protected void onError() {
		errorTask = new ErrorDialogTask(mainMenu.activity);
		errorTask.setError(mainMenu.activity.getPrivacyManager().getError());
		AppContext.getInstance().getTaskRunner().execute(errorTask);
		AddressFormatter.showError(mainMenu.activity, mainMenu.activity.getPrivacyManager().getError());
	}
	
	@Override
	protected void onPause() {
		// Updates errorTask only if onComplete's else branch or onError has created it.
		if(errorTask != null) errorTask.setStatus(Task.STATUS_COMPLETE);
		super.onPause();
	}
	
	@Override
	protected void onTimeout() {
		// Same handling of errorTask as onPause.
		if(errorTask != null) errorTask.setStatus(Task.STATUS_COMPLETE);
		super.onTimeout();
	}
	
}

/*
 * Base for navigation screens; it holds the navigation session, its trip session and an exit
 * handler, each with a setter. onCreate binds this screen to the session whose id came in the
 * nav_session_id intent extra, passing -999 when the extra is absent. Every activity started from
 * here carries that id forward unless the intent sets isStartNavFromPlanTrip, so the next screen
 * binds to the same session.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.navigation.session.NavExitHandler;
import com.jalnetec.app.atlasbook.navigation.session.NavTripSession;
import com.jalnetec.app.atlasbook.navigation.session.NavigationActions;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;

public abstract  class BaseNavActivity extends BaseActivity{
	protected NavTripSession navTripSession;
	protected NavigationActions navSession;
	protected NavExitHandler navExitHandler;
	
	public NavTripSession getNavTripSession() {
		return navTripSession;
	}
	public NavigationActions getNavSession() {
		return navSession;
	}
	public NavExitHandler getNavExitHandler() {
		return navExitHandler;
	}

	public abstract void initNavigation();
	
	public void setNavExitHandler(NavExitHandler navExitHandler) {
		this.navExitHandler = navExitHandler;
	}
	
	public void setNavSession(NavigationActions navSession) {
		this.navSession = navSession;
	}
	
	public void setNavTripSession(NavTripSession navTripSession) {
		this.navTripSession = navTripSession;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationSession.bind(this, getIntent().getIntExtra("nav_session_id", -999));
	}
	
	@Override
	public void startActivity(Intent intent){
		// Both start methods read navSession here, so it has to be bound before another screen is
		// started.
		if(!intent.getBooleanExtra("isStartNavFromPlanTrip",false))
			intent.putExtra("nav_session_id", navSession.getSessionId());
		super.startActivity(intent);
	}
	@Override
	public void startActivityForResult(Intent intent,int requestCode){
		if(!intent.getBooleanExtra("isStartNavFromPlanTrip",false))
			intent.putExtra("nav_session_id", navSession.getSessionId());
		super.startActivityForResult(intent, requestCode);
	}
}

/*
 * Contract a navigator uses to reach the session that owns it: it reports status and the
 * navigating flag, registers and unregisters itself, and gets the UI handler, controller and
 * announcement player. TrackingNavigator casts its host to TripSession, so a host given to it must
 * be one.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.core.message.NavigationRequest;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavController;

interface NavigationHost {

    void dispatchEvent(NavigationRequest e);

    void setTrip(ITrip trip);

    AsyncRequestHandler getUi();

    void addNavigator(RouteNavigator navigator);

    void setStatus(String status, boolean scrRotationFlag);

    void setNavigating(boolean navigating);

    NavController getNavController();

    void removeNavigator(RouteNavigator navigator);

    AnnouncementPlayer getSession();

    void start();

    void stop();
}

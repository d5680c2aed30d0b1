/*
 * Handles the profile response to the hidden-POI request sent by PrivacySettingsSender. It scans
 * the returned pairs for the hide flag and its server timestamp, then stores in AppPreferences2
 * whether nav places are shown, unless the local timestamp is newer. The other callbacks only log.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;

import java.util.Iterator;

class HiddenPoisProfileListener implements ProfileListener {
  final PrivacySettingsSender sender;

  HiddenPoisProfileListener(PrivacySettingsSender sender) {
    this.sender = sender;
  }

  @Override
  public void onProfile(ProfileInformation information, ProfileHandler handler) {
    AppPreferences2 container = AppPreferences2.getInstance(this.sender.context.getContext());
    long clientTimestamp = container.getNavPlacesClientTs();
    long serverTimestamp = 0L;
    // Defaults to shown; only a hide-nav-map-pois value of exactly "1" hides, so a missing key
    // leaves places visible.
    boolean showNavPlaces = true;
    Iterator iterator = information.getGetValues().iterator();

    while(iterator.hasNext()) {
      Pair pair = (Pair)iterator.next();
      if(pair.getKey().equalsIgnoreCase("hide-nav-map-pois") && "1".equals(pair.getValue())) {
        showNavPlaces = false;
      }

      if(pair.getKey().equalsIgnoreCase("hide-nav-map-pois-timestamp")) {
        // Long.parseLong throws NumberFormatException out of onProfile on a non-numeric value; if
        // the key is absent the server timestamp stays 0, so the flag is stored only when the
        // client timestamp is 0 or less.
        serverTimestamp = Long.parseLong(pair.getValue());
      }
    }

    // the server value wins only when it is at least as recent as the local one
    if(clientTimestamp <= serverTimestamp) {
      container.setNavPlaces(showNavPlaces);
    }

    Logger.info(this, "onProfile serverIsHide: " + showNavPlaces + ";client time stamp: " + clientTimestamp + ";server timestamp: " + serverTimestamp);
  }

  @Override
  public void onRequestCancelled(NBHandler handler) {
    Logger.info(this, "onRequestCancelled");
  }

  @Override
  public void onRequestComplete(NBHandler handler) {
    Logger.info(this, "onRequestComplete");
  }

  @Override
  public void onRequestError(NBException exception, NBHandler handler) {
    Logger.error(this, "onRequestError", exception);
  }

  @Override
  public void onRequestProgress(int percentage, NBHandler handler) {
    Logger.info(this, "onRequestProgress" + percentage);
  }

  @Override
  public void onRequestStart(NBHandler handler) {
    Logger.info(this, "onRequestStart");
  }

  @Override
  public void onRequestTimedOut(NBHandler handler) {
    Logger.info(this, "onRequestTimedOut");
  }
}

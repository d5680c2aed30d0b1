/*
 * Sends two kinds of user-profile requests with an empty user. One reads the hidden-nav-POI flag
 * and its timestamp and is answered by HiddenPoisProfileListener; the other writes privacy and
 * probes participation and is answered by ParticipationProfileListener. Each call replaces the
 * kept handler.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.data.Pair;
import com.alvedor.SCHI535.R;

class PrivacySettingsSender {
   AppContext context;
   private ProfileHandler profileHandler;

   PrivacySettingsSender(AppContext context) {
      this.context = context;
   }

   void requestNavPoiVisibility() {
      ProfileParameters parameters = new ProfileParameters();
      parameters.setUser("");
      parameters.addGetValue(new Pair("hide-nav-map-pois", ""));
      parameters.addGetValue(new Pair("hide-nav-map-pois-timestamp", ""));
      this.profileHandler = ProfileHandler.getHandler(new HiddenPoisProfileListener(this), this.context.getNbContext());
      this.profileHandler.startRequest(parameters);
   }

   /**
    * settings[0] is matched against the privacy_option_code resource array, where entries 0, 1 and
    * 2 map to allow, ask and deny in that order, else an empty string; settings[1] is sent as
    * probes_participation only when non-empty, and otherwise the listener receives an empty
    * string.
    */
   void sendPrivacySettings(int callbackId, Object[] args, ResultCallback2 callback) {
      ProfileParameters parameters = new ProfileParameters();
      parameters.setUser("");
      String[] settings = (String[])args[0];
      String privacySetting = settings[0];
      String privacy = "";
      String[] optionCodes = this.context.getContext().getResources().getStringArray(R.array.privacy_option_code);
      if(privacySetting.indexOf(optionCodes[0]) != -1) {
         privacy = "allow";
      } else if(privacySetting.indexOf(optionCodes[1]) != -1) {
         privacy = "ask";
      } else if(privacySetting.indexOf(optionCodes[2]) != -1) {
         privacy = "deny";
      }

      parameters.addSetValue(new Pair("privacy", privacy));
      String participation;
      if(settings[1] != null && settings[1].length() > 0) {
         participation = settings[1];
         parameters.addSetValue(new Pair("probes_participation", participation));
      } else {
         participation = "";
      }

      this.profileHandler = ProfileHandler.getHandler(new ParticipationProfileListener(this, callback, callbackId, participation), this.context.getNbContext());
      this.profileHandler.startRequest(parameters);
   }

   void clearAnalytics() {
      // Also called by ParticipationProfileListener when the participation sent was deny.
      AnalyticsManager.clear();
   }
}

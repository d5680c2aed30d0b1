/*
 * Relays the outcome of the privacy and participation profile request to one ResultCallback2 as
 * status codes, always tagged with the stored callback id. On a profile response it clears
 * analytics when the participation sent was deny and the server returns a probes_participation
 * pair. Cancel, complete, error, timeout and a profile carrying an error code null the callback,
 * after which nothing more is reported; progress and start leave it set.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;

import java.util.Iterator;

class ParticipationProfileListener implements ProfileListener {
  final PrivacySettingsSender sender;
  private ResultCallback2 callback;
  private String participation;
  private int callbackId;

  ParticipationProfileListener(PrivacySettingsSender sender, ResultCallback2 callback, int callbackId, String participation) {
    this.sender = sender;
    this.callback = callback;
    this.callbackId = callbackId;
    this.participation = participation;
  }

  @Override
  public void onProfile(ProfileInformation information, ProfileHandler handler) {
    Iterator iterator = information.getGetValues().iterator();

    while(iterator.hasNext()) {
      Pair pair = (Pair)iterator.next();
      // Checked for each pair, so a duplicate key clears analytics more than once;
      // PrivacySettingsSender always passes a non-null participation, using an empty string when
      // none is sent.
      if(pair.getKey().equalsIgnoreCase("probes_participation") && this.participation.equals("deny")) {
        this.sender.clearAnalytics();
      }
    }

    if(this.callback != null) {
      if(information.getErrorCode() != null) {
        // The server's error code string is parsed as an int into an NBException and reported as
        // status 3, ending the callback; a non-numeric code throws NumberFormatException.
        this.callback.onResult(this.callbackId, 3, new Object[]{new NBException(Integer.parseInt(information.getErrorCode()))});
        this.callback = null;
      } else {
        this.callback.onResult(this.callbackId, 6, new Object[]{information});
      }
    }

  }

  @Override
  public void onRequestCancelled(NBHandler handler) {
    if(this.callback != null) {
      this.callback.onResult(this.callbackId, 0, (Object[])null);
      this.callback = null;
    }

  }

  @Override
  public void onRequestComplete(NBHandler handler) {
    if(this.callback != null) {
      this.callback.onResult(this.callbackId, 1, (Object[])null);
      this.callback = null;
    }

  }

  @Override
  public void onRequestError(NBException exception, NBHandler handler) {
    if(this.callback != null) {
      this.callback.onResult(this.callbackId, 3, new Object[]{exception});
      this.callback = null;
    }

  }

  @Override
  public void onRequestProgress(int percentage, NBHandler handler) {
    if(this.callback != null) {
      this.callback.onResult(this.callbackId, 2, new Object[]{Integer.valueOf(percentage)});
    }

  }

  @Override
  public void onRequestStart(NBHandler handler) {
    if(this.callback != null) {
      this.callback.onResult(this.callbackId, 4, (Object[])null);
    }

  }

  @Override
  public void onRequestTimedOut(NBHandler handler) {
    if(this.callback != null) {
      // A timeout is reported as status 5 carrying an NBException with code 2002.
      this.callback.onResult(this.callbackId, 5, new Object[]{new NBException(2002)});
      this.callback = null;
    }

  }
}

/*
 * Runs a privacy profile request and passes each of its events to every registered ResultCallback2
 * under one shared request id. A status kept in privacyStatus (idle, started, received, completed,
 * failed) lets monitorPrivacySetting answer late callers from the cached ProfileItem or the last
 * error, join a running request, or start a new one. handlePrivacySetting always starts a request.
 * The ProfileListener methods update the status and empty the callback list on each ending event,
 * and handleRequest cancels the current handler.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.MultiStringItem;
import com.jalnetec.app.atlasbook.core.message.ProfileItem;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public class PrivacyController extends BaseSearchController implements ProfileListener {
   /**
    * Callbacks waiting on the current request; each is told of every event, and the list is
    * emptied when the request ends or fails to start.
    */
   private ArrayList callbacks = new ArrayList();
   // current state of the privacy profile request
   private volatile int privacyStatus = 0;
   /**
    * Values privacyStatus moves through: 0 idle, 1 started, 2 received in onProfile, 3 completed,
    * 4 failed; none is reassigned here.
    */
   private int statusIdle = 0;
   private int statusStarted = 1;
   private int statusReceived = 2;
   private int statusCompleted = 3;
   private int statusFailed = 4;
   private ProfileItem profileItem;
   private int progress;
   private MultiStringItem settingItem;
   ErrorRequest lastError;
   private ProfileHandler profileHandler;

   PrivacyController(AppContext context) {
      super(context);
   }

   /**
    * Iterates in registration order and passes the same id, status and data to each callback.
    */
   private void notifyCallbacks(int callbackId, int status, Object[] data) {
      Iterator iterator = this.callbacks.iterator();

      while(iterator.hasNext()) {
         ((ResultCallback2)iterator.next()).onResult(callbackId, status, data);
      }

   }

   @Override
   protected void handleRequest(int callbackId, CommandEvent event, ResultCallback2 callback) {
      Logger.debug("PrivacyController", "[cancelRequest] privacyStatus" + this.privacyStatus);
      if(this.profileHandler != null) {
         this.profileHandler.cancelRequest();
      }

   }

   void removeCallback(ResultCallback2 callback) {
      if(this.callbacks != null) {
         this.callbacks.remove(callback);
      }

   }

   /**
    * values[0] is a numeric mode: 1 reads privacy, sending values[1] as the pair value, and 2
    * writes it, mapping the first PRIVACY_VALUE_ALLOW, ASK or DENY marker found in values[1] to
    * allow, ask or deny, else an empty string; for example "PRIVACY_VALUE_DENY" sends deny. Any
    * other mode sends empty parameters, and a non-numeric values[0] throws NumberFormatException
    * before the try.
    */
   public void sendPrivacyRequest(String[] values) {
      ProfileParameters parameters = new ProfileParameters();
      switch(new Integer(values[0]).intValue()) {
      case 1:
         parameters.addGetValue(new Pair("privacy", values[1]));
         break;
      case 2:
         String privacy = "";
         if(values[1].indexOf("PRIVACY_VALUE_ALLOW") != -1) {
            privacy = "allow";
         } else if(values[1].indexOf("PRIVACY_VALUE_ASK") != -1) {
            privacy = "ask";
         } else if(values[1].indexOf("PRIVACY_VALUE_DENY") != -1) {
            privacy = "deny";
         }

         parameters.addSetValue(new Pair("privacy", privacy));
      }

      // A failure to start is logged and reported to every registered callback, which are then cleared.
      try {
         this.profileHandler = ProfileHandler.getHandler(this, AppContext.getServices().getNbContext());
         this.profileHandler.startRequest(parameters);
      } catch (Exception e) {
         Logger.printException(e);
         this.profileHandler = null;
         // The data is an ErrorRequest only for an NBException, and null for any other exception.
         this.notifyCallbacks(this.requestId, 3, new Object[]{e instanceof NBException ? new ErrorRequest((NBException)e) : null});
         this.callbacks.clear();
      }

   }

   /**
    * Always starts a new request, even while one is running; the new callback id replaces
    * requestId for every registered callback, and args[0] must be a String[] holding mode then
    * value.
    */
   void handlePrivacySetting(int callbackId, Object[] args, ResultCallback2 callback) {
      Logger.debug("PrivacyController", "[handlePrivacySetting] privacyStatus" + this.privacyStatus);
      this.callbacks.add(callback);
      this.requestId = callbackId;
      this.settingItem = new MultiStringItem((String[])args[0]);
      this.sendPrivacyRequest(this.settingItem.getStrings());
   }

   void monitorPrivacySetting(int callbackId, Object[] args, ResultCallback2 callback) {
      Logger.debug("PrivacyController", "[monitorPrivacySetting] privacyStatus" + this.privacyStatus);
      // Received or completed answers at once with status 6 and the cached item without
      // registering; idle registers and starts a request; failed registers and replays the last
      // error to all registered callbacks, which stay registered; started registers and sends
      // status 4 only to the new caller.
      if(this.privacyStatus == this.statusCompleted || this.privacyStatus == this.statusReceived) {
         callback.onResult(this.requestId, 6, new Object[]{Integer.valueOf(0), this.profileItem});
      } else if(this.privacyStatus == this.statusIdle) {
         this.callbacks.add(callback);
         this.requestId = callbackId;
         this.settingItem = new MultiStringItem((String[])args[0]);
         this.sendPrivacyRequest(this.settingItem.getStrings());
      } else if(this.privacyStatus == this.statusFailed) {
         this.callbacks.add(callback);
         this.notifyCallbacks(this.requestId, 3, new Object[]{this.lastError});
      } else if(this.privacyStatus == this.statusStarted) {
         this.callbacks.add(callback);
         callback.onResult(this.requestId, 4, (Object[])null);
      }

   }

   @Override
   public void onProfile(ProfileInformation profileInformation, ProfileHandler profileHandler) {
      Logger.debug("PrivacyController", "[onProfile] privacyStatus" + this.privacyStatus);
      this.profileItem = new ProfileItem(profileInformation);
      // storeResult is inherited; the status becomes received before callbacks are notified, so a
      // monitor call made from inside a callback gets the cached item.
      this.storeResult(this.profileItem);
      this.privacyStatus = this.statusReceived;
      this.notifyCallbacks(this.requestId, 6, new Object[]{Integer.valueOf(0), this.profileItem});
   }

   @Override
   public void onRequestCancelled(NBHandler handler) {
      Logger.debug(this, "On Request cancelled");
      this.notifyCallbacks(this.requestId, 0, (Object[])null);
      this.privacyStatus = this.statusIdle;
      this.callbacks.clear();
      this.profileHandler = null;
   }

   @Override
   public void onRequestComplete(NBHandler handler) {
      Logger.debug(this, "On Req complete");
      this.notifyCallbacks(this.requestId, 1, (Object[])null);
      // Callbacks are notified before the status moves to completed and the list is cleared.
      this.privacyStatus = this.statusCompleted;
      this.profileHandler = null;
      this.callbacks.clear();
      Logger.debug("PrivacyController", "[onRequestComplete] privacyStatus" + this.privacyStatus);
   }

   @Override
   public void onRequestError(NBException exception, NBHandler handler) {
      Logger.debug(this, "On Req error");
      // The error is kept in lastError so later monitor calls can replay it while the status stays
      // failed.
      this.privacyStatus = this.statusFailed;
      this.lastError = new ErrorRequest(exception);
      this.notifyCallbacks(this.requestId, 3, new Object[]{this.lastError});
      this.callbacks.clear();
      this.profileHandler = null;
   }

   @Override
   public void onRequestProgress(int percentage, NBHandler handler) {
      Logger.debug(this, "percentage " + percentage);
      Logger.debug("PrivacyController", "[onRequestProgress] privacyStatus" + this.privacyStatus + "-percentage:" + percentage);
      this.progress = percentage;
      this.notifyCallbacks(this.requestId, 2, new Object[]{Integer.valueOf(this.progress)});
   }

   @Override
   public void onRequestStart(NBHandler handler) {
      Logger.debug(this, "On Req Start");
      this.privacyStatus = this.statusStarted;
      Logger.debug("PrivacyController", "[onRequestStart] privacyStatus" + this.privacyStatus);
      this.notifyCallbacks(this.requestId, 4, (Object[])null);
   }

   @Override
   public void onRequestTimedOut(NBHandler handler) {
      Logger.debug(this, "On Req time out");
      // A timeout notifies and clears the registered callbacks and returns the status to idle, so a
      // later monitor starts a new request.
      this.notifyCallbacks(this.requestId, 5, (Object[])null);
      this.profileHandler = null;
      this.privacyStatus = this.statusIdle;
      this.callbacks.clear();
   }
}

/*
 * Forwards app analytics to the static AnalyticsManager, unpacking untyped argument arrays whose
 * layout each method fixes by position and casting them to the expected types. Most methods pass
 * straight through. addRouteState and addPoiLogByOrigin pick an overload by argument count, and
 * logAppError adds a detail code, stack trace, GPS mode and server host to an NBException before
 * logging it. setProbesParticipation sends a profile request and keeps its handler so
 * cancelRequest can stop it.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.device.location.gps.GpsSettings;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.ASREvent;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.AppErrorEvent;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AnalyticsLogger {
   private AppContext context;
   private ProfileHandler profileHandler;

   AnalyticsLogger(AppContext context) {
      this.context = context;
   }

   void upload() {
      AnalyticsManager.upload();
   }

   /**
    * args[0] is the participation value, sent as probes_participation under an empty user, and the
    * listener also gets the callback and its id; each call replaces the kept handler, so
    * cancelRequest reaches only the latest request.
    */
   void setProbesParticipation(int callbackId, Object[] args, ResultCallback2 callback) {
      ProfileParameters parameters = new ProfileParameters();
      parameters.setUser("");
      parameters.addSetValue(new Pair("probes_participation", (String)args[0]));
      this.profileHandler = ProfileHandler.getHandler(new ProfileResultListener(this, callback, callbackId, (String)args[0]), this.context.getNbContext());
      this.profileHandler.startRequest(parameters);
   }

   /**
    * Two arguments log a state for a trip (type, ITrip); three log a type with duration as Integer
    * and distance as Float; null or any other count logs nothing.
    */
   void addRouteState(Object[] args) {
      if(args != null) {
         if(args.length == 2) {
            AnalyticsManager.logRouteState((String)args[0], (ITrip)args[1]);
            Logger.debug(this, "[addRouteState] Type:" + args[0]);
         }

         if(args.length == 3) {
            AnalyticsManager.logRouteState((String)args[0], ((Integer)args[1]).intValue(), ((Float)args[2]).floatValue());
            Logger.debug(this, "[addRouteState] Type:" + args[0] + " Duration:" + args[1] + " Distance:" + args[2]);
         }
      }

   }

   public void clear() {
      AnalyticsManager.clear();
   }

   void logGpsPosition(Object[] args) {
      AnalyticsManager.log((GPSPosition)args[0]);
   }

   public void cancelRequest() {
      if(this.profileHandler != null) {
         this.profileHandler.cancelRequest();
      }

   }

   void updateGpsLocation(Object[] args) {
      AnalyticsManager.updateGpsLocation((GPSPosition)args[0]);
   }

   void addPoiLog(Object[] args) {
      // args[0] must be a Byte event type and args[1] a POI, or the casts throw
      // ClassCastException.
      AnalyticsManager.log(((Byte)args[0]).byteValue(), (POI)args[1], true);
      Logger.debug(this, "[addPOILog] type:" + args[0] + " POI:" + AddressFormatter.formatPlace(((POI)args[1]).getPlace()));
   }

   void addPoiLogByOrigin(Object[] args) {
      // Three arguments add an origin string; exactly two, or four or more, fall back to
      // addPoiLog, which reads only the first two; null or fewer than two logs nothing.
      if(args != null && args.length == 3) {
         AnalyticsManager.log(((Byte)args[0]).byteValue(), (POI)args[1], true, (String)args[2]);
         Logger.debug(this, "[addPOILogByOrigin] type:" + args[0] + " POI:" + AddressFormatter.formatPlace(((POI)args[1]).getPlace()) + " origin:" + args[2]);
      } else if(args != null && args.length >= 2) {
         this.addPoiLog(args);
      }

   }

   void addExtappPoiLog(Object[] args) {
      // The runtime type of args[1] picks the overload: a POI also uses the Byte type in args[0],
      // a Place does not; args[2] and args[3] are the origin and fcName strings, and any other
      // type logs nothing.
      if(args[1] instanceof POI) {
         AnalyticsManager.logExtappPOI((Byte)args[0], (POI)args[1], true, (String)args[2], (String)args[3]);
         Logger.debug(this, "[addExtappPOILog] type:" + args[0] + " POI:" + AddressFormatter.formatPlace(((POI)args[1]).getPlace()) + " origin: " + args[2] + " fcName: " + args[3]);
      } else if(args[1] instanceof Place) {
         AnalyticsManager.logExtappPlace((Place)args[1], true, (String)args[2], (String)args[3]);
         Logger.debug(this, " Place:" + AddressFormatter.formatPlace((Place)args[1]) + " origin: " + args[2] + " fcName: " + args[3]);
      }

   }

   void logAppError(Object[] args) {
      if(args != null && args.length != 0) {
         Object arg = args[0];
         if(arg instanceof NBException) {
            NBException exception = (NBException)arg;
            // Error code 4 is dropped without logging.
            if(exception.getErrorCode() == 4) {
               return;
            }

            AppErrorEvent event = new AppErrorEvent(exception);
            event.setDetailedCode(ErrorMessages.getDetailedCode(exception));

            // Capturing the stack trace as text is best effort; a failure leaves the description
            // unset and the event is still logged.
            try {
               StringWriter writer = new StringWriter();
               exception.printStackTrace(new PrintWriter(writer));
               event.setDetailedDescription(writer.toString());
            } catch (Exception ignored) {
               ;
            }

            // GPS fields are set only when settings exist: single-fix mode reports fast when
            // fixType equals "fast" ignoring case, and normal otherwise, including when it is
            // empty; any other mode reports tracking.
            GpsSettings settings = this.context.getLocationHandler().getGpsSettings();
            if(settings != null) {
               if(settings.singleFix) {
                  event.setGpsMode("single");
                  if(StringUtil.stringEmpty(settings.fixType)) {
                     event.setGpsFixType("normal");
                  } else if(settings.fixType.compareToIgnoreCase("fast") == 0) {
                     event.setGpsFixType("fast");
                  } else {
                     event.setGpsFixType("normal");
                  }
               } else {
                  event.setGpsMode("tracking");
               }
            }

            event.setHost(AppPreferences2.getInstance(this.context.getContext()).getServerSwitch());
            AnalyticsManager.logAppError(event);
         }

      }
   }

   void setGpsProbesEnabled(Object[] args) {
      String value = (String)args[0];
      // "0" enables GPS probes and "1" disables them; any other value, including null, changes
      // nothing.
      if("0".equals(value)) {
         AnalyticsManager.setEnableGpsProbes(true);
      } else if("1".equals(value)) {
         AnalyticsManager.setEnableGpsProbes(false);
      }

   }

   void logAsrEvent(Object[] args) {
      // Expects five strings in args, passed in order to the ASREvent constructor.
      AnalyticsManager.logASREvent(new ASREvent((String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4]));
   }

   /** Forgets the analytics gathered (the user denied them). */
   void clearAnalytics() {
      clear();
   }

   /** Logs a user event of this type that concerns no POI. */
   public void log(byte eventType) {
      AnalyticsManager.log(eventType, null, false);
   }
}

/*
 * Connects asynchronous navigation requests to the navigation screen. It extends the shared
 * request handler and overrides its start, progress, error, timeout, result and cancel hooks, so
 * that they drive the activity's state controller, dialogs and session instead of only the default
 * progress UI. The processState field holds the step most recently reported by onStart,
 * updateProgress, onProgressStart or an error, and onTimeout, cancelRequest and showCanceled
 * branch on it later. onResult dispatches each navigation reply type to a handler method on the
 * activity. Routing errors stop GPS tracking and report route failure, while recalculation errors
 * either retry or switch to a call-timeout state.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.core.message.ErrorRequest;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.message.ParkingLocationRequest;
import com.jalnetec.app.atlasbook.core.result.CacheEvent;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.SCHI535.R;

public class NavigationWorkerCallback extends AsyncRequestHandler {

	/**
	 * Navigation screen whose session, state controller, dialogs and handler these hooks read and
	 * update.
	 */
	final NavigationMainActivity activity;
	/**
	 * Last processing step seen. onStart sets it to 2 for message 1, updateProgress sets it to
	 * currentState, onProgressStart sets it to any non-negative requestId, and handleResponse sets
	 * it to the error code. It starts at 0, which onTimeout treats as a routing step.
	 */
	int processState;
	
    /**
     * Passes the activity, its uiHandler and the tag NAV to the base handler.
     */
    public NavigationWorkerCallback(NavigationMainActivity target) {
    	super(target, target.uiHandler, "NAV");
        activity = target;
    }
    
    /**
     * Error codes 4299 and 4277 go to the app-wide error handler together with the worker
     * callback's message. Any other code shows dialog 3927453; during a parking search it first
     * stores a ResumeOnDismissListener, which resets the activity timer, as the activity's
     * dismissListener.
     */
    private void handleNavError(NBException e) {
        if (e.getErrorCode() == 4299 || e.getErrorCode() == 4277) {
            String errorMessage = activity.workerCallback.getErrorMessage();
            AppContext.getInstance().getErrorHandler().showError(activity, errorMessage, e);
        } else {
            if (activity.navSession.isParkingSearch()) {
                activity.dismissListener = new ResumeOnDismissListener(this);
            }
            activity.showDialog(3927453);
        }
    }
    
    @Override
    protected void onStart(int messageId) {
    	// Messages 8 and 9 reset the location wizard's navigation status to 0 and then reach the
    	// final else below, so the base onStart still runs for them.
    	if(messageId  == 8
    			|| messageId == 9){
    		LocWizardDropDownBtn.setNavigationStatus((byte) 0);
    	}
    	// Message 6 shows image 6 and the controller's recalculating view, and clears the
    	// session's recalculating flag.
    	if(messageId == 6){
    		activity.showImage(6);
    		activity.navSession.setRecalculating(false);
			activity.stateController.showRecalculating();
    	} else if (messageId == 1) {
			activity.stateController.showRouteLoading();
    		processState = 2;
		} else {
			super.onStart(messageId);
		}
    }

    @Override
    protected void updateProgress(int currentState, int percentage) {
        // During a parking search, progress only rewrites the base dialog's text: for 40 percent
        // it becomes IDS_DOWNLOADING_RESULTS, IDS_ELLIPSIS, then 40%. processState is left
        // unchanged.
        if (activity.navSession.isParkingSearch()) {
            if (dialog != null) {
                String dialogMsg = activity.getResources().getString(R.string.IDS_DOWNLOADING_RESULTS) + context.getString(R.string.IDS_ELLIPSIS) + percentage + "%";
                dialog.setMessage(dialogMsg);
            }
        } else {
			processState = currentState;
			// States 1, 5 and 3 show image 0 while no navigation object exists yet.
			if (processState == 1 || processState == 5 || processState == 3) {
				if (activity.getNavigation() == null) {
					activity.showImage(0);
				}
			}
			// State 6 goes to the base progress handler only when the controller's message type is
			// 1; otherwise the controller shows the recalculation percentage itself.
			if (processState == 6) {
				if (activity.stateController.getMessageType() == 1){
					super.updateProgress(processState, percentage);
				} else {
					activity.stateController.updateRecalcProgress(percentage);
				}
			} else if (processState == 1) {
				if (activity.stateController.getMessageType() == 1000 || activity.stateController.getMessageType() == 5) {
					activity.stateController.updateRouteProgress(percentage);
				} else {
					super.updateProgress(processState, percentage);
				}
			} else {
				super.updateProgress(processState, percentage);
			}
			// Above 99 percent, the dialog returned by showProgress gets a BlockKeyListener, so it
			// ignores key presses from then on.
			if (percentage>99)
				showProgress().setOnKeyListener(new BlockKeyListener(this));
		}
    }

    @Override
    protected void handleResponse(ErrorRequest errorRequest) {
        // Clearing dismissListener first drops any parking-search listener left over from an
        // earlier error.
        activity.dismissListener = null;
        NBException exception = errorRequest.getException();
        // The error code also serves as the processing state for the branches below. When
        // recordTransactionError returns true, the error counts as handled and nothing else runs.
        processState = errorRequest.getErrorCode();
        
        if (activity.recordTransactionError(exception, processState)){
           return;
        }
        Logger.debug("Error", "Processing " + processState);
        // Routing states 3, 5, 1 and 0 stop GPS tracking, report route failure to the activity,
        // and then let the base handler process the error.
        if (processState == 3
        		|| processState == 5 
    			|| processState == 1
    			|| processState == 0) {
            Logger.debug(this,"GPSTracing: TripUtils.stopGPSListening in NavigationCallback.onError");
        	TripUtils.stopGpsTracking(activity);
        	activity.handleRouteFailure();
            super.handleResponse(errorRequest);
        } else if (processState == 6) {
            onStateFinished(3927451);
            activity.navSession.setRecalculating(false);
        	if (TripUtils.isNavFeatureEnabled()){
        		 // The call-state check means dialog 114 and its delayed dismisser, posted 5000 ms
        		 // ahead, are set up only once while the session stays in
        		 // TIME_OUT_AND_VOICE_CALLING, not on every repeated error.
        		 if (activity.navSession.getCallState() != CallState.TIME_OUT_AND_VOICE_CALLING) {
        			 activity.navSession.setCallState(CallState.TIME_OUT_AND_VOICE_CALLING);
                     activity.stateController.onCallTimeout();
                     activity.uiHandler.postDelayed(
                             new DelayedDialogDismisser(this),
                             5000L);
                     activity.showDialog(114);
        		 }
                activity.handleRecalcFailure();
        	} else {
        		Logger.debug("onError", "Retry recalc");
                activity.retryRecalc();
        	}
        } else {
            Logger.debug("Error", "Processing none");
            super.handleResponse(errorRequest);
        }
    }
    /**
     * Chooses the text by message id: 0 finding location, 7 getting map, 4 getting detour, 6
     * recalculating, and any other id getting route, each followed by the ellipsis string.
     */
    @Override
    protected String buildProgressText(int messageId, int percentage){
    	Logger.debug("percentage", "MSG processing " + messageId + " MSG perc " + percentage);
		String progressText = (messageId == 0 ? activity.getString(R.string.IDS_FINDING_YOUR_LOCATION)
                :messageId == 7 ? activity.getString(R.string.IDS_GETTING_MAP): messageId==4? activity.getString(R.string.IDS_GETTING_DETOUR)
                : messageId==6? activity.getString(R.string.IDS_RECALCULATING_ROUTE):activity.getString(R.string.IDS_GETTING_ROUTE))
                    + activity.getString(R.string.IDS_ELLIPSIS);
    	// Only a positive percentage is appended: id 6 at 35 gives the recalculating text, the
    	// ellipsis, then 35%, while at 0 no number is shown.
    	if (percentage>0)
			progressText = progressText+percentage+"%";
    	return progressText;
    }
    @Override
    protected void onProgressStart(int requestId) {
        // A parking search replaces the progress text with the downloading message and moves to
        // state 3927451 instead of taking the normal progress path.
        if (activity.navSession.isParkingSearch()) {
            progressText = activity.getResources().getString(R.string.IDS_DOWNLOADING_RESULTS) + context.getString(R.string.IDS_ELLIPSIS);
            if (dialog != null) {
                dialog.setMessage(progressText);
            }
            setState(3927451);
        } else {
	        // A negative requestId keeps the previous processState, for example the 2 that onStart
	        // set for message 1.
	        if(requestId>=0)
	        	processState = requestId;
	        // State 4 always uses the base progress UI. State 6 shows image 7 and starts the
	        // recalculation UI only outside the call-timeout state. Other states use the base UI
	        // only while the activity is in the foreground and the state is not 2.
	        if(processState == 4){
	        	super.onProgressStart(processState);
	        } else if(processState == 6){
	        	
	        	activity.showImage(7);
	        	if (activity.navSession.getCallState() != CallState.TIME_OUT_AND_VOICE_CALLING) {
	                activity.onRecalcStarted();
	            }
	        } else if (!activity.isInBackground() && processState != 2) {
	            super.onProgressStart(processState);
	        }
        }
    }

    @Override
    protected void onResult(int resultId, CallbackResult result) {
    	// Results are dropped when null or once the activity is finishing, so a closing screen is
    	// not updated.
    	if(result == null){
            Logger.debug(this,"onResult reply is null");
        } else if (activity.finishing) {
            Logger.debug(this,"This Activity is finished!");
        } else {
        	
            try {
            	// A CacheEvent with id -999 shows the no-results confirmation; any other id is
            	// sent as command 8066, and the activity timer is reset.
            	if (result instanceof CacheEvent) {
                	int eventId = ((CacheEvent) result).getEventId();
            		if (eventId == -999) {
           				UiUtils.showConfirmDialog(activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            		}
            		else {
            			AppContext.getManager(activity).sendCommand(8066, new Object[] {eventId}, null);
                		activity.resetTimer();
            		}
            		
            	} else {
            		// Every other result is cast to NavigationReply; a result of any other type
            		// fails the cast and reaches the catch below, which only logs it.
            		NavigationReply reply = (NavigationReply) result;                
                    NavigationReplyType replyType = reply.getReplyType();
                    Logger.debug("RRRR", "onResult reply type " + replyType);
                    switch (replyType) {
                        case NAVI_REPLY_TYPE_STATUS: {
                            // Status 3 marks the trip as downloaded, and any other status clears
                            // that flag, before the activity handles the status code.
                            activity.navSession.setTripDownloaded((reply.getStatusCode() == 3) ? true : false);
                            activity.handleStatus(reply.getStatusCode());
                            break;
                        }
                        case NAVI_REPLY_TYPE_MEDIA_STATE: {
                            activity.handleMediaState(reply.isMediaPlaying());
                            break;
                        }
                        case NAVI_REPLY_TYPE_ERROR_STATE: {
                            activity.handleNavigationError();
                            break;
                        }
                        case NAVI_REPLY_TYPE_RESUME_TRACKING: {
                            activity.handleResumeTracking(reply);
                            break;
                        }
                        case NAVI_REPLY_TYPE_LOCATION_UNCERTAIN: {
                            Logger.debug(this, "handleUncertainLocation");
                            activity.handleUncertainLocation(reply);
                            break;
                        }
                        case NAVI_REPLY_TYPE_SELECT_ROUTE_TRACKING_GPS: {
                            Logger.debug(this, "handleRTSGPSlocation");
                            activity.handleRTSGPSlocation(reply);
                            break;
                        }
                        case NAVI_REPLY_TYPE_GPS_RECOVERED: {
                            activity.handleGPSRecovered();
                            break;
                        }
                        case NAVI_REPLY_TYPE_PRERECALC_STATE: {
                            activity.handlePreRecalcState(reply);
                            break;
                        }
                        // The remaining reply types need a trip: with an empty route list and no
                        // current route info, the reply is ignored.
                        default: {
                            // Validate the situations the trip is gone
                            if (activity.navSession.getRouteList().isEmpty() && (activity.navSession.getCurrentRoute() == null || activity.navSession.getCurrentRoute().getRouteInfo() == null)) {
                                Logger.error(this, "No trip, return directly.");
                                return;
                            }
                            // A trip error other than 3000 is handled first. For 3010, the error
                            // is reset to 3000, the trip is reset and dialog 911 is shown, and the
                            // update still continues. Any other code shows dialog 104 and stops.
                            short error = activity.navSession.getTripError();
                            if (error != 3000) {
                                Logger.error(this, "Trip error " + error);
                                if (error == 3010){
                                    activity.navSession.setTripError((short) 3000);
                                    activity.navSession.resetTrip();
                                    activity.timeout = error;
                                    activity.showDialog(911);
                                } else {
                                activity.timeout = error;
                                activity.showDialog(104);
                                return;
                            }
                            }
                            // When the engine's current maneuver number differs from the cached
                            // one, the cache is updated and the controller is notified before the
                            // display refresh.
                            if(activity.getNavigation() != null && activity.getNavigation().getNavigationState() != null){
                            	int currNbManeuver = activity.getNavigation().getNavigationState().getCurrManeuverNumber();
                            	if(activity.currentManeuver != currNbManeuver){
                            		activity.currentManeuver = currNbManeuver;
                            		activity.stateController.onManeuverChanged();
                            	}
                            }
                            
                            // The inner switch runs after refreshNavigation. The
                            // resume-select-route, detour, recalc, extrapolated-update and
                            // turn-announcement types return from inside it; the
                            // prepare-announcement type and all others break out and continue to
                            // updateNavigation.
                            activity.refreshNavigation();
                            switch (replyType) {
                                case NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE: {
                                    activity.handleResumeSelectRoute(reply);
                                    return;
                                }
                                case NAVI_REPLY_TYPE_DETOUR: {
                                    activity.handleDetour(reply);
                                    return;
                                }
                                case NAVI_REPLY_TYPE_RECALC: {
                                    activity.handleRecalc(reply);
                                    return;
                                }
                                case NAVI_REPLY_TYPE_UPDATE_NAV_EXTRAP:
                                activity.handleUpdateNavData(reply);
                                return;
                                case NAVI_REPLY_TYPE_TURN_ANNOUCEMENT_PLAYED: {
                                    activity.stateController.onTurnAnnouncementPlayed();
                            	return;
                                }
                                case NAVI_REPLY_TYPE_PREPARE_ANNOUCEMENT_PLAYED: {
                                	activity.stateController.onPrepareAnnouncementPlayed();
                                }
                                	break;
                                default:
                                	break;
                            }
                            // Only NAVI_REPLY_TYPE_UPDATE_NAV passes true to updateNavigation;
                            // every other type reaching this point passes false.
                            if (reply.getReplyType() == NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV) {
                                activity.updateNavigation(reply, true);
                            } else {
                                activity.updateNavigation(reply, false);
                            }
                        }
                    }
            	}            	
            } catch (Exception e) {
                // Any exception raised while handling a result is logged here and not rethrown.
                Logger.error(this, "Navigation Callback exception: " + e.toString());
                Logger.logException(e);
            }
        }
        
    }

    @Override 
    protected void onTimeout(int requestId) {
        // A timeout in routing states 3, 5, 1 or 0 reports route failure and then runs the base
        // timeout handling. Otherwise, a recalculation request (id 6) closes dialog 3927451. If
        // navigation is ready and the current call has lasted over 10000 ms, the session enters
        // TIME_OUT_AND_VOICE_CALLING and the base handler runs; if not, the recalculation is
        // retried and the base handler is skipped.
        if(processState == 3 
        		|| processState == 5 
        		|| processState == 1 
        		|| processState == 0){
    		activity.handleRouteFailure();
    	} else if (requestId == 6) {
            onStateFinished(3927451);
            if (TripUtils.isNavReady(activity) &&
                    AppContext.getManager(context).getCallMonitor().getCallDuration() > 10000L) {
                activity.navSession.setCallState(CallState.TIME_OUT_AND_VOICE_CALLING);
            } else {
            	Logger.debug("onTimeOut", "Retry recalc");
                activity.retryRecalc();
                return;
            }
        }
        Logger.debug("onTimeOut", "Not in downloading recalculate state.");
        super.onTimeout(requestId);
    }

    @Override
    protected void onStateChanged(int state) {
        try {
            // State 3927453 goes to handleNavError with the base handler's stored error; any other
            // state is shown as the dialog with that id. A failure to show is only logged.
            if (state == 3927453) {
                handleNavError(error);
            } else {
                activity.showDialog(state);
            }
        } catch (Exception e) {
            Logger.error(this, "Not show the dialog. " + state);
        }
    }
    
    @Override
    protected boolean cancelRequest(){
    	// Message type 1000 is cancelled by the controller and returns false. For a trip not in
    	// status 1, processState 7 or trip status 2 is also cancelled by the controller and
    	// returns false. Every other case returns the base result; for example, trip status 2 with
    	// processState 1 returns false without calling the base.
    	Logger.debug("NavWorker","prepareCancel status="+activity.navSession.getTripStatus()+" processing="+processState);
    	if(activity.stateController.getMessageType() == 1000){
    		activity.stateController.handleCancel();
    		return false;
    	}
    	boolean returnValue = false;
    	if(activity.navSession.getTripStatus() != 1){
    		if(processState == 7 ||
    				activity.navSession.getTripStatus() == 2){
    			activity.stateController.handleCancel();
    		} else {
    			returnValue = super.cancelRequest();
    		}
    	} else {
    		returnValue = super.cancelRequest();
    	}
    	return returnValue;
    }
    
    @Override
    protected void showCanceled() {
    	// After a cancel, state 1 shows the base cancelled message and state 9 stops the running
    	// navigation session with EXIT_NAV; other states show nothing.
    	if(processState == 1){
    		super.showCanceled();
    	} else if (processState == 9){
    	    NavigationSessionManager.getInstance().stopRunningSession(activity, ConfirmStopAction.EXIT_NAV);
    	}
    }
	
	@Override
    protected void doCancel() {
    	// A parking search sends command 8065 with a new ParkingLocationRequest and resets the
    	// activity timer; otherwise command 7005 is sent with no arguments. Both calls pass the
    	// activity's worker callback.
    	if (activity.navSession.isParkingSearch()) {
    		ParkingLocationRequest refreshParkingData = new ParkingLocationRequest();    		
    		AppContext.getManager(activity).sendCommand(8065, new Object[] {refreshParkingData}, activity.workerCallback);
    		activity.resetTimer();
    	} else {
            AppContext.getManager(activity).sendCommand(7005, null, activity.workerCallback);
    	}
    }
	
	@Override
	public void onStateFinished(int state) {
		// Removes the dialog with the given id; an IllegalArgumentException from removeDialog is
		// logged and not rethrown.
		try {
            activity.removeDialog(state);         
        } catch (IllegalArgumentException e) {
            Logger.error(this, "Do not need to dismiss dialog " + state);
        }
	}
}

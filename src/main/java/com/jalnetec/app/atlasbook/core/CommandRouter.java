/*
 * Routes integer command ids to handler objects reached through the stored AppContext. The
 * package-visible dispatch method picks a private per-range method by the id's numeric range. That
 * method's switch or if-chain then makes one handler call, usually forwarding the id, the
 * parameter array and the ResultCallback2 unchanged. Ids that match no range, or fall in a range
 * with no case for them, stop here; at most the per-range method writes an error log. Results go
 * back through the callback inside the handlers or, for several tile queries, by writing into the
 * caller's parameter array.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.core.message.FuelLocationRequest;
import com.jalnetec.app.atlasbook.core.message.PoiLocationRequest;
import com.jalnetec.app.atlasbook.core.message.TypedLocationRequest;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.ui.tilemap.android.TileLoader;

/**
 * Keeps no state besides the context, and looks every handler up through a getter at the moment of
 * the call instead of caching it.
 */
public class CommandRouter {

	/**
	 * Source of every handler this router calls; it is set once in the constructor and never
	 * replaced.
	 */
	private AppContext controller;

	/**
	 * The context must be non-null for any command that reaches a handler, since every routed case
	 * dereferences it without a check.
	 */
	CommandRouter(AppContext c) {
		controller = c;
	}

	/**
	 * Target of the single-id range 80000; the body is empty, so that id is accepted and has no
	 * effect.
	 */
	private void handleReserved(int commandId, Object[] parameter, ResultCallback2 callback) {

	}

	/**
	 * Handles 50000 to 50013 through the system manager. Only 50001 passes the id and callback on;
	 * the other cases get the parameter array or nothing, so the router passes no callback for
	 * them.
	 */
	private void dispatchSystemCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 50000:
				controller.getSystemManager().upload();
				break;

			case 50001:
				// The only system command that forwards the callback, so it is the one case here
				// that can report a result back to the caller through it.
				controller.getSystemManager().setProbesParticipation(commandId, parameter, callback);
				break;

			case 50002:
				controller.getSystemManager().cancelRequest();
				break;

			case 50003:
				controller.getSystemManager().addRouteState(parameter);
				break;

			case 50004:
				controller.getSystemManager().logGpsPosition(parameter);
				break;

			case 50005:
				controller.getSystemManager().updateGpsLocation(parameter);
				break;

			case 50006:
				controller.getSystemManager().addPoiLogByOrigin(parameter);
				break;

			case 50007:
				controller.getSystemManager().clear();
				break;

			case 50008:
				controller.getSystemManager().addPoiLog(parameter);
				break;

			case 50009:
				controller.getSystemManager().setGpsProbesEnabled(parameter);
				break;

			case 50010:
				controller.getSystemManager().logAppError(parameter);
				break;

			case 50012:
				controller.getSystemManager().logAsrEvent(parameter);
				break;

			case 50013:
				controller.getSystemManager().addExtappPoiLog(parameter);
				break;

			// Ids inside the range without a case, such as 50011, reach this branch and are logged
			// with their number, then dropped.
			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	/**
	 * Drives the speech-recognition controller for ids 40000 to 40004, in the order the caller
	 * sends them; this method adds no sequencing of its own.
	 */
	private void dispatchSearchCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 40000:

				// parameter[0] must be a non-null Integer. A missing element throws
				// ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and null
				// throws NullPointerException on unboxing.
				controller.getAsrController().initialize(((Integer) parameter[0]).intValue(), callback);
				break;
			case 40001:
				controller.getAsrController().start();
				break;

			case 40002:
				controller.getAsrController().stop();
				break;

			case 40003:
				controller.getAsrController().cancel();
				break;

			case 40004:
				controller.getAsrController().release();
				break;

			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	/**
	 * Reached for the whole 5000 to 5999 block, but only 5001 to 5006 have cases; any other id in
	 * that block is logged as unhandled.
	 */
	private void dispatchRouteCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 5001:
				controller.getServerMessageController().requestStatus(commandId, parameter, callback);
				break;

			case 5002:
				controller.getServerMessageController().cancelStatusRequest(callback);
				break;

			case 5003:
				controller.getServerMessageController().requestMessages(commandId, parameter, callback);
				break;

			case 5004:
				controller.getServerMessageController().cancelMessageRequest(callback);
				break;

			case 5005:
				controller.getServerMessageController().requestMessagesWithNotification(commandId, parameter, callback);
				break;

			// 5006 makes the same call as 5004. The handler does not receive the id, so it cannot
			// tell the two apart.
			case 5006:
				controller.getServerMessageController().cancelMessageRequest(callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	/**
	 * Forwards ids 30031 to 30040 to the startup controller.
	 */
	private void dispatchPoiCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 30031:
				controller.getStartupController().doStart(commandId, parameter, callback);
				break;
			case 30032:
				controller.getStartupController().finishStartup();
				break;
			case 30033:
				controller.getStartupController().resumeCurrentTask();
				break;
			case 30034:
				controller.getStartupController().showPriceList(commandId, parameter, callback);
				break;
			// 30035 and 30037 both end in abort() with no arguments, so they have the same effect.
			case 30035:
				controller.getStartupController().abort();
				break;
			case 30036:
				controller.getStartupController().removeListener();
				break;

			case 30037:
				controller.getStartupController().abort();
				break;

			// Unlike the other per-range methods, unknown ids here, such as 30038, are dropped
			// without a log entry.
			default:
				break;
		}

	}

	/**
	 * Splits its range between two handlers: 20022 and 20023 go to the place inbox sync, and 20024
	 * to 20026 go to the sync controller.
	 */
	private void dispatchGuidanceCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 20022:
				controller.getPlaceInboxSync().startStatusRequest(commandId, parameter, callback);
				break;

			case 20023:
				controller.getPlaceInboxSync().cancelRequests(commandId, parameter, callback);
				break;

			case 20024:
				controller.getSyncController().startSync(commandId, parameter, callback);
				break;

			case 20025:
				controller.getSyncController().cancelSync(commandId, parameter, callback);
				break;

			case 20026:
				controller.getSyncController().reportSyncEnabled(commandId, parameter, callback);
				break;

			// Covers 20021 and 20027 to 20030, which are in range but have no case; the log line
			// omits the id.
			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Mostly message-share operations for ids 10000 to 10020. Each call forwards the id, so one
	 * handler method can serve its own id.
	 */
	private void dispatchMapViewCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 10000:
				controller.getMessageShareController().sendWithLocationCheck(commandId, parameter, callback);
				break;

			case 10001:
				controller.getMessageShareController().sendPlaceMsg(commandId, parameter, callback);
				break;

			case 10002:
				controller.getMessageShareController().getSenderNumbers(commandId, parameter, callback);
				break;

			case 10003:
				controller.getMessageShareController().getInboxId(commandId, parameter, callback);
				break;

			case 10004:
				controller.getMessageShareController().getSentId(commandId, parameter, callback);
				break;
			case 10005:
				controller.getMessageShareController().getRecipientName(commandId, parameter, callback);
				break;

			case 10006:
				controller.getMessageShareController().getSenderEmail(commandId, parameter, callback);
				break;

			case 10007:
				controller.getMessageShareController().getMessageStatus(commandId, parameter, callback);
				break;

			case 10008:
				controller.getMessageShareController().getMessageState(commandId, parameter, callback);
				break;

			case 10009:
				controller.getMessageShareController().openMessageDetail(commandId, parameter, callback);
				break;

			case 10010:
				controller.getMessageShareController().setMessageFlag(commandId, parameter, callback);
				break;

			case 10012:
				controller.getMessageShareController().openSearchResults(commandId, parameter, callback);
				break;

			case 10013:
				controller.getMessageShareController().cancelOrSend(commandId, parameter, callback);
				break;

			case 10014:
				controller.getMessageShareController().openMessageBox(commandId, parameter, callback);
				break;

			case 10015:
				controller.getMessageShareController().getMessageCount(commandId, parameter, callback);
				break;
			case 10016:
				// The one id in this range that goes to the place message listener instead of the
				// message-share controller.
				controller.getPlaceMessageListener().processSms(commandId, parameter, callback);
				break;

			// Ids 10011 and 10017 to 10020 pass the range test in dispatch but land here.
			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Routes ids 11000 to 11010 to the methods of the object returned by getFacebookManager.
	 */
	private void dispatchSettingsCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 11001:
				controller.getFacebookManager().showUpdate(parameter);
				break;

			case 11002:
				controller.getFacebookManager().showActivate(parameter);
				break;

			case 11004:
				controller.getFacebookManager().activate(commandId, parameter, callback);
				break;

			case 11005:
				controller.getFacebookManager().cancelActivate();
				break;

			case 11006:
				controller.getFacebookManager().update(commandId, parameter, callback);
				break;
			case 11007:
				controller.getFacebookManager().cancelUpdate();
				break;

			case 11008:
				// The caller's parameter array is not forwarded here; null is passed in its place,
				// so anything the caller put in it is ignored.
				controller.getFacebookManager().getKeyUrl(commandId, null, callback);
				break;

			case 11009:
				controller.getFacebookManager().cancelGetKeyUrl();
				break;

			// Catches 11000, 11003 and 11010, which are in range but have no case.
			default:
				Logger.e(this, "unhandled CMD");
				return;
		}
	}

	/**
	 * Although dispatch sends all of 60000 to 60100 here, only 60001 to 60003 have cases; for
	 * example 60050 is logged and dropped.
	 */
	private void dispatchPlacesCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 60001:
				controller.getAuthController().activate(commandId, parameter, callback);
				break;
			case 60002:
				controller.getAuthController().authenticate(commandId, parameter, callback);
				break;

			case 60003:
				controller.getAuthController().cancelAuth();
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}

	}

	/**
	 * Location-state commands for ids 4000 to 4999. Several cases cast parameter[0] to a specific
	 * type, so the caller must put the matching object first.
	 */
	private void dispatchPreferenceCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 4001:
				controller.getLocationStateController().onViewStarted(commandId, callback);
				break;

			case 4002:
				controller.getLocationStateController().onCancelRequest(commandId, callback);
				break;

			case 4003:
				controller.getLocationStateController().onClose(commandId, parameter, callback);
				break;

			case 4013:
				controller.getLocationStateController().restartLocationSearch();
				break;

			case 4014:
				controller.getLocationStateController().postStateListener(callback);
				break;

			case 4015:
				controller.getLocationStateController().onStateSelected(commandId, parameter, callback);
				break;

			case 4016:
				controller.getLocationStateController().allowRefresh();
				break;

			case 4019:
				// parameter[0] must be an Activity, otherwise the cast throws ClassCastException
				// before the handler runs.
				controller.getLocationStateController().openTileMap((Activity) parameter[0]);
				break;

			// 4105 sits among the 40xx cases but is still inside the 4000 to 4999 range that
			// dispatch sends here.
			case 4105:
				controller.getLocationStateController().onPositionListenerChanged(commandId, parameter, callback);
				break;
			case 4021:
				controller.getLocationStateController().scheduleStateReset();
				break;
			case 4022:
				controller.getLocationStateController().onRestartApp(commandId, parameter, callback);
				break;
			case 4023:
				// parameter[0] must be an AdvancedPreferenceScreen; only that element is passed
				// on, and the id and callback are not.
				controller.getLocationStateController().openPreferences((AdvancedPreferenceScreen) parameter[0]);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}

	}

	/**
	 * Navigation-coordinator commands for ids 7000 to 7999. Most forward all three arguments, but
	 * several pass only some of them, so their handlers see less of the request.
	 */
	private void dispatchLocationCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 7001:
				controller.getNavigationCoordinator().handleWaypoint(commandId, parameter, callback);
				break;
			case 7003:
				controller.getNavigationCoordinator().handleRouteRequest(commandId, parameter, callback);
				break;

			case 7005:
				controller.getNavigationCoordinator().handleStopTrip(commandId, parameter, callback);
				break;

			case 7006:
				controller.getNavigationCoordinator().handleStopUpdate(commandId, parameter, callback);
				break;

			case 7010:
				controller.getNavigationCoordinator().handleRestart(commandId, parameter, callback);
				break;
			case 7011:
				// Takes no arguments, so the callback for 7011 is never used.
				controller.getNavigationCoordinator().stopGuidance();
				break;

			case 7012:
				controller.getNavigationCoordinator().handleRouteSelect(commandId, parameter, callback);
				break;

			case 7014:
				controller.getNavigationCoordinator().handleTripStart(commandId, parameter, callback);
				break;

			case 7015:
				controller.getNavigationCoordinator().clearTrip(commandId, parameter, callback);
				break;

			case 7016:
				controller.getNavigationCoordinator().handleStopAdd(commandId, parameter, callback);
				break;

			case 7017:
				controller.getNavigationCoordinator().replyTripState(commandId, parameter, callback);
				break;

			case 7018:
				controller.getNavigationCoordinator().registerForTrips(callback);
				break;

			case 7019:
				// parameter[0] must be a NavigationListener.
				controller.getNavigationCoordinator().setListener((NavigationListener) parameter[0]);
				break;

			case 7020:
				// parameter[0] must be a non-null Integer; its unboxed value is the only thing
				// handed to applyStatus.
				controller.getNavigationCoordinator().applyStatus(((Integer) parameter[0]).intValue());
				break;

			case 7021:
				controller.getNavigationCoordinator().handleNavigationStop(commandId, parameter, callback);
				break;

			case 7022:
				controller.getNavigationCoordinator().handleMapBounds(commandId, parameter, callback);
				break;

			case 7025:
				controller.getNavigationCoordinator().handleFollowState(commandId, parameter, callback);
				break;

			case 7026:
				controller.getNavigationCoordinator().handlePause();
				break;

			case 7029:
				controller.getNavigationCoordinator().handleResume();
				break;

			case 7030:
				controller.getNavigationCoordinator().handleDestination(commandId, parameter, callback);
				break;
			case 7031:
				// 7031 to 7034 forward the parameters and callback but not the id.
				controller.getNavigationCoordinator().handleAddStop(parameter, callback);
				break;
			case 7032:
				controller.getNavigationCoordinator().handleRemoveStop(parameter, callback);
				break;
			case 7033:
				controller.getNavigationCoordinator().handleTripUpdate(parameter, callback);
				break;
			case 7034:
				controller.getNavigationCoordinator().handleReroute(parameter, callback);
				break;
			case 7035:
				controller.getNavigationCoordinator().handleGuidance();
				break;
			case 7036:
				controller.getNavigationCoordinator().handleVoiceState(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Uses an if-chain instead of a switch, with no final else. Ids from 0 to 999 with no branch,
	 * such as 102 or 110, are dropped without any log entry.
	 */
	private void dispatchTileCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		if (commandId == 101) {
			// accepted, nothing to do
		} else if (commandId == 103) {
			controller.getTileMapLoader().showMapFeature(commandId, parameter, callback);
		} else if (commandId == 104) {
			// accepted, nothing to do
		} else if (commandId == 105) {
			controller.getTileMapLoader().showSearchDetail(commandId, parameter, callback);
		} else if (commandId == 106) {
			// the map's fixes as they come, until 107 stops the loader's request
			controller.getLocationController().requestLocationUpdate(controller.getTileMapLoader(),
					new NormalMapCallback(controller.getTileMapLoader(), callback, commandId));
		} else if (commandId == 107) {
			controller.getTileMapLoader().requestFeature(commandId, callback);
		} else if (commandId == 108) {
			controller.getTileMapLoader().registerFeatureListener(commandId, callback);
		} else if (commandId == 109) {
			// cancels the caller's reverse lookup (the map's search around its centre)
			controller.getReverseGeocodeManager().cancelRequest(commandId, parameter, callback);
		} else if (commandId == 111) {
			// parameter[0] must be a MapTileParameters. Neither the id nor the callback reaches
			// the loader for this request.
			MapTileParameters param = (MapTileParameters) parameter[0];
			controller.getTileMapLoader().requestTiles(param);
		} else if (commandId == 112) {
			controller.getTileMapLoader().cancelRequests();
		} else if (commandId == 113) {
			// The literal true is passed through unchanged; this method takes no value from the
			// caller for it.
			controller.getTileMapLoader().clearCache(true);
		} else if (commandId == 114) {
			// results are handed back through parameter[1]
			MapTile t = (MapTile) parameter[0];
			// These query ids need an array of at least two elements with a MapTile in slot 0. The
			// caller reads slot 1 after dispatch returns, since no callback is involved.
			parameter[1] = controller.getTileMapLoader().getBitmap(t);
		} else if (commandId == 115) {
			MapTile t = (MapTile) parameter[0];
			parameter[1] = controller.getTileMapLoader().hasTile(t);
		} else if (commandId == 116) {
			MapTile t = (MapTile) parameter[0];
			parameter[1] = controller.getTileMapLoader().hasTileOrCached(t);
		} else if (commandId == 117) {
			// Overlay commands read a TileLoader from slot 0 and an Integer from slot 1. The
			// handler takes them in reverse order, so {loader, 2} becomes addOverlay(2, loader).
			TileLoader l = (TileLoader) parameter[0];
			int n = ((Integer) parameter[1]).intValue();
			controller.getTileMapLoader().addOverlay(n, l);
		} else if (commandId == 118) {
			TileLoader l = (TileLoader) parameter[0];
			int n = ((Integer) parameter[1]).intValue();
			controller.getTileMapLoader().removeOverlay(n, l);
		} else if (commandId == 119) {
			controller.getTileMapLoader().showTrafficMap(commandId, parameter, callback);
		} else if (commandId == 120) {
			// Unlike 114 to 116 and 121, this case writes nothing back into the array.
			controller.getTileMapLoader().markTileFailed((MapTile) parameter[0]);
		} else if (commandId == 121) {
			MapTile t = (MapTile) parameter[0];
			// Same write-back pattern as 114 to 116: slot 1 is overwritten with the loader's
			// answer for the tile in slot 0.
			parameter[1] = controller.getTileMapLoader().isRouteTile(t);
		} else if (commandId == 122) {
			controller.getTileMapLoader().resetTiles();
		}
	}

	/**
	 * Search and place commands for ids 8000 to 8999, spread over many search controllers. Most
	 * cases forward all three arguments unchanged; a few cast parameter[0] to a request type or
	 * replace the parameters with null.
	 */
	private void dispatchMapCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 8001:
				controller.getReverseGeocodeManager().startRequest(commandId, parameter, callback);
				break;

			case 8002:
				// keeps the caller for the results (dispatchCommand doesn't), then dispatches
				controller.getFuelSearchController().handleRequest(commandId, null, callback);
				// parameter[0] must be a FuelLocationRequest; a different type throws
				// ClassCastException after handleRequest has already run.
				controller.getFuelSearchController().dispatchCommand(commandId, (FuelLocationRequest) parameter[0], callback);
				break;
			case 8003:
				controller.getLocalSearchController().onLocationResult(commandId, parameter, callback);
				// After the search call returns, the follow-up handler is notified. It is fetched
				// from AppContext.getInstance() instead of the stored context; 8006 below does the
				// same.
				AppContext.getInstance().getFollowUpHandler().onCommandDone();
				break;
			case 8004:
				controller.getBusinessSearchController().handleSearch(commandId, parameter, callback);
				break;
			case 8005:
				controller.getWeatherSearchController().startSearch(commandId, parameter, callback);
				break;
			case 8006:
				controller.getEventSearchController().handleSearchRequest(commandId, parameter, callback);
				AppContext.getInstance().getFollowUpHandler().onCommandDone();
				break;
			case 8009:
				controller.getDetailViewLauncher().launchSearchDetail(commandId, parameter, callback);
				break;

			case 8011:
				controller.getBusinessSearchController().showResults(commandId, parameter, callback);
				break;

			case 8012:
				controller.getBusinessSearchController().nextPage(commandId, parameter, callback);
				break;

			case 8013:
				controller.getBusinessSearchController().previousPage(commandId, parameter, callback);
				break;

			case 8014:
				controller.getFuelSearchController().openResultList(commandId, parameter, callback);
				break;

			case 8015:
				controller.getFuelSearchController().startNextSearch(commandId, parameter, callback);
				break;
			case 8016:
				controller.getFuelSearchController().handleSearch(commandId, parameter, callback);
				break;

			case 8017:
				controller.getMovieSearchController().handleSearch(commandId, parameter, callback);
				break;

			case 8018:
				controller.getMovieSearchController().searchNearby(commandId, parameter, callback);
				break;

			case 8019:
				controller.getMovieSearchController().searchAlongRoute(commandId, parameter, callback);
				break;

			case 8020:
				controller.getTheaterSearchController().showResultList(commandId, parameter, callback);
				break;

			case 8021:
				controller.getEventSearchController().handleStateReset(commandId, parameter, callback);
				break;
			case 8022:
				controller.getEventSearchController().handleRefreshReset(commandId, parameter, callback);
				break;

			case 8023:
				controller.getEventSearchController().showResults(commandId, parameter, callback);
				break;
			case 8024:
				controller.getDetailViewLauncher().startLocalSearch(commandId, parameter, callback);
				break;

			case 8027:
				controller.getDetailViewLauncher().launchDetailFromIntent(commandId, parameter, callback);
				break;

			case 8028:
				controller.getLocalSearchController().onNextSliceCommand(commandId, parameter, callback);
				break;

			case 8029:
				controller.getLocalSearchController().onPreviousSliceCommand(commandId, parameter, callback);
				break;

			case 8031:
				controller.getWeatherSearchController().showResults(commandId, parameter, callback);
				break;

			case 8032:
				controller.getTheaterSearchController().searchByQuery(commandId, parameter, callback);
				break;

			case 8033:
				controller.getTheaterSearchController().searchNext(commandId, parameter, callback);
				break;

			case 8034:
				controller.getTheaterSearchController().ignore(commandId, parameter, callback);
				break;
			case 8035:
				controller.getMovieSearchController().showResults(commandId, parameter, callback);
				break;

			case 8036:
				controller.getDetailViewLauncher().stopLocalSearch(commandId, parameter, callback);
				break;

			case 8037:
				controller.getReverseGeocodeManager().cancelRequest(commandId, parameter, callback);
				break;

			case 8038:
				controller.getWeatherSearchController().showResults(commandId, parameter, callback);
				break;

			case 8039:
				controller.getFuelSearchController().startNewSearch(commandId, parameter, callback);
				break;

			case 8040:
				controller.getMovieSearchController().dispatch(commandId, parameter, callback);
				break;

			case 8041:
				// The cast gives the null argument the static type CommandEvent, which fixes which
				// overload the compiler picks. The caller's parameters are not forwarded.
				controller.getWeatherSearchController().handleRequest(commandId, (CommandEvent) null, callback);
				break;

			case 8042:
				// parameter[0] must be a TypedLocationRequest, and for 8043 below a
				// PoiLocationRequest. Only that element is passed on, not the rest of the array.
				controller.getTheaterSearchController().dispatch(commandId, (TypedLocationRequest) parameter[0], callback);
				break;
			case 8043:
				controller.getBusinessSearchController().handleCommand(commandId, (PoiLocationRequest) parameter[0], callback);
				break;
			case 8044:
				controller.getEventSearchController().dispatch(commandId, parameter, callback);
				break;
			case 8045:
				controller.getLocalSearchController().dispatch(commandId, parameter, callback);
				break;

			case 8046:
				controller.getTrafficSearchController().startTrafficSearch(commandId, parameter, callback);
				break;

			case 8047:
				controller.getTrafficSearchController().cancel(commandId, parameter, callback);
				break;

			case 8051:
				controller.getAirportLauncher().showAirportResults(commandId, parameter, callback);
				break;
			case 8052:
				controller.getWeatherSearchController().dispatch(commandId, parameter, callback);
				break;

			case 8053:
				controller.getBusinessSearchController().sortByDistance(commandId, parameter, callback);
				break;

			case 8054:
				controller.getBusinessSearchController().sortByRelevance(commandId, parameter, callback);
				break;

			case 8055:
				controller.getBusinessSearchController().searchWithName(commandId, parameter, callback);
				break;
			case 8056:
				controller.getPoiSearchEngine().dispatchSearch(commandId, parameter, callback);
				break;

			case 8057:
				controller.getPoiSearchEngine().onSearchRequest(commandId, (CommandEvent) null, callback);
				break;

			case 8058:
				controller.getRoadsideController().handleCommand(commandId, parameter, callback);
				break;
			case 8059:
				controller.getLocalSearchController().onTrackingToggled(commandId, parameter, callback);
				break;

			// Two ids share one handler method; the forwarded id is the only thing that can tell
			// them apart.
			case 8060:
			case 8061:
				controller.getPoiSearchEngine().handleSearchCommand(commandId, parameter, callback);
				break;

			case 8062:
				controller.getSuggestionSearchController().doSuggestionSearch(commandId, parameter, callback);
				break;

			case 8063:
				controller.getSingleSearchController().doSingleSearch(commandId, parameter, callback);
				break;

			case 8064:
				controller.getSuggestionSearchController().dispatch(commandId, parameter, callback);
				break;

			case 8065:
				controller.getSingleSearchController().dispatch(commandId, parameter, callback);
				break;

			case 8066:
				controller.getSingleSearchController().showSearchResults(commandId, parameter, callback);
				break;

			case 8067:
				controller.getSingleSearchController().doSingleSearchNext(commandId, parameter, callback);
				break;

			case 8068:
				controller.getSuggestionSearchController().clearData();
				break;

			// Catches in-range ids with no case, such as 8000, 8007 or 8048, and logs them without
			// the number.
			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * License and account-purchase commands for ids 70000 to 70016, all on the auth license
	 * manager.
	 */
	private void dispatchExtendedCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 70000:
				controller.getAuthLicenseManager().openBundlePriceList(commandId, parameter, callback);
				break;
			case 70002:
				controller.getAuthLicenseManager().openMyAccount(commandId, parameter, callback);
				break;
			case 70003:
				controller.getAuthLicenseManager().startLicenseRequest(commandId, parameter, callback);
				break;
			case 70004:
				controller.getAuthLicenseManager().startAuthRequest(commandId, parameter, callback);
				break;
			case 70005:
				controller.getAuthLicenseManager().startDeleteLicense(commandId, parameter, callback);
				break;
			case 70006:
				// 70006, 70007 and 70008 all call cancelRequests with only the callback, so the
				// handler cannot tell which of the three ids was sent.
				controller.getAuthLicenseManager().cancelRequests(callback);
				break;
			case 70007:
				controller.getAuthLicenseManager().cancelRequests(callback);
				break;
			case 70008:
				controller.getAuthLicenseManager().cancelRequests(callback);
				break;
			case 70009:
				controller.getAuthLicenseManager().closeBundleList(commandId, parameter, callback);
				break;
			case 70010:
				// 70010 and 70013 take no arguments, so the caller's parameters and callback are
				// unused.
				controller.getAuthLicenseManager().initFeatureList();
				break;
			case 70011:
				controller.getAuthLicenseManager().processAuthResult(parameter);
				break;
			case 70012:
				controller.getAuthLicenseManager().monitorListFeatures(commandId, parameter, callback);
				break;
			case 70013:
				controller.getAuthLicenseManager().requestLicenses();
				break;
			case 70014:
				controller.getAuthLicenseManager().removeCallback(commandId, parameter, callback);
				break;
			case 70016:
				controller.getAuthLicenseManager().startOptinRequest(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Privacy commands for ids 50031 to 50040. dispatch tests this range only after the 50000 to
	 * 50013 range fails, and the two do not overlap.
	 */
	private void dispatchAlertCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 50031:
				controller.getPrivacyController().handlePrivacySetting(commandId, parameter, callback);
				break;

			case 50032:
				controller.getPrivacyController().monitorPrivacySetting(commandId, parameter, callback);
				break;

			case 50033:
				// Only the callback is passed on; it presumably identifies the registration to
				// remove, which matches the name but is not checked here.
				controller.getPrivacyController().removeCallback(callback);
				break;

			case 50034:
				// Same null-event pattern as 8041: the cast picks the CommandEvent overload and
				// the parameters are discarded.
				controller.getPrivacyController().handleRequest(commandId, (CommandEvent) null, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Handles a single id, 50041; the rest of 50042 to 50050 is logged as unhandled.
	 */
	private void dispatchSupplementCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 50041:
				controller.getPrivacySettingsSender().sendPrivacySettings(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Receives the whole 90000 to 99999 block, but only 90001 to 90009 have cases.
	 */
	private void dispatchAccountCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 90001:
				controller.getEnhancedDataController().handleCityListRequest(commandId, parameter, callback);
				break;

			case 90002:
				controller.getEnhancedDataController().resetSync(commandId, parameter, callback);
				break;

			case 90003:
				controller.getEnhancedDataController().pauseDownload(commandId, parameter, callback);
				break;

			case 90004:
				controller.getEnhancedDataController().resumeDownload(commandId, parameter, callback);
				break;

			case 90005:
				controller.getEnhancedDataController().selectCities(commandId, parameter, callback);

				break;
			case 90006:
				controller.getEnhancedDataController().removeAllData(commandId, parameter, callback);
				break;

			case 90007:
				// 90007 calls the same method as 90001; the forwarded id lets the handler respond
				// differently.
				controller.getEnhancedDataController().handleCityListRequest(commandId, parameter, callback);
				break;

			case 90008:
				controller.getEnhancedDataController().uninstallCity(commandId, parameter, callback);
				break;
			case 90009:
				// Only the callback is forwarded.
				controller.getEnhancedDataController().setStatusListener(callback);
				break;
			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * Handles Application specific commands
	 */
	private void dispatchAppCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		// Receives 100000 to 109999, but only 100001 does anything: it calls start() on the stored
		// context.
		switch (commandId) {
			case 100001:
				controller.start();
				break;

			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	/**
	 * Entry point for every command. It checks the id against fixed ranges and calls the matching
	 * per-range method. The ranges do not overlap, so the order of the tests changes only how many
	 * comparisons run, not which method is chosen. An id in no range, such as -1, 10500 or 50020,
	 * returns without doing anything or logging. Calls run on the caller's thread.
	 */
	void dispatch(int commandId, Object[] parameter, ResultCallback2 callback) {
		// 0 to 999 covers the tile and map-loader commands.
		if (commandId >= 0 && commandId <= 999) {
			dispatchTileCommands(commandId, parameter, callback);
		}
		else if (commandId >= 7000 && commandId <= 7999) {
			dispatchLocationCommands(commandId, parameter, callback);
		}
		else if (commandId >= 8000 && commandId <= 8999) {
			dispatchMapCommands(commandId, parameter, callback);
		}
		else if ((commandId >= 1000 && commandId <= 1999) || (commandId >= 2000 && commandId <= 2999) || (commandId >= 3000 && commandId <= 3999)) {
			// commands in these ranges are accepted but not dispatched
		}
		else if (commandId >= 4000 && commandId <= 4999) {
			// Preference ids are tested after the accept-only 1000 to 3999 block; 5000 to 5999 is
			// handled further down.
			dispatchPreferenceCommands(commandId, parameter, callback);
		}
		else if (commandId >= 6000 && commandId <= 6999) {
			// commands in this range are accepted but not dispatched
		}
		else if (commandId >= 10000 && commandId <= 10020) {
			// These narrow windows, such as 10000 to 10020, leave wide gaps. For example, 10021 to
			// 10999 matches nothing and is dropped here without a log.
			dispatchMapViewCommands(commandId, parameter, callback);
		}
		else if (commandId >= 11000 && commandId <= 11010) {
			dispatchSettingsCommands(commandId, parameter, callback);
		}
		else if (commandId >= 20021 && commandId <= 20030) {
			dispatchGuidanceCommands(commandId, parameter, callback);

		}
		else if (commandId >= 30031 && commandId <= 30040) {
			dispatchPoiCommands(commandId, parameter, callback);
		}
		else if (commandId >= 5000 && commandId <= 5999) {
			// 5000 to 5999 is tested late, but no earlier range reaches into it, so 5003 still
			// reaches the route method.
			dispatchRouteCommands(commandId, parameter, callback);
		}
		else if (commandId >= 40000 && commandId <= 40004) {
			dispatchSearchCommands(commandId, parameter, callback);
		}
		else if (commandId >= 50000 && commandId <= 50013) {
			// 50000 to 50013 goes to the system method, while 50031 to 50040 and 50041 to 50050
			// are matched by later branches. For example, 50035 fails this test and the next
			// three, then matches the alert branch.
			dispatchSystemCommands(commandId, parameter, callback);
		}
		else if (commandId >= 60000 && commandId <= 60100) {
			dispatchPlacesCommands(commandId, parameter, callback);
		}
		else if (commandId >= 70000 && commandId <= 70016) {
			dispatchExtendedCommands(commandId, parameter, callback);
		}
		else if (commandId >= 80000 && commandId <= 80000) {
			handleReserved(commandId, parameter, callback);
		}
		else if (commandId >= 50031 && commandId <= 50040) {
			dispatchAlertCommands(commandId, parameter, callback);
		}
		else if (commandId >= 90000 && commandId <= 99999) {
			// The widest range after the tile block. Any id from 90000 to 99999 enters the account
			// method, even though most of them hit its default case.
			dispatchAccountCommands(commandId, parameter, callback);
		}
		else if (commandId >= 50041 && commandId <= 50050) {
			dispatchSupplementCommands(commandId, parameter, callback);
		}
		else if (commandId >= 100000 && commandId <= 109999) {
			// The last range. Ids of 110000 or more match nothing and return with no effect.
			dispatchAppCommands(commandId, parameter, callback);

		}

	}
}

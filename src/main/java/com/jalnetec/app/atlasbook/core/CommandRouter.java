package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.ui.tilemap.android.TileLoader;

/**
 * Routes a numeric command id to a manager, first by id range in dispatch and then by exact id
 * inside the matching dispatcher. Every call runs on the caller's thread; the router itself never
 * queues work or switches threads.
 */
public class CommandRouter {

	private AppContext controller;

	/**
	 * Package-private, so only classes in this package can build a router. The context is stored
	 * as given and is not checked for null.
	 */
	CommandRouter(AppContext c) {
		controller = c;
	}

	private void handleReserved(int commandId, Object[] parameter, ResultCallback2 callback) {

	}

	private void dispatchSystemCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 50000:
				controller.getSystemManager().handleCommand50000();
				break;

			case 50001:
				controller.getSystemManager().handleCommand50001(commandId, parameter, callback);
				break;

			case 50002:
				controller.getSystemManager().handleCommand50002();
				break;

			case 50003:
				controller.getSystemManager().handleCommand50003(parameter);
				break;

			case 50004:
				controller.getSystemManager().handleCommand50004(parameter);
				break;

			case 50005:
				controller.getSystemManager().handleCommand50005(parameter);
				break;

			case 50006:
				controller.getSystemManager().handleCommand50006(parameter);
				break;

			case 50007:
				controller.getSystemManager().handleCommand50007();
				break;

			case 50008:
				controller.getSystemManager().handleCommand50008(parameter);
				break;

			case 50009:
				controller.getSystemManager().handleCommand50009(parameter);
				break;

			case 50010:
				controller.getSystemManager().handleCommand50010(parameter);
				break;

			case 50012:
				controller.getSystemManager().handleCommand50012(parameter);
				break;

			case 50013:
				controller.getSystemManager().handleCommand50013(parameter);
				break;

			default:
				// An unknown id here is only logged. The callback is never invoked, so a caller
				// that waits on it gets no answer.
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	private void dispatchSearchCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 40000:

				// parameter must be non-null with an Integer at index 0. A null element throws
				// NullPointerException on unboxing, and another type throws ClassCastException.
				controller.getSearchManager().handleCommand40000(((Integer) parameter[0]).intValue(), callback);
				break;
			case 40001:
				controller.getSearchManager().handleCommand40001();
				break;

			case 40002:
				controller.getSearchManager().handleCommand40002();
				break;

			case 40003:
				controller.getSearchManager().handleCommand40003();
				break;

			case 40004:
				controller.getSearchManager().handleCommand40004();
				break;

			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	private void dispatchRouteCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 5001:
				controller.getRouteManager().handleCommand5001(commandId, parameter, callback);
				break;

			case 5002:
				controller.getRouteManager().handleCommand5002(callback);
				break;

			case 5003:
				controller.getRouteManager().handleCommand5003(commandId, parameter, callback);
				break;

			case 5004:
				// 5004 and 5006 share one handler that takes no command id, so that handler cannot
				// tell the two apart.
				controller.getRouteManager().handleCommands5004And5006(callback);
				break;

			case 5005:
				controller.getRouteManager().handleCommand5005(commandId, parameter, callback);
				break;

			case 5006:
				controller.getRouteManager().handleCommands5004And5006(callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	private void dispatchPoiCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 30031:
				controller.getPoiManager().handleCommand30031(commandId, parameter, callback);
				break;
			case 30032:
				controller.getPoiManager().handleCommand30032();
				break;
			case 30033:
				controller.getPoiManager().handleCommand30033();
				break;
			case 30034:
				controller.getPoiManager().handleCommand30034(commandId, parameter, callback);
				break;
			case 30035:
				controller.getPoiManager().handleCommands30035And30037();
				break;
			case 30036:
				controller.getPoiManager().handleCommand30036();
				break;

			case 30037:
				controller.getPoiManager().handleCommands30035And30037();
				break;

			// Unlike the other dispatchers, an unknown id in the POI range is ignored without a
			// log entry.
			default:
				break;
		}

	}

	private void dispatchGuidanceCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 20022:
				// 20022 and 20023 both go to the handler returned by getGuidanceHandler20022.
				// 20024 to 20026 go to the one from getGuidanceHandler20024.
				controller.getGuidanceHandler20022().handleCommand20022(commandId, parameter, callback);
				break;

			case 20023:
				controller.getGuidanceHandler20022().handleCommand20023(commandId, parameter, callback);
				break;

			case 20024:
				controller.getGuidanceHandler20024().handleCommand20024(commandId, parameter, callback);
				break;

			case 20025:
				controller.getGuidanceHandler20024().handleCommand20025(commandId, parameter, callback);
				break;

			case 20026:
				controller.getGuidanceHandler20024().handleCommand20026(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	private void dispatchMapViewCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 10000:
				controller.getMapViewHandler10000().handleCommand10000(commandId, parameter, callback);
				break;

			case 10001:
				controller.getMapViewHandler10000().handleCommand10001(commandId, parameter, callback);
				break;

			case 10002:
				controller.getMapViewHandler10000().handleCommand10002(commandId, parameter, callback);
				break;

			case 10003:
				controller.getMapViewHandler10000().handleCommand10003(commandId, parameter, callback);
				break;

			case 10004:
				controller.getMapViewHandler10000().handleCommand10004(commandId, parameter, callback);
				break;
			case 10005:
				controller.getMapViewHandler10000().handleCommand10005(commandId, parameter, callback);
				break;

			case 10006:
				controller.getMapViewHandler10000().handleCommand10006(commandId, parameter, callback);
				break;

			case 10007:
				controller.getMapViewHandler10000().handleCommand10007(commandId, parameter, callback);
				break;

			case 10008:
				controller.getMapViewHandler10000().handleCommand10008(commandId, parameter, callback);
				break;

			case 10009:
				controller.getMapViewHandler10000().handleCommand10009(commandId, parameter, callback);
				break;

			case 10010:
				controller.getMapViewHandler10000().handleCommand10010(commandId, parameter, callback);
				break;

			case 10012:
				controller.getMapViewHandler10000().handleCommand10012(commandId, parameter, callback);
				break;

			case 10013:
				controller.getMapViewHandler10000().handleCommand10013(commandId, parameter, callback);
				break;

			case 10014:
				controller.getMapViewHandler10000().handleCommand10014(commandId, parameter, callback);
				break;

			case 10015:
				controller.getMapViewHandler10000().handleCommand10015(commandId, parameter, callback);
				break;
			case 10016:
				controller.getMapViewHandler10016().handleCommand10016(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	private void dispatchSettingsCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 11001:
				controller.getSettingsManager().handleCommand11001(parameter);
				break;

			case 11002:
				controller.getSettingsManager().handleCommand11002(parameter);
				break;

			case 11004:
				controller.getSettingsManager().handleCommand11004(commandId, parameter, callback);
				break;

			case 11005:
				controller.getSettingsManager().handleCommand11005();
				break;

			case 11006:
				controller.getSettingsManager().handleCommand11006(commandId, parameter, callback);
				break;
			case 11007:
				controller.getSettingsManager().handleCommand11007();
				break;

			case 11008:
				// The caller's parameter array is not forwarded for this id; the handler always
				// receives null.
				controller.getSettingsManager().handleCommand11008(commandId, null, callback);
				break;

			case 11009:
				controller.getSettingsManager().handleCommand11009();
				break;

			default:
				Logger.e(this, "unhandled CMD");
				return;
		}
	}

	private void dispatchPlacesCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 60001:
				controller.getPlacesManager().handleCommand60001(commandId, parameter, callback);
				break;
			case 60002:
				controller.getPlacesManager().handleCommand60002(commandId, parameter, callback);
				break;

			case 60003:
				controller.getPlacesManager().handleCommand60003();
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}

	}

	private void dispatchPreferenceCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 4001:
				controller.getPreferenceManager().handleCommand4001(commandId, callback);
				break;

			case 4002:
				controller.getPreferenceManager().handleCommand4002(commandId, callback);
				break;

			case 4003:
				controller.getPreferenceManager().handleCommand4003(commandId, parameter, callback);
				break;

			case 4013:
				controller.getPreferenceManager().handleCommand4013();
				break;

			case 4014:
				controller.getPreferenceManager().handleCommand4014(callback);
				break;

			case 4015:
				controller.getPreferenceManager().handleCommand4015(commandId, parameter, callback);
				break;

			case 4016:
				controller.getPreferenceManager().handleCommand4016();
				break;

			case 4019:
				// parameter[0] must be an Activity, or the cast throws ClassCastException before
				// the handler runs.
				controller.getPreferenceManager().handleCommand4019((Activity) parameter[0]);
				break;

			// 4105 sits out of numeric order among the cases but is still inside the 4000 to 4999
			// range that reaches this method.
			case 4105:
				controller.getPreferenceManager().handleCommand4105(commandId, parameter, callback);
				break;
			case 4021:
				controller.getPreferenceManager().handleCommand4021();
				break;
			case 4022:
				controller.getPreferenceManager().handleCommand4022(commandId, parameter, callback);
				break;
			case 4023:
				// parameter[0] must be an AdvancedPreferenceScreen.
				controller.getPreferenceManager().handleCommand4023((AdvancedPreferenceScreen) parameter[0]);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}

	}

	private void dispatchLocationCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 7001:
				controller.getLocationManager().handleCommand7001(commandId, parameter, callback);
				break;
			case 7003:
				controller.getLocationManager().handleCommand7003(commandId, parameter, callback);
				break;

			case 7005:
				controller.getLocationManager().handleCommand7005(commandId, parameter, callback);
				break;

			case 7006:
				controller.getLocationManager().handleCommand7006(commandId, parameter, callback);
				break;

			case 7010:
				controller.getLocationManager().handleCommand7010(commandId, parameter, callback);
				break;
			case 7011:
				controller.getLocationManager().handleCommand7011();
				break;

			case 7012:
				controller.getLocationManager().handleCommand7012(commandId, parameter, callback);
				break;

			case 7014:
				controller.getLocationManager().handleCommand7014(commandId, parameter, callback);
				break;

			case 7015:
				controller.getLocationManager().handleCommand7015(commandId, parameter, callback);
				break;

			case 7016:
				controller.getLocationManager().handleCommand7016(commandId, parameter, callback);
				break;

			case 7017:
				controller.getLocationManager().handleCommand7017(commandId, parameter, callback);
				break;

			case 7018:
				controller.getLocationManager().handleCommand7018(callback);
				break;

			case 7019:
				// parameter[0] must be a NavEventListener.
				controller.getLocationManager().handleCommand7019((NavEventListener) parameter[0]);
				break;

			case 7020:
				// parameter[0] must be a non-null Integer, because it is unboxed here.
				controller.getLocationManager().handleCommand7020(((Integer) parameter[0]).intValue());
				break;

			case 7021:
				controller.getLocationManager().handleCommand7021(commandId, parameter, callback);
				break;

			case 7022:
				controller.getLocationManager().handleCommand7022(commandId, parameter, callback);
				break;

			case 7025:
				controller.getLocationManager().handleCommand7025(commandId, parameter, callback);
				break;

			case 7026:
				controller.getLocationManager().handleCommand7026();
				break;

			case 7029:
				controller.getLocationManager().handleCommand7029();
				break;

			case 7030:
				controller.getLocationManager().handleCommand7030(commandId, parameter, callback);
				break;
			case 7031:
				controller.getLocationManager().handleCommand7031(parameter, callback);
				break;
			case 7032:
				controller.getLocationManager().handleCommand7032(parameter, callback);
				break;
			case 7033:
				controller.getLocationManager().handleCommand7033(parameter, callback);
				break;
			case 7034:
				controller.getLocationManager().handleCommand7034(parameter, callback);
				break;
			case 7035:
				controller.getLocationManager().handleCommand7035();
				break;
			case 7036:
				controller.getLocationManager().handleCommand7036(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	/**
	 * This chain has no final else. An id between 0 and 999 with no branch, such as 102 or 110, is
	 * dropped with no log. 101 and 104 are accepted and do nothing.
	 */
	private void dispatchTileCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		if (commandId == 101) {
			// accepted, nothing to do
		} else if (commandId == 103) {
			controller.getTileManager().handleCommand103(commandId, parameter, callback);
		} else if (commandId == 104) {
			// accepted, nothing to do
		} else if (commandId == 105) {
			controller.getTileManager().handleCommand105(commandId, parameter, callback);
		} else if (commandId == 106) {
			controller.getTileManager().handleCommand106(commandId, parameter, callback);
		} else if (commandId == 107) {
			controller.getTileManager().handleCommand107(commandId, callback);
		} else if (commandId == 108) {
			controller.getTileManager().handleCommand108(commandId, callback);
		} else if (commandId == 109) {
			controller.getTileManager().handleCommand109(commandId, callback);
		} else if (commandId == 111) {
			// parameter[0] must be a MapTileParameters. It is cast here, before the manager sees
			// it.
			MapTileParameters param = (MapTileParameters) parameter[0];
			controller.getTileManager().handleCommand111(param);
		} else if (commandId == 112) {
			controller.getTileManager().handleCommand112();
		} else if (commandId == 113) {
			// Always passes true; the caller's parameter array is ignored for this id.
			controller.getTileManager().handleCommand113(true);
		} else if (commandId == 114) {
			// results are handed back through parameter[1]
			MapTile t = (MapTile) parameter[0];
			// The caller must pass an array of at least two elements and read index 1 after
			// dispatch returns. Any value already in index 1 is overwritten.
			parameter[1] = controller.getTileManager().handleCommand114(t);
		} else if (commandId == 115) {
			MapTile t = (MapTile) parameter[0];
			parameter[1] = controller.getTileManager().handleCommand115(t);
		} else if (commandId == 116) {
			MapTile t = (MapTile) parameter[0];
			parameter[1] = controller.getTileManager().handleCommand116(t);
		} else if (commandId == 117) {
			TileLoader l = (TileLoader) parameter[0];
			// parameter[1] must be a non-null Integer. Note that the manager takes the count first
			// and the loader second, the reverse of their order in the array.
			int n = ((Integer) parameter[1]).intValue();
			controller.getTileManager().handleCommand117(n, l);
		} else if (commandId == 118) {
			TileLoader l = (TileLoader) parameter[0];
			// Same layout and argument order as 117: loader at index 0, Integer at index 1.
			int n = ((Integer) parameter[1]).intValue();
			controller.getTileManager().handleCommand118(n, l);
		} else if (commandId == 119) {
			controller.getTileManager().handleCommand119(commandId, parameter, callback);
		} else if (commandId == 120) {
			// parameter[0] must be a MapTile, or the cast throws ClassCastException.
			controller.getTileManager().handleCommand120((MapTile) parameter[0]);
		} else if (commandId == 121) {
			MapTile t = (MapTile) parameter[0];
			// Like 114 to 116, the result replaces parameter[1], so the array needs at least two
			// elements.
			parameter[1] = controller.getTileManager().handleCommand121(t);
		} else if (commandId == 122) {
			controller.getTileManager().handleCommand122();
		}
	}

	private void dispatchMapCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 8001:
				controller.getMapHandler8001().handleCommand8001(commandId, parameter, callback);
				break;

			case 8002:
				controller.getMapHandler8002().handleCommand8002(commandId, parameter, callback);
				break;
			case 8003:
				controller.getMapHandler8003().handleCommand8003(commandId, parameter, callback);
				// Runs only after the handler returns normally; if the handler throws,
				// onCommandDone is skipped. It is reached through AppContext.getInstance(), not
				// through the controller field.
				AppContext.getInstance().getFollowUpHandler().onCommandDone();
				break;
			case 8004:
				controller.getMapHandler8004().handleCommand8004(commandId, parameter, callback);
				break;
			case 8005:
				controller.getMapHandler8005().handleCommand8005(commandId, parameter, callback);
				break;
			case 8006:
				controller.getMapHandler8006().handleCommand8006(commandId, parameter, callback);
				// Same follow-up as 8003. Among the map commands, only 8003 and 8006 notify the
				// follow-up handler.
				AppContext.getInstance().getFollowUpHandler().onCommandDone();
				break;
			case 8009:
				controller.getMapHandler8009().handleCommand8009(commandId, parameter, callback);
				break;

			case 8011:
				// Several ids share each map handler object, for example 8004, 8011 to 8013, 8043
				// and 8053 to 8055. Moving an id to another getter changes which object holds its
				// state.
				controller.getMapHandler8004().handleCommand8011(commandId, parameter, callback);
				break;

			case 8012:
				controller.getMapHandler8004().handleCommand8012(commandId, parameter, callback);
				break;

			case 8013:
				controller.getMapHandler8004().handleCommand8013(commandId, parameter, callback);
				break;

			case 8014:
				controller.getMapHandler8002().handleCommand8014(commandId, parameter, callback);
				break;

			case 8015:
				controller.getMapHandler8002().handleCommand8015(commandId, parameter, callback);
				break;
			case 8016:
				controller.getMapHandler8002().handleCommand8016(commandId, parameter, callback);
				break;

			case 8017:
				controller.getMapHandler8017().handleCommand8017(commandId, parameter, callback);
				break;

			case 8018:
				controller.getMapHandler8017().handleCommand8018(commandId, parameter, callback);
				break;

			case 8019:
				controller.getMapHandler8017().handleCommand8019(commandId, parameter, callback);
				break;

			case 8020:
				controller.getMapHandler8020().handleCommand8020(commandId, parameter, callback);
				break;

			case 8021:
				controller.getMapHandler8006().handleCommand8021(commandId, parameter, callback);
				break;
			case 8022:
				controller.getMapHandler8006().handleCommand8022(commandId, parameter, callback);
				break;

			case 8023:
				controller.getMapHandler8006().handleCommand8023(commandId, parameter, callback);
				break;
			case 8024:
				controller.getMapHandler8009().handleCommand8024(commandId, parameter, callback);
				break;

			case 8027:
				controller.getMapHandler8009().handleCommand8027(commandId, parameter, callback);
				break;

			case 8028:
				controller.getMapHandler8003().handleCommand8028(commandId, parameter, callback);
				break;

			case 8029:
				controller.getMapHandler8003().handleCommand8029(commandId, parameter, callback);
				break;

			case 8031:
				controller.getMapHandler8005().handleCommand8031(commandId, parameter, callback);
				break;

			case 8032:
				controller.getMapHandler8020().handleCommand8032(commandId, parameter, callback);
				break;

			case 8033:
				controller.getMapHandler8020().handleCommand8033(commandId, parameter, callback);
				break;

			case 8034:
				controller.getMapHandler8020().handleCommand8034(commandId, parameter, callback);
				break;
			case 8035:
				controller.getMapHandler8017().handleCommand8035(commandId, parameter, callback);
				break;

			case 8036:
				controller.getMapHandler8009().handleCommand8036(commandId, parameter, callback);
				break;

			case 8037:
				controller.getMapHandler8001().handleCommand8037(commandId, parameter, callback);
				break;

			case 8038:
				controller.getMapHandler8005().handleCommand8038(commandId, parameter, callback);
				break;

			case 8039:
				controller.getMapHandler8002().handleCommand8039(commandId, parameter, callback);
				break;

			case 8040:
				controller.getMapHandler8017().handleCommand8040(commandId, parameter, callback);
				break;

			case 8041:
				// A null CommandEvent is passed in place of the parameter array, so data from the
				// caller never reaches this handler.
				controller.getMapHandler8005().handleCommand8041(commandId, (CommandEvent) null, callback);
				break;

			case 8042:
				controller.getMapHandler8020().handleCommand8042(commandId, parameter, callback);
				break;
			case 8043:
				controller.getMapHandler8004().handleCommand8043(commandId, parameter, callback);
				break;
			case 8044:
				controller.getMapHandler8006().handleCommand8044(commandId, parameter, callback);
				break;
			case 8045:
				controller.getMapHandler8003().handleCommand8045(commandId, parameter, callback);
				break;

			case 8046:
				controller.getMapHandler8046().handleCommand8046(commandId, parameter, callback);
				break;

			case 8047:
				controller.getMapHandler8046().handleCommand8047(commandId, parameter, callback);
				break;

			case 8051:
				controller.getMapHandler8051().handleCommand8051(commandId, parameter, callback);
				break;
			case 8052:
				controller.getMapHandler8005().handleCommand8052(commandId, parameter, callback);
				break;

			case 8053:
				controller.getMapHandler8004().handleCommand8053(commandId, parameter, callback);
				break;

			case 8054:
				controller.getMapHandler8004().handleCommand8054(commandId, parameter, callback);
				break;

			case 8055:
				controller.getMapHandler8004().handleCommand8055(commandId, parameter, callback);
				break;
			case 8056:
				controller.getMapHandler8056().handleCommand8056(commandId, parameter, callback);
				break;

			case 8057:
				// As with 8041, the caller's parameter array is replaced by a null CommandEvent.
				controller.getMapHandler8056().handleCommand8057(commandId, (CommandEvent) null, callback);
				break;

			case 8058:
				controller.getMapHandler8058().handleCommand8058(commandId, parameter, callback);
				break;
			case 8059:
				controller.getMapHandler8003().handleCommand8059(commandId, parameter, callback);
				break;

			case 8060:
			// 8060 and 8061 fall through to one handler. It receives the command id so it can tell
			// them apart.
			case 8061:
				controller.getMapHandler8060().handleCommands8060And8061(commandId, parameter, callback);
				break;

			case 8062:
				controller.getMapHandler8062().handleCommand8062(commandId, parameter, callback);
				break;

			case 8063:
				controller.getMapHandler8063().handleCommand8063(commandId, parameter, callback);
				break;

			case 8064:
				controller.getMapHandler8062().handleCommand8064(commandId, parameter, callback);
				break;

			case 8065:
				controller.getMapHandler8063().handleCommand8065(commandId, parameter, callback);
				break;

			case 8066:
				controller.getMapHandler8063().handleCommand8066(commandId, parameter, callback);
				break;

			case 8067:
				controller.getMapHandler8063().handleCommand8067(commandId, parameter, callback);
				break;

			case 8068:
				controller.getMapHandler8062().handleCommand8068();
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	private void dispatchExtendedCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 70000:
				controller.getExtendedServiceManager().handleCommand70000(commandId, parameter, callback);
				break;
			case 70002:
				controller.getExtendedServiceManager().handleCommand70002(commandId, parameter, callback);
				break;
			case 70003:
				controller.getExtendedServiceManager().handleCommand70003(commandId, parameter, callback);
				break;
			case 70004:
				controller.getExtendedServiceManager().handleCommand70004(commandId, parameter, callback);
				break;
			case 70005:
				controller.getExtendedServiceManager().handleCommand70005(commandId, parameter, callback);
				break;
			case 70006:
				// 70006, 70007 and 70008 all reach the same handler, which gets only the callback
				// and so cannot tell which id was sent.
				controller.getExtendedServiceManager().handleCommands70006To70008(callback);
				break;
			case 70007:
				controller.getExtendedServiceManager().handleCommands70006To70008(callback);
				break;
			case 70008:
				controller.getExtendedServiceManager().handleCommands70006To70008(callback);
				break;
			case 70009:
				controller.getExtendedServiceManager().handleCommand70009(commandId, parameter, callback);
				break;
			case 70010:
				controller.getExtendedServiceManager().handleCommand70010();
				break;
			case 70011:
				controller.getExtendedServiceManager().handleCommand70011(parameter);
				break;
			case 70012:
				controller.getExtendedServiceManager().handleCommand70012(commandId, parameter, callback);
				break;
			case 70013:
				controller.getExtendedServiceManager().handleCommand70013();
				break;
			case 70014:
				controller.getExtendedServiceManager().handleCommand70014(commandId, parameter, callback);
				break;
			case 70016:
				controller.getExtendedServiceManager().handleCommand70016(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	private void dispatchAlertCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 50031:
				controller.getAlertManager().handleCommand50031(commandId, parameter, callback);
				break;

			case 50032:
				controller.getAlertManager().handleCommand50032(commandId, parameter, callback);
				break;

			case 50033:
				controller.getAlertManager().handleCommand50033(callback);
				break;

			case 50034:
				// The caller's parameter array is not forwarded; the handler gets a null
				// CommandEvent.
				controller.getAlertManager().handleCommand50034(commandId, (CommandEvent) null, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	private void dispatchSupplementCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 50041:
				controller.getSupplementManager().handleCommand50041(commandId, parameter, callback);
				break;

			default:
				Logger.e(this, "Unhandled CMD");
				return;
		}
	}

	private void dispatchAccountCommands(int commandId, Object[] parameter, ResultCallback2 callback) {
		switch (commandId) {
			case 90001:
				// 90001 and 90007 share one handler. The command id is passed so the handler can
				// tell them apart.
				controller.getAccountManager().handleCommands90001And90007(commandId, parameter, callback);
				break;

			case 90002:
				controller.getAccountManager().handleCommand90002(commandId, parameter, callback);
				break;

			case 90003:
				controller.getAccountManager().handleCommand90003(commandId, parameter, callback);
				break;

			case 90004:
				controller.getAccountManager().handleCommand90004(commandId, parameter, callback);
				break;

			case 90005:
				controller.getAccountManager().handleCommand90005(commandId, parameter, callback);

				break;
			case 90006:
				controller.getAccountManager().handleCommand90006(commandId, parameter, callback);
				break;

			case 90007:
				controller.getAccountManager().handleCommands90001And90007(commandId, parameter, callback);
				break;

			case 90008:
				controller.getAccountManager().handleCommand90008(commandId, parameter, callback);
				break;
			case 90009:
				controller.getAccountManager().handleCommand90009(callback);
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
		switch (commandId) {
			case 100001:
				controller.getAppManager().handleCommand100001();
				break;

			default:
				Logger.e(this, "Unhandled CMD:" + commandId);
				return;
		}

	}

	/**
	 * The id ranges below do not overlap, so the order of the branches does not change which
	 * dispatcher runs. An id outside every range (for example a negative id, 10021, 50020 or
	 * 110000) is dropped with no log, and the callback is never touched.
	 */
	void dispatch(int commandId, Object[] parameter, ResultCallback2 callback) {
		// Zero is the lowest id taken; a negative id matches no branch.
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
			dispatchPreferenceCommands(commandId, parameter, callback);
		}
		else if (commandId >= 6000 && commandId <= 6999) {
			// commands in this range are accepted but not dispatched
		}
		else if (commandId >= 10000 && commandId <= 10020) {
			// Only 10000 to 10020 reach this dispatcher. A new map view id above 10020 is dropped
			// here unless this range is widened too.
			dispatchMapViewCommands(commandId, parameter, callback);
		}
		else if (commandId >= 11000 && commandId <= 11010) {
			// Only 11000 to 11010 reach this dispatcher, so 11011 and above are dropped without a
			// log.
			dispatchSettingsCommands(commandId, parameter, callback);
		}
		else if (commandId >= 20021 && commandId <= 20030) {
			// Only 20021 to 20030 reach here. 20021 is in range but has no case, so it is only
			// logged.
			dispatchGuidanceCommands(commandId, parameter, callback);

		}
		else if (commandId >= 30031 && commandId <= 30040) {
			dispatchPoiCommands(commandId, parameter, callback);
		}
		else if (commandId >= 5000 && commandId <= 5999) {
			dispatchRouteCommands(commandId, parameter, callback);
		}
		else if (commandId >= 40000 && commandId <= 40004) {
			dispatchSearchCommands(commandId, parameter, callback);
		}
		else if (commandId >= 50000 && commandId <= 50013) {
			// This range stops at 50013, so 50014 to 50030 are dropped silently. 50031 and up go
			// to the alert and supplement branches further down.
			dispatchSystemCommands(commandId, parameter, callback);
		}
		else if (commandId >= 60000 && commandId <= 60100) {
			// The range is wide (60000 to 60100), so an unknown id here is logged rather than
			// dropped silently.
			dispatchPlacesCommands(commandId, parameter, callback);
		}
		else if (commandId >= 70000 && commandId <= 70016) {
			dispatchExtendedCommands(commandId, parameter, callback);
		}
		else if (commandId >= 80000 && commandId <= 80000) {
			handleReserved(commandId, parameter, callback);
		}
		else if (commandId >= 50031 && commandId <= 50040) {
			// Checked after the system branch, but 50031 to 50040 cannot match 50000 to 50013, so
			// the order is harmless.
			dispatchAlertCommands(commandId, parameter, callback);
		}
		else if (commandId >= 90000 && commandId <= 99999) {
			// The whole 90000 to 99999 block goes to the account dispatcher, so any unknown id in
			// it is logged there.
			dispatchAccountCommands(commandId, parameter, callback);
		}
		else if (commandId >= 50041 && commandId <= 50050) {
			dispatchSupplementCommands(commandId, parameter, callback);
		}
		else if (commandId >= 100000 && commandId <= 109999) {
			// Only 100001 has a case; every other id from 100000 to 109999 is logged as unhandled.
			dispatchAppCommands(commandId, parameter, callback);

		}

	}
}

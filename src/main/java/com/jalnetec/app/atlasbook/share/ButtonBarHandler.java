package com.jalnetec.app.atlasbook.share;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.search.ButtonBarListener;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

/**
 * The button bar of a place message page, in the order of PLACE_BUTTON_ICONS: share, save, go,
 * map and route options. Each acts on the place of the message shown; the message's own place is
 * never changed.
 */
class ButtonBarHandler implements ButtonBarListener {

	private static final int BUTTON_SHARE = 0;
	private static final int BUTTON_SAVE = 1;
	private static final int BUTTON_GO = 2;
	private static final int BUTTON_MAP = 3;
	private static final int BUTTON_ROUTE_OPTIONS = 4;

	final MsgDetailActivity activity;

	ButtonBarHandler(MsgDetailActivity activity) {
		this.activity = activity;
	}

	private MessageItem currentMessage() {
		return (MessageItem) activity.messages.get(activity.position);
	}

	@Override
	public void onButtonClick(int index) {
		Place place = new Place();
		place.copy(currentMessage().getPlaceMessage().getPlace());
		switch (index) {
		case BUTTON_SHARE:
			AppNavigator.shareLocation(activity, place);
			break;
		case BUTTON_SAVE:
			AppNavigator.openPlaceDetail(activity, place);
			break;
		case BUTTON_GO:
			// Airports are named by their code, as for the navigate menu item. The route options
			// and the route type selector box of this screen go with the trip.
			if (place.getLocation().getType() == Location.TYPE_AIRPORT) {
				place.setName(place.getLocation().getAirport());
			}
			AddressFormatter.showPlaceDetail(activity, place, activity.routeOptionId, false, false,
					activity.navRtsEnabled);
			break;
		case BUTTON_MAP: {
			// The map shows the places of the box's place messages, the current one selected.
			ArrayList placeMessages = new ArrayList();
			int selected = 0;
			for (int i = 0; i < activity.messages.size(); i++) {
				MessageItem item = (MessageItem) activity.messages.get(i);
				if (item.getPlaceMessage() != null) {
					if (i == activity.position) {
						selected = placeMessages.size();
					}
					placeMessages.add(item);
				}
			}
			AppContext.getInstance().execute(10012, new Object[] {
					placeMessages, Integer.valueOf(selected), Integer.valueOf(activity.box) }, null);
			break;
		}
		case BUTTON_ROUTE_OPTIONS: {
			Intent intent = new Intent(activity, RouteOptionActivity.class);
			intent.putExtra("nav_route_option_key", activity.routeOptionId);
			activity.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Only a place message has anything for the buttons to act on.
	 */
	@Override
	public boolean isButtonEnabled(int index) {
		return activity.messages != null && activity.messages.size() > activity.position
				&& currentMessage().getPlaceMessage() != null;
	}
}

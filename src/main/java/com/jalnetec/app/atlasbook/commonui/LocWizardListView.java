/*
 * Lists the sources a location can be picked from, such as favorites, recents, home, contacts or
 * my location. Which rows appear, and in what order, depends on the wizard type, on whether home
 * and work locations are saved, on the global navigation status and on the reroute flag. typeCodes
 * runs parallel to the adapter rows, so getTypeAt turns a clicked position into one of the TYPE_
 * codes, which LocWizardDropDownBtn also compares against stored sort orders.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LocWizardListView extends ListView {

	private Context context;

	/**
	 * Row-to-type table filled by buildItems; its length comes from the loc_wizard_items resource,
	 * not from the number of rows added.
	 */
	private int[] typeCodes;

	final static String KEY_WHERE_NAME = "key_where_name";

	final static String KEY_WHERE_ICON = "key_where_icon";

	final static String KEY_WHERE_MORE = "key_where_more";

	
	/**
	 * Type codes shared with the drop-down button's stored sort orders; TYPE_NONE is what
	 * getTypeAt returns for an out-of-range position.
	 */
	public final static int TYPE_NONE = -1;
	public final static int TYPE_MINUS_SIX = -6;
	public final static int TYPE_MINUS_FIVE = -5;
	public final static int TYPE_MINUS_THREE = -3;
	public final static int TYPE_UNSET = 0;
	public final static int TYPE_FIND_PLACE = 1;
	public final static int TYPE_FAVORITES = 2;
	public final static int TYPE_RECENTS = 3;
	public final static int TYPE_HOME = 4;
	public final static int TYPE_WORK = 5;
	public final static int TYPE_AIRPORTS = 6;
	public final static int TYPE_CONTACTS = 7;
	public final static int TYPE_MY_LOCATION = 8;
	public final static int TYPE_ALONG_ROUTE = 9;
	public final static int TYPE_DESTINATION = 10;

	ItemSelectionListener listener;
	
	public LocWizardListView(Context context,
			ItemSelectionListener locListener, boolean isReroutePoint, int wizardType) {
		super(context);
		this.context = context;
		this.listener = locListener;
		setDivider(context.getResources().getDrawable(
				ThemeManager.getInstance().getDividerResId()));
		
		// A zero cache color hint makes the list's scrolling cache transparent, so themed
		// backgrounds show through while scrolling.
		this.setCacheColorHint(0);
		buildItems(isReroutePoint, wizardType, context);

		setOnItemClickListener(new LocWizardItemClickListener(this));

	}

	/**
	 * Each row is a single-key map; the adapter binds KEY_WHERE_NAME to text1.
	 */
	private Hashtable makeItem(String name) {
		Hashtable<String, String> item = new Hashtable<String, String>();
		item.put(KEY_WHERE_NAME, name);
		return item;
	}

	/**
	 * Worked example: TYPE_AIRPORTS with home saved, work unsaved and no navigation gives Find a
	 * place, Favorites, Recents, Home, Airports and Contacts, with codes 1, 2, 3, 4, 6, 7 and no
	 * My location row.
	 */
	private void buildItems(boolean disableReroute, int wizardType, Context context) {

		// Set up the items
		List items = new ArrayList();
		int count = getResources().getStringArray(R.array.loc_wizard_items).length;
		typeCodes = new int[count];
		int typeOffset = 0;
		if (wizardType == TYPE_AIRPORTS) {
			typeCodes[typeOffset++] = TYPE_FIND_PLACE;
			items.add(makeItem(this.context
					.getString(R.string.IDS_FIND_A_PLACE)));
		}
		// Contacts and my-location wizards put My location first and move Airports to the end.
		if (wizardType == TYPE_CONTACTS || wizardType == TYPE_MY_LOCATION){
			typeCodes[typeOffset++] = TYPE_MY_LOCATION;
			items.add(makeItem(this.context.getString(R.string.IDS_MY_LOCATION)));
		}
		if (wizardType != TYPE_ALONG_ROUTE) {
			typeCodes[typeOffset++] = TYPE_FAVORITES;
			items.add(makeItem(this.context.getString(R.string.IDS_FAVORITES)));
		}
		typeCodes[typeOffset++] = TYPE_RECENTS;
		items.add(makeItem(this.context.getString(R.string.IDS_RECENTS_PLACES)));
		if (AddressFormatter.getHomeLocation(context) != null &&
		    wizardType != TYPE_CONTACTS && wizardType != TYPE_ALONG_ROUTE) {
			typeCodes[typeOffset++] = TYPE_HOME;
			items.add(makeItem(this.context.getString(R.string.IDS_MY_HOME)));
		}
		if (AddressFormatter.getWorkLocation(context) != null &&
		    wizardType != TYPE_MY_LOCATION && wizardType != TYPE_ALONG_ROUTE) {
			typeCodes[typeOffset++] = TYPE_WORK;
			items.add(makeItem(this.context.getString(R.string.IDS_MY_WORK)));
		}
		if (wizardType != TYPE_CONTACTS && wizardType != TYPE_MY_LOCATION) {
			typeCodes[typeOffset++] = TYPE_AIRPORTS;
			items.add(makeItem(this.context.getString(R.string.IDS_AIRPORTS)));
		}
		typeCodes[typeOffset++] = TYPE_CONTACTS;
		items.add(makeItem(this.context.getString(R.string.IDS_CONTACTS)));
		if (wizardType != TYPE_AIRPORTS && wizardType != TYPE_CONTACTS &&
		    wizardType != TYPE_MY_LOCATION) {
			typeCodes[typeOffset++] = TYPE_MY_LOCATION;
			items.add(makeItem(this.context.getString(R.string.IDS_MY_LOCATION)));
		}
		if (wizardType == TYPE_CONTACTS || wizardType == TYPE_MY_LOCATION) {
			typeCodes[typeOffset++] = TYPE_AIRPORTS;
			items.add(makeItem(this.context.getString(R.string.IDS_AIRPORTS)));
		}
		// The constructor's isReroutePoint arrives here as disableReroute; these two rows appear
		// only while navigationStatus is non-zero, the flag is false and the type is 1, 7, 8 or 9.
		if(AppGlobalState.navigationStatus!=0 && !disableReroute && (wizardType == TYPE_FIND_PLACE || wizardType ==  TYPE_ALONG_ROUTE || wizardType ==  TYPE_CONTACTS || wizardType ==  TYPE_MY_LOCATION)){
			// Each row is added before its code, but the pairs stay in the same order, so
			// positions still match.
			items.add(makeItem(this.context.getString(R.string.IDS_ALONG_MY_ROUTE)));
			typeCodes[typeOffset++] = TYPE_ALONG_ROUTE;
			items.add(makeItem(this.context.getString(R.string.IDS_MY_DESTINATION)));
			typeCodes[typeOffset++] = TYPE_DESTINATION;
		}
		// Instantiate a new adapter
		SimpleAdapter adapter = new SimpleAdapter(this.context, items,
				R.layout.custom_alert_dialog_custom_list_view_item,
				new String[] { KEY_WHERE_NAME },
				new int[] { R.id.text1 });
		setAdapter(adapter);
	}

	/**
	 * Positions outside the array give TYPE_NONE (-1) instead of throwing.
	 */
	public int getTypeAt(int position) {
		if (position < 0 || position >= typeCodes.length) {
			return TYPE_NONE;
		} else {
			return typeCodes[position];
		}
	}
}

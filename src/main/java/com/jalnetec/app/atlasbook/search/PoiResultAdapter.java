package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

/**
 * Renders each POI result row as name, formatted address and formatted distance.
 */
public class PoiResultAdapter extends ResultAdapter
{
    final EventPOIResultList  resultList;

	PoiResultAdapter(EventPOIResultList eventpoiresultlist) 
	{
		super(eventpoiresultlist, R.layout.search_res_item);
		resultList = eventpoiresultlist;
	}

	@Override
	public View getItemView(int i, View view, ViewGroup viewgroup) 
	{		
		// A fresh row is inflated on every call and the passed-in view is not reused, so no state
		// carries over between rows.
		View view1 = resultList.getLayoutInflater().inflate(R.layout.search_res_item, null);
		// Items must be EventPlaceEntry; any other type fails this cast.
		EventPlaceEntry eventplaceentry = (EventPlaceEntry)getItem(i);

		String s = eventplaceentry.poi.getName();
		String s1 = AddressFormatter.formatAddress(eventplaceentry.place.getLocation());
		String s2 = AddressFormatter.formatDistance(resultList, eventplaceentry.distance);
		
		((TextView)view1.findViewById(R.id.search_res_item_text)).setText(s);
		((TextView)view1.findViewById(R.id.search_res_item_add_text)).setText(s1);
		((TextView)view1.findViewById(R.id.search_res_item_length)).setText(s2);
		
		return view1;
	}

}

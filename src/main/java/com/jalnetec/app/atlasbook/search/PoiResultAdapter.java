/*
 * Builds one row view per result for EventPOIResultList. Each row shows the point of interest's
 * name, the formatted address of its place and its distance, all taken from the EventPlaceEntry at
 * that position.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.model.EventPlaceEntry;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

public class PoiResultAdapter extends ResultAdapter
{
    final EventPOIResultList  resultList;

	PoiResultAdapter(EventPOIResultList resultList) 
	{
		super(resultList, R.layout.search_res_item);
		this.resultList = resultList;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) 
	{		
		// Each call inflates a new row, and the passed convertView is not reused.
		View row = resultList.getLayoutInflater().inflate(R.layout.search_res_item, null);
		EventPlaceEntry entry = (EventPlaceEntry)getItem(position);

		String name = entry.poi.getName();
		String address = AddressFormatter.formatAddress(entry.place.getLocation());
		// The distance is formatted from entry.distance, with the result list as context.
		String distance = AddressFormatter.formatDistance(resultList, entry.distance);
		
		((TextView)row.findViewById(R.id.search_res_item_text)).setText(name);
		((TextView)row.findViewById(R.id.search_res_item_add_text)).setText(address);
		((TextView)row.findViewById(R.id.search_res_item_length)).setText(distance);
		
		return row;
	}

}

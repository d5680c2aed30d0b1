package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.search.AddressEntry;

/**
 * Handles clicks on contact address entries.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final LocWizardChooseListActivity activity;

    SearchResultClickListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The clicked position is translated through positionMap while a filter is active, so
        // contactEntries and contactNames are read at the original entry index. Type and id are
        // stored before searchFreeform geocodes the address.
        int actualindex = position;
    	if ( activity.positionMap != null ) {
    		actualindex = activity.positionMap[position];
    	}
        activity.contactAddressType = ((AddressEntry) activity.contactEntries.get(actualindex)).getAddressType();
        activity.contactId = ((AddressEntry)activity.contactEntries.get(actualindex)).getContactId();
        activity.searchFreeform(activity.contactNames, actualindex);
    }

}

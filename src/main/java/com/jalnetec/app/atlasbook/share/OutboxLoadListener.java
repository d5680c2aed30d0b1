/*
 * Receives the outbox list for PlaceMsgListAdapter. On result code 6 it takes results[0] as the
 * full list, copies it into a new filtered list and starts the recipient-name lookup.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ResultCallback2;

import java.util.ArrayList;

class OutboxLoadListener implements ResultCallback2 {
	final PlaceMsgListAdapter adapter;
	
	OutboxLoadListener(final PlaceMsgListAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public void onResult(int requestId, int resultCode, Object[] results) {
            if (resultCode == 6) {
            	// Replaces any previous list; names for the new rows are added to the cache later
            	// by the background resolver.
            	adapter.items = (ArrayList) results[0];
                adapter.filteredItems = new ArrayList();
                adapter.filteredItems.addAll(adapter.items);
                adapter.startRecipientNameLookup();
            }
    }
}

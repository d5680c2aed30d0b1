/*
 * Runs on the background thread started by PlaceMsgListAdapter.startRecipientNameLookup. It caches
 * a contact name for each outbox item whose recipient is not yet in nameCache, then posts handler
 * message 1. When a lookup fails, the recipient is cached as its own name, so it is not queried
 * again.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.messages.MessageItem;

/**
 * 
 * Looks up recipient names
 */
class RecipientNameResolver implements Runnable {
	final PlaceMsgListAdapter adapter;
	
	RecipientNameResolver(final PlaceMsgListAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void run() {
        for (int i = 0; i < adapter.filteredItems.size(); i++) {
        	MessageItem item = (MessageItem)adapter.filteredItems.get(i);
            if (!adapter.nameCache.containsKey(item.getSentMessage().getRecipient())) { 
            	
            	// Starts as the recipient and is replaced by the contact name only when a match is
            	// found.
            	StringBuilder stringBuilderContactName = new StringBuilder(item.getSentMessage().getRecipient());

                    boolean nameFound = PlaceMsgListAdapter.lookupContactName(adapter, stringBuilderContactName);
                    
                    if (nameFound)
                    	adapter.nameCache.put(item.getSentMessage().getRecipient(), stringBuilderContactName.toString());
                    else
                    	adapter.nameCache.put(item.getSentMessage().getRecipient(), item.getSentMessage().getRecipient());
            } 
        }
        // Sent once after the loop so the list redraws with the new names.
        adapter.handler.sendEmptyMessage(1);
    }
}

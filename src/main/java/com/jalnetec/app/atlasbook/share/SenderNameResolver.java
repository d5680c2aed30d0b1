/*
 * Runs on the background thread started by PlaceMsgListAdapter.startSenderNameLookup and posts
 * handler message 1 when it is done. For each MessageItem in filteredItems, it caches a contact
 * name under the sender number of a received message, or the display text under the sender key for
 * other items. Keys already cached are skipped, and numbers with no contact match are cached as
 * themselves.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.messages.MessageItem;

/**
 * Looks up sender names
 */
class SenderNameResolver implements Runnable {
	final PlaceMsgListAdapter adapter;
	
	SenderNameResolver(final PlaceMsgListAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void run() {
        for (int i = 0; i < adapter.filteredItems.size(); i++) {
            if (adapter.filteredItems.get(i) instanceof MessageItem) {
            	MessageItem item = (MessageItem) adapter.filteredItems.get(i);
	            if (item.getReceivedMessage() != null && !adapter.nameCache.containsKey(item.getReceivedMessage().getSenderNumber())) {
	                	
	                	StringBuilder    sbContactName = new StringBuilder(item.getReceivedMessage().getSenderNumber());
	                	if (PlaceMsgListAdapter.lookupContactName(adapter, sbContactName))
	                		adapter.nameCache.put(item.getReceivedMessage().getSenderNumber(), sbContactName.toString());
	                    else
	                		adapter.nameCache.put(item.getReceivedMessage().getSenderNumber(), item.getReceivedMessage().getSenderNumber());

	            } else if (!adapter.nameCache.containsKey(item.getSenderKey())) {
            			// Needs no contact query. This branch is also reached for a received
            			// message whose number is already cached, which then gets a sender-key
            			// entry as well.
            			String minNameText = item.getSenderKey();
            			adapter.nameCache.put(minNameText, item.getDisplayText());
	            }
            }
        }
        adapter.handler.sendEmptyMessage(1);
    }
}

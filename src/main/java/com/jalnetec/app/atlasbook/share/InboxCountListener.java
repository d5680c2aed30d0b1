/*
 * Fills the inbox row of ShareOptionsAdapter when the count request from loadInboxCount returns
 * result code 6. It appends "(received/content)" to the row label and sets the inbox icon; other
 * codes change nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.alvedor.SCHI535.R;

class InboxCountListener implements ResultCallback2 {
	final ShareOptionsAdapter adapter;
	
	InboxCountListener(final ShareOptionsAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public void onResult(int requestId, int resultCode, Object[] results) {

    	switch (resultCode) {
		
    		case 6:
    			int totalUnreadCount = AppPreferences2.getInstance(adapter.activity.context).getUnreadSmsCountTotal();
    			int totalUnreadContentCount = AppPreferences2.getInstance(adapter.activity.context).getUnreadSmsContentTotal();
    			
    			// Deleted ids are subtracted from the stored content total, e.g. 12 unread with 3
    			// deletes gives 9.
    			String[] deletedIds = AppPreferences2.getInstance(AppContext.current().getContext()).getPlaceMsgDeletes();
    			if (deletedIds != null) {
    				if (deletedIds.length > 0) // remove deleted from content count.
    					totalUnreadContentCount = totalUnreadContentCount - (deletedIds.length);
    			}
    			// A positive total is capped at 100, e.g. 150 shows as 100. Zero or below falls
    			// back to results[0], including after subtraction, e.g. 2 unread with 5 deletes
    			// gives -3.
    			if (totalUnreadContentCount > 0) {
        			if (totalUnreadContentCount > 100)
        				totalUnreadContentCount = 100;
    			} else 
    				totalUnreadContentCount = ((Integer)results[0]).intValue();

    			int total = 0;
    			// The stored unread count plus results[1], capped at 100 on the next line, e.g. 60
    			// + 50 shows as 100.
    			total = totalUnreadCount + (((Integer)results[1]).intValue());

    			int totalReceivedCount = (total <= 100 ? total : 100);
    			
    			// inboxText starts as the row's option label, so 12 received and 9 content reads
    			// "label (12/9)".
    			adapter.inboxText.append(" ").append("(").append(totalReceivedCount).append("/").append(totalUnreadContentCount).append(")");
    			adapter.messageView.setText(adapter.inboxText.toString());
    			adapter.iconView.setImageResource(R.drawable.share_inbox);
    			break;
    	} 
    }
}

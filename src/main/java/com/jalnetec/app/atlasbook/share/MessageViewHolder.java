/*
 * Holds the two text views of one message row, found once in PlaceMsgListAdapter.getView and kept
 * as the row's tag, and styles them by saved state. Saved places get the dark accent colour and
 * unsaved ones the read-item grey. If a view is null, its setter does nothing.
 */
package com.jalnetec.app.atlasbook.share;

import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.TextView;

import com.alvedor.SCHI535.R;

class MessageViewHolder {
	final PlaceMsgListAdapter adapter;
	TextView titleText;
	TextView addressText;
	
	MessageViewHolder(final PlaceMsgListAdapter adapter) {
		this.adapter = adapter;
	}

    void setAddress(Spanned address, boolean isSaved) {
        if (addressText != null) {
            addressText.setText(address);
            
        	// Reset to the default face because a recycled row keeps its previous style.
        	addressText.setTypeface(Typeface.DEFAULT);
        	if (isSaved) {
            	addressText.setTextColor(adapter.activity.getResources().getColor(R.color.eden_dark));
        	} else {
        	
            addressText.setTextColor(adapter.activity.getResources().getColor(R.color.dark_gray_read_msgitem));}
        }
    }
    
    void setTitle(String title, boolean isSaved) {
        if (titleText != null) {
            titleText.setText(title);
            
              	titleText.setTypeface(Typeface.DEFAULT);
            	// Both branches set bold, so only the title colour depends on isSaved.
            	if ((isSaved)){
            	titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            		titleText.setTextColor(adapter.activity.getResources().getColor(R.color.eden_dark));
            	} else {

            	titleText.setTextColor(adapter.activity.getResources().getColor(R.color.dark_gray_read_msgitem));
            	titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));}

        }
    }
}

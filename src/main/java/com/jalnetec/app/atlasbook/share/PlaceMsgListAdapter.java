/*
 * Adapter for stored place messages in inbox, outbox or draft mode. The constructor requests the
 * matching list, and InboxLoadListener or OutboxLoadListener stores it in items and filteredItems.
 * The listener then starts a background resolver that fills nameCache and signals handler message
 * 1. getView draws rows from filteredItems, showing a cached name when there is one and the
 * formatted number otherwise. filter rebuilds filteredItems from items, and items always stays the
 * full list.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceMsgListAdapter extends BaseAdapter {
    public static final int MODE_INBOX = 0;
    public static final int MODE_OUTBOX = 1;
    public static final int MODE_DRAFT = 2;
    
    private LayoutInflater inflater;
    private int mode;
    /**
     * Maps each message id to its position in items and is built in the constructor; getIndexMap
     * exposes it.
     */
    private HashMap indexById;
    /**
     * Full list from the last load; filtering never changes it.
     */
    ArrayList items;
    /**
     * Visible subset; getCount, getItem, getItemId and getView all index into it.
     */
    ArrayList filteredItems;
    /**
     * Maps a sender number, recipient or sender key to a display name. It is created by the lookup
     * starters and written from the resolver threads.
     */
    HashMap nameCache;
    /**
     * Receives message 1 from the resolver threads once names are cached.
     */
    Handler handler;
    /**
     * Same value as MODE_OUTBOX, so a sent-mode adapter loads, filters and renders like the
     * outbox.
     */
    public static final int MODE_SENT = 1;
    Activity activity;

    PlaceMsgListAdapter(Context context, int mode, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        indexById = new HashMap();
        this.handler = handler;
        activity = (Activity) context;
        // Mode 0 loads the inbox with request 10007; any other mode, draft included, loads with
        // request 10008.
        if (mode == 0) {
        	AppContext.current().request(10007, null,
                        new InboxLoadListener(this));
        } else {
	        AppContext.current().request(10008, null,
	                new OutboxLoadListener(this));
        }
        
        // Indexes items by message id, e.g. an item with id 57 at position 2 maps 57 to 2.
        for (int j = 0; j < items.size(); j++) {
        	indexById.put(((MessageItem)items.get(j)).getId(), Integer.valueOf(j));
        }
    }

    /**
     * Builds HTML row text. Airports show "<b>code</b> - area", named places "<b>name</b> -
     * address", and other places just the formatted address; a name that is only whitespace counts
     * as no name.
     */
    private String formatPlaceText(Place place) {
        if (place.getLocation().getType() == Location.TYPE_AIRPORT) {
            return (new StringBuilder("<b>")).append(place.getLocation().getAirport()).append("</b> - ")
                    .append(place.getLocation().getAreaName()).toString();
        }
        
        if (place.getName() != null && place.getName().trim().length() != 0) {
            return (new StringBuilder("<b>")).append(place.getName()).append("</b> - ")
                    .append(AddressFormatter.formatAddress(place.getLocation()))
                    .toString();
        }
        return AddressFormatter.formatAddress(place.getLocation());
    }

    /**
     * Static bridge that lets the resolver threads call the private lookup.
     */
    static boolean lookupContactName(PlaceMsgListAdapter adapter, StringBuilder name) {
        return adapter.lookupContactName(name);
    }

    private boolean isPlaceSaved(Object msgItem) {
        return AppContext.current().getDataManager().getPlaceMsgManager().isSaved((MessageItem) msgItem);
    }

    /**
     * Searches contacts for the text as a phone number and as an email address, merging the two
     * cursors with phone rows first. On a match it replaces the builder's contents with the first
     * row's display name and returns true. With no rows, an empty name or a NullPointerException
     * it returns false and leaves the builder unchanged.
     */
    private boolean lookupContactName(StringBuilder senderName) {
        // Both the trimmed raw text and its formatted phone form are tried, so a number stored
        // either way matches.
        String phoneParams[] = {
                senderName.toString().trim(),
                AddressFormatter.formatPhoneNumber(senderName.toString())
                        .toString().trim()
        };
        String emailParams[] = {
            senderName.toString().trim()
        };
                
        Cursor phone = activity.managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, AddressFormatter.PHONE_PROJECTION, "data1 = ? or data1 = ?", phoneParams, "display_name ASC");
        
        Cursor email = activity.managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, AddressFormatter.EMAIL_PROJECTION, "mimetype='vnd.android.cursor.item/email_v2' AND data1=?", emailParams, "display_name ASC");
         

        MergeCursor mergeCursor = new MergeCursor(new Cursor[] {
        		phone,
        		email
        		
        });	
        
        try {
        	if (mergeCursor.moveToFirst() && mergeCursor.getString(0).length() != 0) {
                senderName.delete(0, senderName.length());
                senderName
                .append(mergeCursor.getString(0) == null ? activity
                        .getString(R.string.IDS_NA)
                        : mergeCursor.getString(0));
        		
        	} else {
        		return false;
        	}
        	
        } catch (NullPointerException npe) {
        	Logger.error(this, npe.toString());
        	return false;
            
        } finally {
            // Runs on every exit, including the early false return.
            mergeCursor.close();
        }
        return true;
    }

    /**
     * Splits at the first "<br>" into title and address, e.g. "A<br>B<br>C" gives "A" and
     * "B<br>C". With no break, the whole text is the title and the address is empty.
     */
    private String[] splitAtBreak(String original) {
        int breakIndex = original.indexOf("<br>");
        String title = original;
        String address = "";
        if (breakIndex != -1) {
            title = original.substring(0, breakIndex);
            address = original.substring(breakIndex + "<br>".length(),
                    original.length());
        }
        String result[] = {
            title, address
        };
        
        return result;
    }
   
    /**
     * Creates the cache before the thread starts, since the resolver reads it right away; each
     * call starts another thread.
     */
    final void startSenderNameLookup() {
        if (nameCache == null) {
            nameCache = new HashMap();
        }
        (new Thread(
                new SenderNameResolver(this)))
                .start();
    }

    /**
     * Same setup as the sender lookup, but for outbox recipients.
     */
    final void startRecipientNameLookup() {
        if (nameCache == null) {
            nameCache = new HashMap();
        }
        (new Thread(
                new RecipientNameResolver(this)))
                .start();
    }

    public MessageItem getMessageAt(int position) {
        return (MessageItem) filteredItems.get(position);
    }

    public HashMap getIndexMap() {
        return indexById;
    }

    /**
     * Rebuilds filteredItems from items using a case-insensitive substring match, then refreshes
     * the list. In inbox mode, received messages match on place text or the sender's cached name,
     * and other items match only on the name cached under their sender key. In other modes, items
     * match on place text or the recipient's cached name. Cached names are read without a null
     * check, so the resolvers must have run first.
     */
    void filter(CharSequence constraint) {
    	
        if (mode == 0) {
            filteredItems.clear();
            for (int i = 0; i < items.size(); i++) {
                if (((MessageItem) items.get(i)).getReceivedMessage() != null) {
                    String containsText = formatPlaceText(((MessageItem) items
                            .get(i)).getPlaceMessage().getPlace());

                    String containsName = (String) nameCache
                            .get(((MessageItem) items.get(i)).getReceivedMessage()
                                    .getSenderNumber());
                    
                    if (containsText.toLowerCase().contains(constraint.toString().toLowerCase()) || 
                    		containsName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredItems.add(items.get(i));
                    }
                } else {
                	String minNameAddress = (String) nameCache.get(((MessageItem) items
                            .get(i)).getSenderKey());
                	
                	String lowerNameAddress = minNameAddress.toLowerCase();
                	String lowerConstraint = constraint.toString().toLowerCase();
                	
                	if (lowerNameAddress.contains(lowerConstraint)) {
                		filteredItems.add(items.get(i));
                	}
                }
            }
            notifyDataSetChanged();
        } else {
            filteredItems.clear();
            for (int i = 0; i < items.size(); i++) {
                String containsText = formatPlaceText(((MessageItem) items
                        .get(i)).getPlaceMessage().getPlace());

                String containsName = (String) nameCache
                        .get(((MessageItem) items.get(i)).getSentMessage()
                                .getRecipient());
                
                if (containsText.toLowerCase().contains(constraint.toString().toLowerCase()) || 
                		containsName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filteredItems.add(items.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        return ((MessageItem) filteredItems.get(position)).getId();
    }

    /**
     * Reuses the holder stored in a recycled row's tag, or inflates a new row and tags it with a
     * new holder. Inbox rows go through the holder's styled setters, while outbox and draft rows
     * set the views directly with no styling.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.placemsg_box_item, null);
            viewHolder = new MessageViewHolder(this);
            viewHolder.titleText = (TextView) convertView
                    .findViewById(R.id.phone_number_text);
            
            viewHolder.addressText = (TextView) convertView
                    .findViewById(R.id.address_text);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        
        switch (mode) {
		
        case MODE_INBOX: {
        	
            // Saved state is read for every row and passed to both setters to choose the colours.
            boolean isSaved = isPlaceSaved(filteredItems.get(position));        	
            if (filteredItems.get(position) instanceof MessageItem ) {
            	MessageItem msgItem = (MessageItem) filteredItems.get(position); 
            	
            	if (msgItem.getReceivedMessage() != null) {
            		// Until the resolver has cached this sender, the formatted number is shown.
            		if (nameCache == null || !nameCache.containsKey(msgItem.getReceivedMessage().getSenderNumber())) {
                		viewHolder.setTitle(AddressFormatter.formatPhoneNumber(msgItem.getReceivedMessage().getSenderNumber()).toString(), isSaved);
            		} else {
            			// The cached name also goes through the phone formatter, because a sender
            			// that was not found is cached as its own number.
            			String minName = AddressFormatter.formatPhoneNumber((String) nameCache.get(msgItem.getReceivedMessage().getSenderNumber())).toString();
                    	viewHolder.setTitle(minName, isSaved);
            		}
            		viewHolder.setAddress(Html.fromHtml(formatPlaceText(msgItem.getPlaceMessage().getPlace())), isSaved);
            		
            	} else {
            		// Items without a received message show their display text, or the name cached
            		// under their sender key, split at "<br>" into title and address.
            		String textMessage[]; 
            		if (nameCache == null || !nameCache.containsKey(msgItem.getSenderKey())) {
            			textMessage = splitAtBreak(msgItem.getDisplayText());
            		} else {
            			String name = (String) nameCache.get(msgItem.getSenderKey());
            			textMessage = splitAtBreak(name);
            		}
            		
            		viewHolder.setTitle(textMessage[0], isSaved);
            		viewHolder.setAddress(Html.fromHtml(textMessage[1]), isSaved);
            	}
            	
               
            }
                     
            break;
            
        } case MODE_OUTBOX: case MODE_DRAFT: {
        	
	        	MessageItem msgItem = (MessageItem) filteredItems.get(position); 
	        	String minName;
	        	
	        	// Same fallback as the inbox: the formatted recipient number is shown until a
	        	// cached name exists.
	        	if (nameCache == null || !nameCache.containsKey(msgItem.getSentMessage().getRecipient())) {
	        		minName = AddressFormatter.formatPhoneNumber(msgItem.getSentMessage().getRecipient()).toString();
	        		viewHolder.titleText.setText(minName);
	        		
	        	} else {
	        		
	        		minName = AddressFormatter.formatPhoneNumber((String) nameCache.get(msgItem.getSentMessage().getRecipient())).toString();
	        		viewHolder.titleText.setText(minName);
	           }
         	
        		String formattedAddress = formatPlaceText(msgItem.getPlaceMessage().getPlace());
            	viewHolder.addressText.setText(Html.fromHtml(formattedAddress));
        	
            break;
        }
        }
        
        return convertView;
    }
}

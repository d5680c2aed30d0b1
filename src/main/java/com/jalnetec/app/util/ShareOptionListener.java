/*
 * Builds the shared text for the row picked in sharePlace's dialog and starts the matching
 * activity. The plain text is the message, the place name and formatted address, each phone number
 * on a new line, and the IDS_SENT_VIA string. The activity class name is tested in order against
 * "com.google.android.apps.plus", "facebook" and "mail", and the first match wins. Each branch
 * builds its own intent, and any other target gets plain text. The context must be an Activity
 * because every branch casts it to start the intent.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;

import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.io.File;

/**
 * Handles a row picked in the share dialog. which indexes resolveAdapter, whose items must be
 * ResolveInfo. The target is chosen by substring match on the activity class name.
 */
final class ShareOptionListener implements
		DialogInterface.OnClickListener {
	final ShareAppAdapter resolveAdapter;
	final String message;
	final Place place;
	final Context context;
	final File attachment;

	ShareOptionListener(ShareAppAdapter adapter, String message, Place place,
			Context context, File attachment) {
		this.resolveAdapter = adapter;
		this.message = message;
		this.place = place;
		this.context = context;
		this.attachment =attachment;
	}

	public void onClick(DialogInterface dialog, int which) {
		ResolveInfo resolve = (ResolveInfo) resolveAdapter
				.getItem(which);
		// For example, message "Hi" and place name "Cafe" with no phones give "Hi Cafe <address>
		// \n<sent via>". A null message leaves a leading space before the name.
		StringBuffer sb = new StringBuffer();
		
		if (message != null) {
			sb.append(message);
		}
		if (place != null) {
			if (place.getName() != null) {
				sb.append(" " + place.getName());
			}
			sb.append(" "
					+ AddressFormatter.formatAddress(place));
			for (int i = 0; i < place.getPhoneNumberCount(); i++) {
				sb.append(" \n" + place.getPhoneNumber(i));
			}
		}
			
		sb.append(" \n" + context.getString(R.string.IDS_SENT_VIA));

		// Order matters: a name containing both "facebook" and "mail" takes the "facebook" branch.
		if (resolve.activityInfo.name.contains("com.google.android.apps.plus")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			if (attachment != null) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.attachment));
			}
			intent.setType("image/*");
			((Activity)context).startActivity(intent);
		} else if (resolve.activityInfo.name.contains("facebook")) {
			Intent msgActivity = new Intent(context,PlaceMsgShareActivity.class);
			msgActivity.putExtra("start_fb", true);

			String id;
			LocationCacheManager fbwzManager = LocationCacheManager.getInstance(context);
			id = fbwzManager.createEntry(2);
			LocationCacheManager cacheManager = LocationCacheManager.getInstance(context);

			if (sb != null) {
				// Only the caller's raw message is passed here, not the text assembled in sb.
				msgActivity.putExtra("msg_content", message);
			}

			if (place != null) {
				String destName = AddressFormatter.formatName(place);
				// A null or empty formatted name falls back to IDS_MY_DESTINATION as the cache
				// label.
				if (destName == null || destName.length() <= 0) {
					destName = context.getString(R.string.IDS_MY_DESTINATION);
				}
				cacheManager.updateSortOrder(id, 3)
						.updatePlace(id, place).updateLabel(id,destName);
				msgActivity.putExtra("LOC_WIZARD_TYPE", id);
			}

			((Activity)context).startActivityForResult(msgActivity, 0);
		} else if (resolve.activityInfo.name.contains("mail")) {
		    Uri uri = Uri.parse("mailto:");
			Intent intent = new Intent (Intent.ACTION_SENDTO, uri);
			intent.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			if ( place != null ){
				// subject: place name, or the first address line
				intent.putExtra(Intent.EXTRA_SUBJECT, 
				        (StringUtil.stringEmpty(place.getName())? 
				                AddressFormatter.getAddressLines(place)[0] : place.getName())
				);
			} else {
				intent.putExtra(Intent.EXTRA_SUBJECT, message);
			}
			
			// The HTML body has three cases: message with place, message only, or place only. With
			// neither, no EXTRA_TEXT is set. Each phone number is wrapped in <br>...</br>, and
			// Html.fromHtml turns the markup into styled text.
			if ( message != null && place != null){
				// Addr/Phone 
				StringBuffer linebuf = new StringBuffer(
						AddressFormatter.formatAddress(place));
				
				for (int i = 0; i < place.getPhoneNumberCount(); i++) {
					linebuf.append("<br>" + place.getPhoneNumber(i) + "</br>");
				}
				// MESSAGE content
				linebuf = new StringBuffer("<body><p><b>"+message+"</b></p><p><b>" + linebuf
														 +"</b></p><p><b>"+ context.getString(R.string.IDS_SENT_VIA) + "</b></p></body>");
							
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + linebuf));
			} else if ( message != null){
				// MESSAGE Only
				StringBuffer linebuf = new StringBuffer("<body><p><b>"+message+"</b></p><p><b>"+ context.getString(R.string.IDS_SENT_VIA) + "</b></p></body>");
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + linebuf));
			} else if ( place != null ) {
				// Addr/Phone
				StringBuffer linebuf = new StringBuffer(
						AddressFormatter.formatAddress(place));
				
				for (int i = 0; i < place.getPhoneNumberCount(); i++) {
					linebuf.append("<br>" + place.getPhoneNumber(i) + "</br>");
				}
				
				linebuf = new StringBuffer("<body><p><b>"+linebuf+"</b></p><p><b>"+ context.getString(R.string.IDS_SENT_VIA) + "</b></p></body>");
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + linebuf));
			}
			
			((Activity)context).startActivity(intent);
		} else {
			// Every other target receives the assembled plain text as text/plain, sent to that
			// exact activity.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
			intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			intent.setType("text/plain");
			((Activity)context).startActivity(intent);
		}
	}
}

/*
 * Picks app messages out of incoming SMS broadcasts and forwards their text to App2appReceiver
 * under the sms_receiver action. A "parameters" extra is forwarded as is. Otherwise each PDU is
 * decoded, and the first body that starts with either fixed prefix is forwarded. After forwarding,
 * an ordered broadcast is aborted so it goes no further.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalnetec.app.util.LogHelper.Logger;

public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			Bundle extras = null;
			Object[] pdus = null;

			SmsMessage[] msg = null;
			Logger.info(this, "sms onReceive");
			extras = intent.getExtras();
			if (extras != null) {
				String parameters = intent.getStringExtra("parameters");
				Logger.info(this, "sms parameters: " + parameters);
				if (parameters != null) {
					Intent it = new Intent(context,App2appReceiver.class);
					it.setAction("com.nim.internal.sms_receiver");
					it.putExtra("smsbody", parameters);
					context.sendBroadcast(it);
					// abortBroadcast applies only to ordered broadcasts, so it is guarded by
					// isOrderedBroadcast.
					if (isOrderedBroadcast()) {
						abortBroadcast();						
					}
				} else {
					pdus = (Object[]) extras.get("pdus");
					if (pdus != null) {
						msg = new SmsMessage[pdus.length];
						for (int i = 0; i < msg.length; i++) {
							msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
							// Holds the message body, not a sender address; it is trimmed before
							// the prefix test.
							String address = msg[i].getMessageBody();
							// filter out message which is VNAV
							if (address != null && (address.trim().startsWith("//VZWVNAV:") || address.trim().startsWith("//VNAV_AND"))) {
								Intent it = new Intent(context,App2appReceiver.class);
								it.setAction("com.nim.internal.sms_receiver");
								it.putExtra("smsbody", msg[i].getMessageBody().trim());
								context.sendBroadcast(it);
								if (isOrderedBroadcast()) {
									abortBroadcast();
								}
								// Stops at the first matching PDU, so at most one body is
								// forwarded per broadcast.
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}

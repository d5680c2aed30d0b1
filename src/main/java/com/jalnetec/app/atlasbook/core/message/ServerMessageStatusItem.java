/*
 * Delivers one ServerMessageStatusInformation as a callback result with type code 1011; the status
 * object is set only in the constructor and is exposed through a getter alone.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.ab.servermessage.ServerMessageStatusInformation;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

public class ServerMessageStatusItem implements CallbackResult {

	private ServerMessageStatusInformation statusInformation;
	
	public ServerMessageStatusItem (ServerMessageStatusInformation statusInformation) {
		this.statusInformation = statusInformation;
	}
	
	@Override
	public int getType() {
		return 1011;
	}

	public ServerMessageStatusInformation getStatusInformation() {
		return statusInformation;
	}

}

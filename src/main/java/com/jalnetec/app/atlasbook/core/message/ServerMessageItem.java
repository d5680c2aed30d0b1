/*
 * Delivers one ServerMessageInformation as a callback result with type code 1010; the information
 * is fixed at construction, since there is no setter.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.ab.servermessage.ServerMessageInformation;
import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

public class ServerMessageItem implements CallbackResult {

	private ServerMessageInformation information;
	
	public ServerMessageItem(ServerMessageInformation information) {
		this.information = information;
	}
	
	@Override
	public int getType() {
		return 1010;
	}

	public ServerMessageInformation getInformation() {
		return information;
	}

}

/*
 * Declares one callback that receives an Android context and an intent action string to act on.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

public interface ActionHandler {
	void handleAction(Context context, String intentAction);
}

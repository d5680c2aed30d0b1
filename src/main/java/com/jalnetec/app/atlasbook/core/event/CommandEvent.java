package com.jalnetec.app.atlasbook.core.event;

import android.os.Parcelable;

/**
 * A request message sent with a command in params[0]. The type code tells the controller which
 * request class it holds.
 */
public interface CommandEvent extends Parcelable {

    int getType();
}

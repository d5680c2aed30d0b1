/*
 * Stand-in for the outside SDK: the callbacks of a profile request (see ProfileHandler).
 */
package com.jalnetec.ab.profile;

import com.jalnetec.nb.NBHandlerListener;

public interface ProfileListener extends NBHandlerListener {

    void onProfile(ProfileInformation information, ProfileHandler handler);
}

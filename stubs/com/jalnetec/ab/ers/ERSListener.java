/*
 * Stand-in for the outside SDK: the callbacks of a roadside assistance request (see ERSHandler).
 */
package com.jalnetec.ab.ers;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

public interface ERSListener extends NBHandlerListener {

    void onERSInformation(ERSInformation information, NBHandler handler);
}

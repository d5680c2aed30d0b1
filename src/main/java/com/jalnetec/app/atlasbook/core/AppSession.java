/*
 * A public interface with one method, onSelected, that receives an int type.
 */
package com.jalnetec.app.atlasbook.core;

public interface AppSession {

    void onSelected(int type);

}

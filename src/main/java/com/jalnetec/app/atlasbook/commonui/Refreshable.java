/*
 * Single-method callback that asks the implementer to refresh.
 */
package com.jalnetec.app.atlasbook.commonui;

public interface Refreshable {

    public abstract void refresh();
}

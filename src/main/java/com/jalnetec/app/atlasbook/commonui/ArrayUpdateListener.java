/*
 * Callback that gives implementers an adapter and an Integer array to update it with.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

public interface ArrayUpdateListener {

    public abstract void update(BaseAdapter adapter, Integer array[]);
}

/*
 * Callback that gives implementers an adapter and a list to update it with.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

import java.util.List;

public interface ListUpdateListener {

    public abstract void update(BaseAdapter adapter, List list);
}

/*
 * Receives the position of an item picked in a list.
 */
package com.jalnetec.app.atlasbook.commonui;

public interface ItemSelectionListener {

    public abstract void onItemSelected(int position);
}

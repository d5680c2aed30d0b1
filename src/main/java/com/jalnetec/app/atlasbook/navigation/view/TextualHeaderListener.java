/*
 * Callbacks for a textual header's back and details actions.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public interface TextualHeaderListener {
    public void onBackClicked();
    public void onDetailsClicked();
}

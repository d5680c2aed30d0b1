package com.jalnetec.app.atlasbook.search;

/**
 * Handles the buttons of a ButtonBar, by their index in the bar.
 */
public interface ButtonBarListener {
    void onButtonClick(int index);

    /**
     * Asked for each button when the bar is refreshed.
     */
    boolean isButtonEnabled(int index);
}

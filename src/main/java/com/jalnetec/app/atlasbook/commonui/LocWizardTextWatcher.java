/*
 * Calls the wizard's updateTextSize after each edit. The other two watcher callbacks do nothing.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the wizard's text size in step with the typed text.
 */
class LocWizardTextWatcher implements TextWatcher {
    final LocWizardActivity activity;

    LocWizardTextWatcher(LocWizardActivity activity) {
        this.activity = activity;
    }

    /**
     * The edit is already applied at this point, so updateTextSize sees the new text.
     */
    public void afterTextChanged(Editable s) {
        activity.updateTextSize();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

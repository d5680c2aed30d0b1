/*
 * Forwards every click on the attached view to the drop-down button's openWizard, whichever view
 * was clicked.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

/**
 * Delegates button clicks to openWizard().
 */
class DropDownButtonClickListener implements View.OnClickListener {
    final LocWizardDropDownBtn btn;

    DropDownButtonClickListener(LocWizardDropDownBtn btn) {
        this.btn = btn;
    }

    @Override
    public void onClick(View v) {
        btn.openWizard();
    }

}

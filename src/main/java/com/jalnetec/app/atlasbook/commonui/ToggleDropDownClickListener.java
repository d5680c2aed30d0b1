package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

/**
 * Forwards clicks to openWizard() of the drop-down button.
 */
class ToggleDropDownClickListener implements View.OnClickListener {

    final LocWizardDropDownBtn btn;

    ToggleDropDownClickListener(LocWizardDropDownBtn btn) {
        this.btn = btn;
    }

    /**
     * The clicked view is ignored; every click opens the wizard.
     */
    @Override
    public void onClick(View view) {
        btn.openWizard();
    }

}

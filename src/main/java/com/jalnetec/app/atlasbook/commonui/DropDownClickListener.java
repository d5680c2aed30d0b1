/*
 * Opens the button's dialog on click; when createDialog returns null, the click does nothing.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.view.View;

class DropDownClickListener implements View.OnClickListener {
    
    final DropDownBtn btn;
    
    DropDownClickListener(DropDownBtn btn) {
        this.btn = btn;
    }
    
    @Override
    public void onClick(View v) {
       final Dialog dialog = btn.createDialog();
       if (dialog != null) {
          dialog.show();
       }
    }
}

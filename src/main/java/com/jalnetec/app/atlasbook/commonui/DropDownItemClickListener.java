/*
 * Records the picked item in the button and dismisses the dialog.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class DropDownItemClickListener implements DialogInterface.OnClickListener {
    final DropDownBtn btn;
    
    DropDownItemClickListener(DropDownBtn btn) {
        this.btn = btn;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
       // Set before refreshText so that the button text shows the new index.
       btn.selectedIndex = which;
       btn.refreshText();
       dialog.dismiss();
    }
}

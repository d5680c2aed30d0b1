/*
 * Lets a tap anywhere on an option row flip its check box. For a non-CheckBox view, it toggles the
 * first child of the LinearLayout; taps on the box itself are left to the box. The row must be a
 * LinearLayout whose first child is a CheckBox.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

class RowToggleClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    RowToggleClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof CheckBox)) {
            final CheckBox cb = (CheckBox) ((LinearLayout) v).getChildAt(0);
            if (cb.isChecked()) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }
        }
    }
}

/*
 * Handles a button on the feedback dialog. It reads which list row is checked and whether the
 * contact checkbox inside the given layout is ticked. It then hands both values, with the
 * activity's trip, to TripUtils.submitFeedback.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.alvedor.SCHI535.R;

class ContactMeClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final NavigationMainActivity activity;
    final LinearLayout layout;

    ContactMeClickListener(NavigationDialogs navigationDialogs, NavigationMainActivity navigationMainActivity, LinearLayout linearLayout) {
        this.host = navigationDialogs;
        this.activity = navigationMainActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog must be a ManagedDialog with a list view. getCheckedItemPosition gives -1
        // when no row is checked, and that -1 is passed on unchanged.
        int position = ((ManagedDialog)dialogInterface).getListView().getCheckedItemPosition();
        // A ticked checkbox maps to 0 and an unticked one to 1.
        int contactFlag = ((CheckBox)this.layout.findViewById(R.id.checkBoxContactMe)).isChecked() ? 0 : 1;
        TripUtils.submitFeedback(this.activity.getTrip(), position, contactFlag);
    }
}

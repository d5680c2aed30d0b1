/*
 * Builds a DropDownBtn over a Vector of three strings in a bare activity and drives its dialog
 * through Robolectric. The test taps the button's first child to open the dialog, reads the list
 * from the latest ManagedDialog, and checks that the selection stays null until an item is
 * clicked.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Vector;

/**
 * The drop-down button: a tap opens the themed single-choice dialog over the caller's items, and
 * a pick becomes the selection and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DropDownBtnTest {

    @Test
    public void pickingAnItemSelectsItAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Vector items = new Vector();
        items.add("Gas");
        items.add("Food");
        items.add("Hotels");
        DropDownBtn button = new DropDownBtn(activity, items);
        assertNull(button.getSelectedItem());

        // The tap goes to the first child view of the button, which opens the dialog.
        button.getChildAt(0).performClick();
        ManagedDialog dialog = (ManagedDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getCount());
        assertEquals("Food", list.getItemAtPosition(1).toString());

        // Position 1 and id 1 pick Food, the second of the three items.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Lets the work the click posted to the main looper run, selection and dismissal included,
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("Food", button.getSelectedItem());
        assertFalse(dialog.isShowing());
    }
}

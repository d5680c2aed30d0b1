/*
 * Builds themed ManagedDialog objects through DialogFactory and checks rules that a plain platform
 * dialog would not follow: which button gets the listener passed to the builder, a single button
 * that cancels, a checked array updated in place, a message that can be changed after show, and
 * closing on its own after a delay. Button presses reach their listeners only after the main
 * looper is idled. Each listener appends a name to the shared heard list, so an assertion on that
 * list shows which callbacks ran and in what order.
 */
package com.jalnetec.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the themed dialogs that the screens build through DialogFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    private Activity activity;
    /**
     * A fresh list for each test, since JUnit makes a new instance per test method.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogInterface.OnClickListener listener(final String name) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                heard.add(name);
            }
        };
    }

    @Test
    public void aConfirmationMovesTheDialogsListenerToNo() {
        // The listener given to the builder comes with OK and No labels; setting confirmation
        // moves it to the No button, and setPositiveButton then sets Yes with its own listener.
        ManagedDialog dialog = DialogFactory.createDialogBuilder(activity, R.string.IDS_OK,
                R.string.IDS_NO, listener("given")).setConfirmation(true)
                .setPositiveButton(R.string.IDS_YES, listener("yes")).create();
        dialog.show();
        assertEquals(activity.getString(R.string.IDS_NO),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the builder's listener ran; the one given for Yes did not.
        assertEquals("[given]", heard.toString());
    }

    @Test
    public void aSingleButtonCancelsEvenWhenBackCannot() {
        // Back is disabled with setCancelable(false), yet the single button still runs the cancel
        // listener and dismisses the dialog.
        ManagedDialog dialog = DialogFactory.createAlertBuilder(activity, true).setMessage("Up to date")
                .setCancelable(false).setSingleButton(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        heard.add("cancel");
                    }
                }).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiChoiceRowsKeepTheCheckedArray() {
        // The array passed to the builder sets the starting checks and is written back to as rows
        // are clicked.
        boolean[] checked = { true, false };
        ManagedDialog dialog = DialogFactory.createMultiChoiceBuilder(activity, 0, R.string.IDS_OK,
                R.array.entry_share_traffic_type, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        heard.add(which + "=" + isChecked);
                    }
                }).create();
        dialog.show();
        ListView list = dialog.getListView();
        assertTrue(list.isItemChecked(0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Clicking row 1 updates the caller's array in place and reports index 1 as checked to the
        // listener.
        assertArrayEquals(new boolean[] { true, true }, checked);
        assertEquals("[1=true]", heard.toString());
        // A multi-choice click leaves the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theMessageCanBeFoundAndReplacedAfterCreation() {
        ManagedDialog dialog = DialogFactory.createBuilder(activity, false).setMessage("first").create();
        dialog.show();
        // Replaced after show; the new text appears in the dialog's R.id.message view.
        dialog.setMessage("second");
        assertEquals("second", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void anAutoClosingDialogClosesItselfAndRunsItsCloseAction() {
        ManagedDialog dialog = DialogFactory.createDialogBuilder(activity, true).setMessage("Saved")
                .setCancelable(false).setAutoClose(true).setOnClose(new Runnable() {
                    public void run() {
                        heard.add("closed");
                    }
                }).create();
        dialog.show();
        assertTrue(dialog.isShowing());
        // Three seconds of main looper time are enough for the auto close, which dismisses the
        // dialog and runs the close action once.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("[closed]", heard.toString());
    }
}

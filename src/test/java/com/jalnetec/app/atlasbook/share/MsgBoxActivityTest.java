package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.core.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The inbox: messages sent to this phone arrive with a sync from the share screen, and typing in
 * the box's filter keeps the messages that match.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    private static int rows(MsgBoxActivity box) {
        return ((ListView) box.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    @Test
    public void syncedMessagesAreListedAndFilteredByTheirText() throws Exception {
        AppContext app = AppTestSupport.startApp();
        String me = app.getProfile().getPhoneNumber();
        PlaceMsgNewActivityTest.send("Rosebud Diner", me, "Lunch here?");
        PlaceMsgNewActivityTest.send("Little Ferry Coffee", me, "Coffee tomorrow");
        PlaceMsgShareActivity share = Robolectric.buildActivity(PlaceMsgShareActivity.class)
                .setup().get();
        share.onOptionsItemSelected(new RoboMenuItem(R.id.sync_inbox));
        for (int i = 0; i < 50 && app.getDataManager().getPlaceMessageStore().getInboxCount() < 2; i++) {
            AppTestSupport.idle(100);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgBoxActivity.class);
        intent.putExtra("type", 0);
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, intent).setup()
                .visible().get();
        AppTestSupport.idle(200);
        assertEquals(2, rows(box));

        ((EditText) box.findViewById(R.id.loc_wizard_list_text)).setText("coffee");
        AppTestSupport.idle(200);

        assertEquals(1, rows(box));
        ListView list = (ListView) box.findViewById(R.id.list_view);
        assertEquals("Little Ferry Coffee - 3214 SE Hawthorne Blvd, Portland, OR",
                ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void aSentMessageIsListedAmongTheSentOnes() throws Exception {
        AppTestSupport.startApp();
        PlaceMsgNewActivityTest.send("Rosebud Diner", "5035550199", "Lunch here?");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgBoxActivity.class);
        intent.putExtra("type", MsgBoxActivity.TYPE_RECIPIENT);
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, intent).setup()
                .visible().get();
        AppTestSupport.idle(200);

        ListView list = (ListView) box.findViewById(R.id.list_view);
        assertEquals(1, rows(box));
        assertEquals("Rosebud Diner - 3214 SE Hawthorne Blvd, Portland, OR",
                ((TextView) list.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
    }
}

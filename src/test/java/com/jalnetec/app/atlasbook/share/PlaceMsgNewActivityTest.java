package com.jalnetec.app.atlasbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new place message: the counter follows the text, a sent message is kept among the sent ones
 * and the screen closes, a recipient that is no phone number is refused, and without a place the
 * address of the current location is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceMsgNewActivityTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    private AppContext app;

    @Before
    public void startApp() throws Exception {
        app = AppTestSupport.startApp();
    }

    /** The new message screen with a place in its location button, as a forward opens it. */
    static PlaceMsgNewActivity openWithPlace(String name) {
        return openWithEntry(placeEntry(2, name));
    }

    /** The new message screen with the location wizard's entry of that key in its location button. */
    static PlaceMsgNewActivity openWithEntry(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceMsgNewActivity.class);
        intent.putExtra("LOC_WIZARD_TYPE", key);
        return Robolectric.buildActivity(PlaceMsgNewActivity.class, intent).setup().get();
    }

    /** A location wizard's entry of the given type: the place of the name at Rosebud Diner's address; its key. */
    static String placeEntry(int type, String name) {
        Location location = new Location();
        location.setLatitude(45.5122);
        location.setLongitude(-122.6289);
        location.setAddress("3214");
        location.setStreet("SE Hawthorne Blvd");
        location.setCity("Portland");
        location.setState("OR");
        location.setCountry("USA");
        LocationCacheManager cache = LocationCacheManager.getInstance(RuntimeEnvironment.getApplication());
        String key = cache.createEntry(type);
        cache.updateLabel(key, name).updatePlace(key, new Place(name, location)).updateSortOrder(key, 1);
        return key;
    }

    /** Fills in recipient and text, sends, and waits until the screen is done. */
    static PlaceMsgNewActivity send(String place, String to, String text) throws Exception {
        return send(openWithPlace(place), to, text);
    }

    /** The same on a screen already open. */
    static PlaceMsgNewActivity send(PlaceMsgNewActivity screen, String to, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.phone_num_edit)).setText(to);
        ((EditText) screen.findViewById(R.id.message_text)).setText(text);
        screen.findViewById(R.id.send_msg_btn).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            AppTestSupport.idle(100);
        }
        return screen;
    }

    @Test
    public void theCounterFollowsTheText() {
        PlaceMsgNewActivity screen = openWithPlace("Rosebud Diner");

        ((EditText) screen.findViewById(R.id.message_text)).setText("Lunch here?");

        assertEquals("11 / 130", ((TextView) screen.findViewById(R.id.text_counter)).getText());
    }

    @Test
    public void aSentMessageIsKeptAmongTheSentOnes() throws Exception {
        PlaceMsgNewActivity screen = send("Rosebud Diner", "5035550199", "Lunch here?");

        assertTrue(screen.isFinishing());
        assertEquals(1, app.getDataManager().getPlaceMessageStore().getSentCount());
    }

    @Test
    public void aRecipientThatIsNoNumberIsRefused() throws Exception {
        PlaceMsgNewActivity screen = send("Rosebud Diner", "555", "Lunch here?");

        assertFalse(screen.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(0, app.getDataManager().getPlaceMessageStore().getSentCount());
    }

    @Test
    public void withoutAPlaceTheCurrentAddressIsSent() throws Exception {
        AppTestSupport.giveFix(45.5122, -122.6289);
        PlaceMsgNewActivity screen = Robolectric.buildActivity(PlaceMsgNewActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_num_edit)).setText("5035550199");
        ((EditText) screen.findViewById(R.id.message_text)).setText("I'm here");

        screen.findViewById(R.id.send_msg_btn).performClick();

        // the phone's GPS goes on giving fixes while the time goes by
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            AppTestSupport.giveFix(45.5122, -122.6289);
            AppTestSupport.idle(100);
        }
        assertTrue(screen.isFinishing());
        MessageItem sent = (MessageItem) app.getDataManager().getPlaceMessageStore().getSentMessages().get(0);
        assertEquals("3214 SE Hawthorne Blvd, Portland, OR",
                AddressFormatter.formatPlaceAddress(sent.getPlaceMessage().getPlace()));
    }
}

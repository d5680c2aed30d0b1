package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Roadside assistance: once the phone knows where it is, the roadside service names whom to
 * call there, and the call button dials that number.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadsideAssistanceActivityTest {

    @Test
    public void showsWhomToCallAtTheCurrentLocationAndDialsIt() throws Exception {
        AppTestSupport.startApp();
        RoadsideAssistanceActivity screen = Robolectric
                .buildActivity(RoadsideAssistanceActivity.class).setup().get();
        Button call = (Button) screen.findViewById(R.id.roadside_call);
        for (int i = 0; i < 50 && !call.isEnabled(); i++) {
            AppTestSupport.giveFix(45.5152, -122.6784);
            AppTestSupport.idle(100);
        }

        assertTrue(call.isEnabled());
        // the provider the service's data names for the United States
        assertEquals("Stand-in Roadside Assistance",
                ((TextView) screen.findViewById(R.id.roadside_contact)).getText().toString());
        call.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550199", dial.getDataString());
    }
}

package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;

import com.jalnetec.app.atlasbook.commonui.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding a place by name around the phone: the business the search service knows under that
 * name opens in the details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindBusinessViewTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void aBusinessFoundByNameOpensItsDetails() throws Exception {
        AppTestSupport.startApp();
        FindBusinessView screen = Robolectric.buildActivity(FindBusinessView.class).setup().get();

        String shown = FindAddressViewTest.shownDetails(FindAddressViewTest.search(screen, "rosebud"));

        assertEquals("Rosebud Diner | Address: 3214 SE Hawthorne Blvd, Portland, OR", shown);
    }
}

/*
 * Exercises ActivityStack with three empty activities created by Robolectric and pushed in order,
 * so First is at the bottom and Top at the top. Each test checks the stack's effect through
 * isFinishing on those activities, the intent started from the bottom one, or getActivityState.
 * Activities are built and pushed by hand before each stack call.
 */
package com.jalnetec.app.atlasbook.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The stack of open screens: returning to a screen of the flow (the shortcut screen, once a
 * destination is picked in the details) closes the screens above it, and a screen that is not
 * open is started from the top one; the start and main screens clear it, finishing every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class First extends Activity {
    }

    public static class Middle extends Activity {
    }

    public static class Top extends Activity {
    }

    /**
     * Only create() runs, which is enough for the activity to exist and report isFinishing; the
     * raw Class parameter is why the result is cast.
     */
    private static Activity open(Class type) {
        return (Activity) Robolectric.buildActivity(type).create().get();
    }

    @Test
    public void launchingAnOpenScreenClosesTheScreensAboveIt() {
        ActivityStack stack = new ActivityStack();
        Activity first = open(First.class);
        Activity middle = open(Middle.class);
        Activity top = open(Top.class);
        stack.push(first);
        stack.push(middle);
        stack.push(top);

        // First is below the other two, so launching it finishes Middle and Top and leaves First
        // open.
        stack.launchActivity(First.class);

        assertFalse(first.isFinishing());
        assertTrue(middle.isFinishing());
        assertTrue(top.isFinishing());
        // Middle, finished by the launch, reports state 1, while Top in the next test, started but
        // never pushed, reports 0.
        assertEquals(1, stack.getActivityState(Middle.class));
    }

    @Test
    public void launchingAClosedScreenStartsItFromTheTopScreen() {
        ActivityStack stack = new ActivityStack();
        Activity first = open(First.class);
        stack.push(first);

        // Top is not on the stack, so the stack starts it with an intent from First, which as the
        // only entry is also the top one.
        stack.launchActivity(Top.class);

        Intent started = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(Top.class.getName(), started.getComponent().getClassName());
        assertEquals(0, stack.getActivityState(Top.class));
    }

    @Test
    public void finishBetweenClosesOnlyTheScreensInBetween() {
        ActivityStack stack = new ActivityStack();
        Activity first = open(First.class);
        Activity middle = open(Middle.class);
        Activity top = open(Top.class);
        stack.push(first);
        stack.push(middle);
        stack.push(top);

        // The upper class comes first and the lower one second; only Middle, strictly between
        // them, is finished.
        stack.finishBetween(Top.class, First.class);

        assertFalse(first.isFinishing());
        assertTrue(middle.isFinishing());
        assertFalse(top.isFinishing());
    }

    @Test
    public void clearingTheStackFinishesEveryScreen() {
        ActivityStack stack = new ActivityStack();
        Activity first = open(First.class);
        Activity top = open(Top.class);
        stack.push(first);
        stack.push(top);

        // removeAllElements both finishes each pushed activity and empties the stack.
        stack.removeAllElements();

        assertTrue(first.isFinishing());
        assertTrue(top.isFinishing());
        assertTrue(stack.isEmpty());
    }
}

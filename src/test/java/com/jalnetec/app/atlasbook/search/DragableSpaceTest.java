/*
 * Drives DragableSpace with synthetic touches on a 100 by 100 layout holding three screens,
 * recording its callbacks in order. Each test starts at a given screen, drags left, and compares
 * the recorded events and the resulting screen.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The place details show one result a screen: a drag of more than half a screen settles on the
 * next result and says so, a short drag settles back, and dragging on past the last result asks
 * once for more results.
 */
@RunWith(RobolectricTestRunner.class)
public class DragableSpaceTest {

    /**
     * Records each ScreenCallback call as a string, so a whole sequence can be compared with one
     * toString check.
     */
    static class Recorder implements ScreenCallback {
        final List events = new ArrayList();

        public void onRefresh() {
            events.add("refresh");
        }

        public void onScreenSelected(int screen) {
            events.add("screen " + screen);
        }

        public void onScreenRemoved(int screen) {
            events.add("removed " + screen);
        }
    }

    /**
     * Creates a space of three screens at the given position, then measures and lays it out at
     * exactly 100 px square, so half a screen is 50 px.
     */
    private static DragableSpace space(int position, Recorder recorder) {
        DragableSpace space = new DragableSpace(RuntimeEnvironment.getApplication(), position,
                recorder, 3, new ViewGroup.LayoutParams(100, 100),
                new View(RuntimeEnvironment.getApplication()));
        space.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        space.layout(0, 0, 100, 100);
        return space;
    }

    /**
     * Sends a down at fromX, then moves in steps of at most 10 px one second apart, then an up one
     * second after the last move, all at y 50. For example, 90 to 20 gives moves at 80, 70, and so
     * on down to 20.
     */
    private static void drag(DragableSpace space, float fromX, float toX, long startTime) {
        space.onTouchEvent(MotionEvent.obtain(startTime, startTime, MotionEvent.ACTION_DOWN,
                fromX, 50, 0));
        float x = fromX;
        long time = startTime;
        // The last step is clamped with min, so x lands exactly on toX and the loop ends.
        while (Math.abs(toX - x) > 0) {
            x += Math.signum(toX - x) * Math.min(10, Math.abs(toX - x));
            time += 1000;
            space.onTouchEvent(MotionEvent.obtain(startTime, time, MotionEvent.ACTION_MOVE, x, 50,
                    0));
        }
        space.onTouchEvent(MotionEvent.obtain(startTime, time + 1000, MotionEvent.ACTION_UP, x,
                50, 0));
    }

    @Test
    public void aLongDragSettlesOnTheNextResult() {
        Recorder recorder = new Recorder();
        DragableSpace space = space(0, recorder);

        // A 70 px drag is more than half of 100, so the space settles on screen 1 and reports it
        // once.
        drag(space, 90, 20, 0);

        assertEquals("[screen 1]", recorder.events.toString());
        assertEquals(1, space.getCurrentScreen());
    }

    @Test
    public void aShortDragSettlesBack() {
        Recorder recorder = new Recorder();
        DragableSpace space = space(1, recorder);

        // A 20 px drag is under half a screen, so no callback fires and the screen stays at 1.
        drag(space, 50, 30, 0);

        assertTrue(recorder.events.isEmpty());
        assertEquals(1, space.getCurrentScreen());
    }

    @Test
    public void draggingPastTheLastResultAsksOnceForMore() {
        Recorder recorder = new Recorder();
        DragableSpace space = space(2, recorder);

        // An 80 px drag from screen 2, the last of three, reports a single refresh and no screen
        // change.
        drag(space, 90, 10, 0);

        assertEquals("[refresh]", recorder.events.toString());
        assertTrue(space.isAtLastScreen());
    }
}

/*
 * Lays its children out as full-width screens side by side and shows one by setting the horizontal
 * scroll to screen index times width. A touch is taken from the children once it moves sideways
 * past the touch slop. onTouchEvent then drags the screens with the finger, and on release
 * snapToScreen picks a screen by fling speed or by the nearest one. computeScroll plays the
 * Scroller animation frame by frame. currentScreen, dragging and refreshAsked are shared by the
 * touch methods, snapToScreen and the readiness checks.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, one shown at a time, that the user drags or flings from one to the next.
 * Child i is screen i. Settling on another screen tells the callback; dragging on past the last
 * screen asks it to refresh.
 */
public class DragableSpace extends ViewGroup {
    /**
     * Pixels per second, since the release velocity is computed over 1000 ms; a release faster
     * than this moves one screen even when less than half a screen was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    /**
     * Its isFinished state also decides whether layout may realign the scroll and whether the view
     * counts as ready.
     */
    private final Scroller scroller;
    private final ScreenCallback callback;
    private final int touchSlop;
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel, so it is null
     * between gestures.
     */
    private VelocityTracker velocityTracker;
    private int currentScreen;
    private float lastMotionX;
    private boolean dragging;
    /**
     * Keeps onRefresh to at most one call per gesture; each ACTION_DOWN clears it.
     */
    private boolean refreshAsked;

    /**
     * Fills size screens with empty views, except the screen at position, which gets view.
     */
    public DragableSpace(Context context, int position, ScreenCallback callback, int size,
            ViewGroup.LayoutParams childParams, View view) {
        super(context);
        this.scroller = new Scroller(context);
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // When view is null, the slot at position also gets an empty View, so there are always
        // size children.
        for (int i = 0; i < size; i++) {
            addView(i == position && view != null ? view : new View(context), i, childParams);
        }
        // Clamped so the index is valid even for an out-of-range position, e.g. position 7 with
        // size 5 gives 4; with size 0 it becomes 0.
        this.currentScreen = Math.max(0, Math.min(position, size - 1));
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Shows the screen at once, without telling the callback.
     */
    public void setmCurrentScreen(int screen) {
        // A request for the screen already animating toward is ignored, which lets that animation
        // finish.
        if (screen < 0 || screen >= getChildCount()
                || (screen == currentScreen && !scroller.isFinished())) {
            return;
        }
        // Aborted so the next computeScroll does not pull the view back toward the old target.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        currentScreen = screen;
        // Before layout the width is 0, so this scrolls to 0; onLayout later aligns to
        // currentScreen times width.
        scrollTo(screen * getWidth(), 0);
        invalidate();
    }

    public boolean isAtLastScreen() {
        // Also true when there are no children, since currentScreen is 0 and the last index is -1.
        return currentScreen >= getChildCount() - 1;
    }

    /**
     * True once laid out and at rest on a screen.
     */
    public boolean isScreenReady() {
        return getWidth() > 0 && scroller.isFinished() && !dragging;
    }

    /**
     * Settles back on the current screen.
     */
    public void resetScreen() {
        snapToScreen(currentScreen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured at exactly this group's size, so each screen fills the whole
        // view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Screen i spans from i times width to (i+1) times width, e.g. with width 480 child 2
        // covers 960 to 1440.
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Realigns after a size change, but only when idle, so a layout pass does not cut a
        // running snap short.
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, postInvalidate brings another draw, which calls computeScroll
        // again until the Scroller reports it is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastMotionX = event.getX();
            // A touch that lands during a snap is taken at once, so the user can catch the moving
            // screens.
            dragging = !scroller.isFinished();
            refreshAsked = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only the horizontal distance from the down point counts; once it is past the slop,
            // true is returned and the rest of the gesture comes to onTouchEvent.
            if (Math.abs(event.getX() - lastMotionX) > touchSlop) {
                dragging = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stopped so the finger takes over from wherever the animation had got to.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastMotionX = x;
            refreshAsked = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // A positive delta means the finger moved left, which scrolls toward higher screens.
            int delta = (int) (lastMotionX - x);
            lastMotionX = x;
            dragging = true;
            int max = (getChildCount() - 1) * getWidth();
            // E.g. width 480 and 3 children give max 960; at scrollX 950 a delta of 30 clamps to
            // 960 and, being past the end, asks for a refresh.
            int target = Math.max(0, Math.min(getScrollX() + delta, max));
            if (delta > 0 && getScrollX() + delta > max && callback != null && !refreshAsked) {
                // dragged on past the last screen, once a drag
                refreshAsked = true;
                callback.onRefresh();
            }
            scrollTo(target, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getXVelocity();
            // A positive velocity is the finger moving right, which goes back a screen.
            if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                snapToScreen(currentScreen - 1);
            } else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                snapToScreen(currentScreen + 1);
            } else {
                // Rounds to the nearest screen, e.g. width 480: scrollX 700 gives 940/480 = 1, and
                // 730 gives 2. The floor of 1 avoids dividing by zero before layout.
                int width = Math.max(1, getWidth());
                snapToScreen((getScrollX() + width / 2) / width);
            }
            velocityTracker.recycle();
            velocityTracker = null;
            dragging = false;
            break;
        }
        return true;
    }

    /**
     * Scrolls to the screen; the callback hears of it when it is another screen.
     */
    public void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int delta = screen * getWidth() - getScrollX();
        // The duration is twice the distance in ms, e.g. 480 px takes 960 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
        // currentScreen changes when the snap starts, so getCurrentScreen already reports the
        // target while it is still scrolling.
        if (screen != currentScreen) {
            currentScreen = screen;
            if (callback != null) {
                callback.onScreenSelected(screen);
            }
        }
    }
}

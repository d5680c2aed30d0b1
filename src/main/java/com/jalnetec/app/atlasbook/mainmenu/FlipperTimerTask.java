package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Turns the carousel to the next card at every carousel interval. The timer runs it on its own
 * thread, so it posts itself to the UI thread and does the turn there; a tips card that comes
 * up shows its next tip.
 */
class FlipperTimerTask extends TimerTask {
    final MainViewCarousel owner;

    FlipperTimerTask(MainViewCarousel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.owner.activity.runOnUiThread(this);
            return;
        }
        if (this.owner.flipper != null) {
            this.owner.showNextCard();
            this.owner.advanceTip();
        }
    }
}

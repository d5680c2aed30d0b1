package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.util.LogHelper;

import java.util.TimerTask;

/**
 * Base for the timer steps. run wraps run2 to catch failures.
 */
abstract class AbstractTimerAction extends TimerTask {
    final DelayedTask owner;

    public abstract void run2();

    AbstractTimerAction(DelayedTask delayedTask) {
        this.owner = delayedTask;
    }

    @Override
    public final void run() {
        // Catching here keeps an exception from ending the Timer thread. Only the message is
        // logged.
        try {
            run2();
        } catch (Exception e) {
            LogHelper.Logger.error(this, e.getMessage());
        }
    }
}

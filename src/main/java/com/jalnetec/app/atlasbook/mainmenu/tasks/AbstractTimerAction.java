package com.jalnetec.app.atlasbook.mainmenu.tasks;

import com.jalnetec.app.util.LogHelper;

import java.util.TimerTask;

/**
 * Base for the timer steps. run wraps runStep to catch failures.
 */
abstract class AbstractTimerAction extends TimerTask {
    final DelayedTask owner;

    public abstract void runStep();

    AbstractTimerAction(DelayedTask delayedTask) {
        this.owner = delayedTask;
    }

    @Override
    public final void run() {
        // Catching here keeps an exception from ending the Timer thread. Only the message is
        // logged.
        try {
            runStep();
        } catch (Exception e) {
            LogHelper.Logger.error(this, e.getMessage());
        }
    }
}

package com.jalnetec.app.atlasbook.startup;

/**
 * Never gates the task it is attached to.
 * Condition that never blocks, so the display task runs whenever it is scheduled.
 */
class AlwaysTrueCondition implements Condition {
    AlwaysTrueCondition() {
    }

    @Override
    public boolean isSatisfied() {
        return true;
    }
}

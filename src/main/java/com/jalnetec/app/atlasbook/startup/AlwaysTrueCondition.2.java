package com.jalnetec.app.atlasbook.startup;

/**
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

package com.jalnetec.app.atlasbook.startup;

/**
 * Never gates the task it is attached to.
 */
class AlwaysTrueCondition implements Condition {

    @Override
    public boolean isSatisfied() {
        return true;
    }
}

/*
 * Condition that is always met: isSatisfied returns true every time.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueCheck implements Condition {
    AlwaysTrueCheck() {
    }

    @Override
    public boolean isSatisfied() {
        return true;
    }
}

/*
 * Runnable that opens dialog 3927450 on the plan-trip activity; as a Runnable, it can be posted to
 * run later.
 */
package com.jalnetec.app.atlasbook.navigation;

class ShowPlanDialogRunnable implements Runnable {
    /**
     * Parent outer class object
     */
    final PlanTripActivity activity;

    ShowPlanDialogRunnable(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}

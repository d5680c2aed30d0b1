package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

class ResultListTask extends RequestProgressHandler {
    final AbsBusinessResultList list;

    ResultListTask(AbsBusinessResultList list, Handler handler) {
        super(list, handler);
        this.list = list;
    }

    /**
     * This subclass does no extra work when the task finishes.
     */
    @Override
    protected void onTaskFinished() {
    }
}

package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DialogFactory;

class RequestTimeoutRunnable implements Runnable {
    final ActivityHolder holder;

    RequestTimeoutRunnable(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed before the error dialog appears.
        this.holder.activity.progressDialog.dismiss();
        // The dialog cannot be cancelled, so only OK, with the activity's OK listener, closes it.
        DialogFactory.createBuilder(this.holder.activity, true).setTitle("Upload Error").setMessage("Request Timeout")

                .setPositiveButton("OK", this.holder.activity.getOkListener()).setCancelable(false).create().show();
    }
}

/*
 * Opens the market details page for the package name Generic computed, then waits for that
 * screen's result.
 */
package com.alvedor.Generic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener implements DialogInterface.OnClickListener {
    final Generic activity;
    final StringBuilder packageBuilder;

    MarketClickListener(Generic activity, StringBuilder packageBuilder) {
        this.activity = activity;
        this.packageBuilder = packageBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        packageBuilder.insert(0, "market://details?id=");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(packageBuilder.toString()));
        activity.startActivityForResult(marketIntent, 0);
    }
}

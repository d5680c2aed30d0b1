package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.util.AppNavigator;

/**
 * The map button: opens the plain map at the current location (feature type 0).
 */
class LeftButtonClickListener implements View.OnClickListener {
    final MainViewCarousel owner;

    LeftButtonClickListener(MainViewCarousel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("map_feature_type", 0);
        AppNavigator.openMapWithIntent(this.owner.activity, intent, null);
    }
}

/*
 * Confirming this dialog removes the currently shown favorite from the favorites store by its id,
 * then closes the detail activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;

class DeleteDialogListener implements DialogInterface.OnClickListener {
    final DetailViewActivity activity;

    DeleteDialogListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The current place is cast to FavoritePlace, so this listener fits only screens that show
        // a saved favorite.
        long key = ((FavoritePlace) activity.getCurrentPlace()).getId();
        AppContext.from(activity).getFavorites().getFavoritesStore().remove(key);
        activity.finish();
    }
}

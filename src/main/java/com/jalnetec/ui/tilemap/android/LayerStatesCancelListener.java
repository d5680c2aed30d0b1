package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

/**
 * Cancel of the layers dialog: the working copy is dropped and the panel keeps its states.
 */
class LayerStatesCancelListener implements DialogInterface.OnClickListener {
    final MapControlsPanel panel;

    LayerStatesCancelListener(MapControlsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

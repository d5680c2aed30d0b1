package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

/**
 * The layers button is blocked while its dialog is open; dismissing the dialog frees it again.
 */
class LayersDismissListener implements DialogInterface.OnDismissListener {
    final MapControlsPanel panel;

    LayersDismissListener(MapControlsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.panel.layersButton.setClickable(true);
    }
}

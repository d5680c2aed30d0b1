package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

/**
 * Cancel of the two-item layers dialog: the toggles already written to slot 0 are undone, so it
 * again holds the map's satellite state.
 */
class LayersCancelListener implements DialogInterface.OnClickListener {
    final MapControlsPanel panel;

    LayersCancelListener(MapControlsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.panel.layerStates[0] = this.panel.mapView.isSatelliteMap();
        dialog.dismiss();
    }
}

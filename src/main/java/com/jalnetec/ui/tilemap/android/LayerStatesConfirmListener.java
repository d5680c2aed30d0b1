package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

/**
 * OK of the layers dialog: the working copy becomes the panel's states, the map's satellite,
 * traffic and favorites layers follow it, and the choice is saved.
 */
class LayerStatesConfirmListener implements DialogInterface.OnClickListener {
    final MapControlsPanel panel;
    final boolean[] states;

    LayerStatesConfirmListener(MapControlsPanel panel, boolean[] states) {
        this.panel = panel;
        this.states = states;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.arraycopy(this.states, 0, this.panel.layerStates, 0, this.panel.layerStates.length);
        TileMapControl control = this.panel.mapView.getOverlayLayer();
        control.setSatelliteMap(this.states[0]);
        this.panel.updateTrafficHint(this.panel.trafficHintView);
        control.setOverlayEnabled(this.states[2]);
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).saveMapLayers(this.states[0],
                this.states[1], this.states[2]);
    }
}

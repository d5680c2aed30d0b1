package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

/**
 * Records each toggle of the layers dialog in the working copy of the states: 0 satellite, 1
 * traffic, 2 favorites.
 */
class LayerStatesChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final MapControlsPanel panel;
    final boolean[] states;

    LayerStatesChoiceListener(MapControlsPanel panel, boolean[] states) {
        this.panel = panel;
        this.states = states;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (which >= 0 && which < this.states.length) {
            this.states[which] = isChecked;
        }
    }
}

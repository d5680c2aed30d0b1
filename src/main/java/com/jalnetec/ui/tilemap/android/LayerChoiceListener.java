/*
 * Writes each multi-choice toggle into the panel's first layer flag, whichever item index was
 * clicked; LayersConfirmListener reads that flag on confirm.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

class LayerChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{

    final MapControlsPanel panel;

    LayerChoiceListener(MapControlsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {

        panel.layerStates[0] = isChecked;
    }
}

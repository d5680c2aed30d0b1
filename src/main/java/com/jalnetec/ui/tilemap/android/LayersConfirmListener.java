/*
 * On the dialog's confirm button, copies the panel's first layer flag into the overlay layer's
 * satellite setting and then saves the layer preferences.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

class LayersConfirmListener implements DialogInterface.OnClickListener
{
    final MapControlsPanel panel;

    LayersConfirmListener(MapControlsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        if (panel.layerStates[0])
            panel.mapView.getOverlayLayer().setSatelliteMap(true);
        else
            panel.mapView.getOverlayLayer().setSatelliteMap(false);

        // Only the satellite flag comes from the dialog; the traffic and favorites values are read
        // back from the stored preferences and saved unchanged.
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).saveMapLayers(panel.layerStates[0],
                AppPreferences2.getInstance(AppContext.getInstance().getContext()).isTrafficTile(),
                AppPreferences2.getInstance(AppContext.getInstance().getContext()).isMapFavorites());
    }
}

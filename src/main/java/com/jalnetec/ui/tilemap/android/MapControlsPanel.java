/*
 * Wires the zoom-in, zoom-out and layers buttons from a root view to a TileMapView, and registers
 * the panel as zoom listener and zoom-control listener with the view and its overlay layer.
 * layerStates holds the satellite, traffic and favorites flags, which the dialog listener classes
 * read and write directly through the panel. Each zoom step moves the overlay layer, syncs the
 * tile cache to the resulting level and refreshes the traffic hint. The hint turns traffic off and
 * shows a message while the zoom is outside the traffic range. The layers button opens one of two
 * multi-choice dialogs, depending on whether a context was supplied.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

public class MapControlsPanel implements View.OnClickListener, ZoomChangeListener, ZoomControlListener
{

    View layersButton;
    private View zoomInButton;
    private View zoomOutButton;
    private ManagedDialog layersDialog;
    TileMapView mapView;
    /**
     * Index 0 is the satellite map, 1 is read from isTrafficEnabled and gates traffic in
     * updateTrafficHint, and 2 is favorites.
     */
    boolean[] layerStates;
    private Context context;
    TextView trafficHintView;

    public MapControlsPanel(View rootView, TileMapView mapView, TextView trafficView, Context ctx)
    {
        layerStates = new boolean[] { false, false, false };

        this.layersButton = rootView.findViewById(R.id.btn_layers);
        layersButton.setOnClickListener(this);
        this.zoomInButton = rootView.findViewById(R.id.btn_zoomin);
        this.zoomOutButton = rootView.findViewById(R.id.btn_zoomout);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        context = null;
        if (ctx != null)
            context = ctx;
        // A null trafficView gets a detached TextView, so updateTrafficHint always has a view to
        // write to.
        if (trafficView == null)
            trafficHintView = new TextView(mapView.getContext());
        else
            this.trafficHintView = trafficView;

        mapView.setMapZoomListener(this);
        mapView.getOverlayLayer().setTrafficInfoView(trafficHintView);
        mapView.getOverlayLayer().setZoomControlListener(this);
        layerStates[0] = mapView.isSatelliteMap();
        layerStates[1] = mapView.isTrafficEnabled();
        layerStates[2] = AppPreferences2.getInstance(ctx).isMapFavorites();
        // The field is assigned only after the registrations above, which use the parameter. It
        // must stay ahead of updateTrafficHint, which reads this.mapView.
        this.mapView = mapView;
        this.updateTrafficHint(trafficHintView);
        mapView.getOverlayLayer().scheduleVisibilityUpdate(layerStates[2]);
        int level = mapView.getOverlayLayer().getZoomLevel();
        updateZoomState(level);
    }

    private void showLayersDialog(DialogBuilder builder)
    {
        layersDialog = builder.create();
        layersDialog.setOnDismissListener(new LayersDismissListener(this));
        layersDialog.show();
    }

    /**
     * With limits 2 and 18, level 18 disables zoom-in only.
     */
    private void updateZoomState(int level)
    {
        int max = AppContext.getInstance().getSettings().getMaxZoomLevel();
        int min = AppContext.getInstance().getSettings().getMinZoomLevel();
        setZoomInEnabled(level < max);
        setZoomOutEnabled(level > min);
    }

    private boolean isLayersDialogShowing()
    {
        // Returns false before any dialog has been created.
        return layersDialog != null ? layersDialog.isShowing() : false;
    }

    public void dismissLayersDialog()
    {
        if (isLayersDialogShowing())
            layersDialog.dismiss();
    }

    @Override
    public void onZoomChanged(int newZoomLevel)
    {
        // Only the traffic hint is refreshed here; the zoom button states are left as they are.
        this.updateTrafficHint(trafficHintView);
    }

    public void updateTrafficHint(TextView view)
    {
        // Example with traffic limits 10 to 16: zoom 17 shows the zoom-out message and zoom 9 the
        // zoom-in message, and both disable traffic and refresh. Zoom 12 enables traffic and hides
        // the hint only if traffic was off, and it does not call refreshMap.
        if (layerStates[1])
        {

            if (AppContext.getInstance().getSettings().getTrafficMaxZoomLevel() < mapView.getOverlayLayer().getZoomLevel())
            {
                view.setText(R.string.IDS_ZOOM_OUT_FOR_TRAFFIC);
                view.setVisibility(View.VISIBLE);

                mapView.getOverlayLayer().setTrafficEnabled(false);
                mapView.getOverlayLayer().refreshMap();
            }
            else if (AppContext.getInstance().getSettings().getTrafficMinZoomLevel() > mapView.getOverlayLayer().getZoomLevel())
            {
                view.setText(R.string.IDS_ZOOM_IN_FOR_TRAFFIC);
                view.setVisibility(View.VISIBLE);

                mapView.getOverlayLayer().setTrafficEnabled(false);
                mapView.getOverlayLayer().refreshMap();
            }
            else
            {
                if (!mapView.getOverlayLayer().isTrafficEnabled())
                {
                    mapView.getOverlayLayer().setTrafficEnabled(true);
                    view.setText("");
                    view.setVisibility(View.GONE);

                }
            }
        }
        else
        {
            // With the traffic flag off, every call disables traffic, hides the hint and refreshes
            // the map.
            mapView.getOverlayLayer().setTrafficEnabled(false);
            view.setText("");
            view.setVisibility(View.GONE);
            mapView.getOverlayLayer().refreshMap();
        }
    }

    @Override
    public void setZoomOutEnabled(boolean enabled)
    {
        zoomOutButton.setEnabled(enabled);
        // Clearing the pressed state keeps a button from staying highlighted after it is disabled.
        zoomOutButton.setPressed(false);
    }

    @Override
    public void setZoomInEnabled(boolean enabled)
    {
        zoomInButton.setEnabled(enabled);
        zoomInButton.setPressed(false);
    }

    @Override
    public void onZoomRequested(boolean zoomIn)
    {
        if (zoomIn)
            mapView.getOverlayLayer().zoomIn();
        else
            mapView.getOverlayLayer().zoomOut();
        // The level is read back from the overlay layer after the step, so the tile cache follows
        // whatever level the layer actually reached.
        mapView.getTileCache().setZoomLevel(mapView.getOverlayLayer().getZoomLevel());
        this.updateTrafficHint(trafficHintView);
    }

    @Override
    public void onLayersChanged(boolean hasLayers)
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_zoomout:
        {
            onZoomRequested(false);
            break;
        }
        case R.id.btn_zoomin:
        {
            onZoomRequested(true);
            break;
        }
        case R.id.btn_layers:
        {
            // Clicks on the layers button are switched off before either dialog opens.
            layersButton.setClickable(false);
            if (context != null)
            {
                AppPreferences2 preferences = AppPreferences2.getInstance(AppContext.getInstance().getContext());
                // The dialog shows two items, satellite and favorites, taken live from the map
                // view and preferences. LayerChoiceListener stores any toggle in index 0 only.
                // context must be a NavigationMainActivity, or the cast throws.
                boolean satellite = mapView.isSatelliteMap();
                boolean favorites = preferences.isMapFavorites();

                {
                    DialogBuilder builder = DialogFactory.createMultiChoiceBuilder((NavigationMainActivity) context, 0,
                            R.string.IDS_VIEWS, R.array.entry_layers_list_ped, new boolean[] { satellite,
                                    favorites }, new LayerChoiceListener(this),
                            new LayersConfirmListener(this), new LayersCancelListener(this));

                    showLayersDialog(builder);
                }
            }
            else
            {

                // Two separate clones keep the dialog's checked array and the listeners' snapshot
                // from sharing storage with layerStates or with each other.
                boolean[] currentLayerStates = layerStates.clone();
                boolean[] checkedItems = layerStates.clone();

                // Map mode 2 selects the other item list.
                int choiceItemsId = mapView.getMode() == 2 ? R.array.entry_layers_list_sat_traffic
                        : R.array.entry_layers_list;

                DialogBuilder builder = DialogFactory.createMultiChoiceBuilder(
                        (AbsNavActivity) mapView.getContext(), 0, R.string.IDS_VIEWS, choiceItemsId,
                        checkedItems, new LayerStatesChoiceListener(this, currentLayerStates), new LayerStatesConfirmListener(this,
                                currentLayerStates), new LayerStatesCancelListener(this));
                showLayersDialog(builder);
            }
            break;
        }
        }
    }
    

}

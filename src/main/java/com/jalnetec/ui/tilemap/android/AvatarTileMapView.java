package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteInformation;

/**
 * A tile map with the device avatar: holds the TileMapView and the GPSAvatarView its avatar
 * layer draws, and passes position fixes to them.
 */
public class AvatarTileMapView extends FrameLayout {
    private TileMapView mapView;
    private GPSAvatarView avatarView;

    public AvatarTileMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(new TileMapView(context, attrs));
    }

    public AvatarTileMapView(Context context, int mode) {
        super(context);
        init(new TileMapView(context, mode));
    }

    private void init(TileMapView map) {
        this.mapView = map;
        // The inner map must not take the id given to this view in a layout.
        this.mapView.setId(View.NO_ID);
        addView(this.mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.avatarView = new GPSAvatarView(getContext(), this.mapView);
        this.mapView.setGPSAvatarView(this.avatarView);
    }

    public TileMapView getMapView() {
        return this.mapView;
    }

    /**
     * Shows the fix with its uncertainty circle and keeps the map centred on it.
     */
    public void setCurrentGPS(GPSPositionData position, double uncertainty, Location location) {
        setCurrentGPS(position, uncertainty, location, true);
    }

    /**
     * Shows the fix with its uncertainty circle; with center the map is moved to it.
     */
    public void setCurrentGPS(GPSPositionData position, double uncertainty, Location location, boolean center) {
        if (location == null) {
            return;
        }
        this.avatarView.setPosition(location, uncertainty);
        if (center) {
            this.mapView.getOverlayLayer().scrollToGeoPoint(new GeoPoint(location));
        }
        this.mapView.postInvalidate();
    }

    public void clearCurrentLocation() {
        this.avatarView.clear();
        this.mapView.postInvalidate();
    }

    /**
     * After a GPS timeout the position is shown as uncertain as the view allows.
     */
    public void setMaxUncertaintyOnGPSTimeOut() {
        this.avatarView.setMaxUncertainty();
        this.mapView.postInvalidate();
    }

    /**
     * The map stops taking tiles while its screen is paused.
     */
    public void pauseMap() {
        this.mapView.setTileLoaderActive(false);
    }

    public void resumeMap() {
        this.mapView.setTileLoaderActive(true);
        this.mapView.invalidate();
    }

    /**
     * Shows the trip's position at the given level; with refreshRoute the route's tiles and end
     * pin are drawn again.
     */
    public void updateRoute(ITrip trip, int zoomLevel, boolean refreshRoute) {
        TileMapControl control = this.mapView.getOverlayLayer();
        RouteInformation route = trip.getRouteInfo();
        if (refreshRoute && route != null) {
            this.mapView.clearBubbles();
            control.showRouteEnds(route, false);
            this.mapView.showRouteSelector("route", true, route.getRouteID(), null, null, null);
            control.showBubbles();
        }
        control.updateFromTrip(trip, 0);
        control.centerOn(trip.getNavigationState().getCurrentFix().getLatitude(),
                trip.getNavigationState().getCurrentFix().getLongitude(), zoomLevel);
    }

    /**
     * Shows the arrival items of the route layer again, for instance on resuming an arrived
     * navigation.
     */
    public void showArriveButtons() {
        RouteLayer arrival = this.mapView.getMapController().getArrivalLayer();
        arrival.setVisible(true);
        arrival.refresh();
    }

    public void keepScreenOn() {
        setKeepScreenOn(true);
    }
}

/*
 * Draws a GPS avatar view onto the map canvas instead of overlay items. It holds at most one
 * GPSAvatarView, which setAvatarView installs and any change of active state drops, so nothing is
 * drawn until a view is set again.
 */
package com.jalnetec.ui.tilemap.android;

import android.graphics.Canvas;

public class AvatarOverlay extends OverlayManager
{

    public AvatarOverlay(TileMapView mapView)
    {
        super(mapView);
        avatarView = null;
    }

    @Override
    protected void draw(Canvas canvas, TileMapView view)
    {
        if(avatarView != null)
            avatarView.drawAvatar(canvas);
    }

    @Override
    protected void keepBubbleOnScreen(MapOverlayItem item, TileMapView view)
    {
    }

    @Override
    protected void onActiveChanged(boolean active)
    {
        avatarView = null;
    }

    public void setAvatarView(GPSAvatarView view)
    {
        avatarView = view;
    }

    private GPSAvatarView avatarView;
}

package com.jalnetec.ui.tilemap.android;

import android.graphics.Canvas;

/**
 * Draws only the attached GPS avatar view; nothing is drawn until setAvatarView supplies one.
 */
public class AvatarOverlay extends OverlayManager
{

    public AvatarOverlay(TileMapView mapview)
    {
        super(mapview);
        avatarView = null;
    }

    @Override
    protected void draw(Canvas canvas, TileMapView tilemapview)
    {
        if(avatarView != null)
            avatarView.drawAvatar(canvas);
    }

    @Override
    protected void keepBubbleOnScreen(MapOverlayItem mapoverlayitem, TileMapView tilemapview)
    {
    }

    @Override
    protected void onActiveChanged(boolean flag)
    {
        // Any activation change drops the view, so it has to be set again afterwards.
        avatarView = null;
    }

    public void setAvatarView(GPSAvatarView gpsavatarview)
    {
        avatarView = gpsavatarview;
    }

    private GPSAvatarView avatarView;
}

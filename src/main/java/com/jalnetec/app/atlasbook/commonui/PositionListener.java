package com.jalnetec.app.atlasbook.commonui;

/**
 * callback interface that receives a position.
 */
public interface PositionListener
{
   /**
    * notify the client of a position change.
    *
    * @param x new x position
    * @param y new y position
    */
   void onPositionChanged(float x, float y);
}

/*
 * Posted by doStart to the launching activity's UI thread, where it initializes the app's UI
 * manager.
 */
package com.jalnetec.app.atlasbook.core;

class UiInitRunnable implements Runnable
{
    final StartupController controller;

    UiInitRunnable( StartupController _controller )
    {
        controller = _controller;
    }

    @Override
    public void run( )
    {
        AppContext.getInstance( ).getUiManager( ).initialize( );
    }
}

/*
 * Off the UI thread, has the controller queue the startup tasks for the Integer request id in
 * args[1], then calls onFinished to start running them.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

class StartupThreadRunnable implements Runnable
{
    final StartupController controller;
    final Object[] args;

    StartupThreadRunnable( StartupController controller, Object[] args )
    {
        this.controller = controller;
        this.args = args;
    }

    @Override
    public void run( )
    {
        controller.initStartup( (Activity)controller.activity,
                ( (Integer) args[1] ).intValue( ) );
        controller.onFinished( );
    }
}

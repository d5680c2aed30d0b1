/*
 * Starts license requests through one AuthHandler, which is created on the first call to activate
 * or authenticate and reused after that. The handler reports to a ClientStoreAuthListener built
 * with this controller. Before each request starts, the caller's callback and request id are saved
 * in package-visible fields, so a newer call overwrites an older one's values. cancelAuth stops a
 * request only when the handler exists and says one is in progress.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.app.util.LogHelper.Logger;

public class AuthController
{

    private String token;

    private AuthHandler authHandler;

    private AuthListener authListener = new ClientStoreAuthListener( this );

    ResultCallback2 callback;

    int requestId;

    AppContext app;

    AuthController( AppContext app )
    {
        this.app = app;
    }

    void cancelAuth( )
    {
        if ( authHandler != null && authHandler.isRequestInProgress( ) )
        {
            authHandler.cancelRequest( );
        }
    }

    // Activates a license using the provided authorization token.
    void activate( int requestId, Object[] rtn, ResultCallback2 callback )
    {
        Logger.info( this, "activate" );
        this.callback = callback;
        this.requestId = requestId;
        // rtn must hold at least one non-null element, whose string form becomes the token. A null
        // or empty rtn throws here, before any handler is created.
        this.token = rtn[0].toString( );
        if ( authHandler == null )
        {
            authHandler = AuthHandler.getHandler( authListener,
                    app.getEnvironment( ).getNbContext( ) );
        }
        AuthParameters authParameters = new AuthParameters( token );
        authParameters.setLanguage( app.getEnvironment( ).getLanguage( ) );
        // Activation always asks for the license message with 0 as the second argument.
        authParameters.setWantLicenseMessage( true, 0 );
        authHandler.startRequest( authParameters );
    }

    // Requests authentication of the license.
    void authenticate( int requestId, Object[] rtn, ResultCallback2 callback )
    {
        Logger.info( this, "authenticate" );
        this.callback = callback;
        this.requestId = requestId;
        if ( authHandler == null )
        {
            authHandler = AuthHandler.getHandler( authListener,
                    app.getEnvironment( ).getNbContext( ) );
        }
        AuthParameters authParameters = new AuthParameters(
                (byte) 2 );
        authParameters.setLanguage( app.getEnvironment( ).getLanguage( ) );

        // A non-null rtn asks for the license message with 0. A null rtn passes the stored license
        // timestamp instead, cast to int.
        if ( rtn != null )
        {
            authParameters.setWantLicenseMessage( true, 0 );
        }
        else
        {
            authParameters.setWantLicenseMessage( true, (int)AppPreferences2
                    .getInstance( app.getContext( ) )
                    .getLicenseTimestamp( ) );
        }
        authHandler.startRequest( authParameters );
    }
}

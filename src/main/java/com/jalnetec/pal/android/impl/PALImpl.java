/*
 * Builds Android-backed implementations of the platform abstraction interface and hands them out
 * through getters. The constructor creates or looks up most components once and stores them in
 * fields; some getters instead ask a singleton accessor or create a new object on every call. The
 * roaming methods are unsupported and throw. destroy shuts down four of the stored components and
 * nulls most fields, so getters backed by those fields return null afterwards.
 */
package com.jalnetec.pal.android.impl;

import android.content.Context;

import com.jcraft.jzlib.ZInputStream;
import com.jalnetec.nb.location.internal.NBNetworkLocationProvider;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.android.gps.SGPSLocationProvider;
import com.jalnetec.pal.android.impl.config.PALConfig;
import com.jalnetec.pal.android.media.AudioRecorderImpl;
import com.jalnetec.pal.android.network.AndroidConnectivityManager;
import com.jalnetec.pal.android.store.AndroidFileFactory;
import com.jalnetec.pal.android.store.SqliteLocationTilesCache;
import com.jalnetec.pal.android.store.SqliteStoreFactory;
import com.jalnetec.pal.android.store.SqliteTileCache;
import com.jalnetec.pal.android.telephony.AndroidTelephonyStatusMonitor;
import com.jalnetec.pal.android.utils.AndroidCrypter;
import com.jalnetec.pal.android.utils.AndroidLoggerUtility;
import com.jalnetec.pal.android.utils.AndroidMathUtilities;
import com.jalnetec.pal.android.utils.AndroidMediaUtil;
import com.jalnetec.pal.android.utils.AndroidPlatform;
import com.jalnetec.pal.android.wifi.AndroidWifiManager;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.ILocationCache;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.media.AudioRecorder;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.ITileCache;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;
import com.jalnetec.pal.utils.IMathUtilities;
import com.jalnetec.pal.utils.INBCrypter;
import com.jalnetec.pal.utils.IRemoteQALogHandler;
import com.jalnetec.pal.utils.IRemoteQALogUploadListener;
import com.jalnetec.pal.utils.LoggerUtility;
import com.jalnetec.pal.utils.MediaUtil;
import com.jalnetec.pal.utils.Platform;
import com.jalnetec.pal.wifi.IWifiManager;
import com.jalnetec.pal.wifi.IWifiScanListener;
import com.jalnetec.platform.android.network.ConnectionHandler2;

import java.io.InputStream;

public class PALImpl implements IPAL {

    Context appContext;

    IConnectionHandler connectionHandler;

    IStoreFactory storeFactory;

    IWifiManager mWifiManager;

    IMathUtilities mMathUtilities;

    ITelephonyStatusMonitor mTelephonymanager;

    IGPSLocationProvider mGPSLocationProvider;

    NetworkConnectivityManager mConnectivityManager;

    LoggerUtility loggerUtility;

    ITileCache mImageTileCache;

    Platform mPlatform;

    IFileFactory fileFactory;

    MediaUtil mediaUtil;

    PALConfig config;

    /**
     * Delegates with a null config, which the two-argument constructor replaces with a default
     * PALConfig.
     */
    public PALImpl(Context applicationContext) {
        this(applicationContext, null);
    }

    public PALImpl(Context androidContext, PALConfig palconfig) {
        if (androidContext == null)
            throw new IllegalArgumentException();

        // Substituting a default here means the GPS provider, both at construction and later in
        // getGPSProvider, always receives a non-null config.
        if (palconfig == null)
            palconfig = new PALConfig();

        // Storing the process-wide application context rather than the caller's context keeps the
        // long-lived components from holding on to an activity or service.
        appContext = androidContext.getApplicationContext();
        config = palconfig;

        connectionHandler = new ConnectionHandler2(appContext, true);
        storeFactory = SqliteStoreFactory.getInstance(appContext);
        mWifiManager = new AndroidWifiManager(appContext);
        mMathUtilities = new AndroidMathUtilities();
        loggerUtility = new AndroidLoggerUtility();
        // Several components come from getInstance accessors rather than constructors, so other
        // holders of the same context may share them.
        mGPSLocationProvider = SGPSLocationProvider.getInstance(appContext, palconfig);
        mTelephonymanager = AndroidTelephonyStatusMonitor.getInstance(appContext);
        mConnectivityManager = AndroidConnectivityManager.getInstance(appContext);
        mImageTileCache =  new SqliteTileCache(appContext);
        mPlatform = new AndroidPlatform();
        fileFactory  =  AndroidFileFactory.getInstance(appContext);
        mediaUtil = AndroidMediaUtil.getInstance(appContext);

    }

    @Override
    public IStoreFactory getStoreFactory() {
        return storeFactory;
    }

    @Override
    public IConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }

    @Override
    public boolean isRoaming() {
        // Roaming is not handled by this implementation; both roaming methods throw
        // UnsupportedOperationException for every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setEmulateRoaming(boolean emulateRoaming) {
        throw new UnsupportedOperationException();
    }

    public Context getApplicationContext() {
        return appContext;
    }

    @Override
    public IWifiManager getWifiManager(IWifiScanListener listener) {
        // After destroy the field is null, so the listener is not set and null is returned;
        // otherwise each call passes the given listener to the same stored manager.
        if (mWifiManager != null)
            mWifiManager.setWifiChangeListener(listener);
        return mWifiManager;
    }

    @Override
    public IMathUtilities getMathUtilities() {
        return mMathUtilities;
    }

    @Override
    public IFileFactory getFileFactory() {
        return fileFactory;
    }

    @Override
    public ITelephonyStatusMonitor getTelephonyManager() {
        // Reads the singleton accessor on each call instead of the mTelephonymanager field, so
        // this getter does not depend on that field being set.
        return AndroidTelephonyStatusMonitor.getInstance(appContext);
    }

    @Override
    public IGPSLocationProvider getGPSProvider() {
        // Passes the config stored at construction, which is never null.
        return SGPSLocationProvider.getInstance(appContext, config);
    }

    @Override
    public ITileCache getImageTileCache() {
        return mImageTileCache;
    }

    @Override
    public NetworkConnectivityManager getConnectivityManager() {
        return mConnectivityManager;
    }

    @Override
    public INetworkLocationProvider getRemoteNetworkLocationProvider() {
        // Each call creates a fresh provider, so callers do not share state through this getter.
        return new NBNetworkLocationProvider();
    }

    @Override
    public ILocationCache getLocationCache() {
        // The cache is looked up by the name "LocCache" on every call.
        return SqliteLocationTilesCache.getInstance(appContext, "LocCache");
    }

    @Override
    public IRemoteQALogHandler getRemoteQALogHandler(
            IRemoteQALogUploadListener iRemoteQALogUploadListener) {
        // Always returns null; the listener is ignored and callers receive no handler.
        return null;
    }

    @Override
    public Platform getPlatform() {
        return mPlatform;
    }

    @Override
    public INBCrypter getCrypter() {
        // A new crypter is created per call.
        return new AndroidCrypter();
    }

    @Override
    public AudioRecorder getAudioRecorder() {
        // A new recorder is created per call; each instance carries its own buffers and recording
        // thread.
        return new AudioRecorderImpl();
    }

    @Override
    public InputStream getZInputStream(InputStream inputStream, boolean noWrap) {
        // Wraps the stream in JZlib's inflating stream; noWrap is passed through unchanged and
        // selects whether a zlib header and checksum are expected.
        return new ZInputStream(inputStream, noWrap);
    }

    @Override
    public LoggerUtility getLoggerUtility() {
        return loggerUtility;
    }

    @Override
    public MediaUtil getMediaUtil(){
        return mediaUtil;
    }

    /**
     * Destroys the four components that hold resources, then drops references. After this the
     * object is not usable: getters for the nulled fields return null, and a second call throws
     * NullPointerException because connectionHandler is already null. The logger, platform, file
     * factory, context and config keep their values.
     */
    @Override
    public void destroy() {
        connectionHandler.destroy();
        mTelephonymanager.destroy();
        mGPSLocationProvider.destroy();
        mConnectivityManager.destroy();

        connectionHandler = null;
        storeFactory = null;
        mWifiManager = null;
        mMathUtilities = null;
        mImageTileCache = null;
        mTelephonymanager = null;
        mGPSLocationProvider = null;
        mConnectivityManager = null;
        mediaUtil = null;

    }

}

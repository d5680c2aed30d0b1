/*
 * Stand-in for the outside SDK: the platform layer the app hands to the NBContext (implemented by
 * the app's PALImpl). The stand-in servers take their stores, files, GPS and recorder from it.
 */
package com.jalnetec.nb.pal;

import android.content.Context;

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

import java.io.InputStream;

public interface IPAL {

    Context getApplicationContext();

    IStoreFactory getStoreFactory();

    IFileFactory getFileFactory();

    ITileCache getImageTileCache();

    ILocationCache getLocationCache();

    IConnectionHandler getConnectionHandler();

    NetworkConnectivityManager getConnectivityManager();

    IGPSLocationProvider getGPSProvider();

    INetworkLocationProvider getRemoteNetworkLocationProvider();

    IWifiManager getWifiManager(IWifiScanListener listener);

    ITelephonyStatusMonitor getTelephonyManager();

    AudioRecorder getAudioRecorder();

    /**
     * A stream that inflates deflate data; noWrap for raw data without the zlib header.
     */
    InputStream getZInputStream(InputStream in, boolean noWrap);

    INBCrypter getCrypter();

    IMathUtilities getMathUtilities();

    LoggerUtility getLoggerUtility();

    MediaUtil getMediaUtil();

    Platform getPlatform();

    IRemoteQALogHandler getRemoteQALogHandler(IRemoteQALogUploadListener listener);

    boolean isRoaming();

    void setEmulateRoaming(boolean emulateRoaming);

    void destroy();
}

/*
 * Sets up the shared map data manager and the on-disk folders its resources need. The constructor
 * fills the static font, icon, tile cache and map paths in NavigationConstants and creates the
 * data manager. It then starts a ResourceCopyThread, which reads resourceNames and resourcePaths
 * and calls inflate to unpack the assets. getDataManager and reload are synchronized and both go
 * through ensureInitialized, which builds the manager and starts a sync when the NMAP feature is
 * present. prepareLayers syncs and then requests layer information, with the 3D layers disabled
 * according to feature flags and navigation mode.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jalnetec.app.atlasbook.config.BuildingLandmarkSettings;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.platform.android.network.ConnectionHandler2;
import com.jalnetec.nb.tile.unifiedmap.LayerInformationParameter;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class NbgmManager {

    Context context;
    private UnifiedmapDataManager dataManager;

    NbgmManager(Context context) {
        this.context = context.getApplicationContext();
        // The font path is filled only when empty, so a value set before construction is kept. The
        // tile cache path is always rebuilt from it by plain appending, so fontPath "a/" gives
        // "a/TEXTURE/".
        if ((NavigationConstants.fontPath == null) || (NavigationConstants.fontPath.length() == 0)) {
            NavigationConstants.fontPath = AppContext.getInstance().getEnvironment().getNbgmResourcePath();
        }
        NavigationConstants.tileCachePath = NavigationConstants.fontPath + "TEXTURE/";
        if ((NavigationConstants.iconPath == null)
                || (NavigationConstants.iconPath.length() == 0)) {
            // Defaults to an NBM folder under the app files directory. mapPath is then derived
            // from it the same way tileCachePath is derived from fontPath.
            NavigationConstants.iconPath = AppContext.getInstance().getContext().getFilesDir() + "/NBM/";
        }
        NavigationConstants.mapPath = NavigationConstants.iconPath + "TEXTURE/";
        // The data manager exists before the copy thread starts, and the copy then runs on its own
        // thread.
        getDataManager();
        startResourceCopy();
    }

    /**
     * Wraps the stream in an InflaterInputStream so the zlib-compressed assets are decompressed as
     * they are read. The DataInputStream wrapper adds no decoding of its own.
     */
    InputStream inflate(InputStream inputStream) {
        InflaterInputStream iis = new InflaterInputStream(inputStream);
        return new DataInputStream(iis);
    }

    /**
     * Each of B3D and LM3D is disabled unless navigation is true and the feature manager has that
     * feature. With navigation false both are disabled; with navigation true and only B3D present,
     * just LM3D is disabled. Nothing is set when both stay enabled or when param is null.
     */
    private void setDisabledLayers(boolean navigation, LayerInformationParameter param) {
        if (param != null) {
            String names[] = new String[2];
            int count = 0;
            if (!(AppContext.getInstance().getFeatureManager().hasFeature("B3D") && navigation)) {
                names[count++] = "B3D";
            }
            if (!(AppContext.getInstance().getFeatureManager().hasFeature("LM3D") && navigation)) {
                names[count++] = "LM3D";
            }
            if (count > 0) {
                String disabled[] = new String[count];
                for (int i = 0; i < count; ++i) {
                    disabled[i] = names[i];
                }
                param.setDisable3DLayers(disabled);
            }
        }
    }

    /**
     * Called only from the synchronized getDataManager and reload, so the null check and the
     * creation cannot race between threads.
     */
    private void ensureInitialized() {
        if (dataManager == null)
        {
            createDataManager();
            // syncDataSource calls back into getDataManager. The lock is reentrant and dataManager
            // is already set at that point, so this returns without creating a second manager.
            syncDataSource();
        }
    }

    /**
     * Builds the parameters from the building-landmark settings, the platform file factory, the
     * shared NB context, a new connection handler and the screen size and density. It then obtains
     * the manager from UnifiedmapDataManager.getInstance.
     */
    private void createDataManager() {
        BuildingLandmarkSettings blSettings = AppContext.getInstance()
                .getAppConfig().getBuildingLandmarkSettings();
        UnifiedmapParameters param = new UnifiedmapParameters();
        param.setRootDir(blSettings.getWorkPath());
        param.setNbgmVersion(23);
        param.setTpsRequestLifeSpan(3600000L); // 1 hour
        param.setRetryTimes(3);
        // Every configured layer is added, in the order the settings list them.
        for (int i = 0; i < blSettings.getLayerConfigs().length; ++i) {
            param.addLayerConfig(blSettings.getLayerConfigs()[i]);
        }
        param.setFileMgr(AppContext.getInstance()
                .getPlatform()
                .getFileFactory());
        param.setNbContext(AppContext.getInstance().getNbContext());
        param.setConnHandler(new ConnectionHandler2(AppContext.getInstance().getContext()
                .getApplicationContext(), true));
        DisplayMetrics dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        param.setScreenHeight(dm.heightPixels);
        param.setScreenWidth(dm.widthPixels);
        param.setScreenResolution(dm.densityDpi);
        dataManager = UnifiedmapDataManager.getInstance(param);
    }

    private void startResourceCopy()
    {
        new ResourceCopyThread(this).start();
    }

    public synchronized UnifiedmapDataManager getDataManager() {
        ensureInitialized();
        return dataManager;
    }

    /**
     * Runs another sync even when ensureInitialized has just run one, then applies the prefetch
     * zoom and base layers from settings.
     */
    public void prepareLayers(boolean navigation) {
        syncDataSource();
        BuildingLandmarkSettings blSettings = AppContext.getInstance()
                .getAppConfig().getBuildingLandmarkSettings();
        LayerInformationParameter param = new LayerInformationParameter();
        param.setZoomLevel(blSettings.getPrefetchZoomLevel());
        param.setBaseLayers(blSettings.getBaseLayerNames());
        setDisabledLayers(navigation, param);
        getDataManager().prepareLayerInformation(param);
    }

    /**
     * Starts a sync only when the NMAP feature is present; otherwise it only writes the log line.
     */
    public void syncDataSource()
    {
        Logger.info("NBGM", "syncDataSource!");
        if (AppContext.getInstance(context).getFeatureManager()
                .hasFeature("NMAP"))
        {
            getDataManager().startSync();
        }
    }

    /* Resource files delivered with app */
    final static String[] resourceNames = {
            "DroidSans.font",
            "DroidSans-Bold.font",
            "DroidSerif-Bold.font",
            "DroidSerif-Regular.font",
            "CAR_AVATAR_MODEL",
            "ARROW_AVATAR_MODEL",
            "SKY_MODEL",
            "SQUARE_FLAG_MODEL_2D",
            "SQUARE_FLAG_MODEL_3D",
            "TEXTURE/SQUARE_FLAG_TEX_2D_END",
            "TEXTURE/SQUARE_FLAG_TEX_2D_START",
            "TEXTURE/SQUARE_FLAG_TEX_3D_END",
            "TEXTURE/SQUARE_FLAG_TEX_3D_START",
            "TEXTURE/ARROW_AVATAR_TEX",
            "TEXTURE/CAR_AVATAR_TEX",
            "TEXTURE/SKY",
            "TEXTURE/NIGHT_SKY",
    };

    /* paths of resource files in assets */
    final static String[] resourcePaths = {
            "data/nbgm_resource/DroidSans.font",
            "data/nbgm_resource/DroidSans-Bold.font",
            "data/nbgm_resource/DroidSerif-Bold.font",
            "data/nbgm_resource/DroidSerif-Regular.font",
            "data/nbgm_resource/CAR_AVATAR_MODEL",
            "data/nbgm_resource/ARROW_AVATAR_MODEL",
            "data/nbgm_resource/SKY_MODEL",
            "data/nbgm_resource/SQUARE_FLAG_MODEL_2D",
            "data/nbgm_resource/SQUARE_FLAG_MODEL_3D",
            "data/nbgm_resource/SQUARE_FLAG_TEX_2D_END",
            "data/nbgm_resource/SQUARE_FLAG_TEX_2D_START",
            "data/nbgm_resource/SQUARE_FLAG_TEX_3D_END",
            "data/nbgm_resource/SQUARE_FLAG_TEX_3D_START",
            "data/nbgm_resource/ARROW_AVATAR_TEX",
            "data/nbgm_resource/CAR_AVATAR_TEX",
            "data/nbgm_resource/SKY",
            "data/nbgm_resource/NIGHT_SKY",
    };

    /**
     * The map data changed (features or enhanced data): the data manager is made again with the
     * current settings and synchronised.
     */
    public synchronized void reload() {
        // Holding the lock keeps other callers of getDataManager from seeing the null between this
        // step and the rebuild.
        dataManager = null;
        ensureInitialized();
    }
}

/*
 * Runs once on its own thread to put the rendering resources on disk. When preferences flag a
 * pending update, it deletes the whole icon directory and clears the flag. It then makes sure the
 * tile cache and map directories exist. Finally it copies each asset in NbgmManager.resourcePaths
 * to the same-index name in resourceNames under the icon path, inflating it on the way. Files
 * already present are skipped, and a failed copy deletes its file so a later run tries again.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.res.AssetManager;

import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class ResourceCopyThread extends Thread
{
    final NbgmManager manager;

    ResourceCopyThread( NbgmManager _manager )
    {
        super();
        manager = _manager;
    }

    @Override
    public void run( )
    {
        // The flag is cleared only after the deletion, so a crash during the deletion leaves it
        // set and the removal happens again on the next run.
        if ( AppPreferences2.getInstance( manager.context )
                         .needsNbgmResourceUpdate( ) )
        {
            File iconDir = new File( NavigationConstants.iconPath );
            if ( iconDir.exists( ) )
            {
                Logger.info( "NBGM", "Remove resource files of previous version during FTT." );
                // A directory goes through deleteDirectory; a plain file at the same path is
                // removed with File.delete.
                if ( iconDir.isDirectory( ) )
                {
                    AddressFormatter.deleteDirectory( iconDir );
                }
                else
                {
                    iconDir.delete( );
                }
            }
            AppPreferences2.getInstance( manager.context )
                        .setNbgmResourceNeedUpdate( false );
        }
        // A separator is appended only when missing, so "/a/TEXTURE" becomes "/a/TEXTURE/".
        String tileCacheSeparator = "";
        if( ! NavigationConstants.tileCachePath.endsWith( File.separator ) )
        {
            tileCacheSeparator = File.separator;
        }
        File tileCacheDir = new File(NavigationConstants.tileCachePath + tileCacheSeparator);
        // mkdirs also creates any missing parent directories.
        if (!tileCacheDir.exists()) {
            tileCacheDir.mkdirs();
        }
        String mapSeparator = "";
        if( ! NavigationConstants.mapPath.endsWith( File.separator ) )
        {
            mapSeparator = File.separator;
        }
        File mapCacheDir = new File(NavigationConstants.mapPath + mapSeparator);
        if (!mapCacheDir.exists()) {
            mapCacheDir.mkdirs();
        }
        /* copy resource file to file system */
        for (int i = 0; i < NbgmManager.resourceNames.length; ++i) {
            File resourceFile = null;
            try {
                // The two arrays are paired by index, and the loop bound comes from resourceNames.
                // An entry added to one must be added at the same position in the other.
                String path = NbgmManager.resourcePaths[i];
                resourceFile = new File(
                        NavigationConstants.iconPath,
                        NbgmManager.resourceNames[i]);
                Logger.info("NBGM", "check NBGM resource file:"
                        + NbgmManager.resourceNames[i]);
                // Existence is the only check, so an existing file is never replaced unless the
                // update step above removed the directory first.
                if (!resourceFile.exists()) {
                    Logger.info("NBGM", "create NBGM resource file:"
                            + NbgmManager.resourceNames[i]);
                    // The empty file is created before the copy. If opening or reading fails, the
                    // catch below deletes it so it is not taken for a finished resource.
                    resourceFile.createNewFile();

                    AssetManager am = null;
                    // With a null context no asset is opened and the write loop is skipped, so the
                    // new file stays empty and is kept.
                    if (manager.context != null) {
                        am = manager.context.getAssets();
                    }
                    InputStream is = null;
                    InputStream isInflater = null;
                    FileOutputStream os = null;
                    try {
                        if (am != null) {
                            is = am.open(path);
                        }
                        if (is != null) {
                            isInflater = manager.inflate(is);
                        }
                        os = new FileOutputStream(resourceFile);
                        if (isInflater != null && os != null) {
                            // Copies in chunks of up to 8192 bytes until read returns -1. For
                            // example, a 20000-byte inflated resource may be written as 8192, 8192
                            // and 3616 bytes.
                            byte buffer[] = new byte[8192];
                            while (true) {
                                int count = isInflater.read(buffer);
                                if (count == -1) {
                                    break;
                                }
                                os.write(buffer, 0, count);
                            }
                        }
                    } finally {
                        // The nested finally blocks make sure a failing close on one stream still
                        // lets the others be closed.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            try {
                                if (isInflater != null) {
                                    isInflater.close();
                                }
                            } finally {
                                if (os != null) {
                                    os.close();
                                }
                            }
                        }
                    }
                    Logger.info("NBGM", "create NBGM resource file end:"
                            + NbgmManager.resourceNames[i]);
                }
            } catch (Exception e) {
                /* log exception */
                if (resourceFile != null) {
                    // Deleting the empty or partial file means the next run finds it missing and
                    // copies it again. The loop then goes on to the next resource.
                    resourceFile.delete();
                }
                e.printStackTrace();
                Logger.error("NBGM", "copy NBGM resource failed, file = "
                        + NbgmManager.resourceNames[i]);
            }
        }
    }
}

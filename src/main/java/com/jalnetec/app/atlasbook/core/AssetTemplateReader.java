/*
 * Supplies the fileset template as a stream opened from the app's bundled assets, reaching the
 * Android context through the shared FilesetManager.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.fileset.FilesetTemplateReader;

import java.io.InputStream;

class AssetTemplateReader implements FilesetTemplateReader {

    final FilesetManager filesetManager;

    AssetTemplateReader(FilesetManager filesetManager) {
        this.filesetManager = filesetManager;
    }

    @Override
    public InputStream getFilesetTemplateStream() {
        InputStream inputstream = null;
        try {
            inputstream = filesetManager.context.getAssets().open("data/n2");
        }
        catch(Exception e) {}
        // Any failure to open the asset is caught and dropped, so callers get null instead of an
        // exception and must check for it.
        return inputstream;
    }
}

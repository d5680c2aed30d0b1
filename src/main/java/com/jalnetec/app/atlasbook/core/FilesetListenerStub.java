/*
 * Implements the fileset and network request listener callbacks with no behaviour: each
 * notification is ignored, and the download-start query is answered true. The FilesetManager
 * passed in is kept in a field, but no method here reads it.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetListener;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class FilesetListenerStub implements FilesetListener {

    final FilesetManager filesetManager;

    FilesetListenerStub(FilesetManager filesetManager) {
        this.filesetManager = filesetManager;
    }

    @Override
    public void onFilesetDownloadEnd(Fileset fileset, FilesetHandler filesetHandler) {
    }

    @Override
    public boolean onFilesetDownloadStart(FilesetProperty filesetProperty, FilesetHandler filesetHandler) {
        // The answer is fixed and ignores both the property and the handler, so no download is
        // ever refused by this listener.
        return true;
    }

    @Override
    public void onRequestCancelled(NBHandler requestHandler) {
    }

    @Override
    public void onRequestComplete(NBHandler requestHandler) {
    }

    @Override
    public void onRequestError(NBException exception, NBHandler requestHandler) {
    }

    @Override
    public void onRequestProgress(int percentage, NBHandler requestHandler) {
    }

    @Override
    public void onRequestStart(NBHandler requestHandler) {
    }

    @Override
    public void onRequestTimedOut(NBHandler requestHandler) {
    }
}

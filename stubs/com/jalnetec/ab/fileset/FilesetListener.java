/*
 * Stand-in for the outside SDK: the callbacks of a fileset download (see FilesetHandler).
 */
package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBHandlerListener;

public interface FilesetListener extends NBHandlerListener {

    /**
     * Asked before each fileset is copied; false skips that fileset.
     */
    boolean onFilesetDownloadStart(FilesetProperty property, FilesetHandler handler);

    void onFilesetDownloadEnd(Fileset fileset, FilesetHandler handler);
}

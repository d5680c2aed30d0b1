/*
 * Stand-in for the outside SDK: the app hands the fileset handler the template that lists the
 * filesets it wants on the device (see FilesetHandler for its format).
 */
package com.jalnetec.ab.fileset;

import java.io.InputStream;

public interface FilesetTemplateReader {

    /**
     * The template, or null when there is none.
     */
    InputStream getFilesetTemplateStream();
}

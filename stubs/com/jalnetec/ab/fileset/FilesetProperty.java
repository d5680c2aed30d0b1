/*
 * Stand-in for the outside SDK: names a fileset (its folder under the fileset path, for example
 * "config" or "filesets/navigation/guidanceconfig") and the text encoding its config data is read
 * with.
 */
package com.jalnetec.ab.fileset;

public class FilesetProperty {

    private final String name;

    private String encoding;

    public FilesetProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The encoding of the config data; null reads it as the XML declares it (UTF-8 by default).
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    String getEncoding() {
        return encoding;
    }
}

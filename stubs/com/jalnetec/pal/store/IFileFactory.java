/*
 * Stand-in for the outside SDK: the file system of the platform that the PAL supplies (the app implements it). Paths are the platform's.
 */
package com.jalnetec.pal.store;

import java.util.Vector;

public interface IFileFactory {

    byte[] getFile(String path);

    String[] getFileInLines(String path);

    boolean hasFile(String path);

    boolean removeFile(String path);

    boolean saveFile(String path, byte[] data, int offset, int length);

    boolean createFile(String path, int size);

    boolean touchFile(String path);

    boolean renameFile(String fromPath, String toPath);

    long getFileSize(String path);

    long lastUpdate(String path);

    String[] list(String path);

    boolean isDirectory(String path);

    boolean mkDirs(String path);

    /**
     * Renames the folder out of the way and returns the paths to delete.
     */
    Vector markAsDelete(String path);

    /**
     * Unpacks the zip file into the folder; 0 on success, else an error code.
     */
    int unZipFile(String destinationDirectory, String zipFilePath);

    void addCustomURI(String customURI);

    long getDriverFreeSpace(String path);

    boolean externalMemoryAvailable();

    long getExternalAvailableSize();

    long getExternalOccupySize();

    long getInternalAvailableSize();

    long getInternalOccupySize();

    File acquireFile(String path);

    FileInputStream getFileInputStream(String path);
}

/*
 * Stand-in for the outside SDK: a fileset on the device, a folder of files under the fileset path.
 * Config sections are parsed from the stand-in's XML format (see ConfigElement) and kept until
 * clearCache.
 */
package com.jalnetec.ab.fileset;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class Fileset {

    private final FilesetProperty property;

    private final File folder;

    private final Map<String, ConfigElement> configCache = new HashMap<String, ConfigElement>();

    Fileset(FilesetProperty property, File folder) {
        this.property = property;
        this.folder = folder;
    }

    public FilesetProperty getProperty() {
        return property;
    }

    /**
     * The number of files the fileset holds.
     */
    public int getFileCount() {
        String[] names = folder.list();
        int count = 0;
        if (names != null) {
            for (String name : names) {
                if (new File(folder, name).isFile()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The bytes of one file of the fileset, or null when it has no such file.
     */
    public byte[] getFileData(String name) {
        File file = new File(folder, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            throw new FilesetException(FilesetException.BAD_DATA, "can't read " + file, e);
        }
    }

    /**
     * The root element of the config section kept in the file of that name.
     */
    public synchronized ConfigElement getConfigData(String name) {
        ConfigElement element = configCache.get(name);
        if (element == null) {
            byte[] data = getFileData(name);
            if (data == null) {
                throw new FilesetException(FilesetException.NOT_FOUND,
                        property.getName() + " has no config data " + name);
            }
            element = parse(name, data);
            configCache.put(name, element);
        }
        return element;
    }

    public synchronized void clearCache() {
        configCache.clear();
    }

    /**
     * Removes the fileset from the device.
     */
    public synchronized void delete() {
        clearCache();
        FilesetHandler.deleteTree(folder);
    }

    private ConfigElement parse(String name, byte[] data) {
        try {
            InputSource source = new InputSource(new ByteArrayInputStream(data));
            if (property.getEncoding() != null && property.getEncoding().length() > 0) {
                source.setEncoding(property.getEncoding());
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(source);
            return new ConfigElement(document.getDocumentElement());
        } catch (Exception e) {
            throw new FilesetException(FilesetException.BAD_DATA,
                    property.getName() + "/" + name + " is not config data", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

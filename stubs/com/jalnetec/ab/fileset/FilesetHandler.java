/*
 * Stand-in for the outside SDK: the fileset server and the filesets on the device.
 *
 * A fileset lives as a folder of files under the fileset path the app gives getHandler:
 * <path>/<fileset name>/<file>. getFileset answers at once from that folder and throws
 * FilesetException when the fileset is absent.
 *
 * The "server" is the stand-in's data: the files under nbstub/filesets/ on the class path (or in
 * the stand-ins' data folder), listed in nbstub/filesets/index, one "<fileset name>/<file>" a line.
 * The template the app's FilesetTemplateReader gives lists the filesets the device is to have, one
 * name a line ('#' starts a comment). getHandler starts a download of every listed fileset that
 * isn't on the device yet: onRequestStart; for each one onFilesetDownloadStart (false skips it),
 * the copy with onRequestProgress (bytes copied of all bytes, in percent), onFilesetDownloadEnd;
 * then onRequestComplete. A listed fileset the server doesn't have ends the download with
 * onRequestError (FilesetException.NOT_FOUND) before anything is copied. A fileset is copied into
 * "<name>.part" and renamed when complete, so getFileset never sees half of one. A null template
 * (or nothing missing) downloads nothing.
 */
package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilesetHandler extends NBHandler {

    /** The folder of the server's filesets among the stand-ins' data. */
    static final String REPOSITORY = "filesets/";

    /** The filesets have no SDK context of their own: they run on this one. */
    private static final NBContext FILESETS = new NBContext(null, null);

    private final File root;

    private FilesetHandler(FilesetListener listener, String path) {
        super(listener, FILESETS);
        this.root = new File(path);
    }

    public static FilesetHandler getHandler(FilesetListener listener, FilesetTemplateReader templateReader,
            String path) {
        FilesetHandler handler = new FilesetHandler(listener, path);
        List<String> missing = new ArrayList<String>();
        for (String name : readTemplate(templateReader)) {
            if (!handler.folder(name).isDirectory()) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            handler.start(missing);
        }
        return handler;
    }

    /**
     * The fileset on the device; throws FilesetException when it is absent.
     */
    public Fileset getFileset(FilesetProperty property) {
        File folder = folder(property.getName());
        if (!folder.isDirectory()) {
            throw new FilesetException(FilesetException.NOT_FOUND,
                    "fileset " + property.getName() + " is not on the device");
        }
        return new Fileset(property, folder);
    }

    @Override
    protected void compute(Object parameters) {
        @SuppressWarnings("unchecked")
        List<String> names = (List<String>) parameters;
        Map<String, List<String>> repository = readIndex();
        long total = 0;
        for (String name : names) {
            List<String> files = repository.get(name);
            if (files == null) {
                throw new FilesetException(FilesetException.NOT_FOUND, "the server has no fileset " + name);
            }
            for (String file : files) {
                total += size(name + "/" + file);
            }
        }
        long[] copied = new long[1];
        for (final String name : names) {
            if (isCancelled()) {
                return;
            }
            if (!askStart(new FilesetProperty(name))) {
                continue;
            }
            File part = new File(root, name + ".part");
            deleteTree(part);
            part.mkdirs();
            for (String file : repository.get(name)) {
                copy(name + "/" + file, new File(part, file), copied, total);
            }
            File target = folder(name);
            deleteTree(target);
            if (!part.renameTo(target)) {
                throw new FilesetException(FilesetException.BAD_DATA, "can't store fileset " + name);
            }
            final Fileset fileset = new Fileset(new FilesetProperty(name), target);
            result(new Runnable() {
                public void run() {
                    ((FilesetListener) getListener()).onFilesetDownloadEnd(fileset, FilesetHandler.this);
                }
            });
        }
    }

    /**
     * Asks the listener, on its own thread, whether to download the fileset.
     */
    private boolean askStart(final FilesetProperty property) {
        final boolean[] answer = new boolean[1];
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        result(new Runnable() {
            public void run() {
                try {
                    answer[0] = ((FilesetListener) getListener()).onFilesetDownloadStart(property,
                            FilesetHandler.this);
                } finally {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        });
        synchronized (lock) {
            while (!done[0] && !isCancelled()) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return answer[0];
    }

    private File folder(String name) {
        return new File(root, name);
    }

    private void copy(String source, File target, long[] copied, long total) {
        try {
            target.getParentFile().mkdirs();
            InputStream in = FILESETS.openData(REPOSITORY + source);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    copied[0] += n;
                    progress(total > 0 ? (int) (copied[0] * 100 / total) : 100);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            throw new FilesetException(FilesetException.BAD_DATA, "can't copy " + source, e);
        }
    }

    private static long size(String source) {
        try {
            return Fileset.readAll(FILESETS.openData(REPOSITORY + source)).length;
        } catch (IOException e) {
            throw new FilesetException(FilesetException.NOT_FOUND, "the server has no file " + source, e);
        }
    }

    /**
     * Fileset name to its files, from the server's index.
     */
    private static Map<String, List<String>> readIndex() {
        Map<String, List<String>> index = new LinkedHashMap<String, List<String>>();
        try {
            for (String line : readLines(FILESETS.openData(REPOSITORY + "index"))) {
                int slash = line.lastIndexOf('/');
                if (slash <= 0) {
                    continue;
                }
                String name = line.substring(0, slash);
                List<String> files = index.get(name);
                if (files == null) {
                    files = new ArrayList<String>();
                    index.put(name, files);
                }
                files.add(line.substring(slash + 1));
            }
        } catch (IOException e) {
            throw new NBException(NBHandler.ERROR_INTERNAL, "no fileset index", e);
        }
        return index;
    }

    private static List<String> readTemplate(FilesetTemplateReader reader) {
        InputStream in = reader != null ? reader.getFilesetTemplateStream() : null;
        if (in == null) {
            return new ArrayList<String>();
        }
        try {
            return readLines(in);
        } catch (IOException e) {
            throw new FilesetException(FilesetException.BAD_DATA, "can't read the fileset template", e);
        }
    }

    /**
     * The lines of the stream, trimmed, without blank lines and '#' comments.
     */
    private static List<String> readLines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}

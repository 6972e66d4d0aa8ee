/*
 * Process-wide registry holding at most one FileUploader per file path, so every caller asking
 * about a path shares that path's upload state. getInstance creates the single instance under a
 * class lock, and the map methods are synchronized on that instance. Uploaders remove themselves
 * after success or cancellation.
 */
package com.beltevik.propelit.commons.ftp;

import com.beltevik.propelit.commons.utils.Logger;

import java.util.Map;
import java.util.TreeMap;

public class FileUploaderFactory {

    private static FileUploaderFactory instance;
    private Map<String, FileUploader> fileUploaderMap = new TreeMap<String, FileUploader>();

    private FileUploaderFactory() {
    }

    public static FileUploaderFactory getInstance() {
        synchronized (FileUploaderFactory.class) {
            if (instance == null) {
                instance = new FileUploaderFactory();
            }
        }
        return instance;
    }

    /**
     * The uploader is created on the first request, and a repeated path returns the existing one.
     * A null path makes TreeMap throw, and that case is logged and returns null.
     */
    public synchronized FileUploader getFileUploader(String path) {
        try {
            if (!fileUploaderMap.containsKey(path)) {
                fileUploaderMap.put(path, new FileUploader(path));
            }
            return fileUploaderMap.get(path);
        } catch (Exception e) {
            Logger.error(FileUploaderFactory.class.getName() + "=>getFileUploader", e);
        }
        return null;
    }

    public synchronized boolean isFileCreated(String path) {
        return fileUploaderMap.containsKey(path);
    }

    public synchronized void removeFileUploader(String path) {
        fileUploaderMap.remove(path);
    }

}

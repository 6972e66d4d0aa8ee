/*
 * File helpers for recorded videos. Each recording session gets its own directory, named from the
 * client video directory plus "VID_" and a timestamp, under the external storage root, with the
 * public Documents directory as a fallback. getVideoFileName builds numbered .mp4 paths inside
 * that directory, and storeImage writes a JPEG thumbnail beside a video. deleteVideoDirectory
 * removes the session folder holding a given video file. Failures are mostly logged and reported
 * as false, null or the unchanged path rather than thrown.
 */
package com.beltevik.propelit.commons.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {
    private static final String IMAGE_EXTENSION = ".jpg";
    public static final String VIDEO_EXTENSION = ".mp4";
    private static final String VIDEO_DIRECTORY_PREFIX = "VID_";

    /**
     * Only a fully mounted state counts as available. Read-only media returns false because writes
     * are needed.
     */
    public static boolean checkExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            return false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            return false;
        }
    }

    /**
     * File.delete removes a directory only when it is empty, so direct children are deleted first.
     * Their individual results are ignored, and only the final delete decides the return value.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                for (File child : file.listFiles()) {
                    child.delete();
                }
            }
            return file.delete();
        }

        return false;
    }

    /**
     * The directory is everything before the last slash: "/sd/VID_1/3.mp4" gives "/sd/VID_1",
     * which is then deleted along with its files.
     */
    public static boolean deleteVideoDirectory(String videoFilePath) {
        if (videoFilePath != null && !videoFilePath.isEmpty()) {
            Logger.debug("VIDEO = = " + videoFilePath);
            String directory = videoFilePath.substring(0, videoFilePath.lastIndexOf("/"));
            Logger.debug("AFTER VIDEO = = " + directory);
            return deleteFile(directory);
        }

        return false;
    }

    /**
     * Calls with the same timestamp resolve to the same directory, creating it if needed. If the
     * root location cannot be created, the Documents location is used and returned even when its
     * own creation fails. Only an exception yields null.
     */
    public static File getVideoDirectory(String timeStamp) {
        try {
            File storageDir;
            // Try the external storage root first, fall back to the public documents directory.

            storageDir = new File(Environment.getExternalStorageDirectory()
                    .getPath(), ConfigurationsUtil.getClientVideoDirectory() + VIDEO_DIRECTORY_PREFIX + timeStamp);
            boolean created = makeDirs(storageDir);
            if (!created) {
                storageDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS), ConfigurationsUtil.getClientVideoDirectory() + VIDEO_DIRECTORY_PREFIX + timeStamp);
                makeDirs(storageDir);
            }
            return storageDir;
        } catch (Exception ex) {
            Logger.error(StorageUtils.class.getName() + "=>getVideoDirectory", ex);
        }

        return null;
    }

    /**
     * For timestamp "T" and count 2, the result is an absolute path ending in "VID_T/2.mp4" inside
     * the session directory.
     */
    public static String getVideoFileName(String timeStamp, int fileCount){
        String directoryPath = getVideoDirectory(timeStamp).getAbsolutePath();
        File file = new File(directoryPath + File.separator + fileCount + VIDEO_EXTENSION);
        return file.getAbsolutePath();
    }


    /**
     * An existing directory counts as success, so calling this again on the same directory still
     * returns true.
     */
    public static boolean makeDirs(File dir) {
        try {
            if (dir != null) {
                if (dir.exists() || dir.mkdirs()) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Logger.error(StorageUtils.class.getName() + "=>makeDirs", ex);
        }

        return false;
    }

    /**
     * Returns the path where the file lives afterwards: toPath on success, or fromPath if renameTo
     * failed.
     */
    public static String renameFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);

        if (from.renameTo(to)) {
            Logger.debug("Rename succesful");
            return toPath;
        } else {
            Logger.debug("Rename failed");
            return fromPath;
        }

    }

    public static String storeImage(String videoFilePath) {
        Bitmap bmImg = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
        // A video that cannot be decoded has no thumbnail, and then no image path.
        if (bmImg == null) return null;

        String imagePath = videoFilePath.replaceAll(VIDEO_EXTENSION, IMAGE_EXTENSION);
        File file = new File(imagePath);
        // try-with-resources closes the stream on every path, including the error returns.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (FileNotFoundException e) {
            Logger.error("File not found: " + e.getMessage(), e);
            return null;
        } catch (IOException e) {
            Logger.error("Error accessing file: " + e.getMessage(), e);
            return null;
        }

        return "file://" + imagePath;
    }
}

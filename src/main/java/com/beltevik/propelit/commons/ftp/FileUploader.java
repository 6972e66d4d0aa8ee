/*
 * Sends one local file to a URL with an HTTP PUT and reports progress, completion, failure and
 * cancellation to an FTPHandler. The public uploadFile stores the handler, runs the private
 * transfer on the instance's executor and waits for the result. The task calls onUploadCompleted
 * on a 200 reply, and otherwise calls onUploadFailure and then cancelUploading; both paths remove
 * this uploader from FileUploaderFactory. mProgress and the connection are shared between the
 * worker thread and callers of getCurrentUploadProgress and cancelUploading.
 */
package com.beltevik.propelit.commons.ftp;

import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.models.HttpResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileUploader {

    private final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    /**
     * The field is volatile, so a handler swapped in by updateFTPHandler from another thread is
     * seen by the worker's next callback.
     */
    private volatile FTPHandler mFTPHandler;
    private HttpURLConnection connection;
    private int mProgress = 0;
    private String mFilePath;
    private Future<HttpResponse> httpResponseFuture;


    public FileUploader(String originalPath) {
        this.mFilePath = originalPath;
    }


    private HttpResponse uploadFile(String originalPath, String uploadUrl) {
        // This setting is static, so it turns off redirect following for every HttpURLConnection
        // opened afterwards in the process.
        HttpURLConnection.setFollowRedirects(false);
        FileInputStream fileInputStream = null;
        try {
            File file = new File(originalPath);
            URL url = new URL(uploadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            // Allow Outputs
            connection.setDoOutput(true);
            long totalSize = file.length();
            // The body is streamed in chunks with a declared length equal to the file size,
            // instead of buffering the whole file first.
            connection.setFixedLengthStreamingMode((int) totalSize);
            connection.connect();
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            byte[] buffer = new byte[1024];
            int readsize, totalUploaded = 0;
            fileInputStream = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fileInputStream);
            while ((readsize = bis.read(buffer)) != -1) {
                dos.write(buffer, 0, readsize);
                dos.flush();
                totalUploaded += readsize;
                // Progress is a whole percent. For example, 2,048 of 10,240 bytes gives 0.2 × 100
                // = 20. For an empty file the loop never runs, so there is no division by zero.
                mProgress = (int) (((float) totalUploaded / totalSize) * 100.0f);
                // This runs on the executor thread for every chunk read, and it needs a handler
                // set by the public uploadFile.
                mFTPHandler.onProgressUpdate(mProgress);
            }
            dos.flush();
            dos.close();


            // The reply body is read in full, but only the status message and code go into the
            // HttpResponse. An error status makes getInputStream throw, which sends control to the
            // catch block.
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String output = null;
            while ((output = br.readLine()) != null) {
                sb.append(output);
            }

            return new HttpResponse(connection.getResponseMessage(), connection.getResponseCode());

        } catch (Exception e) {
            // Any exception ends here and makes the method return null, which the calling task
            // treats as failure.
            Logger.warn(getClass().getName() + "=>uploadFile" + e);
        } finally {
            if (connection != null) connection.disconnect();
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (Exception e) {
                Logger.warn(getClass().getName() + "=>uploadFile" + e);
            }
        }
        return null;

    }

    /**
     * Disconnecting the live connection makes the worker's pending write or read fail, and
     * cancel(true) interrupts the task. The handler then gets onUploadCanceled, and removing this
     * uploader from the factory means the next getFileUploader call for the path makes a new one.
     */
    public void cancelUploading() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
            if (httpResponseFuture != null) httpResponseFuture.cancel(true);
            if (mFTPHandler != null) {
                mFTPHandler.onUploadCanceled();
            }
            FileUploaderFactory.getInstance().removeFileUploader(mFilePath);
        } catch (Exception e) {
            Logger.warn(FileUploader.class.getName() + "=>cancelUploading" + e);
        }
    }

    public int getCurrentUploadProgress() {
        return mProgress;
    }

    public void updateFTPHandler(FTPHandler handler) {
        this.mFTPHandler = handler;
    }

    public HttpResponse uploadFile(final String url, FTPHandler ftpHandler) {

        try {

            mFTPHandler = ftpHandler;
            // Only status 200 counts as success. For example, a 204 reply, or a null result from
            // an exception, takes the failure branch.
            httpResponseFuture = executor.submit(new Callable<HttpResponse>() {
                @Override
                public HttpResponse call() {
                    HttpResponse response = uploadFile(mFilePath, url);
                    if (response != null && response.getCode() == HttpURLConnection.HTTP_OK) {
                        mFTPHandler.onUploadCompleted();
                        FileUploaderFactory.getInstance().removeFileUploader(mFilePath);
                    } else {
                        mFTPHandler.onUploadFailure();
                        // On failure the handler hears onUploadFailure first and then
                        // onUploadCanceled from cancelUploading.
                        cancelUploading();
                    }
                    return response;
                }
            });

            // get blocks the calling thread until the task finishes. If cancelUploading has
            // cancelled the future, get throws, the exception is logged and null is returned.
            return httpResponseFuture.get();
        } catch (Exception e) {
            Logger.warn(FileUploader.class.getName() + "=>uploadFile" + e);
        }

        return null;
    }
}

// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served here).
// No local proxy server: getProxyUrl returns a file:// URL to the video when it is already in the
// cache dir, otherwise the original URL while the video is downloaded into the cache in the
// background (files larger than maxCacheSize are not kept; the oldest files go when the cache is full).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheDir;
    private final long maxCacheSize;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService downloader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "video-cache");
        thread.setDaemon(true);
        return thread;
    });

    private HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (downloading.add(url)) {
            downloader.execute(() -> download(url, file));
        }
        return url;
    }

    private File cacheFile(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // The name is a name-based UUID of the URL, whereas the library's default generator uses
        // the URL's MD5 digest in hex, so files cached under the library's names are not found
        // here.
        String name = UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString();
        return new File(cacheDir, extension == null || extension.isEmpty() ? name : name + "." + extension);
    }

    private void download(String url, File file) {
        File part = new File(cacheDir, file.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            cacheDir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            long written = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    written += n;
                    if (written > maxCacheSize) {
                        throw new IOException("larger than the cache");
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part);
            }
            trim(file);
        } catch (IOException e) {
            part.delete();
            Log.w(TAG, "not cached: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            downloading.remove(url);
        }
    }

    /** Deletes the least recently used files until the cache fits maxCacheSize again. */
    private void trim(File keep) {
        File[] files = cacheDir.listFiles((dir, name) -> !name.endsWith(".part"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = keep.length();
        for (File f : files) {
            if (f.equals(keep)) {
                continue;
            }
            if (total + f.length() > maxCacheSize) {
                f.delete();
            } else {
                total += f.length();
            }
        }
    }

    public static final class Builder {
        private final Context context;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(new File(context.getCacheDir(), "video-cache"), maxCacheSize);
        }
    }
}

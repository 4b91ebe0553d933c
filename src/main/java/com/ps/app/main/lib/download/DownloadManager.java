/*
 * One shared instance resolves the url, runs the request on OkHttp's threads, streams the body
 * into the download folder in 8 KB chunks, and sends progress, success or failure to the callback
 * through a Handler on the main looper. The target file is built from path at the moment download
 * is called, so call downloadPath first. With path still null, the file becomes a bare relative
 * name. Every caller of the singleton shares path, so the value set last applies.
 */
package com.ps.app.main.lib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the folder set by downloadPath, reporting on the main thread. The saved
 * file is named after the last part of the url.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadManager downloadPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * @param baseUrl the server the url is read against when it is relative
     */
    public void download(String url, String baseUrl, DownFileCallback callback) {
        // A baseUrl that does not parse counts as no base. Then url must be absolute to parse on
        // its own.
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        // resolve reads url against the base. For example, a base ending in /dir/ with url x.bin
        // gives /dir/x.bin on that host, and an absolute url replaces the base entirely.
        HttpUrl httpUrl = base != null ? base.resolve(url) : HttpUrl.parse(url);
        // Null when no form parses. This is reported through onFail and no request is made.
        if (httpUrl == null) {
            handler.post(() -> callback.onFail("bad url " + url));
            return;
        }
        // The query is not part of the path segments, so x.bin?v=2 saves as x.bin. An existing
        // file with that name is overwritten.
        String name = httpUrl.pathSegments().isEmpty() ? "download" : httpUrl.pathSegments().get(httpUrl.pathSegments().size() - 1);
        File file = new File(path, name);
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // below.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        handler.post(() -> callback.onFail(String.valueOf(r.code())));
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and each onProgress
                    // call then gets -1 as total.
                    long total = r.body().contentLength();
                    long current = 0;
                    // Creates any missing folders. If that fails, FileOutputStream throws an
                    // IOException, which ends in onFail.
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            // done copies current because the lambda needs an effectively final
                            // value. There is one post per read, so a 1 MB body queues at least
                            // 128 progress calls.
                            long done = current;
                            handler.post(() -> callback.onProgress(done, total));
                        }
                    }
                    // The total stored here is the count of bytes actually written, not the
                    // contentLength value.
                    DownloadInfo info = new DownloadInfo(httpUrl.toString(), file.getAbsolutePath(), current);
                    handler.post(() -> callback.onSuccess(info));
                } catch (IOException e) {
                    handler.post(() -> callback.onFail(e.getMessage()));
                }
            }
        });
    }
}

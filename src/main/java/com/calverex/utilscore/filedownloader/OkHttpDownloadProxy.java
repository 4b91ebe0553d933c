/*
 * Runs each download as a task registered under a random id: getOkhttpDownloader registers it with
 * its executor and save name, setListener attaches the callbacks, and download submits the work.
 * The worker streams the response into a file and posts progress, finish or error to the
 * main-thread handler. The listener is read when each event is delivered, so one set after
 * download starts still hears the later events. cancel drops the task and interrupts its worker,
 * and isExecuted and isFinished read the task's state by id.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files with OkHttp, one task per id, each on its executor; the listener hears on the
 * main thread.
 */
public class OkHttpDownloadProxy {
    /**
     * One proxy for the process, sharing one OkHttpClient and one task table.
     */
    private static final OkHttpDownloadProxy INSTANCE = new OkHttpDownloadProxy();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Concurrent map: ids are added and removed from callers' threads while workers hold their
     * Task objects.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static class Task {
        ExecutorService executor;
        String saveName;
        Downloader.OnDownloaderListener listener;
        Future<?> future;
        /**
         * Volatile because the worker thread writes it and isFinished reads it from another
         * thread.
         */
        volatile boolean finished;
    }

    public static OkHttpDownloadProxy getInstance() {
        return INSTANCE;
    }

    public String getOkhttpDownloader(Context context, ExecutorService executor, String url, String savePath, String saveName, Map<String, String> params) {
        Task task = new Task();
        task.executor = executor;
        task.saveName = saveName;
        // A random UUID, so each registration gets its own id even for the same URL.
        String id = UUID.randomUUID().toString();
        tasks.put(id, task);
        return id;
    }

    public void setListener(String taskId, Downloader.OnDownloaderListener listener) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.listener = listener;
        }
    }

    /** Saves the file under savePath, named as given or after the URL's last segment. */
    public void download(String taskId, String url, String savePath, long from, Map<String, String> params) {
        Task task = tasks.get(taskId);
        // An unknown or cancelled id is ignored.
        if (task == null) {
            return;
        }
        task.future = task.executor.submit(() -> {
            // Only the last path element is kept: a save name of dir/clip.mp4 becomes clip.mp4,
            // and with no save name a URL ending in /media/clip.mp4 also gives clip.mp4.
            String name = TextUtils.isEmpty(task.saveName) ? url.substring(url.lastIndexOf('/') + 1) : new File(task.saveName).getName();
            File file = new File(savePath, name);
            Request.Builder request = new Request.Builder().url(url);
            if (params != null) {
                // Each params entry becomes a request header, not a query parameter.
                for (Map.Entry<String, String> p : params.entrySet()) request.header(p.getKey(), p.getValue());
            }
            try (Response response = client.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends the task as an error carrying the HTTP
                // code and message.
                if (!response.isSuccessful() || body == null) {
                    notifyError(task, response.code(), response.message());
                    return;
                }
                // Creates the target folder if needed; an existing file of that name is
                // overwritten.
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Percent from bytes so far: 4096 of 8192 gives 50. With an unknown
                            // length (contentLength below 1), no progress is posted, only the
                            // final event.
                            int progress = (int) (done * 100 / total);
                            main.post(() -> { if (task.listener != null) task.listener.onDownloadProgress(progress); });
                        }
                    }
                }
                task.finished = true;
                main.post(() -> { if (task.listener != null) task.listener.onDownloadFinish(file.getAbsolutePath()); });
            } catch (Exception e) {
                // Network, file and interrupt failures all report code -1; a null message arrives
                // as the text "null".
                notifyError(task, -1, String.valueOf(e.getMessage()));
            }
        });
    }

    private void notifyError(Task task, int code, String message) {
        task.finished = true;
        main.post(() -> { if (task.listener != null) task.listener.onDownloadError(code, message); });
    }

    public void cancel(String taskId) {
        Task task = tasks.remove(taskId);
        if (task != null && task.future != null) {
            task.future.cancel(true);
        }
    }

    public boolean isExecuted(String taskId) {
        Task task = tasks.get(taskId);
        return task != null && task.future != null;
    }

    public boolean isFinished(String taskId) {
        Task task = tasks.get(taskId);
        return task != null && task.finished;
    }
}

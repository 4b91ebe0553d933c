// Stand-in for the platform's file download service (FileDownService): downloads a url to the app's files,
// one file per id, on a thread of its own; a download can be cancelled while it runs.
package com.calverex.smart.file.download;

import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInFileDownService extends FileDownService {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

    private static File file(String id) {
        File dir = new File(MicroContext.getApplication().getFilesDir(), "filedown");
        dir.mkdirs();
        return new File(dir, id.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public void download(String url, String id, long size, DownCallBackListener listener) {
        running.put(id, pool.submit(() -> {
            File part = new File(file(id).getPath() + ".part");
            try (InputStream in = new URL(url).openStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (Thread.interrupted()) throw new InterruptedException();
                    out.write(buf, 0, n);
                }
                out.close();
                Files.move(part.toPath(), file(id).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                running.remove(id);
                listener.onProgress(100);
                listener.onSuccess(file(id).getPath());
            } catch (Exception e) {
                part.delete();
                running.remove(id);
                listener.onFailure(String.valueOf(e.getMessage()));
            }
        }));
    }

    @Override
    public void fileStatus(String id, FileStatusListener listener) {
        listener.run(running.containsKey(id) ? 1 : file(id).exists() ? 0 : -1);
    }

    @Override
    public void cancelItem(String id) {
        Future<?> f = running.remove(id);
        if (f != null) f.cancel(true);
    }

    @Override
    public void fileExist(String id, PathCallBackListener listener) {
        if (file(id).exists()) listener.onSuccess(file(id).getPath());
        else listener.onFailure("no file " + id);
    }
}

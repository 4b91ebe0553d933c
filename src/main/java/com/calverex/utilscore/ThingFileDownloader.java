package com.calverex.utilscore;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.utilscore.filedownloader.Downloader;
import com.calverex.utilscore.filedownloader.OkHttpDownloadProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于OKHttp的下载组件封装，可以把这一类下载提供给开发者一个开放的OKHttp的下载方案接口。
 * 通过downloadTask来链接任务
 */

public class ThingFileDownloader {
    /**
     * Static facade only; build tasks through init.
     */
    private ThingFileDownloader() {
    }

    /**
     * 初始化一个下载任务
     *
     * @param context
     * @return
     */
    public static DownloadTask init(Context context) {
        // A null context is rejected here, before any task is created.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return new DownloadTask().init(context);
    }

    /**
     * 初始化一个下载任务
     *
     * @param context         context
     * @param executorService executorService
     * @return
     */
    public static DownloadTask init(Context context, ExecutorService executorService) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return new DownloadTask().init(context, executorService);
    }

    /**
     * 取消下载
     *
     * @param task
     */
    public static void cancel(DownloadTask task) {
        // Each of these helpers throws NullPointerException if task is null.
        task.cancel();
    }

    /**
     * 下载任务是否执行
     *
     * @param task
     * @return
     */
    public static boolean isExecuted(DownloadTask task) {
        return task.isExecuted();
    }

    /**
     * 下载任务是否完成
     *
     * @param task
     * @return
     */
    public static boolean isFinished(DownloadTask task) {
        return task.isFinished();
    }


    /**
     * 用于链接下载操作，提供一个配置接口最大程度的外界诶的下载诉求，以及统一的下载操作对象
     */
    public static class DownloadTask {
        private Context context;
        private ExecutorService executorService;
        private String url = ""; // 文件下载链接
        private String savePath = ""; // 文件保存路径
        private String saveName = ""; // 文件保存名称，若无则取下载文件的文件名称
        private String taskId;
        /**
         * Request parameters; setParams replaces this map, and a null map is passed through as is.
         */
        private Map<String, String> param = new HashMap<>();
        /**
         * All tasks share the proxy singleton, which keys state by taskId.
         */
        private OkHttpDownloadProxy okHttpDownloadProxy = OkHttpDownloadProxy.getInstance();
        private Downloader.OnDownloaderListener listener;
        /**
         * Stored but never passed to the proxy by create or start, so it currently has no effect.
         */
        private boolean overwrite = true;

        private DownloadTask() {

        }

        /**
         * 初始化
         *
         * @param context
         * @return
         */
        public DownloadTask init(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 初始化
         *
         * @param context         context
         * @param executorService executorService
         * @return
         */
        public DownloadTask init(Context context, ExecutorService executorService) {
            this.context = context;
            this.executorService = executorService;
            return this;
        }

        /**
         * 设置下载URL
         *
         * @param url 下载链接
         * @return
         */
        public DownloadTask setUrl(String url) {
            // The url is kept even when it is malformed; only the default file name is skipped.
            this.url = url;
            try {
                URL downloadUrl = new URL(url);
                // The name is taken from the URL only when no save name is set yet, so call
                // savePath(path, name) first to keep a custom name. The last segment of the URL
                // path is used, for example "b.zip" for "/a/b.zip?x=1".
                if (TextUtils.isEmpty(saveName)) {
                    String path = downloadUrl.getPath();
                    saveName = path.substring(path.lastIndexOf('/') + 1);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 设置文件保存路径
         *
         * @param savePath 文件保存路径
         * @param name     文件名称或文件[null/""]，若无传入则取下载文件命名
         * @return
         */
        public DownloadTask savePath(String savePath, String name) {
            this.savePath = savePath;
            // Passing null or "" here clears the name, and a later setUrl will then fill it from
            // the URL.
            this.saveName = name;
            return this;
        }

        /**
         * 设置文件保存路径,会以下载的文件url。作为文件名称
         *
         * @param savePath 文件保存路径
         * @return
         */
        public DownloadTask savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * 下载任务是否覆盖已下载的文件
         *
         * @param overwrite
         * @return
         */
        public DownloadTask setOverWrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        /**
         * 设置回调监听
         *
         * @param listener
         * @return
         */
        public DownloadTask setListener(Downloader.OnDownloaderListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 获取下载任务回调监听
         *
         * @return
         */
        public Downloader.OnDownloaderListener getListener() {
            return this.listener;
        }

        /**
         * 设置下载请求需要的参数
         *
         * @param param 参数key-value
         * @return
         */
        public DownloadTask setParams(Map<String, String> param) {
            this.param = param;
            return this;
        }

        /**
         * 创建任务
         *
         * @return
         */
        public DownloadTask create() {
            // Falls back to a single-thread executor per task when none was given; it is never
            // shut down here.
            if(null==executorService){
                executorService = Executors.newSingleThreadExecutor();
            }
            // Registers the task with the proxy; taskId stays null until this runs, so cancel and
            // the status checks must come after create or start.
            taskId = okHttpDownloadProxy.getOkhttpDownloader(context,executorService, url, savePath, saveName, param);
            okHttpDownloadProxy.setListener(taskId, listener);
            return this;
        }

        public DownloadTask start() {
            // start calls create only when the task has not been registered yet, so calling create
            // and then start keeps the same taskId.
            if (taskId == null) {
                create();
            }
                // Starts from offset 0, so it always downloads from the beginning rather than
                // resuming.
                okHttpDownloadProxy.download(taskId, url, savePath, 0L, param);
            return this;
        }

        /**
         * 取消下载
         */
        public void cancel() {
            okHttpDownloadProxy.cancel(taskId);
        }

        /**
         * 某个任务是否已经在执行(start已经调用)
         *
         * @return
         */
        public boolean isExecuted() {
            return okHttpDownloadProxy.isExecuted(taskId);
        }

        /**
         * 某个任务是否已经完成
         *
         * @return 是否已经完成
         */
        public boolean isFinished() {
            return okHttpDownloadProxy.isFinished(taskId);
        }
    }
}

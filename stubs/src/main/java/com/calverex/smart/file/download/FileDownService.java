// Stand-in for the platform's file download service API (com.calverex.smart.file.download.FileDownService);
// StandInFileDownService serves it.
package com.calverex.smart.file.download;

import com.calverex.smart.api.service.MicroService;

public abstract class FileDownService extends MicroService {
    /** Downloads the file at the url, kept under the id. */
    public abstract void download(String url, String id, long size, DownCallBackListener listener);

    /** 1 while the file of the id is downloading, 0 once it is kept, -1 when there is none. */
    public abstract void fileStatus(String id, FileStatusListener listener);

    public abstract void cancelItem(String id);

    public abstract void fileExist(String id, PathCallBackListener listener);

    public interface DownCallBackListener {
        void onProgress(int progress);

        void onSuccess(String path);

        void onFailure(String error);
    }

    public interface FileStatusListener {
        void run(Integer result);
    }

    public interface PathCallBackListener {
        void onSuccess(String path);

        void onFailure(String error);
    }
}

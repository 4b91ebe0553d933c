// Stand-in for the platform's file picker service (AbsFilePathService): it opens the phone's own picker (any kind
// of file) for the answer under request code 101, where the panel's file module reads it, and turns the picked
// uri into a path: a file's own, or a copy of a content item in the app's cache.
package com.calverex.smart.fileselectormanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.IFilePathListener;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StandInFilePathService extends AbsFilePathService {
    public static final int OPEN_FILE_REQUEST_CODE = 101;

    @Override
    public IFileSelectorListenerManager create(Context context) {
        return new Picker(context.getApplicationContext());
    }

    private static final class Picker implements IFileSelectorListenerManager {
        private final Context context;
        private IFilePathListener listener;

        Picker(Context context) {
            this.context = context;
        }

        @Override
        public void setListener(IFilePathListener listener) {
            this.listener = listener;
        }

        @Override
        public void openLocalFileManager(int fileType, boolean allowsMultipleSelection, Activity activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowsMultipleSelection);
            activity.startActivityForResult(intent, OPEN_FILE_REQUEST_CODE);
        }

        @Override
        public void getFilePath(Uri uri) {
            String path = null;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                File copy = new File(new File(context.getCacheDir(), "picked"), String.valueOf(uri.getLastPathSegment()));
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    copy.getParentFile().mkdirs();
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    path = copy.getPath();
                } catch (IOException | RuntimeException e) {
                    path = null;
                }
            }
            if (listener != null) listener.getFilePath(path);
        }
    }
}

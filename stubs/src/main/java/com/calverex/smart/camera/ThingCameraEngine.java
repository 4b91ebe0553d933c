// Stand-in for the camera SDK's engine (com.calverex.smart.camera.ThingCameraEngine): a video's first frame as
// its thumbnail, through the platform's media retriever.
package com.calverex.smart.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.calverex.smart.camera.utils.BitmapUtils;

import java.io.File;

public class ThingCameraEngine {
    private static final ThingCameraEngine INSTANCE = new ThingCameraEngine();

    public static ThingCameraEngine getInstance() {
        return INSTANCE;
    }

    /** Writes the video's first frame to the picture path; false when the video gives none. */
    public boolean genMp4Thumbnail(String videoPath, String picturePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            File picture = new File(picturePath);
            return frame != null && BitmapUtils.savePhotoToSDCard(frame, picture.getParent(), picture.getName());
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

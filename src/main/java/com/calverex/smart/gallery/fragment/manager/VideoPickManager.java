package com.calverex.smart.gallery.fragment.manager;

import com.calverex.smart.gallery.bean.GalleryBean;

/**
 * The video picked in the picker: one tap picks it and hands it to the page.
 */
public class VideoPickManager {
    private static final VideoPickManager INSTANCE = new VideoPickManager();
    private VideoPickListener listener;

    public interface VideoPickListener {
        void onVideoPick(GalleryBean bean);
    }

    public static VideoPickManager getInstance() {
        return INSTANCE;
    }

    public void setVideoPickListener(VideoPickListener listener) {
        this.listener = listener;
    }

    public void pick(GalleryBean bean) {
        if (listener != null) {
            listener.onVideoPick(bean);
        }
    }
}

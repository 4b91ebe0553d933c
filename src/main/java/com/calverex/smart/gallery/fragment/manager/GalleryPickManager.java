package com.calverex.smart.gallery.fragment.manager;

import com.calverex.smart.gallery.bean.GalleryBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures picked in the picker, in the order they were picked, up to the largest count.
 */
public class GalleryPickManager {
    private static final GalleryPickManager INSTANCE = new GalleryPickManager();
    private final LinkedHashMap<String, GalleryBean> pickSet = new LinkedHashMap<>();
    private int maxCount;
    private GalleryPickListener listener;

    public interface GalleryPickListener {
        void onItemCheckClick();

        void onItemClick(GalleryBean bean);
    }

    public static GalleryPickManager getInstance() {
        return INSTANCE;
    }

    /** The largest number of pictures to pick; 0 or less is no limit. */
    public void setMaxCunt(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setImagePickListener(GalleryPickListener listener) {
        this.listener = listener;
    }

    public boolean isPicked(GalleryBean bean) {
        return pickSet.containsKey(bean.getId());
    }

    /** Picks the picture, or drops it when it was picked; false when the largest count is reached. */
    public boolean togglePick(GalleryBean bean) {
        if (pickSet.remove(bean.getId()) == null) {
            if (maxCount > 0 && pickSet.size() >= maxCount) {
                return false;
            }
            pickSet.put(bean.getId(), bean);
        }
        if (listener != null) {
            listener.onItemCheckClick();
        }
        return true;
    }

    /** A tap on the picture itself: the page shows it large. */
    public void onItemClick(GalleryBean bean) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    public int getPickerSize() {
        return pickSet.size();
    }

    public Map<String, GalleryBean> getPickSet() {
        return pickSet;
    }

    public void clear() {
        pickSet.clear();
        listener = null;
    }
}

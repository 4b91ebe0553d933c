package com.calverex.smart.pushcenter.spec;

import android.graphics.Bitmap;

import com.calverex.smart.pushcenter.bean.PushCenterBean;

/**
 * Fetches the pictures of a notification for one picture type.
 */
public interface IPushPictureProcess {
    Bitmap fetchLargeIcon(PushCenterBean pushCenterBean);

    Bitmap fetchBigPicture(PushCenterBean pushCenterBean);

    String getType();
}

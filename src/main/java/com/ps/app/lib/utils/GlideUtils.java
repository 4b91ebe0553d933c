/*
 * Static helpers that load an image URL into an ImageView through Glide, each with a different
 * look: square with a device placeholder, circle-cropped with a face placeholder, or a banner with
 * rounded corners.
 */
package com.ps.app.lib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ps.app.lib.R;

public class GlideUtils {

    public static void setImage(Context mContext, String url, ImageView imageView) {
        RequestOptions errorOptions = new RequestOptions()
                .error(R.drawable.svg_device_default)
                .placeholder(R.drawable.svg_device_default);
        // The same drawable is the placeholder while loading and the error image if the load
        // fails.
        Glide.with(mContext).load(url).apply(errorOptions).into(imageView);
    }

    public static void setCircleImage(Context mContext, String url, ImageView imageView) {
        RequestOptions errorOptions = new RequestOptions()
                .error(R.drawable.svg_home_face_default)
                .placeholder(R.drawable.svg_home_face_default)
                .circleCrop();
        Glide.with(mContext).load(url).apply(errorOptions).into(imageView);
    }

    /**
     * Rounds the corners by 30 pixels; unlike the other helpers, it sets no placeholder or error
     * drawable.
     */
    public static void setBannerImage(Context context, String iconUrl, ImageView view){
        //设置圆角
        Glide.with(context).load(iconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(view);
    }


}

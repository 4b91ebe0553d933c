/*
 * Loads an image URL into an ImageView with Glide, tied to the given Context's lifecycle: plain,
 * circle-cropped or with rounded corners.
 */
package com.ps.app.lib_smart_lock.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * @describe Glide工具类
 */
public class GlideUtils {




    public static void setImage(Context context, String url, ImageView mImageView) {

       Glide.with(context).load(url).into(mImageView);

    }
    public static void setCircleImage(Context context, String url, ImageView mImageView) {

        Glide.with(context).load(url).circleCrop().into(mImageView);

    }
    public static void setBannerImage(Context context,String url,ImageView mImageView){
        // RoundedCorners takes its radius in pixels, so 30 gives the same pixel curve on every
        // screen density.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(mImageView);
    }


}

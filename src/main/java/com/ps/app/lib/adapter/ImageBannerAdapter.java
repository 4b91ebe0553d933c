/*
 * Feeds a carousel from the youth banner library with one full-size image per BannerBean. Each
 * image view is built in code rather than inflated from a layout and stretched with FIT_XY to fill
 * the banner. Tapping an image opens the bean's web address in WebViewActivity.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.activity.WebViewActivity;
import com.ps.app.lib.bean.BannerBean;
import com.ps.app.lib.utils.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<BannerBean, ImageBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public ImageBannerAdapter(Context context, List<BannerBean> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Uses MATCH_PARENT in both directions so each page fills the banner frame.
        ImageView imageView = new ImageView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // Looks up the bean by position in the data list that BannerAdapter holds.
        BannerBean bean = mDatas.get(position);
        GlideUtils.setBannerImage(mContext, bean.getImageUrl(), holder.imageView);
        // The listener captures this bean, so a tap opens the page of the banner last bound to
        // this view.
        holder.imageView.setOnClickListener(view -> {
            WebViewActivity.skip(mContext, bean.getWebUrl());
        });
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}

/*
 * Turns the rows of a MediaStore cursor into GalleryBean items and shows each one in the grid as
 * an image holder or a video holder, chosen by media type. swapCursor rebuilds the list, skipping
 * videos whose path does not end in ".mp4", then closes the cursor and refreshes. The span count
 * given to the constructor is passed to every holder created.
 */
package com.calverex.smart.gallery.fragment.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.holder.ImageViewHolder;
import com.calverex.smart.gallery.fragment.holder.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery适配器  Gallery Adapter
 *
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GalleryBean> mList = new ArrayList<>();
    private int mSpanCount;
    private static final int ITEM_TYPE_IMAGE = 1;
    private static final int ITEM_TYPE_VIDEO = 2;


    public GalleryAdapter(int spanCount) {
        this.mSpanCount = spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The MediaStore image type maps to ITEM_TYPE_IMAGE and the video type to ITEM_TYPE_VIDEO.
        // Any other type falls through to the base view type.
        int mediaType = mList.get(position).getMediaType();
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return ITEM_TYPE_IMAGE;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return ITEM_TYPE_VIDEO;
            default:
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_IMAGE) {
            // The item layout is inflated with no parent, and the holder receives mSpanCount.
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null), mSpanCount);
        } else if (viewType == ITEM_TYPE_VIDEO) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null), mSpanCount);
        }

        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast matches the holder type that onCreateViewHolder made for the same view type.
        if (getItemViewType(position) == ITEM_TYPE_IMAGE) {
            ((ImageViewHolder) holder).bindData(mList.get(position));
        } else if (getItemViewType(position) == ITEM_TYPE_VIDEO) {
            ((VideoViewHolder) holder).bindData(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 返回item id
     */
    @Override
    public long getItemId(int position) {
        // The MediaStore _ID string is parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(mList.get(position).getId());
    }


    /**
     * 替换数据
     *
     * @param cursor db查询到的数据
     */
    public void swapCursor(Cursor cursor) {
        if (isDataValid(cursor)) {
            mList.clear();
            while (cursor.moveToNext()) {
                GalleryBean bean = new GalleryBean();
                // Every column is read for every row, whatever its type, so the cursor must supply
                // all of them.
                bean.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                bean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                bean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));
                bean.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)));
                bean.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                // The size column is read with getInt.
                bean.setSize(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
                if (bean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    // The DATA column holds a file path, which is parsed as a Uri.
                    Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)));
                    bean.setVideoUri(uri);
                    // The check is case-sensitive. For example, "/a/clip.mov" and "/a/clip.MP4"
                    // are both skipped and never reach the list.
                    if(!uri.getPath().endsWith(".mp4")){
                        continue;
                    }
                } else {
                    // Non-video rows get an image Uri made by appending the row id to the external
                    // images content Uri.
                    bean.setImgUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bean.getId()));
                }

                mList.add(bean);
            }

            // The adapter closes the cursor, so the caller must not use it afterwards.
            cursor.close();
            notifyDataSetChanged();
        } else {
            // The count is taken before clearing, so the removal notice covers every old item.
            int count = getItemCount();
            mList.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}

/*
 * Holds a list of AlbumBean and shows each one through an AlbumItemHolder. swapCursor copies every
 * row of a MediaStore cursor into a bean, closes the cursor and refreshes the whole list. A null
 * or closed cursor clears the list instead. A row tap reports the album's bucket id and display
 * name to the listener set with setItemClickListener.
 */
package com.calverex.smart.gallery.fragment.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.fragment.holder.AlbumItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册适配器
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
    /**
     * Replaced only by swapCursor.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    private AlbumItemClickListener mItemClickListener;


    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_ly, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {
        AlbumBean albumBean = mList.get(position);
        if (albumBean != null) {
            holder.bindData(albumBean);
            // The listener is checked when a row is bound, so it has to be set before rows are
            // bound for the rows to get a click handler.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(albumBean.getBucketId(), albumBean.getBucketDisplayName());
                    }
                });
            }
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
        // The bucket id string is parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(mList.get(position).getBucketId());
    }

    /**
     * 替换数据
     *
     * @param cursor db查询到的数据
     */
    public void swapCursor(Cursor cursor) {
        // A null or already closed cursor clears the list and sends a removal notice.
        if (isDataValid(cursor)) {
            mList.clear();
            // Reading starts at the cursor's current position, so only a cursor that has not yet
            // been moved yields every row.
            while (cursor.moveToNext()) {
                AlbumBean bean = new AlbumBean();
                bean.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)));
                bean.setBucketDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
                // The cursor must supply columns named "_count", "fileColumnsImageId" and
                // "fileColumnsVideoUri". getColumnIndex returns -1 for a column that is absent.
                bean.setCount(cursor.getString(cursor.getColumnIndex("_count")));
                bean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                bean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));
                // 若封面为图片，走图片cover
                String imageColumnsImageId = cursor.getString(cursor.getColumnIndex("fileColumnsImageId"));
                if (!TextUtils.isEmpty(imageColumnsImageId)) {
                    // The cover image Uri is EXTERNAL_CONTENT_URI with the id appended as a path
                    // segment, for example "/42" for id 42.
                    bean.setImgUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumnsImageId));
                }

                // 若封面为视频，走视频cover
                String imageColumnsVideoUri = cursor.getString(cursor.getColumnIndex("fileColumnsVideoUri"));
                // A row can set both an image Uri and a video Uri if both columns are non-empty.
                if (!TextUtils.isEmpty(imageColumnsVideoUri)) {
                    bean.setVideoUri(Uri.parse(imageColumnsVideoUri));
                }
                mList.add(bean);
            }

            // The adapter closes the cursor, so the caller must not use it after this call.
            cursor.close();
            notifyDataSetChanged();
        } else {
            // The count is taken before clearing, so the removal notice covers every old row.
            int count = getItemCount();
            mList.clear();
            notifyItemRangeRemoved(0, count);
        }

    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public interface AlbumItemClickListener {
        void onItemClick(String buckId, String coverName);
    }

    public void setItemClickListener(AlbumItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}

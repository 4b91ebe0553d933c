/*
 * Shows the media of one album in a grid. parseArgs reads the album id, the filters, the span
 * count and the image and video flags from the arguments. A GalleryLoader is then started under id
 * 2 and handed the adapter and those values. The RecyclerView is built once and kept in
 * mRecyclerView, so every later onCreateView returns the same view. The loader is destroyed in
 * onDestroy.
 */
package com.calverex.smart.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.fragment.adapter.GalleryAdapter;
import com.calverex.smart.gallery.fragment.decoration.GalleryItemDecoration;
import com.calverex.smart.gallery.fragment.loader.GalleryLoader;

import java.util.ArrayList;

/**
 * 相册网格页面
 */
public class GalleryFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private String mBuckId;//相册id
    private int mSpanCount;//网格列数
    /**
     * 100000 is used both when there are no arguments and when the key is missing, since parseArgs
     * passes the same default.
     */
    private int mVideoMaxLength=100000;//最大能发送的视频大小
    private ArrayList<String> mFilterImageType;//图片类型
    private Boolean mIsShowImage=false;//是否显示图片
    private Boolean mIsShowVideo=false;//是否显示视频

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is created, because the adapter takes mSpanCount. Without
        // arguments mSpanCount stays 0.
        parseArgs();
        mAdapter = new GalleryAdapter(mSpanCount);

        // The loader gets the album id and the filters read in parseArgs.
        GalleryLoader loader = new GalleryLoader(getContext(), mBuckId, mFilterImageType, mAdapter, mVideoMaxLength,mIsShowImage,mIsShowVideo);
        LoaderManager.getInstance(this).initLoader(2, new Bundle(), loader);
    }

    private void parseArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mBuckId = arguments.getString("bundle_bucket_id");
            mFilterImageType = arguments.getStringArrayList("bundle_image_type_select_list");
            mSpanCount = arguments.getInt("span_count");
            mVideoMaxLength = arguments.getInt("videoMaxLength",100000);
            mIsShowImage = arguments.getBoolean("isShowImage",false);
            mIsShowVideo = arguments.getBoolean("isShowVideo",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and configured only the first time. Later calls return the cached
        // RecyclerView with its adapter and decoration already set.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.gallery_list_ly, container, false);
            mRecyclerView.setAdapter(mAdapter);
            // The layout manager and the decoration both use mSpanCount, so the grid and its
            // spacing agree on the number of columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), mSpanCount);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.addItemDecoration(new GalleryItemDecoration(mSpanCount, 6, 0, false));
        }
        return mRecyclerView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Id 2 matches the loader started in onCreate.
        LoaderManager.getInstance(this).destroyLoader(2);
    }
}

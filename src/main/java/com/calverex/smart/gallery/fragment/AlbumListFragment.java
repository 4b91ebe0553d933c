/*
 * Shows a bottom-anchored dialog that lists media albums. In onCreate the options are read back
 * from the fragment arguments, an AlbumListAdapter is created, and an AlbumLoader is started and
 * handed that adapter and the options. The dialog's RecyclerView displays the same adapter. A row
 * tap goes from the adapter to a listener inside this fragment, which forwards it to the listener
 * given to setItemClickListener. The loader is registered under id 1 in onCreate and destroyed
 * under that id in onDestroy.
 */
package com.calverex.smart.gallery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.calverex.smart.gallery.fragment.decoration.AlbumItemDecoration;
import com.calverex.smart.gallery.fragment.loader.AlbumLoader;

import java.util.ArrayList;

/**
 * 相册列表页面
 */
public class AlbumListFragment extends DialogFragment {

    private AlbumListAdapter mAdapter;
    private AlbumItemClickListener mItemClickListener;
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;
    /**
     * Stays 0 when the fragment has no arguments, because Bundle.getInt returns 0 for a missing
     * key.
     */
    private int mVideoMaxLength;
    private ArrayList<String> mFilterList;

    /**
     * The framework recreates fragments through this no-argument constructor; the options then
     * come back only through getArguments in onCreate.
     */
    public AlbumListFragment() {
    }

    /**
     * The arguments are kept as the fragment's arguments, so they are restored if the fragment is
     * recreated from saved state; the item click listener is not.
     */
    public AlbumListFragment(ArrayList<String> filterList, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        Bundle args = new Bundle();
        args.putStringArrayList("bundle_image_type_select_list", filterList);
        args.putInt("videoMaxLength", videoMaxLength);
        args.putBoolean("isShowImage", isShowImage);
        args.putBoolean("isShowVideo", isShowVideo);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: both flags false, a video length of 0
        // and a null filter list.
        Bundle args = getArguments();
        if (args != null) {
            mFilterList = args.getStringArrayList("bundle_image_type_select_list");
            mVideoMaxLength = args.getInt("videoMaxLength");
            mIsShowImage = args.getBoolean("isShowImage");
            mIsShowVideo = args.getBoolean("isShowVideo");
        }

        mAdapter = new AlbumListAdapter();
        // This listener is installed once, but it reads mItemClickListener at click time. A
        // listener set later with setItemClickListener therefore still receives taps, and a tap
        // with no listener set is dropped.
        mAdapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String buckId, String coverName) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(buckId, coverName);
                }
            }

        });

        // The options must already be read from the arguments at this point, because the loader
        // receives them here.
        AlbumLoader loader = new AlbumLoader(requireActivity(), mAdapter, mFilterList, mVideoMaxLength,mIsShowImage,mIsShowVideo);
        // If a loader with id 1 already exists, LoaderManager reuses it instead of creating a new
        // one.
        LoaderManager.getInstance(this).initLoader(1, new Bundle(), loader);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.Theme_AppCompat_Dialog);
        int widthPixels = requireActivity().getResources().getDisplayMetrics().widthPixels;
        // The dialog takes half the screen height, for example 1920 * 0.5 = 960 pixels, and the
        // full screen width.
        int heightPixels = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels * 0.5);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            dialogWindow.setWindowAnimations(R.style.AlbumPickDialog_Animate);
            lp.gravity = Gravity.BOTTOM;
            lp.width = widthPixels; // 宽度
            lp.height = heightPixels; // 高度
            dialog.getWindow().setAttributes(lp);
        }

        RecyclerView rv = new RecyclerView(requireActivity());
        rv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv.setAdapter(mAdapter);
        rv.addItemDecoration(new AlbumItemDecoration(rv.getContext(), R.drawable.album_divider));

        // The content view is given the same size as the window, so the list fills the bottom half
        // of the screen.
        dialog.setContentView(rv, new ViewGroup.LayoutParams(widthPixels, heightPixels));

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses id 1 to match the loader started in onCreate.
        LoaderManager.getInstance(this).destroyLoader(1);
    }

    public interface AlbumItemClickListener {
        void onItemClick(String buckId, String coverName);
    }

    public void setItemClickListener(AlbumItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}

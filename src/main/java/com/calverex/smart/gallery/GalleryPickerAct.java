/*
 * Hosts a media picker screen that reads its settings from the launching intent, requests the
 * storage or media permissions those settings need, and then adds a GalleryFragment configured
 * with the same values. Picks flow through the shared GalleryPickManager and VideoPickManager
 * singletons, whose listeners this activity installs. Image picks come back as parallel URI and
 * orientation lists when the user confirms. A picked video is turned into a JSON array and either
 * returned at once or routed to a cutter screen first. Choosing another album replaces the
 * fragment with one for that bucket.
 */
package com.calverex.smart.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.AlbumListFragment;
import com.calverex.smart.gallery.fragment.GalleryFragment;
import com.calverex.smart.gallery.fragment.ImageDetailFragment;
import com.calverex.smart.gallery.fragment.manager.GalleryPickManager;
import com.calverex.smart.gallery.fragment.manager.VideoPickManager;
import com.calverex.smart.gallery.util.ImageUtil;
import com.calverex.stencil.base.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片选择
 */
public class GalleryPickerAct extends BaseActivity {
    private TextView mMoreAlbumTv;
    private View mMoreAlbumLy;
    private TextView mConfirmBtn;

    /**
     * Stays null unless the intent sets all_img; when it is set, an absent or empty imge_type_list
     * falls back to PNG and JPEG.
     */
    private ArrayList<String> mImgSelectType;
    /**
     * Bucket id of the album on screen; "-1" matches the bucket given to the first fragment in
     * showContent, so choosing that album again does not rebuild the grid.
     */
    private String mCurrentBuckId = "-1";

    private int mMaxPickerCount;
    private int mSpanCount;
    private int mVideoMaxLength = 100000;

    /**
     * Obtained from getInstance, so listeners set in initListener live on shared objects, which is
     * why onDestroy clears the gallery manager and detaches the video listener.
     */
    private final GalleryPickManager mGalleryPickManager;
    private final VideoPickManager mVideoPickManager;
    /**
     * Set from the intent and cleared by onRequestPermissionsResult when the matching Android 13+
     * media permission is refused.
     */
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;
    private Boolean mIsSkipCutter = false;

    public GalleryPickerAct() {
        mGalleryPickManager = GalleryPickManager.getInstance();
        mVideoPickManager = VideoPickManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_ly);
        // Must run before initSetting, which uses the pick limit and the show flags to decide
        // which permissions to request.
        parseIntentArgs();
        initSetting();
    }

    /**
     * Request code for the routed video cutter, matched again in onActivityResult.
     */
    private static final int CODE_REQUEST_VIDEO_CUT = 0x1001;

    private void initSetting() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getResources().getString(R.string.thing_gallery_title));
        mGalleryPickManager.setMaxCunt(mMaxPickerCount);
        initView();
        initListener();

        List<String> permissions = new ArrayList<>(2);
        // From Android 13 on, storage access is split per media type: each wanted type that is
        // missing is asked for, both in one request when both are wanted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (mIsShowImage && checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (mIsShowVideo && checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_DENIED){
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        } else {
            // Below Android 13 a single storage permission covers images and videos, whatever the
            // show flags say.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // With nothing to request, the grid is added at once, which on Android 13+ includes the
        // case where both show flags are false; otherwise it is added from
        // onRequestPermissionsResult.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[0]), 19);
        } else {
            showContent();
        }
    }

    private void parseIntentArgs() {
        Intent intent = getIntent();
        boolean isAll = intent.getBooleanExtra("all_img", false);
        if (isAll) {
            ArrayList<String> typeList = intent.getStringArrayListExtra("imge_type_list");
            if (typeList != null && !typeList.isEmpty()) {
                mImgSelectType = typeList;
            } else {
                mImgSelectType = new ArrayList<>(Arrays.asList("image/png","image/jpeg"));
            }
        }
        // Defaults when extras are missing: 9 picks, 4 grid columns, videoMaxLength 100000, and
        // all three flags false.
        mMaxPickerCount = intent.getIntExtra("max_picker", 9);
        mSpanCount = intent.getIntExtra("span_count", 4);
        mVideoMaxLength = intent.getIntExtra("videoMaxLength", 100000);
        mIsShowImage = intent.getBooleanExtra("isShowImage", false);
        mIsShowVideo = intent.getBooleanExtra("isShowVideo", false);
        mIsSkipCutter =  intent.getBooleanExtra("isSkipCutter", false);
    }

    private void initView() {
        mMoreAlbumTv = findViewById(R.id.more_album);
        mMoreAlbumLy = findViewById(R.id.more_album_ly);
        mConfirmBtn = findViewById(R.id.pick_confirm_btn);
    }

    private void initListener() {
        mGalleryPickManager.setImagePickListener(new GalleryPickManager.GalleryPickListener() {
            @Override
            public void onItemCheckClick() {
                // For example, 3 picked items show the confirm text followed by "(3)", while 0
                // restores the plain confirm text.
                int count = mGalleryPickManager.getPickerSize();
                String title = count > 0 ? String.format(getResources().getString(R.string.thing_confirm) + "(%d)", count)
                        : getResources().getString(R.string.thing_confirm);
                mConfirmBtn.setText(title);
            }

            @Override
            public void onItemClick(GalleryBean bean) {
                // Tapping an item, as opposed to checking it, opens a full preview that uses the
                // item's stored orientation.
                new ImageDetailFragment().showImage(getSupportFragmentManager(), bean.getImgUri(), bean.getOrientation());
            }
        });
        // Builds a one-element JSON array for the picked video containing a first-frame thumbnail
        // file URI, the video URI, the size and the duration divided by 1000.
        mVideoPickManager.setVideoPickListener(cont -> {
            try {
                JSONArray array = new JSONArray();
                JSONObject videoConfig = new JSONObject();
                // Only the URI's path is passed on, because setDataSource(String) opens a local
                // file path.
                String path = Uri.parse(cont.getVideoUri().toString()).getPath();
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(path);// 本地视频的路径
                    // The frame at time 0 is saved to a file by ImageUtil, and that file's URI is
                    // stored under "path".
                    videoConfig.put("path", Uri.fromFile(ImageUtil.getFile(this, media.getFrameAtTime(0))) );
                } finally {
                    // Release sits in finally so the retriever is freed even if reading the frame
                    // throws.
                    try {
                        media.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                videoConfig.put("videoUri", cont.getVideoUri().toString());
                videoConfig.put("size", cont.getSize());
                // Integer division truncates the value: 15999 becomes 15 and skips the cutter,
                // while 16000 becomes 16 and goes to the cutter unless isSkipCutter is set.
                int duration = cont.getDuration() / 1000;
                videoConfig.put("duration", duration);
                array.put(videoConfig);
                if (duration > 15 && !mIsSkipCutter) {
                    UrlBuilder builder = new UrlBuilder(this, "videocutter");
                    builder.setRequestCode(CODE_REQUEST_VIDEO_CUT);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoListJson", array.toString());
                    builder.params = bundle;
                    // The cutter's answer returns through onActivityResult with
                    // CODE_REQUEST_VIDEO_CUT.
                    UrlRouter.execute(builder);
                } else {
                    backAndResult(array.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        mMoreAlbumLy.setOnClickListener(v -> {
            // The album list is built from the same type filter, length limit and show flags as
            // the grid.
            AlbumListFragment fragment = new AlbumListFragment(mImgSelectType, mVideoMaxLength, mIsShowImage, mIsShowVideo);
            fragment.show(getSupportFragmentManager(), "AlbumList");
            fragment.setItemClickListener((buckId, name) -> {
                fragment.dismiss();
                // Choosing the album already on screen only dismisses the list.
                if (!buckId.equals(mCurrentBuckId)) {
                    GalleryFragment galleryFragment = new GalleryFragment();
                    Bundle args = new Bundle();
                    args.putStringArrayList("bundle_image_type_select_list", mImgSelectType);
                    args.putInt("span_count", mSpanCount);
                    args.putString("bundle_bucket_id", buckId);
                    args.putInt("videoMaxLength", mVideoMaxLength);
                    args.putBoolean("isShowImage", mIsShowImage);
                    args.putBoolean("isShowVideo", mIsShowVideo);
                    args.putBoolean("isSkipCutter", mIsSkipCutter);
                    galleryFragment.setArguments(args);
                    // commitAllowingStateLoss lets the swap run even after state has been saved,
                    // at the cost of the change being lost on restore.
                    getSupportFragmentManager().beginTransaction().replace(R.id.gallery_container, galleryFragment).commitAllowingStateLoss();
                    mMoreAlbumTv.setText(name);
                    mCurrentBuckId = buckId;
                }
            });
        });
        mConfirmBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            ArrayList<String> imgs = new ArrayList<>();
            ArrayList<Integer> orientations = new ArrayList<>();
            // The map's iteration order sets the order of both lists, so index i of pickImgs pairs
            // with index i of orientations.
            for (Map.Entry<String, GalleryBean> bean : mGalleryPickManager.getPickSet().entrySet() ) {
                imgs.add(bean.getValue().getImgUri().toString());
                orientations.add(bean.getValue().getOrientation());
            }
            intent.putStringArrayListExtra("pickImgs", imgs);
            intent.putIntegerArrayListExtra("orientations", orientations);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void showContent() {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("bundle_image_type_select_list", mImgSelectType);
        args.putInt("span_count", mSpanCount);
        // The grid starts on bucket "-1", which matches the initial mCurrentBuckId.
        args.putString("bundle_bucket_id", "-1");
        args.putInt("videoMaxLength", mVideoMaxLength);
        args.putBoolean("isShowImage", mIsShowImage);
        args.putBoolean("isShowVideo", mIsShowVideo);
        args.putBoolean("isSkipCutter", mIsSkipCutter);
        fragment.setArguments(args);
        // This uses add rather than replace, because it is the first fragment; album changes later
        // replace it in the same container.
        getSupportFragmentManager().beginTransaction().add(R.id.gallery_container, fragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A granted READ_EXTERNAL_STORAGE shows the grid and returns immediately. A refused one
        // falls through to the flag check below. Each refused Android 13+ media permission turns
        // its type off, so the grid appears only if at least one type is still enabled. If the
        // results are empty, the flags keep their intent values.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showContent();
                    return;
                }
            } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mIsShowImage = false;
                }
            } else if (Manifest.permission.READ_MEDIA_VIDEO.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mIsShowVideo = false;
                }
            }
        }
        if (mIsShowImage || mIsShowVideo) {
            showContent();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_VIDEO_CUT) {
            // A cancelled cutter result carries no data and leaves the picker open without a
            // result.
            if (data == null) {
                return;
            }
            String videoListJson = data.getStringExtra("videoListJson");
            backAndResult(videoListJson);
        }
    }

    /**
     * Both video paths end here, returning the JSON array string under videoListJson and closing
     * the picker.
     */
    private void backAndResult(String data) {
        Intent intent = new Intent();
        intent.putExtra("videoListJson", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the video listener stops the singleton from holding a lambda that refers to
        // this finished activity.
        mGalleryPickManager.clear();
        mVideoPickManager.setVideoPickListener(null);
    }

    @Override
    protected String getPageName() {
        return GalleryPickerAct.class.getSimpleName();
    }
}

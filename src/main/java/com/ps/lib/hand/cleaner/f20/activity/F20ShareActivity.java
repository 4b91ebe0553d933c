/*
 * Runs the share in three steps chained through callbacks. share() draws the on-screen card into a
 * PNG in the cache directory and the model uploads that file. On success the returned image URL,
 * with the device's id and UUID, goes to startShare, whose share URL is handed to a system
 * chooser. The loading view is shown once before the upload and hidden at the final success or at
 * either error.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.ImageResultBean;
import com.ps.lib.hand.cleaner.f20.bean.ShareBean;
import com.ps.lib.hand.cleaner.f20.model.F20ShareModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares the device's clean record: the record card is uploaded as an image, the cloud makes a
 * share link of it, and the link goes to the app the user picks.
 */
public class F20ShareActivity extends BaseActivity {
    private F20ShareModel mModel;
    private View mLl_share_card;

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(F20ShareActivity.class)));
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_f20_share;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        mLl_share_card = findViewById(R.id.ll_share_card);
        findViewById(R.id.tv_share).setOnClickListener(v -> share());
    }

    @Override
    public void initData() {
        mModel = new F20ShareModel(this);
    }

    private void share() {
        // A fixed file name, so each share overwrites the previous image.
        File file = new File(getCacheDir(), "f20_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Math.max(1, ...) keeps createBitmap from failing on a card not yet laid out, which
            // reports 0 for its width and height; such a card yields a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mLl_share_card.getWidth()), Math.max(1, mLl_share_card.getHeight()), Bitmap.Config.ARGB_8888);
            mLl_share_card.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream before the upload starts.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            return;
        }
        showTransLoadingView();
        mModel.uploadFile(file, new ApiObserver<>(this, new ApiResultListener<ImageResultBean>() {
            @Override
            public void onSuccess(int code, String msg, ImageResultBean data) {
                Map<String, Object> map = new HashMap<>();
                // Device id and UUID come from CheckDevice's static fields, that is, the most
                // recently opened device.
                map.put("tuyaDeviceId", CheckDevice.DEVICE_ID);
                map.put("tuyaDeviceUUID", CheckDevice.UUID);
                map.put("imageUrl", data.getUrl());
                mModel.startShare(map, new ApiObserver<>(F20ShareActivity.this, new ApiResultListener<ShareBean>() {
                    @Override
                    public void onSuccess(int code, String msg, ShareBean shareBean) {
                        hideTransLoadingView();
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, shareBean.getShareUrl());
                        // The share URL goes out as plain text, so any app that accepts text can
                        // receive it.
                        startActivity(Intent.createChooser(send, getString(R.string.lib_hand_cleaner_t2_a_02_01)));
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideTransLoadingView();
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
            }

            @Override
            public void onError(int code, String message) {
                hideTransLoadingView();
                ToastUtils.showShort(message);
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}

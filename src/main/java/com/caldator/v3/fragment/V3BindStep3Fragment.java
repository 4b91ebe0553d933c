/*
 * Shows one binding step: its instruction texts, an animated GIF, and a QR code drawn from content
 * that a caller passes in later. initData reads the step bean from the fragment arguments and
 * fills the views. The Glide listener keeps the loaded GifDrawable so setUserVisibleHint can
 * replay it from the first frame each time the page becomes visible. The next button hands control
 * to the NextCallback. Hiding or showing the fragment stops any TTS voice.
 */
package com.caldator.v3.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.client.android.util.QRCodeUtil;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.fragment.NextCallback;
import com.caldator.v2.utils.PlayTTSUtil;
import com.caldator.v3.activity.V3NoSoundActivity;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

public class V3BindStep3Fragment extends BaseFragment {

    /**
     * Read from the "bindStepBean" argument in initData; the no-sound click reads its title and
     * solution texts.
     */
    private SmartConfigBean.FlowsBean bindStepBean;
    private ImageView qrImage;
    private ImageView image;
    private TextView describe;
    private TextView next;
    private TextView step3_no_sound;
    private NextCallback callback;

    private boolean isVisible;
    /**
     * Stays null until Glide reports the GIF ready, so a visibility change before then does not
     * restart anything.
     */
    private GifDrawable mGifDrawable;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v3_step3;
    }

    @Override
    public void initView(View view) {
        qrImage = view.findViewById(R.id.step3_qr_code_image);
        image = view.findViewById(R.id.step3_top_image);
        describe = view.findViewById(R.id.step3_describe);
        step3_no_sound = view.findViewById(R.id.step3_no_sound);
        next = view.findViewById(R.id.step3_next);
        next.setOnClickListener(v -> {
            if (callback != null) {
                callback.next();
            }
        });
        step3_no_sound.setOnClickListener(v -> {
            // Repeat taps that ClickUtils reports as fast clicks are dropped, so the no-sound
            // screen does not open twice.
            if (!ClickUtils.isFastClick()) {
                V3NoSoundActivity.skip(requireActivity(), bindStepBean.getNoSoundTitle(), bindStepBean.getNoSoundSolution());
            }
        });
    }

    @Override
    public void initData() {
        bindStepBean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        if (bindStepBean != null) {
            describe.setText(bindStepBean.getDescription());
            next.setText(bindStepBean.getButton());
            step3_no_sound.setText(bindStepBean.getNoSound());
            Glide.with(this).asGif().load(bindStepBean.getImage()).listener(new RequestListener<GifDrawable>() {

                @Override
                public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {

                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    mGifDrawable = resource;
                    // Returning false still lets Glide put the drawable into the image view; the
                    // listener only keeps a reference to it.
                    return false;
                }
            }).into(image);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for both hiding and showing, so any playing voice stops on each change.
        PlayTTSUtil.getInstance().stopVoice();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("setUserVisibleHint = " + isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            if (mGifDrawable != null) {
                // Stopping first makes startFromFirstFrame replay the animation from the
                // beginning, even if it was already running.
                mGifDrawable.stop();
                mGifDrawable.startFromFirstFrame();
            }
        }
    }

    public void setQrCodeImage(String content) {
        LogUtils.d("setQrCodeImage = " + content);
        // Does nothing before initView has set qrImage, or for null content; a 320x320 bitmap is
        // encoded and replaces the current image.
        if (content != null && qrImage != null) {
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, 320, 320);
            qrImage.setImageBitmap(bitmap);
        }
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    public static V3BindStep3Fragment newInstance(SmartConfigBean.FlowsBean bean) {
        Bundle bundle = new Bundle();
        V3BindStep3Fragment fragment = FragmentReplaceManager.get(V3BindStep3Fragment.class);
        // The key must match the one initData reads; the fragment comes from
        // FragmentReplaceManager and gets a fresh bundle here.
        bundle.putSerializable("bindStepBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}

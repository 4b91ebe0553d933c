/*
 * Shows a speaker icon that plays a raw audio clip named by the view's content description, and
 * mirrors the shared PlayTTSUtil playback state. The view starts hidden and becomes visible only
 * when that name resolves to a raw resource. It then registers as a playback listener, so each
 * start or stop of any clip swaps its icon, and it unregisters when detached. A click flips the
 * stored voice switch and then either stops playback or plays this view's clip.
 */
package com.caldator.v2.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caldator.bind.R;
import com.caldator.v2.utils.OnTTSPlayListener;
import com.caldator.v2.utils.PlayTTSUtil;

import skin.support.utils.StringResourcesManager;
import skin.support.widget.SkinCompatImageView;

public class BindTTSView extends SkinCompatImageView implements OnTTSPlayListener {


    public BindTTSView(Context context) {
        this(context, null);
    }

    public BindTTSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The View super constructor already reads the content description from the layout attributes,
     * so checkVisibility can use it here.
     */
    public BindTTSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
        checkVisibility();
    }


    @Override
    public void onTTSStart() {
        // Loads the animated drawable and starts its frames only when it really is an
        // AnimationDrawable.
        setImageResource(R.drawable.animation_play_tts);
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void onTTSStop() {
        // The idle icon depends on the stored voice switch: one image when voice is enabled,
        // another when it is off.
        if(PlayTTSUtil.getInstance().isPlayTTS())
            setImageResource(R.drawable.lib_bind_00003);
        else
            setImageResource(R.drawable.lib_bind_00002);
    }


    /**
     * Raw resource id resolved from the content description; it stays 0 until a name resolves to a
     * positive id.
     */
    private int mRaw;
    public void checkVisibility() {
        CharSequence description = getContentDescription();
        String resName = description == null ? "" : description.toString();
        if(!TextUtils.isEmpty(resName)) {
            mRaw = StringResourcesManager.getResByName("raw", resName);
            if (mRaw > 0) {
                setVisibility(View.VISIBLE);
                // Registering calls onTTSStart or onTTSStop at once, so the icon matches the
                // current playback right away.
                PlayTTSUtil.getInstance().addTTSPlayListener(this);
                setOnClickListener(v -> {

                    // The switch is saved before stopping or playing, so onTTSStop, which reads
                    // it, picks the icon for the new state.
                    if(PlayTTSUtil.getInstance().isPlayTTS()) {
                        PlayTTSUtil.getInstance().setPlayTTS(false);
                        PlayTTSUtil.getInstance().stopVoice();
                    } else {
                        PlayTTSUtil.getInstance().setPlayTTS(true);
                        PlayTTSUtil.getInstance().playVoice(mRaw);
                    }
                });
            }
        }
    }

    /**
     * 开关打开时返回该方法播放语音
     */
    public void autoPlay() {
        // Plays only when the voice switch is on and a clip was resolved; playVoice first stops
        // any clip already playing.
        if(PlayTTSUtil.getInstance().isPlayTTS() && mRaw != 0) {
            PlayTTSUtil.getInstance().playVoice(mRaw);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops the singleton from calling back into a detached view.
        PlayTTSUtil.getInstance().removeTTSPlayListener(this);
    }

}

/*
 * Shows a push message as a full-width popup at the top of the current activity, with an optional
 * sound and automatic dismissal. The two constructors fill the title and content either from a
 * CommonMeta or from plain strings plus a Media. show sends the media to a class-wide subject,
 * posts the popup on the activity's main looper, then schedules dismissal after 2 seconds, or 30
 * seconds for alarm sounds. Every popup shares one throttled subscriber, so popups shown in quick
 * succession start playback at most once per two seconds.
 */
package com.calverex.smart.pushcenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.utils.media.PCenterMediaUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class PCenterPopWindow extends PopupWindow {
    private final static String TAG = "PUSH-ThingPopWindow";
    /**
     * Created once in the static block and shared by every popup; its single subscriber plays the
     * media.
     */
    private static PublishSubject mPublicSubject;
    private TextView tv_title, tv_content;
    private View view;
    private Activity mContext;
    private CommonMeta commonMeta;

    private Handler mHandler;

    static {
        mPublicSubject = PublishSubject.create();
        // throttleFirst lets the first Media of each two-second window through and drops the rest,
        // so a burst of popups starts playback once.
        mPublicSubject
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Media>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Media playMedia) {
                        L.d(TAG, "Observable:onNext");
                        String sound = playMedia.getSound();
                        L.i(TAG, "sound :" + sound);
                        int mediaType;
                        try {
                            mediaType = Integer.parseInt(sound);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // A sound that is null or not an integer falls back to media type 1.
                            mediaType = 1;
                        }

                        // Playback goes through PCenterMediaUtils on the application context, not
                        // on the activity that showed the popup.
                        PCenterMediaUtils.playMedia(ThingBaseSdk.getApplication(), playMedia.isShake(), PlayMediaEnum.to(mediaType).medialFile);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Media media;

    @SuppressLint("WrongConstant")
    public PCenterPopWindow(View contentView, final Activity context, CommonMeta commonMeta) {
        // The last argument makes the popup focusable at construction; setFocusable(false) below
        // turns that off again.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        media = null;
        this.commonMeta = commonMeta;
        view = contentView;
        mContext = context;
        // The handler is bound to the activity's main looper, so the posted show and the delayed
        // dismiss run on the UI thread whichever thread calls show.
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = contentView.findViewById(R.id.tv_push_title);
        tv_content = contentView.findViewById(R.id.tv_push_msg);

        RelativeLayout rl_bg = contentView.findViewById(R.id.rl_bg);

        // With a dark theme base color the background is a flat theme color; otherwise a drawable
        // with a shadow is used.
        if (ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())) {
            rl_bg.setBackgroundColor(mContext.getResources().getColor(R.color.thing_theme_color_b4));
        } else {
            rl_bg.setBackgroundResource(R.drawable.push_background_with_shadow);
        }
        tv_title.setText(commonMeta.getTitle());
        tv_content.setText(commonMeta.getContent());
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger closes the popup and stops any playing media, and returning
                // true consumes every touch event on the content view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(context);
                }
                return true;
            }
        });

        // The popup accepts touches on itself but does not take focus.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @SuppressLint("WrongConstant")
    public PCenterPopWindow(View contentView, final Activity mContext, String title, String content, Media playMedia) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view = contentView;
        this.mContext = mContext;
        media = playMedia;
        L.d("PUSH-PopDebug", "mContext:" + mContext);
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = contentView.findViewById(R.id.tv_push_title);
        tv_content = contentView.findViewById(R.id.tv_push_msg);

        tv_title.setText(title);
        tv_content.setText(content);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(mContext);
                }
                return true;
            }
        });

        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Replacing the meta also changes which media and which dismissal delay the next show uses.
     */
    public void setCommonMeta(CommonMeta commonMeta) {
        this.commonMeta = commonMeta;
        tv_title.setText(commonMeta.getTitle());
        tv_content.setText(commonMeta.getContent());
    }

    /**
     * 显示
     */
    public void show() {
        // The CommonMeta media takes priority over the constructor's Media; with neither, the
        // popup shows without sound.
        if (commonMeta != null && commonMeta.getPlayMedia() != null) {
            if (mPublicSubject != null)
                mPublicSubject.onNext(commonMeta.getPlayMedia());

        } else if (media != null) {
            if (mPublicSubject != null)
                mPublicSubject.onNext(media);

        }
        mHandler.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    if (mContext != null)
                        PCenterPopWindow.this.showAtLocation((View) mContext.findViewById(android.R.id.content), 0, 0, 0);
                } catch (Exception e) {
                    L.e(TAG, "leaked window ");
                } finally {
                    if (mContext != null)
                        L.d(TAG, "isFinish=" + mContext.isFinishing());
                }
            }
        });

        String sound = "";
        boolean isAlram = false;

        if (commonMeta != null && commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().getSound() != null) {
            sound = commonMeta.getPlayMedia().getSound();
        }

        //如果是闹钟声，那么展示较长时间
        if (commonMeta != null && commonMeta.getPlayMedia() != null
                && ("13".equals(sound) || "17".equals(sound))) {
            isAlram = true;
        }

        // For example, sound "13" with a CommonMeta gives 30000 ms, while "1" or an empty sound
        // keeps 2000 ms.
        long delayTime = 2000;
        if (isAlram) {
            delayTime = 30000;
        }

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dismissal is skipped when the activity is already finishing.
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                L.i(TAG, "dismiss  long");
                dismiss();
            }
        }, delayTime);
    }
}

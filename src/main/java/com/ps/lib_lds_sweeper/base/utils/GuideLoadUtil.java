/*
 * Loads per-product guide lists from the server and caches them as JSON in shared preferences,
 * keyed by tag and language. It shows a scene's guide dialog once per device. On a successful
 * fetch the list is stored, and a first fetch also preloads its images with Glide; on an error the
 * cached copy is handed back instead. Every lookup reparses the cache, so results reflect the last
 * successful fetch. One instance is shared through a static field that detach clears, and the
 * instance attaches itself as its own view, which the network callbacks check before acting.
 */
package com.ps.lib_lds_sweeper.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api2.Api2AddHeadersInterceptor;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.base.bean.GuideBean;
import com.ps.lib_lds_sweeper.base.model.GuideLoadModel;
import com.ps.lib_lds_sweeper.base.model.OnGuideListener;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.base.ui.GuideDialog;
import com.ps.lib_lds_sweeper.base.view.GuideLoadView;

import java.util.ArrayList;
import java.util.List;

public class GuideLoadUtil extends BaseLdsPresenter<GuideLoadModel, GuideLoadView> implements GuideLoadView {

    public static GuideLoadUtil sGuideLoadUtil;
    private Gson mGson = new Gson();

    public GuideLoadUtil(Context context) {
        super(context);
        attach(this);
    }

    /**
     * Double-checked creation keeps the first caller's context until detach clears the field; the
     * next call after that builds a new instance.
     */
    public static GuideLoadUtil getInstance(Context context) {
        if (sGuideLoadUtil == null) {
            synchronized (GuideLoadUtil.class) {
                if (sGuideLoadUtil == null) {
                    sGuideLoadUtil = new GuideLoadUtil(context);
                }
            }
        }
        return sGuideLoadUtil;
    }

    public static GuideLoadUtil init(BaseActivity context, View view) {
        GuideLoadUtil guideLoadUtil = GuideLoadUtil.getInstance(context);
        guideLoadUtil.injectLifecycle(context);

        // The cached list sets the visibility at once, before the network answer arrives.
        view.setVisibility(guideLoadUtil.isSupportGuide() ? View.VISIBLE : View.GONE);

        guideLoadUtil.getGuideByProductTag(CheckDevice.TAG, true, new OnGuideListener() {
            @Override
            public void onGuideList(List<GuideBean> list) {
                // 有引导或者有头部引导
                if ((list != null && !list.isEmpty())) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(guideLoadUtil.isSupportGuide() ? View.VISIBLE : View.GONE);
                }
            }
        });

        return guideLoadUtil;
    }

    @Override
    public GuideLoadModel initModel() {
        return new GuideLoadModel(mContext);
    }


    public void getGuideByProductTag(String tag) {
        // The cast picks the private two-argument overload, so the result is cached but no
        // listener is called.
        getGuideByProductTag(tag, (OnGuideListener) null);
    }


    private void getGuideByProductTag(String tag, OnGuideListener listener) {
        mModel.getGuideByProductTag(tag, new ApiObserver<List<GuideBean>>(mContext, new ApiResultListener<List<GuideBean>>() {
            @Override
            public void onSuccess(int code, String message, List<GuideBean> result) {
                // 首次获取时预加载引导图片
                if (TextUtils.isEmpty(SPUtils.getInstance().getString(getGuideKey(tag))) && mView != null) {
                    cacheImage(result);
                }

                // The result is stored before the listener runs, so a listener that reads
                // getLocalGuide or isSupportGuide sees this result.
                String guide = mGson.toJson(result);
                SPUtils.getInstance().put(getGuideKey(tag), guide);
                if (mView != null && listener != null) {
                    listener.onGuideList(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mView != null && listener != null) {
                    // On failure the listener still gets a list, either the cached one or an empty
                    // one, never null.
                    listener.onGuideList(getLocalGuide(tag));
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private String getGuideKey(String tag) {
        // The language is part of the key, so a tag "t" cached under language "a" is missed after
        // switching to "b" and is fetched again.
        return tag + "_guide_" + Api2AddHeadersInterceptor.getLanguage();
    }

    /**
     * @param netFirst true 优先网络数据   false 优先本地数据
     */
    public void getGuideByProductTag(String tag, boolean netFirst, OnGuideListener listener) {
        if (netFirst) {
            getGuideByProductTag(tag, listener);
        } else {
            // With netFirst false, a non-empty cache answers synchronously on the calling thread
            // and no request is made. The listener must then be non-null.
            if (TextUtils.isEmpty(SPUtils.getInstance().getString(getGuideKey(tag), ""))) {
                getGuideByProductTag(tag, listener);
            } else {
                listener.onGuideList(getLocalGuide(tag));
            }
        }
    }

    public List<GuideBean> getLocalGuide(String tag) {
        String guide = SPUtils.getInstance().getString(getGuideKey(tag), "");
        List<GuideBean> guideBeans = null;
        if (!TextUtils.isEmpty(guide)) {
            // Gson builds a fresh list on every call, so callers may remove entries without
            // touching the stored JSON.
            guideBeans = mGson.fromJson(guide, new TypeToken<List<GuideBean>>() {
            }.getType());
        }

        // A null server result is stored as the JSON text null, which parses back to null; this
        // line turns it into an empty list.
        if (guideBeans == null) {
            guideBeans = new ArrayList<>();
        }

        return guideBeans;
    }

    /**
     * These scene codes are matched against each GuideBean's device scene code. isSupportGuide()
     * leaves head_page out of its count.
     */
    public static final String GUIDE_HEAD_PAGE = "head_page";

    public static final String GUIDE_NO_GO_ZONE = "no_go_zone";
    public static final String GUIDE_AREA_CREATE = "area_create";
    public static final String GUIDE_AREA_MANAGE = "area_manage";
    public static final String GUIDE_AREA_CUSTOM_MODE = "area_custom_mode";
    public static final String GUIDE_AREA_CUSTOM_ORDER = "area_custom_order";

    public static final String GUIDE_PARTITION_MANAGE = "partition_manage";
    public static final String GUIDE_PARTITION_CUSTOM_MODE = "partition_custom_mode";
    public static final String GUIDE_PARTITION_CUSTOM_ORDER = "partition_custom_order";

    public static final String GUIDE_SCHEDULE = "schedule";
    public static final String GUIDE_CLEAR_RECORDS = "clear_records";

    public static final String GUIDE_DO_NOT_DISTURB = "do_not_disturb";
    public static final String GUIDE_MAPPING = "mapping";
    public static final String GUIDE_CLOUD_MAP_MANAGE = "cloud_map_manage";

    /**
     * Walks each guide's template steps and preloads every image URL. It skips beans that have no
     * template or no steps.
     */
    private void cacheImage(List<GuideBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (GuideBean guideBean : list) {
            GuideBean.BootTemplateResBean bootTemplateResBean = guideBean.getBootTemplateRes();
            if (bootTemplateResBean == null) {
                continue;
            }
            List<GuideBean.BootTemplateResBean.StepListBean> stepListBeans = bootTemplateResBean.getStepList();
            if (stepListBeans == null || stepListBeans.isEmpty()) {
                continue;
            }

            for (GuideBean.BootTemplateResBean.StepListBean bean : stepListBeans) {
                String url = bean.getImgUrl();
                // Empty URLs are skipped. The preload runs on the application context, so it is
                // not tied to any screen's lifecycle.
                if (!TextUtils.isEmpty(url)) {
                    // Preloads the image, so that Glide writes it to its disk cache.
                    Glide.with(BaseApplication.getInstance())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }
            }
        }
    }

    /**
     * Uses the same ALL disk cache strategy as cacheImage, so an image preloaded there can be read
     * from disk.
     */
    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(imageView);
    }

    public void showGuide(FragmentActivity activity, String scene) {
        showGuide(activity, true, scene);
    }

    public void showGuide(FragmentActivity activity, boolean checkCache, String scene) {
        String key = CheckDevice.DEVICE_ID + scene;
        // The flag key is the device id plus the scene, so each scene is shown once per device.
        // With checkCache false the flag is ignored, but it is still set.
        if (!checkCache || !SPUtils.getInstance().getBoolean(key)) {
            GuideBean guideBean = getGuideBean(scene);
            if (guideBean != null) {
                new GuideDialog(activity, activity.getSupportFragmentManager(), activity.getLifecycle(), guideBean).show();
                // The flag is written only when a guide exists for the scene, so a scene that is
                // missing now can still show after a later fetch adds it.
                SPUtils.getInstance().put(key, true);
            }
        }
    }

    public boolean isSupportGuide() {
        List<GuideBean> list = getLocalGuide(CheckDevice.TAG);
        for (int i = 0; i < list.size(); i++) {
            GuideBean bean = list.get(i);
            if (TextUtils.equals(bean.getDeviceSceneCode(), GUIDE_HEAD_PAGE)) {
                // Removes every head_page entry and steps i back so the next element is not
                // skipped; for example, [head_page, schedule] leaves [schedule] and returns true.
                list.remove(bean);
                i--;
            }
        }
        return !list.isEmpty();
    }

    public boolean isSupportGuide(String scene) {
        boolean support = false;
        List<GuideBean> list = getLocalGuide(CheckDevice.TAG);
        for (GuideBean guideBean : list) {
            if (TextUtils.equals(guideBean.getDeviceSceneCode(), scene)) {
                support = true;
                break;
            }
        }
        return support;
    }

    public GuideBean getGuideBean(String scene) {
        GuideBean guideBean = null;
        List<GuideBean> list = getLocalGuide(CheckDevice.TAG);
        // Returns the first entry whose scene code matches, or null.
        for (int i = 0; i < list.size(); i++) {
            GuideBean bean = list.get(i);
            if (TextUtils.equals(bean.getDeviceSceneCode(), scene)) {
                list.remove(bean);
                guideBean = bean;
                break;
            }
        }
        return guideBean;
    }

    public static void checkGuide(BaseActivity context, boolean checkCache, String scene) {
        // Goes through getInstance, so this call may create the shared instance with this activity
        // as its context.
        getInstance(context).showGuide(context, checkCache, scene);
    }

    @Override
    public void detach() {
        super.detach();
        sGuideLoadUtil = null;
    }
}

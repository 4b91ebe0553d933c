/*
 * Shows the signed-in user's avatar and names from the stored user info and sends each row tap to
 * its screen, dropping taps that ClickUtils.isFastClick flags. Two lookups run in the background.
 * initData checks the cloud once for a newer app version. Each onResume fetches the do-not-disturb
 * rules again, so the disturb row opens on the current first rule.
 */
package com.ps.app.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ps.app.lib.R;
import com.ps.app.lib.activity.AboutUsActivity;
import com.ps.app.lib.activity.DisturbTimeActivity;
import com.ps.app.lib.activity.LogoutActivity;
import com.ps.app.lib.activity.PersonalDataActivity;
import com.ps.app.lib.activity.UnBindGoogleAlexaActivity;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.bean.VersionBean;
import com.ps.app.lib.model.DisturbTimeModel;
import com.ps.app.lib.model.MyFragModel;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.utils.GlideUtils;
import com.ps.app.main.lib.activity.ModulesVersionActivity;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.utils.ClickUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;

/**
 * "My" tab: the user's avatar and names, and the entries to the profile, do-not-disturb,
 * third-party authorisations, module versions, about and account cancel screens. An app flavour
 * may put a subclass in its place through FragmentReplaceManager.
 */
public class MyFragment extends BaseFragment {

    private ImageView faceIv;
    private TextView nickNameTv;
    private TextView usernameTv;
    /**
     * The do-not-disturb rule to edit; null opens the screen for a new one.
     */
    private DeviceAlarmNotDisturbVO mDisturbBean;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_app_my;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View parent) {
        faceIv = parent.findViewById(R.id.my_face_iv);
        nickNameTv = parent.findViewById(R.id.my_nick_name_tv);
        usernameTv = parent.findViewById(R.id.my_username_tv);
        parent.findViewById(R.id.my_info_rl).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                PersonalDataActivity.skip(requireActivity());
            }
        });
        parent.findViewById(R.id.my_disturb_rl).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                // Passes whatever rule the last onResume lookup gave; until that answer arrives it
                // is null, and the screen opens for a new rule.
                DisturbTimeActivity.skip(requireActivity(), mDisturbBean);
            }
        });
        parent.findViewById(R.id.my_authorize_rl).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                UnBindGoogleAlexaActivity.skip(requireActivity());
            }
        });
        parent.findViewById(R.id.my_version_rl).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                // The versions screen is opened for this library's name, read from its
                // BuildConfig.
                ModulesVersionActivity.skip(requireContext(), com.ps.lib_google.BuildConfig.lib_name);
            }
        });
        parent.findViewById(R.id.my_about_rl).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                AboutUsActivity.skip(requireContext());
            }
        });
        parent.findViewById(R.id.my_logout_rl).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                LogoutActivity.skip(requireActivity());
            }
        });
    }

    @Override
    public void initData() {
        // With no stored info yet, the header keeps its layout defaults.
        if (AppUtils.getUserInfo() != null) {
            setUserInfo(AppUtils.getUserInfo());
        }
        checkVersion();
    }

    /**
     * The cloud's latest release: when it is newer than this app, the update broadcast asks the
     * flavour's receiver for the update prompt.
     */
    private void checkVersion() {
        // The request and the broadcast use the application context, so neither holds on to the
        // fragment or its activity.
        Context context = requireContext().getApplicationContext();
        new MyFragModel(context).getVersion(new ApiObserver<>(context, new ApiResultListener<VersionBean>() {
            @Override
            public void onSuccess(int code, String msg, VersionBean data) {
                // Versions are compared as numbers; for example, latest 42 against installed 41
                // sends the broadcast. An equal or older version, or no data, sends nothing.
                if (data != null && data.getLatestVersion() > com.blankj.utilcode.util.AppUtils.getAppVersionCode()) {
                    Intent intent = new Intent("com.ps.lib.update_broadcast");
                    // putExtra takes the bean whole, which needs it to be Parcelable or
                    // Serializable.
                    intent.putExtra("VersionBean", data);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first rule is the one the entry edits; a rule saved meanwhile is picked up here.
        new DisturbTimeModel(requireContext()).getDisturbTimeList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> list) {
                // A null or empty list clears any rule kept from before.
                mDisturbBean = list == null || list.isEmpty() ? null : list.get(0);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Writes straight into the views found in initView, so it must run after initView. No avatar
     * URL gives the default face, and no nickname gives the placeholder string.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            faceIv.setImageResource(R.drawable.svg_home_face_default);
        } else {
            GlideUtils.setCircleImage(requireContext(), userInfo.getAvatar(), faceIv);
        }
        nickNameTv.setText(TextUtils.isEmpty(userInfo.getNickname()) ? getString(R.string.ps_my_no_nickname) : userInfo.getNickname());
        usernameTv.setText(userInfo.getUsername());
    }
}

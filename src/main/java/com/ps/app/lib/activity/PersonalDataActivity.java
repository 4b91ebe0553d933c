/*
 * Shows and edits the signed-in user's profile: avatar, nickname, username, stored country and the
 * number of devices in the current home. The views are filled from cached user info at start, and
 * filled again each time the presenter reports a fetched profile after a pull-to-refresh. Avatar
 * picks and nickname edits come back through onActivityResult. They are shown at once, handed to
 * the presenter and flagged, so that leaving by the title bar or the back key returns RESULT_OK to
 * the caller that used skip. The presenter's failure callbacks clear those flags, and signing out
 * drops the stored session and opens the login screen.
 */
package com.ps.app.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.R;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.model.PersonalDataModel;
import com.ps.app.lib.presenter.PersonalDataPresenter;
import com.ps.app.lib.ui.AccountCancelPopWindow;
import com.ps.app.lib.ui.OptionsPopWindow;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.utils.GlideUtils;
import com.ps.app.lib.view.PersonalDataView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.FirebaseInitManager;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

/**
 * Serves as the click listener for every profile row and as the view that the presenter calls back
 * with results.
 */
public class PersonalDataActivity extends BaseMvpActivity<PersonalDataModel, PersonalDataView, PersonalDataPresenter>
        implements View.OnClickListener, PersonalDataView {

    private ImageView face;
    private TextView nickName;
    private TextView bind;
    private TextView areaTv;
    private TextView loginOut;
    private RefreshLayout refreshLayout;
    private TextView usernameTv;

    /**
     * 昵称是否为空，空时不用去获取昵称，避免当前编辑转码
     */
    private boolean mNickNameIsEmpty;

    /**
     * true = 修改了图像
     */
    private boolean isImageChange;
    /**
     * true = 修改了昵称
     */
    private boolean isNickNameChange;

    /**
     * Starts this screen, or the class that ActivityReplaceManager substitutes for it, for a
     * result with request code 12562. The caller gets RESULT_OK only when the avatar or nickname
     * was changed here.
     */
    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(PersonalDataActivity.class));
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public PersonalDataPresenter initPresenter() {
        return new PersonalDataPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar titlebar = (Titlebar) findViewById(R.id.toolbar_root);
        ((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin = getStatusBarHeight();
        titlebar.setLeftTitleClickListener(v -> {
            // The result has to be set before finish() for the caller to receive it.
            if (isImageChange || isNickNameChange) {
                setResult(RESULT_OK);
            }
            finish();
        });
        face = (ImageView) findViewById(R.id.my_face_iv);
        bind = (TextView) findViewById(R.id.bind_tv);
        loginOut = (TextView) findViewById(R.id.my_login_out_tv);
        nickName = (TextView) findViewById(R.id.nick_name_tv);
        usernameTv = (TextView) findViewById(R.id.personal_username);
        areaTv = (TextView) findViewById(R.id.personal_area);
        face.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        View cancelAccountView = findViewById(R.id.my_cancel_account_rl);

        findViewById(R.id.bind_rl).setOnClickListener(this);
        findViewById(R.id.nick_name_rl).setOnClickListener(this);
        findViewById(R.id.my_set_password_rl).setOnClickListener(this);
        cancelAccountView.setOnClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.smart_refresh_layout);
        // The refresh layout is optional in the layout. When it is present, a pull calls
        // getUserInfo, and both userSuccess and userFailed stop the refresh animation.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(refreshLayout1 -> {
                mPresenter.getUserInfo();
            });
        }
    }

    @Override
    public void initData() {
        // The permission is checked only here. The stored result decides whether the gallery
        // option opens directly or asks for permission first.
        hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cached user info fills the screen straight away. A null value leaves the views as the
        // layout defines them.
        setUserInfo(AppUtils.getUserInfo());
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped, so a double tap cannot open
        // two pop-ups or two screens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i1 = v.getId();
        if (i1 == R.id.my_face_iv) {
            // The first option takes a photo with the camera. The second opens the gallery, after
            // the storage permission check.
            OptionsPopWindow popWindow = new OptionsPopWindow(this);
            popWindow.show(v);

            popWindow.setPopClickListener(new OptionsPopWindow.OnPopClickListener() {
                @Override
                public void onFirst() {
                    goCamera();
                }

                @Override
                public void onSecond() {
                    if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
                        ImageSelector.preload(PersonalDataActivity.this);
                        goPhoto();
                    } else {
                        // Request code 0x04 is the one matched in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(PersonalDataActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x04);
                    }
                }
            });
        } else if (i1 == R.id.nick_name_rl) {//昵称
            skip();
        } else if (i1 == R.id.bind_rl) {
        } else if (i1 == R.id.my_set_password_rl) {
            ModifyPasswordActivity.skip(this);
        } else if (i1 == R.id.my_cancel_account_rl) {
            // The pop-up is created once and reused, and its listener is set again on every tap.
            if (cancelAccountPop == null) {
                cancelAccountPop = new AccountCancelPopWindow(this);
            }
            // Cancellation uses the username stored in shared preferences. The outcome arrives in
            // cancelAccountSuccess or cancelAccountFailed.
            cancelAccountPop.setPopClickListener(() -> mPresenter.accountCancel(SPStaticUtils.getString("username")));
            cancelAccountPop.show(v);
        } else if (i1 == R.id.my_login_out_tv) {
            if (simplePopWindow == null) {
                simplePopWindow = new SimplePopWindow(this, getString(R.string.ps_popup_title_back_login), getString(R.string.ps_sure));
            }
            simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                @Override
                public void onSure() {
                    //退出登录接口
                    TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }
                    });
                    // this phone gets no more pushes for the signed-out user
                    FirebaseInitManager.getInstance().deleteToken();
                    // 回调取消登录操作（可选）
                    if (OpenApp.callback != null) {
                        OpenApp.callback.appCancelAccount();
                    }

                    // Removing uid and token drops the stored session before the main screen is
                    // closed and the login screen is opened.
                    SPStaticUtils.remove("uid");
                    SPStaticUtils.remove("token");
                    //本地退出登录
                    ActivityManager.getInstance().finishActivity(ActivityReplaceManager.get(AppMainActivity.class));
                    //登录页面
                    LoginAndRegisterActivity.skip(PersonalDataActivity.this);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            simplePopWindow.show(v);
        }
    }

    private AccountCancelPopWindow cancelAccountPop;
    private SimplePopWindow simplePopWindow;

    /**
     * Null input leaves every view unchanged. An empty avatar shows the default drawable. An empty
     * nickname shows a placeholder and sets mNickNameIsEmpty, so that skip() does not pass the
     * placeholder on as the real nickname. An empty username hides its row.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String avatar = userInfo.getAvatar();
        String nickname = userInfo.getNickname();
        String oldUserName = userInfo.getUsername();
        if (TextUtils.isEmpty(avatar)) {
            face.setImageResource(R.drawable.svg_home_face_default);
        } else {
            GlideUtils.setCircleImage(this, avatar, face);
        }

        mNickNameIsEmpty = TextUtils.isEmpty(nickname);
        if (mNickNameIsEmpty) {
            nickName.setText(getString(R.string.ps_my_no_nickname));
        } else {
            nickName.setText(nickname);
        }

        if (TextUtils.isEmpty(oldUserName)) {
            usernameTv.setVisibility(View.GONE);
        } else {
            usernameTv.setVisibility(View.VISIBLE);
            usernameTv.setText(oldUserName);
        }

        // The area text comes from the stored country string, not from userInfo.
        String country = SPStaticUtils.getString("country");
        areaTv.setText(country);

        bind.setText(getDeviceSize());
    }

    /**
     * Counts the devices that the SDK's cached data holds for the home id from AppUtils, and
     * returns the count as a decimal string; for example, three devices give "3".
     */
    private String getDeviceSize() {
        long homeId = AppUtils.getHomeId();
        LogUtils.d("homeId = "+homeId);
        return TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).size()+"";
    }

    private int hasWriteExternalPermission;

    private void goCamera() {
        // Camera-only capture, cropped to a 1:1 square. The picture comes back under REQUEST_CODE.
        ImageSelector.builder()
                .setCrop(true)
                .setCropRatio(1)
                .onlyTakePhoto(true)
                .start(this, REQUEST_CODE);
    }

    private void goPhoto() {
        // Single-image gallery pick with a camera entry and preview, also cropped square. It
        // returns under the same REQUEST_CODE, so onActivityResult handles camera and gallery
        // alike.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true) //裁剪
                .setCropRatio(1)
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(this, REQUEST_CODE); // 打开相册
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both outcomes open the gallery. Only a grant preloads the selector first.
        if (requestCode == 0x04) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(this);
                goPhoto();
            } else {
                goPhoto();
                LogUtils.d("拒绝权限");
            }
        }
    }

    /**
     * Shared by the camera and gallery launches, and distinct from request code 1, which the
     * nickname screen uses.
     */
    private static final int REQUEST_CODE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result code 2 is the nickname screen's reply. The new name is shown, sent
        // to the presenter and flagged as changed before the server answers, and passwordFailed
        // clears the flag again.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                String dataStringExtra = data.getStringExtra("my_nickname");
                mNickNameIsEmpty = TextUtils.isEmpty(dataStringExtra);
                nickName.setText(dataStringExtra);
                mPresenter.modifyNickname(dataStringExtra);
                isNickNameChange = true;
            }

        } else if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // The selector returns paths under select_result. The first path is used, because
                // both launches select a single image.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                String path = list.get(0);
                GlideUtils.setCircleImage(this, path, face);
                //保存图片地址
                mPresenter.uploadImage(path);
                mPresenter.uploadTuYaImage(path);
                isImageChange = true;
            }
        }
    }

    /**
     * Passes the current nickname, or an empty string while the placeholder is showing, and waits
     * on request code 1.
     */
    private void skip() {

        Intent intent = new Intent(this, ActivityReplaceManager.get(SetNicknameActivity.class));
        intent.putExtra("my_nickname", mNickNameIsEmpty ? "" : nickName.getText());
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the result the same way the title bar's arrow does, then hands over to
        // the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isImageChange || isNickNameChange)) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the image flag, so a failed avatar upload alone no longer makes leaving report
     * RESULT_OK, and shows the message.
     */
    @Override
    public void imageFailed(int code, String msg) {
        //失败
        isImageChange = false;
        ToastUtils.getDefaultMaker().show(msg);
    }

    /**
     * Clears the nickname flag, so a failed nickname update alone no longer makes leaving report
     * RESULT_OK.
     */
    @Override
    public void passwordFailed(int code, String msg) {
        //失败
        isNickNameChange = false;
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void cancelAccountSuccess() {
        //注销账号，进入登录页
        AppUtils.cancelAccount(this);
    }

    @Override
    public void cancelAccountFailed(int code, String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }

    /**
     * Stores the fetched profile in AppUtils' cache before redrawing, so initData on a later visit
     * starts from it.
     */
    @Override
    public void userSuccess(UserInfo userInfo) {
        //成功
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        AppUtils.setUserInfo(userInfo);
        setUserInfo(userInfo);
    }

    @Override
    public void userFailed(int code, String msg) {
        //失败
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void smartVoiceLinkSuccess(boolean isSupport) {
        // Forwards to an overridable hook.
        visibleSelfSmartVoice(isSupport);
    }

    /**
     * The linked-voice row is an app flavour's; this screen has none to show.
     */
    protected void visibleSelfSmartVoice(boolean isSupport) {
    }
}

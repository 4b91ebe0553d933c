/*
 * Three requests run strictly in sequence, each started from the previous one's success: cloud
 * login, then user info, then platform login with the uid and platform password from the login
 * reply. Session values go into SPStaticUtils preferences as soon as the first step succeeds, so
 * the rest of the app can read them before the chain ends. The loading view opened by login stays
 * up until one of the three steps closes it with a success or a failure.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.bean.LoginBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.model.LoginModel;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.view.LoginView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.FirebaseInitManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Login: the app cloud checks the account and opens a session; the session and the country are
 * saved, the user (with its product list) is fetched and cached, and the same account is logged
 * in to the device platform.
 */
public class LoginPresenter extends BasePresenter<LoginModel, LoginView> {

    public LoginPresenter(Context context) {
        super(context);
    }

    @Override
    public LoginModel initModel() {
        return new LoginModel(mContext);
    }

    /**
     * Gives the model a base URL from OpenApp.getUrlWithServer(server), plus the interceptor.
     * Login sends through this same model, so this must run before login to affect that request.
     */
    public void updateRetrofit(String server, Interceptor interceptor) {
        mModel.updateBaseUrl(OpenApp.getUrlWithServer(server), interceptor);
    }

    public void login(String username, String password, CountryBean country) {
        // Capacity 2 fits the username and password entries.
        Map<String, Object> map = new HashMap<>(2);
        map.put("username", username);
        map.put("password", password);
        mView.showTransLoadingView();
        mModel.login(map, new ApiObserver<>(mContext, new ApiResultListener<LoginBean>() {
            @Override
            public void onSuccess(int code, String msg, LoginBean data) {
                // Token, expiry and uid come from the reply and the username from the caller.
                // getC, getA, getN and getServer come from the chosen CountryBean. All are stored
                // before user info is fetched.
                SPStaticUtils.put("token", data.getToken());
                SPStaticUtils.put("expireTime", data.getExpireTime());
                SPStaticUtils.put("uid", data.getUid());
                SPStaticUtils.put("username", username);
                SPStaticUtils.put("countryCode", country.getC());
                SPStaticUtils.put("countryAbbr", country.getA());
                SPStaticUtils.put("country", country.getN());
                SPStaticUtils.put("server", country.getServer());
                // The same getC value is passed on as the platform login's country code, together
                // with the login reply.
                getUserInfo(country.getC(), data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.loginFailed(msg);
                }
            }
        }));
    }

    private void getUserInfo(String countryCode, LoginBean login) {
        mModel.getUserInfo(new ApiObserver<>(mContext, new ApiResultListener<UserInfo>() {
            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                // The user info is cached before the platform login starts, so it stays cached
                // even if that login fails.
                AppUtils.setUserInfo(data);
                tuYaLogin(countryCode, login);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the token is removed on failure; the other keys written after the cloud
                // login stay in preferences.
                SPStaticUtils.remove("token");
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.loginFailed(msg);
                }
            }
        }));
    }

    private void tuYaLogin(String countryCode, LoginBean login) {
        // Logs in to the platform with the uid and platform password from the cloud login reply.
        mModel.tuYaLogin(countryCode, login.getUid(), login.getTuyaPassword(), new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // the phone's push token goes to the platform for this user
                FirebaseInitManager.getInstance().registerFirebaseToTuya();
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.loginSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {
                // The token is dropped here too, even though the cloud login itself succeeded. The
                // view gets tuYaLoginFailed, a callback separate from loginFailed, with the
                // platform's error text.
                SPStaticUtils.remove("token");
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.tuYaLoginFailed(error);
                }
            }
        });
    }
}

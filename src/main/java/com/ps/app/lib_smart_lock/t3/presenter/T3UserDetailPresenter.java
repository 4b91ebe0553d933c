/*
 * Loads the people who can use the lock for a user-detail screen and turns them into UserBean
 * lists that carry their unlock modes. getHomeUsers chains two model calls: it fetches the current
 * account first, then the home members' JSON. It then moves the first type-10 or type-50 member to
 * the front and renames the current account's entry. It turns the entries under dp ids 12, 13 and
 * 15 into UnlockMode objects. getLockUsers fetches the lock users and then all unlock modes, and
 * attaches each mode to the user whose userId matches.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.HomeUserBean;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserDetailModel;
import com.ps.app.lib_smart_lock.t3.view.T3UserDetailView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class T3UserDetailPresenter extends BaseSmartLockPresenter<T3UserDetailModel, T3UserDetailView> {

    /**
     * One Gson instance parses every home-member response this presenter receives.
     */
    private Gson mGson = new Gson();

    public T3UserDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public T3UserDetailModel initModel() {
        return new T3UserDetailModel(mContext);
    }

    /**
     * 获取家庭中的成员
     */
    public void getHomeUsers(IThingDataCallback<List<UserBean>> callback) {
        // With no model, the method returns at once and the callback is never invoked.
        if (mModel == null) return;
        // The current account is fetched first because its userId is needed later to find and
        // rename that member's entry in the home list.
        mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
            @Override
            public void onSuccess(BLELockUser smartLockUserBean) {
                if (mModel == null) return;
                mModel.getHomeUsers(new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A TypeToken is used so Gson builds a list of HomeUserBean objects
                        // instead of generic maps.
                        Type type = new TypeToken<ArrayList<HomeUserBean>>() {}.getType();
                        List<HomeUserBean> mResult = mGson.fromJson(result, type);
                        //将第一个类型为10或50的用户移动到第一个位置
                        for (int i = 0; i < mResult.size(); i++) {
                            // Example: user types [20, 50, 10] become [50, 20, 10]. Only the first
                            // match moves, and the break stops the loop from revisiting the
                            // shifted indices.
                            HomeUserBean mHomeUserBean = mResult.get(i);
                            if (mHomeUserBean.getUserType() == 10 ||
                                    mHomeUserBean.getUserType() == 50) {
                                mResult.remove(i);
                                mResult.add(0, mHomeUserBean);
                                break;
                            }
                        }
                        // Every member whose userId equals the current account's has its nickname
                        // replaced by this localized string. TextUtils.equals also treats two null
                        // ids as equal.
                        final String fMe = mContext.getResources().getString(R.string.lib_smart_lock_t1_a_02_05);
                        for (HomeUserBean LockHomeUserBean : mResult) {
                            if (TextUtils.equals(LockHomeUserBean.userId, smartLockUserBean.userId)) {
                                LockHomeUserBean.setNickName(fMe);
                            }
                        }
                        List<UserBean> list = new ArrayList<>();
                        for (HomeUserBean homeUserBean : mResult) {
                            // Each member becomes one UserBean in the same order, so a member with
                            // no unlock data still appears, with no modes.
                            UserBean mUserBean = new UserBean(homeUserBean);
                            list.add(mUserBean);
                            List<HomeUserBean.UnlockDetailBean> unlockDetail = homeUserBean.getUnlockDetail();
                            if (unlockDetail == null) continue;

                            for (HomeUserBean.UnlockDetailBean unlockDetailBean : unlockDetail) {
                                // Groups with a count of zero or less are skipped even if their
                                // list has entries.
                                if (unlockDetailBean.getCount() <= 0) continue;

                                List<HomeUserBean.UnlockDetailBean.UnlockListBean> unlockListBeans = unlockDetailBean.getUnlockList();
                                if (unlockListBeans == null || unlockListBeans.isEmpty()) continue;

                                // The dp id picks the unlock type: 12 gives fingerprint, 13 gives
                                // password and 15 gives card. A group with any other dp id adds
                                // nothing.
                                switch (unlockDetailBean.getDpId()) {
                                    case 12:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean listBean : unlockListBeans) {
                                            mUserBean.addUnlockMode(createUnlockMode(mUserBean, listBean, "unlock_fingerprint"));
                                        }
                                        break;
                                    case 13:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean listBean : unlockListBeans) {
                                            mUserBean.addUnlockMode(createUnlockMode(mUserBean, listBean, "unlock_password"));
                                        }
                                        break;
                                    case 15:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean listBean : unlockListBeans) {
                                            mUserBean.addUnlockMode(createUnlockMode(mUserBean, listBean, "unlock_card"));
                                        }
                                        break;
                                }
                            }
                        }

                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                });

            }

            @Override
            public void onError(String s, String s1) {
                callback.onError(s, s1);
            }
        });
    }

    /**
     * Builds one UnlockMode from a listed entry. The user's userId, lockUserId and userType are
     * copied, and the caller's unlockType string is set. getUnlockId must contain a hyphen. For
     * example, "3-17" gives opmode "3" and unlockId "17".
     */
    private UnlockMode createUnlockMode(BLELockUser userBean, HomeUserBean.UnlockDetailBean.UnlockListBean listBean,
                                        String unlockType) {
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.userId = userBean.userId;
        String[] unlockIds = listBean.getUnlockId().split("-");
        unlockMode.opmode = unlockIds[0];
        unlockMode.unlockId = unlockIds[1];
        unlockMode.lockUserId = userBean.lockUserId;
        unlockMode.unlockType = unlockType;
        unlockMode.unlockName = listBean.getUnlockName();
        // The numeric op mode id is stored as its decimal string. For example, 5 becomes "5".
        unlockMode.unlockModeId = String.valueOf(listBean.getOpModeId());
        unlockMode.userType = userBean.userType;
        return unlockMode;
    }

    /**
     * Builds UserBeans from the lock's own user list, then attaches unlock modes fetched in one
     * separate request.
     */
    public void getLockUsers(IThingResultCallback<List<UserBean>> callback) {
        if (mModel == null) return;
        mModel.getLockUsers1(new IThingResultCallback<List<BLELockUser>>() {
            @Override
            public void onSuccess(List<BLELockUser> bleLockUsers) {
                List<UserBean> list = new ArrayList<>();
                for (BLELockUser lockUser : bleLockUsers) {
                    list.add(new UserBean(lockUser));
                }
                // When there are no lock users, the empty list is returned right away and the
                // unlock-mode request is skipped. The second request runs only while the model is
                // still set.
                if (list.isEmpty()) {
                    callback.onSuccess(list);
                } else if (mModel != null) {
                    mModel.getAllUnlockModeList(new IThingResultCallback<ArrayList<UnlockMode>>() {
                        @Override
                        public void onSuccess(ArrayList<UnlockMode> unlockModes) {
                            // Every mode is compared with every user by userId. A mode whose
                            // userId matches no user is not attached to anything, and a user can
                            // collect several modes.
                            for (UserBean userBean : list) {
                                for (UnlockMode unlockMode : unlockModes) {
                                    if (TextUtils.equals(unlockMode.userId, userBean.userId)) {
                                        userBean.addUnlockMode(unlockMode);
                                    }
                                }
                            }
                            callback.onSuccess(list);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            callback.onError(errorCode, errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onError(String s, String s1) {
                callback.onError(s, s1);
            }
        });
    }
}

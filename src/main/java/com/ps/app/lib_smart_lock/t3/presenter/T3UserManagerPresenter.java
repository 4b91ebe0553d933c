/*
 * Backs the user-management screen: it builds the list of home members with their unlock modes,
 * lists the lock's users, and deletes a user. getHomeUsers fetches the current account and then
 * the home-member JSON. It moves the first type-10 or type-50 member to the front and marks the
 * current account, sets type 50 to 10, and drops every member whose type is not then 10. Each
 * remaining member becomes a UserBean, whose unlock modes come from dp ids 12, 13 and 15.
 * deleteUser picks its model call by user type and reports through the view's loading and success
 * hooks.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.HomeUserBean;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserManagerModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UserManagerView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class T3UserManagerPresenter extends BaseSmartLockPresenter<T3UserManagerModel, T3UserManagerView> {

    /**
     * Shared by every parse of the home-member JSON in this presenter.
     */
    private Gson mGson = new Gson();

    public T3UserManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T3UserManagerModel initModel() {
        return new T3UserManagerModel(mContext);
    }

    /**
     * 获取家庭中的成员
     */
    public void getHomeUsers(IThingDataCallback<List<UserBean>> callback) {
        // Without a model, nothing is requested and the callback is never invoked.
        if (mModel == null) return;
        LogUtils.d("getHomeUsers");
        // The current account is needed first so its userId can be matched against the home list
        // fetched next.
        mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
            @Override
            public void onSuccess(BLELockUser smartLockUserBean) {
                if (mModel == null) return;
                // A new Gson is created here only to log the current account.
                LogUtils.d("当前账号：" + new Gson().toJson(smartLockUserBean));
                mModel.getHomeUsers(new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("家庭数据：" + result);
                        Type type = new TypeToken<ArrayList<HomeUserBean>>() {}.getType();
                        List<HomeUserBean> mResult = mGson.fromJson(result, type);
                        //将第一个类型为10或50的用户移动到第一个位置
                        for (int i = 0; i < mResult.size(); i++) {
                            // Example: types [20, 50, 10] become [50, 20, 10]. This runs before 50
                            // is set to 10, so the first member of either type leads the list, and
                            // the break keeps it to one move.
                            HomeUserBean mHomeUserBean = mResult.get(i);
                            if (mHomeUserBean.getUserType() == 10 ||
                                    mHomeUserBean.getUserType() == 50) {
                                mResult.remove(i);
                                mResult.add(0, mHomeUserBean);
                                break;
                            }
                        }

                        // The current account's entry gets a localized nickname and mIsMe set to
                        // true. Any number of entries may match.
                        final String fMe = mContext.getResources().getString(R.string.lib_smart_lock_t1_a_02_05);
                        for (HomeUserBean lockHomeUserBean : mResult) {
                            if (TextUtils.equals(lockHomeUserBean.userId, smartLockUserBean.userId)) {
                                LogUtils.d("smartLockUserBean_userId = " + lockHomeUserBean.userId);
                                lockHomeUserBean.setNickName(fMe);
                                lockHomeUserBean.mIsMe = true;
                            }
                            // Type 50 is set to 10 here so that the filter below keeps those
                            // members.
                            if (lockHomeUserBean.getUserType() == 50) {
                                lockHomeUserBean.setUserType(10);
                            }
                        }
                        for (int i = 0; i < mResult.size(); i++) {
                            // After that change, only members of type 10 survive. For example,
                            // types [10, 20, 30, 10] become [10, 10].
                            HomeUserBean lockHomeUserBean = mResult.get(i);
                            if (lockHomeUserBean.getUserType() != 10) {
                                // The removal shifts later entries left. Decrementing i means the
                                // entry that moves into this index is checked next instead of
                                // being skipped.
                                mResult.remove(lockHomeUserBean);
                                i--;
                            }
                        }
                        List<UserBean> list = new ArrayList<>();

                        for (HomeUserBean homeUserBean : mResult) {
                            UserBean mUserBean = new UserBean(homeUserBean);
                            // mIsMe is copied onto the UserBean here, not left to its constructor.
                            mUserBean.mIsMe = homeUserBean.mIsMe;
                            list.add(mUserBean);
                            List<HomeUserBean.UnlockDetailBean> unlockDetail = homeUserBean.getUnlockDetail();
                            // Members with no unlock details are still listed, just with no modes.
                            if (unlockDetail == null) continue;

                            for (HomeUserBean.UnlockDetailBean unlockDetailBean : unlockDetail) {
                                // A group counts only if its count is above zero and its list is
                                // non-null and non-empty.
                                if (unlockDetailBean.getCount() <= 0) continue;

                                List<HomeUserBean.UnlockDetailBean.UnlockListBean> unlockListBeans = unlockDetailBean.getUnlockList();
                                if (unlockListBeans == null || unlockListBeans.isEmpty()) continue;

                                // Dp id 12 maps to "unlock_fingerprint", 13 to "unlock_password"
                                // and 15 to "unlock_card". Other dp ids contribute nothing.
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
     * Splits getUnlockId at hyphens, and at least two parts are required. For example, "2-40" sets
     * opmode "2" and unlockId "40". The userId, lockUserId and userType come from the UserBean
     * passed in, and opModeId is stored as a string.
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
        unlockMode.unlockModeId = String.valueOf(listBean.getOpModeId());
        unlockMode.userType = userBean.userType;
        return unlockMode;
    }

    /**
     * Lists the lock's users and then fetches every unlock mode in one request, matching the modes
     * to users by userId.
     */
    public void getLockUsers(IThingResultCallback<List<UserBean>> callback) {
        if (mModel == null) return;
        mModel.getLockUsers1(new IThingResultCallback<List<BLELockUser>>() {
            @Override
            public void onSuccess(List<BLELockUser> bleLockUsers) {
                // Unlike the first request, this also stops if the model was cleared while the
                // first request was running, and then the callback is never invoked.
                if (mModel == null) return;
                List<UserBean> list = new ArrayList<>();
                for (BLELockUser lockUser : bleLockUsers) {
                    list.add(new UserBean(lockUser));
                }
                // An empty user list is returned at once, without the unlock-mode request.
                if (list.isEmpty()) {
                    callback.onSuccess(list);
                } else {
                    mModel.getAllUnlockModeList(new IThingResultCallback<ArrayList<UnlockMode>>() {
                        @Override
                        public void onSuccess(ArrayList<UnlockMode> unlockModes) {
                            // Every user is compared with every mode. A mode whose userId matches
                            // nobody is not added to any user.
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

    /**
     * Deletes a user through one of two model calls. Both show the loading view first and hide it
     * when the call ends. Success calls onDeleteUserSuccess, and an error shows the message as a
     * toast.
     */
    public void deleteUser(BLELockUser bleLockUser) {
        if (mModel == null) return;
        // Type 30 users are deleted through deleteLockUser, which needs the lock online. When the
        // lock is offline, doOnConnect is started and the method returns without deleting or
        // showing the loading view.
        if (bleLockUser.userType == 30) {
            if (!T3MsgUtil.getInstance().isOnline()) {
                T3MsgUtil.getInstance().doOnConnect(mContext, null);
                return;
            }
            if (mView != null) {
                mView.showTransLoadingView();
            }
            mModel.deleteLockUser(bleLockUser, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.onDeleteUserSuccess();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtils.getDefaultMaker().show(errorMessage);
                    if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                }
            });
        } else {
            if (mView != null) {
                mView.showTransLoadingView();
            }
            // All other types are deleted from the home by numeric id, so userId must parse as a
            // long. For example, "1234" becomes 1234L.
            mModel.deleteHomeUser(Long.valueOf(bleLockUser.userId), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    // The toast shows only the second error string, which is the message, and not
                    // the code.
                    ToastUtils.getDefaultMaker().show(s1);
                    if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                }

                @Override
                public void onSuccess() {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.onDeleteUserSuccess();
                    }
                }
            });
        }
    }
}

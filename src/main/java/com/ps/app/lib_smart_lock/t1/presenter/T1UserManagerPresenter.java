/*
 * Supplies the T1 lock's user management screen with user lists and deletes users. getHomeUsers
 * chains a current-user request and a home member request. It moves the first member of type 10 or
 * 50 to the front, marks and renames the current user, and folds type 50 into 10. It then converts
 * each member's unlock details into UnlockMode entries under a UserBean. getLockUsers builds
 * UserBeans from the lock's own users and attaches unlock modes matched by userId. deleteUser
 * sends a device-side deletion, which needs the lock online, for type 30 users and a home-member
 * deletion otherwise, and reports progress and success through mView.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.HomeUserBean;
import com.ps.app.lib_smart_lock.t1.bean.UserBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserManagerModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UserManagerView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class T1UserManagerPresenter extends BaseSmartLockPresenter<T1UserManagerModel, T1UserManagerView> {

    /**
     * Parser for the home member JSON returned in getHomeUsers.
     */
    private Gson mGson = new Gson();

    public T1UserManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public T1UserManagerModel initModel() {
        // Creates mModel; each public method returns early without a callback or view change when
        // it is null.
        return new T1UserManagerModel(mContext);
    }


    /**
     * 获取家庭成员列表
     *
     * @param iThingDataCallback 回调参数
     */
    public void getHomeUsers(IThingDataCallback<List<UserBean>> iThingDataCallback) {
        if (mModel == null) {
            return;
        }
        // The current user comes first because its userId is what identifies the "me" member in
        // the home list.
        mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
            @Override
            public void onSuccess(BLELockUser bleLockUser) {
                // Runs asynchronously after the first request; if the model has been cleared
                // meanwhile, the caller's callback is never invoked.
                if (mModel == null) {
                    return;
                }
                mModel.getHomeUsers(new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Type type = new TypeToken<ArrayList<HomeUserBean>>() {
                        }.getType();
                        // TypeToken preserves the ArrayList<HomeUserBean> type so Gson builds
                        // typed members.
                        List<HomeUserBean> homeUserBeanList = mGson.fromJson(result, type);

                        //把第一个用户类型为 10 或 50 的成员移到列表最前面
                        for (int i = 0; i < homeUserBeanList.size(); i++) {
                            // Only the first match is moved because of the break. With types [30,
                            // 10, 50], the member at index 1 goes to the front, giving [10, 30,
                            // 50], while the type 50 member keeps its place.
                            HomeUserBean homeUserBean = homeUserBeanList.get(i);
                            int userType = homeUserBean.getUserType();
                            if (userType == 50 || userType == 10) {
                                homeUserBeanList.remove(i);
                                homeUserBeanList.add(0, homeUserBean);
                                break;
                            }
                        }

                        // Localized label that becomes the nickname of the member whose userId
                        // equals the current user's.
                        String me = mContext.getResources().getString(R.string.lib_smart_lock_t1_a_02_05);
                        //找到当前用户，替换其昵称并标记；用户类型 50 统一改为 10
                        for (HomeUserBean homeUser : homeUserBeanList) {
                            // A matching member is renamed and gets mIsMe set, so the screen can
                            // tell the current user's row apart from the others.
                            if (TextUtils.equals(homeUser.userId, bleLockUser.userId)) {
                                LogUtils.d("smartLockUserBean_userId = " + homeUser.userId);
                                homeUser.setNickName(me);
                                homeUser.mIsMe = true;
                            }

                            // This runs after the reorder, so a type 50 member was already
                            // recognized for the front slot before its type becomes 10. No member
                            // in the result keeps type 50.
                            if (homeUser.getUserType() == 50) {
                                homeUser.setUserType(10);
                            }
                        }

                        List<UserBean> userBeanList = new ArrayList<>();
                        for (HomeUserBean homeUserBean : homeUserBeanList) {
                            UserBean userBean = new UserBean(homeUserBean);
                            // mIsMe is copied onto the UserBean explicitly after construction.
                            userBean.mIsMe = homeUserBean.mIsMe;
                            userBeanList.add(userBean);
                            // Members without unlock details still appear in the list, just with
                            // no unlock modes.
                            List<HomeUserBean.UnlockDetailBean> unlockDetail = homeUserBean.getUnlockDetail();
                            if (unlockDetail == null) {
                                continue;
                            }
                            for (HomeUserBean.UnlockDetailBean unlockDetailBean : unlockDetail) {
                                // Groups with a non-positive count or a null or empty entry list
                                // contribute nothing.
                                if (unlockDetailBean.getCount() <= 0) {
                                    continue;
                                }
                                List<HomeUserBean.UnlockDetailBean.UnlockListBean> unlockListBeanList = unlockDetailBean.getUnlockList();
                                if (unlockListBeanList == null || unlockListBeanList.isEmpty()) {
                                    continue;
                                }
                                int dpId = unlockDetailBean.getDpId();
                                // dpId 13, 15 and 12 map to "unlock_password", "unlock_card" and
                                // "unlock_fingerprint"; any other dpId is skipped.
                                switch (dpId) {
                                    case 13:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean : unlockListBeanList) {
                                            // A UserBean is accepted as a BLELockUser here, so its
                                            // userId, lockUserId and userType become the owner
                                            // fields of the mode.
                                            UnlockMode unlockMode = createUnlockMode(userBean, unlockListBean, "unlock_password");
                                            userBean.addUnlockMode(unlockMode);
                                        }
                                        break;
                                    case 15:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean : unlockListBeanList) {
                                            UnlockMode unlockMode = createUnlockMode(userBean, unlockListBean, "unlock_card");
                                            userBean.addUnlockMode(unlockMode);
                                        }
                                        break;
                                    case 12:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean : unlockListBeanList) {
                                            UnlockMode unlockMode = createUnlockMode(userBean, unlockListBean, "unlock_fingerprint");
                                            userBean.addUnlockMode(unlockMode);
                                        }
                                        break;
                                }
                            }
                        }
                        // The full list is delivered once; errors from either request are
                        // forwarded unchanged through the onError methods below.
                        iThingDataCallback.onSuccess(userBeanList);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        iThingDataCallback.onError(errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The current user could not be fetched, so the home member request is never sent.
                iThingDataCallback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 创建解锁方式
     */
    private UnlockMode createUnlockMode(BLELockUser homeUserBean, HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean, String unlockTypes) {
        // Builds one UnlockMode for one server entry, combining the owner's ids and type, the
        // entry's name and ids, and the type string chosen by dpId.
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.userId = homeUserBean.userId;
        // unlockId must contain a dash. For "2-7", opmode is "2" and unlockId is "7"; anything
        // after a second dash is ignored.
        String[] unlockId = unlockListBean.getUnlockId().split("-");
        unlockMode.opmode = unlockId[0];
        unlockMode.unlockId = unlockId[1];
        unlockMode.lockUserId = homeUserBean.lockUserId;
        unlockMode.unlockType = unlockTypes;
        unlockMode.unlockName = unlockListBean.getUnlockName();
        // opModeId is stored as text, for example 3 becomes "3".
        unlockMode.unlockModeId = String.valueOf(unlockListBean.getOpModeId());
        unlockMode.userType = homeUserBean.userType;
        return unlockMode;
    }

    /**
     * 获取设备用户列表
     *
     * @param iThingResultCallback 回调参数
     */
    public void getLockUsers(IThingResultCallback<List<UserBean>> iThingResultCallback) {
        if (mModel == null) {
            return;
        }
        // Unlock modes are requested only after the lock users arrive and only when there is at
        // least one.
        mModel.getLockUsers1(new IThingResultCallback<List<BLELockUser>>() {
            @Override
            public void onSuccess(List<BLELockUser> bleUserDetails) {
                List<UserBean> userBeanList = new ArrayList<>();
                for (BLELockUser bleUserDetail : bleUserDetails) {
                    userBeanList.add(new UserBean(bleUserDetail));
                }
                // An empty user list is returned immediately, without the unlock mode request.
                if (userBeanList.isEmpty()) {
                    iThingResultCallback.onSuccess(userBeanList);
                } else if (mModel != null) {
                    mModel.getAllUnlockModeList(new IThingResultCallback<ArrayList<UnlockMode>>() {
                        @Override
                        public void onSuccess(ArrayList<UnlockMode> pwModes) {
                            for (UserBean user : userBeanList) {
                                // A mode is attached to every user with the same userId. Modes
                                // whose userId matches no user are left out of the result.
                                for (UnlockMode pwMode : pwModes) {
                                    if (TextUtils.equals(pwMode.userId, user.userId)) {
                                        user.addUnlockMode(pwMode);
                                    }
                                }
                            }
                            iThingResultCallback.onSuccess(userBeanList);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            iThingResultCallback.onError(errorCode, errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                iThingResultCallback.onError(errorCode, errorMessage);
            }
        });

    }

    /**
     * 删除用户
     */
    public void deleteUser(BLELockUser user) {
        // With no model, nothing is deleted and no loading view appears.
        if (mModel == null) {
            return;
        }
        // Type 30 users are removed through the lock device itself; every other type is removed as
        // a home member.
        if (user.userType == 30) { //用户类型 30 从设备删除，需要设备在线
            // When the lock is offline, a connection attempt starts and the method returns before
            // any loading view or deletion. Nothing is retried automatically.
            if (!T1MsgUtil.getInstance().isOnline()) {
                T1MsgUtil.getInstance().doOnConnect(mContext, null);
                return;
            }
            if (mView != null) {
                // The loading view is shown only once the delete request is about to be sent, so
                // each path that shows it also hides it in both outcomes.
                mView.showTransLoadingView();
            }
            mModel.deleteLockUser(user, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.onDeleteUserSuccess();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The error message is toasted even if the view is gone; the loading view is
                    // hidden only while the view exists.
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
            // userId must be a decimal number, because Long.valueOf throws NumberFormatException
            // on any other text.
            mModel.deleteHomeUser(Long.valueOf(user.userId), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    // s1 carries the error message and is what the user sees.
                    ToastUtils.getDefaultMaker().show(s1);
                    if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                }

                @Override
                public void onSuccess() {
                    // Success reaches the view only while it is still attached.
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.onDeleteUserSuccess();
                    }
                }
            });
        }
    }

}

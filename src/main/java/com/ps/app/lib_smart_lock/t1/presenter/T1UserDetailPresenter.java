/*
 * Builds the user list shown on the T1 lock's user detail screen from two sources reached through
 * T1UserDetailModel. getHomeUsers first fetches the current lock user and then the home member
 * list as a JSON string. It reorders and relabels that list, and turns each member's unlock
 * details into UnlockMode entries held by a UserBean. getLockUsers instead fetches the lock's own
 * users and attaches unlock modes from one combined list by matching userId. Both methods report
 * only through the caller's callback, and return without calling it when mModel is null.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.HomeUserBean;
import com.ps.app.lib_smart_lock.t1.bean.UserBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserDetailModel;
import com.ps.app.lib_smart_lock.t1.view.T1UserDetailView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * T1 智能门锁 --- 用户详情
 */
public class T1UserDetailPresenter extends BaseSmartLockPresenter<T1UserDetailModel, T1UserDetailView> {
    /**
     * Shared parser, used only for the home member JSON in getHomeUsers.
     */
    private Gson mGson = new Gson();

    public T1UserDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public T1UserDetailModel initModel() {
        // Called by the base presenter to create mModel; every request method below treats a null
        // mModel as nothing to do.
        return new T1UserDetailModel(mContext);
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

        // The current user is fetched first because its userId marks the "me" row in the home
        // list, so the two requests run strictly one after the other.
        mModel.getCurrentUser(new IThingResultCallback<BLELockUser>() {
            @Override
            public void onSuccess(BLELockUser bleLockUser) {
                // Checked again because this runs later, asynchronously; if the model is gone by
                // then, neither of the caller's callbacks fires.
                if (mModel == null) {
                    return;
                }
                mModel.getHomeUsers(new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // TypeToken keeps the generic element type, so Gson builds HomeUserBean
                        // objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<HomeUserBean>>() {
                        }.getType();
                        List<HomeUserBean> homeUserBeanList = mGson.fromJson(result, type);

                        //把第一个用户类型为 10 或 50 的成员移到列表最前面
                        for (int i = 0; i < homeUserBeanList.size(); i++) {
                            // Only the first match moves, because of the break. For types [20, 50,
                            // 10], the member at index 1 is removed and reinserted at 0, giving
                            // [50, 20, 10], and the later type 10 member stays where it is.
                            HomeUserBean homeUserBean = homeUserBeanList.get(i);
                            int userType = homeUserBean.getUserType();
                            if (userType == 50 || userType == 10) {
                                homeUserBeanList.remove(i);
                                homeUserBeanList.add(0, homeUserBean);
                                break;
                            }
                        }

                        // Localized label that replaces the nickname of the current user; every
                        // member sharing the current userId is relabeled, not just the first.
                        String me = mContext.getResources().getString(R.string.lib_smart_lock_t1_a_02_05);
                        //找到当前用户，替换其昵称
                        for (HomeUserBean homeUser : homeUserBeanList) {
                            if (TextUtils.equals(homeUser.userId, bleLockUser.userId)) {
                                homeUser.setNickName(me);
                            }
                        }

                        // Each member yields exactly one UserBean, even with no unlock details, so
                        // the result keeps the reordered member order and count.
                        List<UserBean> userBeanList = new ArrayList<>();
                        for (HomeUserBean homeUserBean : homeUserBeanList) {
                            UserBean userBean = new UserBean(homeUserBean);
                            userBeanList.add(userBean);
                            List<HomeUserBean.UnlockDetailBean> unlockDetail = homeUserBean.getUnlockDetail();
                            if (unlockDetail == null) {
                                continue;
                            }
                            for (HomeUserBean.UnlockDetailBean unlockDetailBean : unlockDetail) {
                                // Groups with a count of zero or less, or with a null or empty
                                // entry list, add nothing.
                                if (unlockDetailBean.getCount() <= 0) {
                                    continue;
                                }
                                List<HomeUserBean.UnlockDetailBean.UnlockListBean> unlockListBeanList = unlockDetailBean.getUnlockList();
                                if (unlockListBeanList == null || unlockListBeanList.isEmpty()) {
                                    continue;
                                }
                                // dpId chooses the unlockType string: 13 gives "unlock_password",
                                // 15 "unlock_card" and 12 "unlock_fingerprint". Entries under any
                                // other dpId never reach the UserBean.
                                int dpId = unlockDetailBean.getDpId();
                                switch (dpId) {
                                    case 13:
                                        for (HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean : unlockListBeanList) {
                                            // userBean is passed where a BLELockUser is expected,
                                            // so UserBean is a BLELockUser subtype and supplies
                                            // the owner fields of the new mode.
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
                        // Sent only after every member is converted; a failure of either request
                        // goes to onError below instead.
                        iThingDataCallback.onSuccess(userBeanList);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Failure of the home member request, forwarded with its original code and
                        // message.
                        iThingDataCallback.onError(errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure of the current-user request; the home member list is then never
                // requested.
                iThingDataCallback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 创建解锁方式
     */
    private UnlockMode createUnlockMode(BLELockUser homeUserBean, HomeUserBean.UnlockDetailBean.UnlockListBean unlockListBean, String unlockTypes) {
        // Builds one UnlockMode from a server unlock entry. The owner fields come from the given
        // user, and the type string comes from the caller's dpId switch.
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.userId = homeUserBean.userId;
        // unlockId must contain at least one dash. For "1-5", opmode becomes "1" and unlockId
        // becomes "5"; any parts after a second dash are dropped.
        String[] unlockId = unlockListBean.getUnlockId().split("-");
        unlockMode.opmode = unlockId[0];
        unlockMode.unlockId = unlockId[1];
        unlockMode.lockUserId = homeUserBean.lockUserId;
        unlockMode.unlockType = unlockTypes;
        unlockMode.unlockName = unlockListBean.getUnlockName();
        // The numeric opModeId is stored as its decimal string, for example 42 becomes "42".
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
        // Lock users are fetched first; unlock modes are requested only when at least one user
        // exists.
        mModel.getLockUsers1(new IThingResultCallback<List<BLELockUser>>() {
            @Override
            public void onSuccess(List<BLELockUser> bleUserDetails) {
                List<UserBean> userBeanList = new ArrayList<>();
                for (BLELockUser bleUserDetail : bleUserDetails) {
                    userBeanList.add(new UserBean(bleUserDetail));
                }
                // With no lock users, the empty list is returned at once and the second request is
                // skipped.
                if (userBeanList.isEmpty()) {
                    iThingResultCallback.onSuccess(userBeanList);
                } else if (mModel != null) {
                    mModel.getAllUnlockModeList(new IThingResultCallback<ArrayList<UnlockMode>>() {
                        @Override
                        public void onSuccess(ArrayList<UnlockMode> pwModes) {
                            for (UserBean user : userBeanList) {
                                // Every mode is compared with every user. With users u1 and u2 and
                                // modes owned by u1, u1 and u3, u1 gets two modes, u2 gets none
                                // and u3's mode is dropped.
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
}

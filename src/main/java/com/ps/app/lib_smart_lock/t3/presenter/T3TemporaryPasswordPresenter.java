/*
 * Lists a lock's temporary passwords and deletes them, first on the lock and then on the server.
 * The list calls fetch valid and invalid passwords through the model and pass the parsed results
 * to the view. A delete runs in two phases that share bean, isDelete and the handler's mRunnable
 * timeout. deleteTempPassword and sendOrder52 publish dp "52" with the password's sn and arm a
 * 10-second timeout. onDpUpdate then waits for the lock's "52" report for that sn, and only a "00"
 * status leads to the server delete. init must run first, because it registers this class as the
 * model's TemporaryPasswordListener and creates the handler that the delete path posts to.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t3.bean.NameBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.model.T3TemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.utils.T3Util;
import com.ps.app.lib_smart_lock.t3.view.T3TemporaryPasswordView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.utils.WriteLogUtil;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3TemporaryPasswordPresenter extends BaseSmartLockPresenter<T3TemporaryPasswordModel, T3TemporaryPasswordView> implements TemporaryPasswordListener {
    /**
     * Filled by setListData with the sn of each listed password, in list order.
     */
    private List<Integer> snsList = new ArrayList<>();
    public static String TAG = "T1TemporaryPasswordPresenter";
    /**
     * The password whose delete is in progress: onDpUpdate matches the reply against its sn and
     * uses its unlockBindingId for the server delete.
     */
    private TemporaryPasswordBean bean;
    /**
     * Stays null until init, so sendOrder52's success callback and onDpUpdate depend on init
     * having run.
     */
    private Handler handler;
    /**
     * Timeout posted 10 seconds after dp "52" is published; it hides the loading view and clears
     * isDelete so a late reply is ignored, but only while a view is attached.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mView) {
                mView.hideTransLoadingView();
                isDelete = false;
            }
        }
    };

    public T3TemporaryPasswordPresenter(Context context) {
        super(context);
    }


    /**
     * Must be called before any delete, since it both routes SDK temporary-password results to
     * onSuccess/onFailed and creates the main-thread handler.
     */
    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setTemporaryPasswordListener(this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public T3TemporaryPasswordModel initModel() {
        return new T3TemporaryPasswordModel(mContext);
    }

    /**
     * The model returns a JSON array string, which fastjson parses into TemporaryPasswordBean
     * objects before the view receives it.
     */
    public void getTempPasswordList() {
        if (null != mModel) {
            mModel.getTempPasswordList(new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (null != mView) {
                        WriteLogUtil.logD("getTempPasswordList = ", JSON.toJSONString(result));
                        mView.getTempPasswordListSuccess(JSONArray.parseArray(result, TemporaryPasswordBean.class));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (null != mView) {
                        mView.getTempPasswordListFail(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * start and limit are passed through unchanged for paging, and the result arrives already
     * typed as InvalidTemporaryBean.
     */
    public void getInvalidPasswordList(int start, int limit) {
        if (null != mModel) {
            mModel.getInvalidPasswordList(start, limit, new IThingDataCallback<InvalidTemporaryBean>() {
                @Override
                public void onSuccess(InvalidTemporaryBean temporaryBeans) {
                    if (null != mView) {
                        WriteLogUtil.logD("getInvalidPasswordList = ", JSON.toJSONString(temporaryBeans));
                        mView.getInvalidTempPasswordListSuccess(temporaryBeans);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (null != mView) {
                        mView.getInvalidTempPasswordListFail(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Fetches the name list for the current device from the API and stores it through
     * T3Util.saveAesPasswordData before telling the view; an API error produces no view callback.
     */
    public void getPassword() {
        mModel.getPassword(CheckDevice.DEVICE_ID, new ApiObserver<>(mContext, new ApiResultListener<List<NameBean>>() {
            @Override
            public void onSuccess(int i, String s, List<NameBean> nameBeans) {
                if (mView == null) return;
                T3Util.saveAesPasswordData(nameBeans);
                mView.getApiPasswordDataSuccess();
            }

            @Override
            public void onError(int i, String s) {
                if (mView == null) return;
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * A null or empty list leaves the previous snsList as it was instead of clearing it.
     */
    public void setListData(List<TemporaryPasswordBean> data) {
        if (null != data && data.size() != 0) {
            snsList.clear();
            for (TemporaryPasswordBean datum : data) {
                snsList.add(datum.getSn());
            }
        }
    }

    /**
     * While the lock link is offline, only a reconnect is started and nothing is sent; otherwise
     * bean is stored before sending so onDpUpdate can match the reply.
     */
    public void deleteTempPassword(TemporaryPasswordBean mData) {
        if (!T3MsgUtil.getInstance().isOnline()) {
            T3MsgUtil.getInstance().doOnConnect(mContext, null);
            return;
        }
        if (null != mModel) {
            bean = mData;
            sendOrder52(mData);
        }
    }

    /**
     * The sn is sent as lowercase hex, padded only when it is one digit: sn 5 becomes "05" and sn
     * 26 becomes "1a".
     */
    public void sendOrder52(TemporaryPasswordBean mData) {
        if (null != mView) {
            mView.showTransLoadingView();
        }
        String sn = Integer.toHexString(mData.getSn());
        if (sn.length() == 1) {
            sn = "0" + sn;
        }
        Map<String, Object> order = new HashMap<>(1);
        order.put("52", sn);
        // If publishing fails, the loading view is hidden and a toast shown; isDelete stays false,
        // so no reply is awaited.
        publishDps(order, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    LogUtils.d("sendOrder52" + "  " + "等待dp回调00" + "  ");
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_01);
                }
            }

            @Override
            public void onSuccess() {
                // Set only after the publish succeeds, so a "52" report that arrives before this
                // point is ignored.
                isDelete = true;
                LogUtils.d("sendOrder52" + "  " + "等待dp回调" + "  ");
                handler.postDelayed(mRunnable, 10000);
            }
        });
    }

    /**
     * True from a successful dp "52" publish until the first matching reply or the timeout; it
     * gates onDpUpdate.
     */
    private boolean isDelete;

    /**
     * The lock's reply is expected as four hex characters, the sn and then a status: for bean sn
     * 5, "0500" leads to the server delete and "0501" leads to a failure toast. Reports without
     * key "52" are ignored and the wait continues.
     */
    public void onDpUpdate(Map<String, Object> dpStr) {
        if (!isDelete) return;
        if (dpStr.containsKey("52")) {
            String dp = (String) dpStr.get("52");
            // A reply for another sn is not this request's, and the wait goes on.
            if (dp != null && dp.length() == 4 && Integer.valueOf(dp.substring(0, 2), 16) != bean.getSn()) {
                return;
            }
            // Cleared on the first "52" report for this sn whatever its status, so any later
            // report for the same request is dropped. The timeout is cancelled along with it.
            isDelete = false;
            handler.removeCallbacks(mRunnable);
            // A reply that is null or not four characters long is treated as a failure.
            if (dp != null && dp.length() == 4) {
                if (TextUtils.equals("00", dp.substring(2, 4))) {
                    // The server record is removed by unlockBindingId only after the lock
                    // confirms, and the view is told of success only when this server call also
                    // succeeds.
                    mModel.deleteTempPassword(bean.getUnlockBindingId(), new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String t) {
                            if (null != mView) {
                                mView.hideTransLoadingView();
                                mView.deleteTempPasswordListSuccess();
                                handler.removeCallbacks(mRunnable);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (mView != null) {
                                mView.hideTransLoadingView();
                                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_01);
                            }
                        }
                    });
                } else {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        LogUtils.d("sendOrder52" + "  " + "等待dp回调00" + "  ");
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_01);
                    }
                }
            } else {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_01);
                }
            }
        }
    }

    /**
     * Removes all invalid passwords through the model alone, with no dp sent to the lock and no
     * confirmation awaited.
     */
    public void deleteInvalidTempPassword() {
        if (null != mView) {
            mView.showTransLoadingView();
        }
        mModel.deleteInvalidTempPassword(new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String t) {
                if (null != mView) {
                    mView.hideTransLoadingView();
                    mView.deleteTempPasswordListSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_12_01);
                }
            }
        });
    }

    /**
     * SDK result callback registered in init; netConfigType is logged as the password sequence
     * number. Type strings must match exactly, and any other type only hides the loading view. A
     * delete reports success and refreshes, while create and modify only refresh.
     */
    @Override
    public void onSuccess(String type, int resultCode, int netConfigType) {
        if (null != mView) {
            mView.hideTransLoadingView();
        }
        switch (type) {
            case "temporary_password_delete":
                if (null != mView) {
                    mView.deleteTempPasswordListSuccess();
                    mView.refresh();
                }
                Log.i(TAG, "temporary password delete success, passsword sequence number: " + netConfigType);
                break;
            case "temporary_password_creat":
                Log.i(TAG, "temporary password create success, passsword sequence number: " + netConfigType);
                if (null != mView) {
                    mView.refresh();
                }
                break;
            case "temporary_password_modify":
                Log.i(TAG, "temporary password modify success, passsword sequence number: " + netConfigType);
                if (null != mView) {
                    mView.refresh();
                }
                break;
        }
    }


    /**
     * For any type, a failure hides the loading view and calls deleteTempPasswordListSuccess, the
     * same view method used on a successful delete; errorType is only logged.
     */
    @Override
    public void onFailed(String type, int errorType) {
        Log.i(TAG, "onFailed: type:" + type + ",resultCode:" + errorType);
        if (null != mView) {
            mView.hideTransLoadingView();
            mView.deleteTempPasswordListSuccess();
        }
    }
}

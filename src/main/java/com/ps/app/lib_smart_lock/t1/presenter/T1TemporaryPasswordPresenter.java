/*
 * Manages temporary passwords. It lists valid and expired ones from the cloud and clears all
 * expired ones in the cloud. It also deletes a single password in two steps: first DP 52 is
 * written to the lock, then the cloud record is removed once the lock's DP 52 reply confirms it.
 * The delete flow keeps its state in bean, isDelete and a main-thread handler that runs a
 * 10-second timeout. init() must run first, because it creates that handler and registers this
 * class as the SDK's TemporaryPasswordListener. The owning screen must pass DP reports into
 * onDpUpdate.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.InvalidTemporaryBean;
import com.ps.app.lib_smart_lock.t1.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t1.model.T1TemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1TemporaryPasswordView;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.HashMap;
import java.util.Map;

public class T1TemporaryPasswordPresenter extends BaseSmartLockPresenter<T1TemporaryPasswordModel, T1TemporaryPasswordView> implements TemporaryPasswordListener {

    public static String TAG = T1TemporaryPasswordPresenter.class.getSimpleName();
    /**
     * The password being deleted. onDpUpdate reads its sn to match the lock's reply and its
     * unlockBindingId for the cloud delete.
     */
    private TemporaryPasswordBean bean;
    /**
     * True from a successful DP 52 publish until the first DP 52 reply arrives or the timeout
     * runs. While it is false, onDpUpdate ignores every report.
     */
    private boolean isDelete;
    /**
     * Created in init() on the main looper, so the timeout runnable runs on the UI thread.
     */
    private Handler handler;

    public T1TemporaryPasswordPresenter(Context context) {
        super(context);
    }

    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setTemporaryPasswordListener(this);
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * The cloud returns the valid-password list as a JSON array string, which is parsed into
     * TemporaryPasswordBean objects here.
     */
    public void getTempPasswordList() {
        if (mModel != null) {
            mModel.getTempPasswordList(new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (mView != null) {
                        LogUtils.d("result = " + result);
                        mView.getTempPasswordListSuccess(JSONArray.parseArray(result,
                                TemporaryPasswordBean.class));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (mView != null) {
                        mView.getTempPasswordListFail(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * pageNo and pageSize go to the model unchanged.
     */
    public void getInvalidPasswordList(int pageNo, int pageSize) {
        if (mModel != null) {
            mModel.getInvalidPasswordList(pageNo, pageSize, new IThingDataCallback<InvalidTemporaryBean>() {
                @Override
                public void onSuccess(InvalidTemporaryBean result) {
                    if (mView != null) {
                        LogUtils.d("result = " + JSON.toJSON(result));
                        mView.getInvalidTempPasswordListSuccess(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (mView != null) {
                        mView.getInvalidTempPasswordListFail(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * When T1MsgUtil reports the lock offline, nothing is stored or sent. A connection attempt
     * starts with a null callback instead, so the user must request the delete again after
     * connecting.
     */
    public void deleteTempPassword(TemporaryPasswordBean bean) {
        if (T1MsgUtil.getInstance().isOnline()) {
            if (mModel != null) {
                // The bean is stored before publishing, because onDpUpdate compares the lock's
                // reply against it.
                this.bean = bean;
                sendOrder52(bean);
            }
        } else {
            T1MsgUtil.getInstance().doOnConnect(mContext, null);
        }
    }

    /**
     * 删除临时密码dp52
     */
    public void sendOrder52(TemporaryPasswordBean bean) {

        if (mView != null) {
            mView.showTransLoadingView();
        }

        // The sn is sent in hex, as the lock numbered the slot on DP 51, at least two characters:
        // 5 becomes "05", 26 becomes "1a".
        String sn = Integer.toHexString(bean.getSn());
        if (sn.length() == 1) {
            sn = "0" + sn;
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("52", sn);

        // A publish error only hides the loading view and leaves isDelete unchanged. A success
        // starts the wait for the lock's DP 52 reply.
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onSuccess() {
                isDelete = true;

                LogUtils.d("sendOrder51  等待dp回调  ");

                // Removing any pending timeout before posting keeps at most one timeout queued,
                // and restarts the 10-second window for a repeated delete.
                handler.removeCallbacks(mRunnable);
                handler.postDelayed(mRunnable, 10 * 1000);
            }
        });

    }

    /**
     * Timeout for the DP 52 reply: it hides the loading view and clears isDelete so a late reply
     * is ignored. If no view is attached, isDelete stays true.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            if (mView != null) {
                mView.hideTransLoadingView();

                isDelete = false;
            }

        }
    };

    /**
     * 下发52 dp回调 临时密码列表更新
     */
    public void onDpUpdate(Map<String, Object> dpt) {

        if (!isDelete)
            return;

        if (dpt.containsKey("52")) {
            // The flag clears on the first DP 52 reply, whatever its content, so only that reply
            // can trigger the cloud delete.
            isDelete = false;
            String key = (String) dpt.get("52");
            // The reply holds four hex characters: two for the sn and two for the result. For
            // example, sn 26 is sent as "1a", and the reply "1a00" parses "1a" back to 26, which
            // matches, with result "00".
            if (key != null && key.length() == 4) {

                String substring = key.substring(2, 4);
                // Only a "00" result for the sn that was sent deletes the cloud record; any other
                // reply ends the wait, but the loading view stays until the timeout fires.
                if (Integer.parseInt(key.substring(0, 2), 16) == bean.getSn() && TextUtils.equals("00", substring)) {
                    // The cloud record, keyed by unlockBindingId, is removed only after the lock
                    // has confirmed the deletion.
                    mModel.deleteTempPassword(bean.getUnlockBindingId(), new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (mView != null) {
                                mView.hideTransLoadingView();
                                mView.deleteTempPasswordListSuccess();

                                // The timeout is cancelled only on cloud success with a view
                                // attached. After a cloud error it still runs later and hides the
                                // loading view again.
                                handler.removeCallbacks(mRunnable);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (mView != null) {
                                mView.hideTransLoadingView();
                            }
                        }
                    });
                }


            } else {

                // A reply that is null or not four characters long hides the loading view at once,
                // without a cloud call.
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        }

    }

    /**
     * Clears expired passwords in the cloud only. It writes no DP and does not check whether the
     * lock is online.
     */
    public void deleteInvalidTempPassword() {
        if (mView != null) {
            mView.showTransLoadingView();
        }

        mModel.deleteInvalidTempPassword(new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.deleteTempPasswordListSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        });
    }


    @Override
    public T1TemporaryPasswordModel initModel() {

        return new T1TemporaryPasswordModel(mContext);
    }

    /**
     * SDK listener success: the loading view is always hidden first. Create and modify only
     * refresh the list, while delete also reports deleteTempPasswordListSuccess. Any other type
     * just hides the loading view.
     */
    @Override
    public void onSuccess(String type, int resultCode, int passwordSeq) {

        if (mView != null) {
            mView.hideTransLoadingView();
        }

        switch (type) {
            case "temporary_password_creat":
                Log.i(TAG, "temporary password create success, passsword sequence number: " + passwordSeq);
                if (mView != null)
                    mView.refresh();
                break;
            case "temporary_password_delete":
                if (mView != null) {
                    mView.deleteTempPasswordListSuccess();
                    mView.refresh();
                }
                Log.i(TAG, "temporary password delete success, passsword sequence number: " + passwordSeq);
                break;
            case "temporary_password_modify":
                Log.i(TAG, "temporary password modify success, passsword sequence number: " + passwordSeq);
                if (mView != null)
                    mView.refresh();
                break;
        }

    }

    /**
     * Every SDK failure hides the loading view and makes the list refresh.
     */
    @Override
    public void onFailed(String type, int resultCode) {
        // resultCode is only logged; the view learns nothing about which failure happened.
        Log.i(TAG, "onFailed: type:" + type + ",resultCode:" + resultCode);

        if (mView != null) {
            mView.hideTransLoadingView();

            mView.refresh();
        }

    }

}

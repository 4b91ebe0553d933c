/*
 * Reports gather in a static in-memory list while a flow runs. addErrorToSp appends them to a JSON
 * array in shared preferences and empties the list, or clearTempErrorList drops them.
 * uploadErrorList sends the saved array and, on success, removes only the entries it sent. Entries
 * saved during the upload stay for the next call.
 */
package com.ps.app.main.lib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.model.ErrorTipsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Errors the user meets in a flow: gathered while it runs, kept once it fails (addErrorToSp), and
 * uploaded to the app cloud when the app is set to report them.
 */
public class ErrorTipsUtils {
    private static final String SP_KEY = "error_tips_list";
    private static final List<ErrorTipsBean> sTempErrors = new ArrayList<>();

    public static void addTempError(ErrorTipsBean bean) {
        sTempErrors.add(bean);
    }

    /**
     * Adds one step's log to the gathered report of that flow and product, started on first use.
     */
    public static void addTempError(String logType, String productName, ErrorTipsBean.LogsBean log) {
        // Reports are matched on flow type and product name; TextUtils.equals counts two nulls as
        // equal. Two steps of the same flow and product end up as two logs in one report.
        for (ErrorTipsBean bean : sTempErrors) {
            if (TextUtils.equals(bean.getLogType(), logType) && TextUtils.equals(bean.getProductName(), productName)) {
                bean.getLogs().add(log);
                return;
            }
        }
        // The app and account details are read once, when the first log of that flow and product
        // arrives, and are not refreshed for later logs.
        ErrorTipsBean bean = new ErrorTipsBean();
        bean.setLogType(logType);
        bean.setAppName(AppUtils.getAppName());
        bean.setAppVersion(AppUtils.getAppVersionName());
        bean.setCountryCode(SPStaticUtils.getString("countryCode"));
        bean.setCountryAbbr(SPStaticUtils.getString("countryAbbr"));
        bean.setRegion(SPStaticUtils.getString("server"));
        bean.setUsername(SPStaticUtils.getString("username"));
        bean.setUid(SPStaticUtils.getString("uid"));
        bean.setProductName(productName);
        bean.setLogs(new ArrayList<>());
        bean.getLogs().add(log);
        sTempErrors.add(bean);
    }

    /**
     * The pairing flows name their template type too; the report is gathered per flow and product.
     */
    public static void addTempError(String logType, String productName, int openType, ErrorTipsBean.LogsBean log) {
        addTempError(logType, productName, log);
    }

    public static void clearTempErrorList() {
        sTempErrors.clear();
    }

    /**
     * Moves the gathered errors to the saved list, which outlives the app until uploaded.
     */
    public static void addErrorToSp() {
        // The saved list is read, extended and written back whole, so anything already saved stays
        // ahead of the new entries.
        List<ErrorTipsBean> saved = savedErrors();
        saved.addAll(sTempErrors);
        sTempErrors.clear();
        SPStaticUtils.put(SP_KEY, JSON.toJSONString(saved));
    }

    public static void uploadErrorList() {
        List<ErrorTipsBean> saved = savedErrors();
        // Nothing is sent when the saved list is empty or the app's function configuration has
        // error upload switched off.
        if (saved.isEmpty() || !BaseApplication.getInstance().getFunctionConfiguration().isOpenUploadErrorList()) {
            return;
        }
        // The size and JSON of what was sent are fixed here, so the success callback can tell
        // whether the saved list still begins with those entries.
        final int count = saved.size();
        final String sent = JSON.toJSONString(saved);
        new ErrorTipsModel(BaseApplication.getInstance()).uploadErrorList(saved,
                new ApiObserver<>(BaseApplication.getInstance(), new ApiResultListener<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        List<ErrorTipsBean> current = savedErrors();
                        // Nothing is removed if the saved list no longer begins with the sent
                        // entries. For example, with 3 sent and 2 appended meanwhile, the first 3
                        // of 5 match, so only the last 2 are kept.
                        if (current.size() < count || !TextUtils.equals(JSON.toJSONString(current.subList(0, count)), sent)) {
                            return;
                        }
                        if (current.size() == count) {
                            SPStaticUtils.remove(SP_KEY);
                        } else {
                            SPStaticUtils.put(SP_KEY, JSON.toJSONString(current.subList(count, current.size())));
                        }
                    }

                    // On failure the saved list is left as it is and is sent again on the next
                    // upload.
                    @Override
                    public void onError(int code, String msg) {
                    }
                }));
    }

    private static List<ErrorTipsBean> savedErrors() {
        // A missing key parses as "[]", and a null parse result becomes an empty list, so callers
        // always get a list they can add to.
        List<ErrorTipsBean> list = JSON.parseArray(SPStaticUtils.getString(SP_KEY, "[]"), ErrorTipsBean.class);
        return list == null ? new ArrayList<>() : list;
    }
}

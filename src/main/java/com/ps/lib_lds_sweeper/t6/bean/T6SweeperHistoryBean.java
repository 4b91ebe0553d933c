/*
 * Extends SweeperHistoryBean for this device. It gives a localized fallback file name and reads a
 * robot map id out of the extend string. getT6SweeperHistoryBean builds one from a plain history
 * record.
 */
package com.ps.lib_lds_sweeper.t6.bean;

import android.text.TextUtils;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

public class T6SweeperHistoryBean extends SweeperHistoryBean {

    @Override
    public String getFileName() {
        String fileName = super.getFileName();
        // An empty or null stored name falls back to a localized string resource.
        if (TextUtils.isEmpty(fileName)) {
            fileName = BaseApplication.getInstance().getResources().getString(R.string.lib_lds_sweeper_t6_a_06_14);
        }
        return fileName;
    }

    public static T6SweeperHistoryBean getT6SweeperHistoryBean(SweeperHistoryBean historyBean) {
        T6SweeperHistoryBean t6Bean = new T6SweeperHistoryBean();
        // Copies six fields: file, id, extend, bucket, time and file name.
        t6Bean.setFile(historyBean.getFile());
        t6Bean.setId(historyBean.getId());
        t6Bean.setExtend(historyBean.getExtend());
        t6Bean.setBucket(historyBean.getBucket());
        t6Bean.setTime(historyBean.getTime());
        t6Bean.setFileName(historyBean.getFileName());

        return t6Bean;
    }

    public int getMapIdForRobot() {
        String extend = getExtend();
        String[] split = extend.split(":");

        int mapId = 0;
        // Takes the text after the first colon, so "abc:12" gives 12. Extend text without a colon
        // gives 0, and non-numeric text makes Integer.parseInt throw NumberFormatException.
        if (split.length >= 2) {
            String s = split[1];
            mapId = Integer.parseInt(s);
        }

        return mapId;
    }
}

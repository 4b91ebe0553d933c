/*
 * Adapts a SweeperHistoryBean for this device: a factory copies file, id, extend, bucket, time and
 * file name into a new instance, getFileName falls back to a string resource when the name is
 * empty, and getMapIdForRobot reads the robot's map id from the extend field.
 */
package com.ps.lib_lds_sweeper.t7.bean;

import android.text.TextUtils;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

public class T7SweeperHistoryBean extends SweeperHistoryBean {
    @Override
    public String getFileName() {
        String name = super.getFileName();
        if (TextUtils.isEmpty(name)) {
            name = BaseApplication.getInstance().getResources().getString(R.string.lib_lds_sweeper_t7_a_06_14);
        }
        return name;
    }

    public static T7SweeperHistoryBean getT7SweeperHistoryBean(SweeperHistoryBean bean) {
        T7SweeperHistoryBean historyBean = new T7SweeperHistoryBean();
        historyBean.setFile(bean.getFile());
        historyBean.setId(bean.getId());
        historyBean.setExtend(bean.getExtend());
        historyBean.setBucket(bean.getBucket());
        historyBean.setTime(bean.getTime());
        // Stores the source's getFileName result, so only that source class's own name lookup
        // applies here.
        historyBean.setFileName(bean.getFileName());
        return historyBean;
    }

    /**
     * 获取机器地图id
     *
     * @return 机器地图id
     */
    public int getMapIdForRobot() {
        String extend = getExtend();
        if (!TextUtils.isEmpty(extend)) {
            String[] arr = extend.split("_");
            if (arr.length >= 3) {
                // The extend string is split on underscores and the third part is the map id, e.g.
                // "a_b_17" gives 17; an empty string or fewer than three parts gives 0.
                return Integer.parseInt(arr[2]);

            }
        }
        return 0;
    }
}

package com.ps.lib_lds_sweeper.v100.bean;

import android.text.TextUtils;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

/**
 * A saved map of a V100: a sweeper history record that shows a default name when it has none, and whose
 * extend field carries the robot's map id.
 */
public class V100SweeperHistoryBean extends SweeperHistoryBean {

    @Override
    public String getFileName() {
        String fileName = super.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = BaseApplication.getInstance().getResources().getString(R.string.lib_lds_sweeper_t4_a_06_14);
        }
        return fileName;
    }

    public static V100SweeperHistoryBean getV100SweeperHistoryBean(SweeperHistoryBean historyBean) {
        V100SweeperHistoryBean bean = new V100SweeperHistoryBean();
        bean.setFile(historyBean.getFile());
        bean.setId(historyBean.getId());
        bean.setExtend(historyBean.getExtend());
        bean.setBucket(historyBean.getBucket());
        bean.setTime(historyBean.getTime());
        bean.setFileName(historyBean.getFileName());
        return bean;
    }

    /**
     * The map id is the second ":"-separated field of extend ("a:12" gives 12); 0 without one.
     */
    public int getMapIdForRobot() {
        String extend = getExtend();
        if (extend == null) {
            return 0;
        }
        String[] split = extend.split(":");
        return split.length >= 2 ? Integer.parseInt(split[1]) : 0;
    }
}

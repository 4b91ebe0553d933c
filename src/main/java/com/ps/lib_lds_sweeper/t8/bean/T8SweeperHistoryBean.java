/*
 * Adapts a SweeperHistoryBean for this robot model. It supplies a localized default file name and
 * reads a map id out of the extend string.
 */
package com.ps.lib_lds_sweeper.t8.bean;

import android.text.TextUtils;

import com.ps.app.main.lib.BaseApplication;
import com.ps.lib_lds_sweeper.R;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;

public class T8SweeperHistoryBean extends SweeperHistoryBean {

    public T8SweeperHistoryBean() {
    }

    @Override
    public String getFileName() {
        String fileName = super.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            // A null or empty name falls back to a string resource.
            return BaseApplication.getInstance().getResources().getString(R.string.lib_lds_sweeper_t8_a_06_14);
        }
        return fileName;
    }

    /**
     * 复制为T8历史记录
     */
    public static T8SweeperHistoryBean getT8SweeperHistoryBean(SweeperHistoryBean bean) {
        // Copies six fields from the source into a new instance.
        T8SweeperHistoryBean newBean = new T8SweeperHistoryBean();
        newBean.setFile(bean.getFile());
        newBean.setId(bean.getId());
        newBean.setExtend(bean.getExtend());
        newBean.setBucket(bean.getBucket());
        newBean.setTime(bean.getTime());
        newBean.setFileName(bean.getFileName());
        return newBean;
    }

    /**
     * 获取mapid
     *
     * @return
     */
    public int getMapIdForRobot() {
        String extend = getExtend();
        if (!TextUtils.isEmpty(extend)) {
            // The map id is the third underscore-separated field, so "a_b_12" gives 12. Fewer than
            // three fields or an empty extend gives 0. A non-numeric third field makes
            // Integer.parseInt throw NumberFormatException.
            String[] extendDatas = extend.split("_");
            if (extendDatas.length >= 3) {
                return Integer.parseInt(extendDatas[2]);
            }
        }
        return 0;
    }

}

/*
 * Receives a list of guide entries once it has been loaded.
 */
package com.ps.lib_lds_sweeper.base.model;

import com.ps.lib_lds_sweeper.base.bean.GuideBean;

import java.util.List;

public interface OnGuideListener {
    void onGuideList(List<GuideBean> mGuideList);
}

package com.ps.lib_lds_sweeper.t8.view;

import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.util.List;

/**
 * Screen for consumables and maintenance, with callbacks for loading the sale links.
 */
public interface T8ConsumablesAndMaintenanceView extends T8BaseView {

    /**
     * 获取销售链接成功
     */
    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list);

    /**
     * 获取销售链接失败
     */
    void getSaleLinkFail();
}

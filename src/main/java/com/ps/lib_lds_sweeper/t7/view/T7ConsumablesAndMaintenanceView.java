package com.ps.lib_lds_sweeper.t7.view;

import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.util.List;

/**
 * Sale link results come back through a success callback with the list and a failure callback with
 * no details.
 */
public interface T7ConsumablesAndMaintenanceView extends T7BaseView {

    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> lists);

    void getSaleLinkFail();

}

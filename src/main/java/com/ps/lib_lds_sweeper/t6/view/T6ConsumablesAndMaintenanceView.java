/*
 * Callback contract for sale-link lookups, which report the list on success or a bare failure. It
 * also covers two kinds of map transfer data, each typed by its own bean.
 */
package com.ps.lib_lds_sweeper.t6.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.util.List;

public interface T6ConsumablesAndMaintenanceView extends T6BaseView {
    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> saleLinkBeanList);

    void getSaleLinkFail();

    void onSweeperMapData20002(LdsMapTransferData data);

    void onSweeperMapData21011(TyTransferDataR21011 data);

}

/*
 * Holds the callbacks for consumables: a sale-link list on success and a bare failure. It also has
 * two map-data callbacks told apart by their numeric suffix, each taking its own bean type.
 */
package com.ps.lib_lds_sweeper.t7.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.util.List;

public interface T7ConsumablesAndMaintenanceView extends T7BaseView {

    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> lists);

    void getSaleLinkFail();

    void onSweeperMapData20002(LdsMapTransferData data);

    void onSweeperMapData21011(TyTransferDataR21011 data);

}

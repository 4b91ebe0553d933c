/*
 * Callbacks for a screen that shows consumable sale links and receives raw map transfer data. A
 * sale link failure passes no message, while success passes the list of links.
 */
package com.ps.lib_lds_sweeper.t8.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import java.util.List;

public interface T8ConsumablesAndMaintenanceView extends T8BaseView {

    /**
     * 获取销售链接成功
     */
    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list);

    /**
     * 获取销售链接失败
     */
    void getSaleLinkFail();

    void onSweeperMapData20002(LdsMapTransferData data);

    void onSweeperMapData21011(TyTransferDataR21011 data);
}

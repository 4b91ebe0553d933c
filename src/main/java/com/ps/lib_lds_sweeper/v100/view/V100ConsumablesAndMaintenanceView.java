package com.ps.lib_lds_sweeper.v100.view;

import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import java.util.List;

/**
 * The screen side of V100ConsumablesAndMaintenance: what its presenter hands back.
 */
public interface V100ConsumablesAndMaintenanceView extends V100BaseView {
    void getSaleLinkFail();
    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list);
}

/*
 * Names a fixed set of toolbar icon drawables, so callers can pick one by constant and pass its
 * resId, for example into a ToolbarBean. resId is declared var, so assigning it changes that entry
 * everywhere in the process.
 */
package com.calverex.smart.widget.common.toolbar

import com.calverex.smart.uicommoncomponents.R

enum class ThingCommonToolbarIcon(var resId: Int) {
    ADD(R.drawable.thing_common_ic_smart_topbar_add_ic4_n1),
    VOICE(R.drawable.thing_common_ic_home_topbar_voice_ic3_n2),
    SCAN(R.drawable.thing_common_ic_navbar_scanning_ic3_n1),
    SETTING(R.drawable.thing_common_ic_popover_management_ic3_n1),
    /**
     * Same drawable that addBackAction in ThingCommonToolbar uses for its back icon.
     */
    BACK(R.drawable.thing_common_ic_navbar_arrow_left_ic3_n1),

    BACK_WHITE(R.drawable.thing_common_ic_navbar_arrow_left_ic3_b2),

    CLOSE(R.drawable.thing_common_ic_home_btn_delete_ic2_n6),

    EDIT(R.drawable.thing_common_ic_popover_device_ic3_n1),

    ADD_PRIMARY_COLOR(R.drawable.thing_common_ic_home_topbar_add_ic4_m1),

    IPC(R.drawable.thing_common_ic_home_topbar_ipc_ic3_n2),
    SECURITY(R.drawable.thing_common_ic_home_topbar_security_ic3_n2),
    ENERGY(R.drawable.thing_common_ic_home_topbar_energy_ic3_n2),
    ELECTION_GATEWAY(R.drawable.thing_common_ic_home_topbar_gateway_ic3_n2),
    DOWN(R.drawable.thing_common_ic_popup_arrow_down_ic3_n4),
}

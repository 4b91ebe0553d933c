/*
 * Generic command batch. creatCmds3000 packs a list of LDTransportCmds into an LDTransportBean
 * with infoType 30000, stamped with the current user and time.
 */
package com.ps.lib_lds_sweeper.m7.util;

import java.util.ArrayList;
import java.util.List;

public class LDTransport3000<T> {

    /**
     * Starts empty, not null, and creatCmds3000 leaves it empty.
     */
    private List<Integer> mainCmds = new ArrayList<>();

    private List<T> cmds;

    /**
     * The caller's list is stored by reference, so changing it afterwards changes the bean's
     * content.
     */
    public static LDTransportBean creatCmds3000(List<LDTransportCmds> cmds) {
        LDTransportBean ldTransportBean = new LDTransportBean();
        LDTransport3000<LDTransportCmds> type3000 = new LDTransport3000<LDTransportCmds>();
        type3000.setCmds(cmds);
        ldTransportBean.setInfoType(30000);
        ldTransportBean.setData(type3000);
        return ldTransportBean;
    }

    public List<Integer> getMainCmds() {
        return mainCmds;
    }

    public void setMainCmds(List<Integer> mainCmds) {
        this.mainCmds = mainCmds;
    }

    public List<T> getCmds() {
        return cmds;
    }

    public void setCmds(List<T> cmds) {
        this.cmds = cmds;
    }
}

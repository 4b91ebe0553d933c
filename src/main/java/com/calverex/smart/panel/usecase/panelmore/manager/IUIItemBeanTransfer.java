package com.calverex.smart.panel.usecase.panelmore.manager;

import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.calverex.smart.uispec.list.bean.IUIItemBean;

/** A stage that makes the list row of a menu entry, or null to leave the entry to the next stage. */
public interface IUIItemBeanTransfer {
    IUIItemBean transfer(IMenuBean menuBean);
}

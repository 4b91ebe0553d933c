package com.caldator.rg.sweeper.base.view;

import com.caldator.rg.sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

/**
 * 耗材
 */
public interface ConsumablesView extends BaseView {


    /**
     * 获取 耗材 商品链接成功
     */
    void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> datas);

    /**
     * 错误
     */
    void getSaleLinkFail();
}

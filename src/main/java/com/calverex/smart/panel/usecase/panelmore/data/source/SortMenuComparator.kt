package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean

/** Menu entries by their place (order), lowest first. */
class SortMenuComparator : Comparator<IMenuBean> {
    override fun compare(o1: IMenuBean, o2: IMenuBean): Int = o1.order.compareTo(o2.order)
}

package com.tuya.smart.personal_third_service.adapter;

import com.tuya.smart.personal_third_service.bean.SingleServiceBean;

/**
 * The "more services" page's list; its item click answer.
 */
public class MoreServiceAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position, SingleServiceBean bean);
    }
}

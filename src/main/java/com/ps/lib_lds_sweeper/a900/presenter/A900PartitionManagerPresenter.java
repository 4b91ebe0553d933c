package com.ps.lib_lds_sweeper.a900.presenter;

import android.content.Context;

import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.a900.model.A900PartitionManagerModel;
import com.ps.lib_lds_sweeper.a900.view.A900PartitionManagerView;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the rooms' clean count: commands on dp 102 (base presenter), and the map's areas asked for.
 */
public class A900PartitionManagerPresenter extends BaseLdsPresenter<A900PartitionManagerModel, A900PartitionManagerView> {

    public A900PartitionManagerPresenter(Context context) {
        super(context);
    }

    @Override
    public A900PartitionManagerModel initModel() {
        return new A900PartitionManagerModel(mContext);
    }

    /** Asks the robot for the areas of its map (21004); the answer comes as a 102 report. */
    public void getAreaInfo(boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", CheckDevice.USER_ID);
        publishDps(21004, data, showLoading);
    }
}

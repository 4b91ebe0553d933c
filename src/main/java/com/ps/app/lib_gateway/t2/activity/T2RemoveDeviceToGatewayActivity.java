/*
 * Reuses the add-device screen to remove devices from a gateway. It loads the list from the
 * gateway, relabels the action button and title, and asks for confirmation before the presenter
 * removes the selected devices.
 */
package com.ps.app.lib_gateway.t2.activity;

import android.content.Context;
import android.content.Intent;

import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.utils.DialogUtil;
import com.ps.app.lib_gateway.t2.utils.OnDialogCallBack;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

import java.util.List;

public class T2RemoveDeviceToGatewayActivity extends T2AddDeviceToGatewayActivity{
	
	@Override
	public void initView(){
		super.initView();
		mTv_add.setText(R.string.lib_gateway_t1_01_29);
		mTitle_bar.setTitle(getString(R.string.lib_gateway_t1_01_23));
	}
	
	@Override
	protected void startAdd(List<String> list) {
		// The removal runs only on confirm; cancel leaves the list and gateway unchanged.
		DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
			@Override
			public void confirm() {
				mPresenter.removeDeviceFromGateway(list);
			}

			@Override
			public void cancel() {

			}
		}, getString(R.string.lib_gateway_t1_01_25),getString(R.string.lib_gateway_t1_01_16),getString(R.string.lib_gateway_t1_01_29));
	}
	
	@Override
	protected void loadData() {
		// Fills the screen with devices the gateway already holds instead of the list the parent
		// screen loads.
		mPresenter.getDeviceListFromGateway();
	}
	
	public static void skip(Context context) {
		Intent intent = new Intent(context, ActivityReplaceManager.get(T2RemoveDeviceToGatewayActivity.class));
		context.startActivity(intent);
	}
}

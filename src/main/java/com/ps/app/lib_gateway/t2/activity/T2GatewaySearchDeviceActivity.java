/*
 * Scans for nearby gateway devices over Bluetooth and lets the user start binding the ones it
 * finds. Five flags track location permission, GPS, Wi-Fi, Bluetooth and the Bluetooth connect
 * permission. They are refreshed in onResume, by permission callbacks and by event-bus codes, and
 * every change is routed through checkPermissionAllOpen. That method starts the presenter's scan
 * only when all five are true. Otherwise it stops the scan, clears the results and shows the entry
 * to a popup listing what is still off. The presenter reports each found device through
 * getProductInfoSuccess, which appends it to the list the adapter displays.
 */
package com.ps.app.lib_gateway.t2.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t2.adapter.GatewaySearchDeviceAdapter;
import com.ps.app.lib_gateway.t2.bean.BluetoothBean;
import com.ps.app.lib_gateway.t2.model.T2GatewaySearchDeviceModel;
import com.ps.app.lib_gateway.t2.popup.GatewaySearchDevicePopWindow;
import com.ps.app.lib_gateway.t2.presenter.T2GatewaySearchDevicePresenter;
import com.ps.app.lib_gateway.t2.view.T2GatewaySearchDeviceView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.broadcast.BluetoothListenerReceiver;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.BluetoothPopWindowUtils;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.PermissionsUtils;
import com.ps.app.main.lib.view.PermissionPopWindow;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class T2GatewaySearchDeviceActivity
	extends BaseMvpActivity<T2GatewaySearchDeviceModel,T2GatewaySearchDeviceView, T2GatewaySearchDevicePresenter>
	implements T2GatewaySearchDeviceView{
	
	
	protected  BluetoothAdapter bluetoothAdapter;
	protected BluetoothListenerReceiver bluetoothListenerReceiver;
	protected IntentFilter statusFilter;
	
	private RecyclerView searchRecycle;
	/**
	 * The same list instance is handed to the adapter in initRecycle, so every mutation here must
	 * be followed by notifyDataSetChanged.
	 */
	public List<BluetoothBean> searchList = new ArrayList<>();
	private GatewaySearchDeviceAdapter searchAdapter;
	private View searchRel,openDialogRel;
	private GatewaySearchDevicePopWindow gatewaySearchDevicePopWindow;
	/**
	 * All five must be true for scanning to run; any single false one keeps the search view
	 * hidden.
	 */
	private boolean isWifiOpen,isBluetoothOpen,isConnectOpen,isLocationOpen,isGpsOpen;
	private TextView startBindTv;
	
	
	
	@Override
	public T2GatewaySearchDevicePresenter initPresenter(){return new T2GatewaySearchDevicePresenter((this));}

	@Override
	public int onBindToolbarLayout(){return 0;}
	
	@Override
	public int onBindLayout(){return R.layout.activity_lib_gateway_t2_search_device;}
	
	@Override
	public void initView(){
		
		setAddStatusBarHeight(true);
		Titlebar titlebar = findViewById(R.id.title_bar);
		((ViewGroup.MarginLayoutParams) titlebar.getLayoutParams()).topMargin =
			getStatusBarHeight();
		titlebar.setLeftTitleClickListener(v -> finish());
		
		searchRel = findViewById(R.id.search_rel);
		openDialogRel = findViewById(R.id.open_dialog_rel);
		searchRecycle = findViewById(R.id.bluetooth_search_recycle);
		
		ImageView scanGif = findViewById(R.id.scan_gif);
		setGifDrawable(scanGif);
		
		initRecycle();
		
		gatewaySearchDevicePopWindow = new GatewaySearchDevicePopWindow(this);
		gatewaySearchDevicePopWindow.setPopClickListener(new GatewaySearchDevicePopWindow.OnPopClickListener(){
			@Override
			public void onLocationClick(){
				// With GPS off, the GPS settings screen is opened; once GPS is on, the location
				// row can only be off because of the permission, so app details settings are
				// opened instead.
				if(!isGpsOpen){
					mPresenter.openGPSSetting();
				}else {
					PermissionUtils.launchAppDetailsSettings();
				}
			}
			
			@Override
			public void onWifiClick(){
				mPresenter.openWifiSetting();
			}
			
			@Override
			public void onConnectClick(){
				// Acts only while the connect permission is missing, and dismisses the popup first
				// so the permission request is not covered by it.
				if(!isConnectOpen){
					gatewaySearchDevicePopWindow.dismiss();
					BluetoothPopWindowUtils.permissionQuest(T2GatewaySearchDeviceActivity.this,new BluetoothPopWindowUtils.BluetoothCallBack(){
						@Override
						public void onGranted() {
							isConnectOpen = true;
							checkPermissionAllOpen();
						}
					});
				}
			}
			
			@Override
			public void onBluetoothClick(){
				if(!isBluetoothOpen){
					gatewaySearchDevicePopWindow.dismiss();
					// On Android 12+ the connect permission is requested first when it is missing,
					// and the granted callback also marks it open before turning Bluetooth on;
					// older versions call BluetoothAdapter.enable directly.
					if (PermissionsUtils.isAndroid12()) {
						if (!BluetoothPopWindowUtils.permissionsIsGranted()) {
							BluetoothPopWindowUtils.permissionQuest(T2GatewaySearchDeviceActivity.this, new BluetoothPopWindowUtils.BluetoothCallBack() {
								@Override
								public void onGranted() {
									isConnectOpen = true;
									checkPermissionAllOpen();
									PermissionsUtils.openBluetooth(T2GatewaySearchDeviceActivity.this);
								}
							});
						} else {
							PermissionsUtils.openBluetooth(T2GatewaySearchDeviceActivity.this);
						}
					}else {
						bluetoothAdapter.enable();
					}
				}
			}
		});
		
		openDialogRel.setOnClickListener(view -> gatewaySearchDevicePopWindow.show(view));
		
		mPresenter.setSearchBluetoothText(this,findViewById(R.id.scan_help_tv));
		
		startBindTv = findViewById(R.id.device_add);
		
		startBindTv.setOnClickListener(view -> {
			// Hands the presenter the handler and the current result count; the button is only
			// dimmed when the list is empty, not disabled.
			mPresenter.startBind(mHandler,searchList.size());
		});
	}
	
	@Override
	public void initData(){
		
		// The receiver registered below is unregistered in onDestroy, so the two must stay paired
		// or unregisterReceiver will throw.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		statusFilter = new IntentFilter();
		statusFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		statusFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		statusFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		statusFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		statusFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		bluetoothListenerReceiver = new BluetoothListenerReceiver();
		registerReceiver(bluetoothListenerReceiver, statusFilter);
		
		permissionQuest();
	
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Every flag is re-read on return, since the user may have changed settings or permissions
		// on another screen.
		isLocationOpen = PermissionUtils.isGranted(PERMISSIONS);
		isGpsOpen = GPSUtil.isOPen(this);
		isWifiOpen = NetworkUtils.getWifiEnabled();
		isBluetoothOpen = bluetoothAdapter.isEnabled();
		if (PermissionsUtils.isAndroid12()) {
			isConnectOpen = BluetoothPopWindowUtils.permissionsIsGranted();
		}else {
			// Below Android 12 there is no separate connect permission to wait for, so this flag
			// counts as open.
			isConnectOpen = true;
		}
		checkPermissionAllOpen();
		
	}
	
	protected void setGifDrawable(ImageView view){
		Glide.with(this).asGif().load(R.drawable.gif_gateway_bluetooth_search).into(view);
	}
	/**
	 * 定位权限授权
	 */
	protected final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private void permissionQuest() {
		PermissionUtils.permissionGroup(PERMISSIONS)
			.callback(new PermissionUtils.SimpleCallback() {
				@Override
				public void onGranted() {
					isLocationOpen = true;
					LogUtils.i("onGranted");
					checkPermissionAllOpen();
				}
				
				@Override
				public void onDenied() {
					isLocationOpen = false;
					againPermission();
				}
			})
			.request();
	}
	/**
	 * 再次进行定位权限授权
	 */
	private void againPermission() {
		PermissionPopWindow permissionPopWindow = PermissionPopWindow.newInstance(this,
			getString(R.string.app_f_00_03), getString(R.string.app_e_00_62));
		permissionPopWindow.show(searchRecycle);
		permissionPopWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
			@Override
			public void onCancel() {
				mHandler.postDelayed(() -> {
					gatewaySearchDevicePopWindow.show(searchRecycle);
				}, 100);
				
				LogUtils.i("onCancel");
			}
			
			@Override
			public void onSure() {
				PermissionUtils.launchAppDetailsSettings();
			}
		});
	}
	
	/**
	 * Requires searchRel, openDialogRel, searchAdapter and startBindTv from initView to exist
	 * before any call.
	 */
	private void checkPermissionAllOpen(){
		if(isLocationOpen && isWifiOpen && isBluetoothOpen && isGpsOpen && isConnectOpen){
			// All conditions are met, so the scan starts and the "open settings" entry and popup
			// are hidden.
			mPresenter.startScan(mHandler);
			searchRel.setVisibility(View.VISIBLE);
			openDialogRel.setVisibility(View.GONE);
			if(gatewaySearchDevicePopWindow.isShowing()){
				gatewaySearchDevicePopWindow.dismiss();
			}
		}else {
			mPresenter.stopScan();
			searchRel.setVisibility(View.GONE);
			openDialogRel.setVisibility(View.VISIBLE);
			// Any condition turning off discards earlier results and dims the bind button, so no
			// device from a stopped scan stays listed.
			searchList.clear();
			searchAdapter.notifyDataSetChanged();
			startBindTv.setAlpha(0.3f);
		}
		freshPopView();
		
	}
	
	@Override
	public <T> void eventBusParam(BaseEvent<T> event){
		super.eventBusParam(event);
		int code = event.getCode();
		LogUtils.d(code);
		// Codes not listed here fall through and leave the flags unchanged.
		switch (code){
			// GPS state changed
			case 12560:
				isGpsOpen = GPSUtil.isOPen(this);
				checkPermissionAllOpen();
				break;
			// Bluetooth turned on
			case 12564:
				isBluetoothOpen = true;
				checkPermissionAllOpen();
				break;
			// Bluetooth turned off
			case 12565:
				isBluetoothOpen = false;
				checkPermissionAllOpen();
				break;
			// Wi-Fi turned on
			case 12568:
				isWifiOpen = true;
				checkPermissionAllOpen();
				break;
			// Wi-Fi turned off
			case 12569:
				isWifiOpen = false;
				checkPermissionAllOpen();
				break;
		}
	}
	
	private void freshPopView(){
		// Guards against calls made before initView has created the popup.
		if(gatewaySearchDevicePopWindow != null){
			// The popup's location row merges permission and GPS, e.g. permission granted with GPS
			// off still shows location as off.
			gatewaySearchDevicePopWindow.freshView(isLocationOpen && isGpsOpen,isWifiOpen,isBluetoothOpen,isConnectOpen);
		}
	}
	
	private void initRecycle(){
		searchRecycle.setLayoutManager(new LinearLayoutManager(this));
		searchAdapter = new GatewaySearchDeviceAdapter(this,searchList);
		searchRecycle.setAdapter(searchAdapter);
	}
	
	
	
	public static void skip(Context context) {
		// Launches whatever class ActivityReplaceManager.get returns for this activity, rather
		// than naming it directly.
		Intent intent = new Intent(context, ActivityReplaceManager.get(T2GatewaySearchDeviceActivity.class));
		context.startActivity(intent);
	}
	
	@Override
	public void getProductInfoSuccess(BluetoothBean bluetoothBean){
		LogUtils.d("getProductInfoSuccess = " + JSON.toJSONString(bluetoothBean));
		
		// Drops duplicates by UUID: if "A" is already listed, a second report for "A" returns here
		// without touching the list; TextUtils.equals treats two null UUIDs as equal too.
		for(int i = 0 ; i < searchList.size() ; i ++){
			if(TextUtils.equals(searchList.get(i).getUuid(),bluetoothBean.getUuid())){
				return;
			}
		}
		searchList.add(bluetoothBean);
		searchAdapter.notifyDataSetChanged();
		// The list holds at least one item after the add, so the button always becomes fully
		// opaque here.
		startBindTv.setAlpha(searchList.size() > 0 ? 1.0f : 0.3f);
	}
	
	@Override
	protected void onDestroy(){
		// Stops the scan and any binding before the receiver is unregistered and the base class
		// tears down.
		mPresenter.stopScan();
		mPresenter.stopBind();
		unregisterReceiver(bluetoothListenerReceiver);
		super.onDestroy();
	}
}

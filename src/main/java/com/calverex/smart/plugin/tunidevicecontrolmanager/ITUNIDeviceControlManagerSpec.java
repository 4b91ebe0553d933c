package com.calverex.smart.plugin.tunidevicecontrolmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.AdvancedCapabilityParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Device;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceInfo;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListReq;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListResp;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceNameParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnline;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnlineTypeResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceProperties;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceProperty;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DevicePropertyCB;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsPublish;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.LanMessageParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTTDeviceListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTTProtocolListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Mesh;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttConnectStateResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttMessage;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.OnDeviceRemovedBody;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Online;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Product;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.ProductInfo;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.QueryDps;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SocketMessage;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SocketResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubscribeDeviceRemovedParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SyncDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TopicListListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapabilityParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapabilityResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.UnSubscribeDeviceRemovedParams;

import java.util.List;

/**
 * Interface of ITUNIDeviceControlManagerSpec
 */
public interface ITUNIDeviceControlManagerSpec {
    
    /**
     * GetDeviceInfo operation
     * @uniMethodName getDeviceInfo
     * @uniMethodMode sync
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void getDeviceInfo(Device options, ITUNIChannelCallback<ThingPluginResult<DeviceInfo>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * GetSubDeviceInfoList operation
     * @uniMethodName getSubDeviceInfoList
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void getSubDeviceInfoList(Mesh options, ITUNIChannelCallback<ThingPluginResult<List<DeviceInfo>>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * GetDevicePropertys operation
     * @uniMethodName getDeviceProperty
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void getDeviceProperty(Device options, ITUNIChannelCallback<ThingPluginResult<DeviceProperties>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * SetDeviceProperty operation
     * @uniMethodName setDeviceProperty
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void setDeviceProperty(DeviceProperty options, ITUNIChannelCallback<ThingPluginResult<DevicePropertyCB>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * GetProductDetailInfo operation
     * @uniMethodName getProductInfo
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void getProductInfo(Product options, ITUNIChannelCallback<ThingPluginResult<ProductInfo>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RegisterDeviceListListener operation
     * @uniMethodName registerDeviceListListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void registerDeviceListListener(DeviceListListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnregisterDeviceListListener operation
     * @uniMethodName unregisterDeviceListListener
     * @uniMethodMode async
     * @param resultBack
     * @param failCallBack
     */
    void unregisterDeviceListListener(ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * GetDeivceStatus operation
     * @uniMethodName getDeviceOnlineType
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void getDeviceOnlineType(Device options, ITUNIChannelCallback<ThingPluginResult<DeviceOnlineTypeResponse>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * ValidDeivceStatus operation
     * @uniMethodName validDeviceOnlineType
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void validDeviceOnlineType(DeviceOnline options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * GetDeviceListByDeivceIds operation
     * @uniMethodName getDeviceListByDevIds
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void getDeviceListByDevIds(DeviceListReq options, ITUNIChannelCallback<ThingPluginResult<DeviceListResp>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * PublishDps operation
     * @uniMethodName publishDps
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void publishDps(DpsPublish options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * PublishCommands operation
     * @uniMethodName publishCommands
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void publishCommands(DpsPublish options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * PublishDpsWithPipeType operation
     * @uniMethodName publishDpsWithPipeType
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void publishDpsWithPipeType(DpsPublish options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * QueryDps operation
     * @uniMethodName queryDps
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void queryDps(QueryDps options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * SendMqttMessage operation
     * @uniMethodName sendMqttMessage
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void sendMqttMessage(MqttMessage options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * GetMqttStatus operation
     * @uniMethodName getMqttConnectState
     * @uniMethodMode async
     * @param resultBack
     * @param failCallBack
     */
    void getMqttConnectState(ITUNIChannelCallback<ThingPluginResult<MqttConnectStateResponse>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * subscribeDeviceRemoved operation
     * @uniMethodName subscribeDeviceRemoved
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    @Deprecated
    void subscribeDeviceRemoved(SubscribeDeviceRemovedParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnSubscribeDeviceRemoved operation
     * @uniMethodName unSubscribeDeviceRemoved
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    @Deprecated
    void unSubscribeDeviceRemoved(UnSubscribeDeviceRemovedParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * PublishMqttMessage operation
     * @uniMethodName publishMqttMessage
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    @Deprecated
    void publishMqttMessage(MqttMessage options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RegisterMQTTProtocolListener operation
     * @uniMethodName registerMQTTProtocolListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void registerMQTTProtocolListener(MQTTProtocolListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnregisterMQTTProtocolListener operation
     * @uniMethodName unregisterMQTTProtocolListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void unregisterMQTTProtocolListener(MQTTProtocolListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RegisterMQTTDeviceListener operation
     * @uniMethodName registerMQTTDeviceListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void registerMQTTDeviceListener(MQTTDeviceListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnregisterMQTTDeviceListener operation
     * @uniMethodName unregisterMQTTDeviceListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void unregisterMQTTDeviceListener(MQTTDeviceListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RegisterTopicListListener operation
     * @uniMethodName registerTopicListListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void registerTopicListListener(TopicListListenerParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnregisterTopicListListener operation
     * @uniMethodName unregisterTopicListListener
     * @uniMethodMode async
     * @param resultBack
     * @param failCallBack
     */
    void unregisterTopicListListener(ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RegisterGatewaySubDeviceListListener operation
     * @uniMethodName registerGateWaySubDeviceListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void registerGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnregisterGateWaySubDeviceListener operation
     * @uniMethodName unregisterGateWaySubDeviceListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void unregisterGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RegisterZigbeeGateWaySubDeviceListener operation
     * @uniMethodName registerZigbeeGateWaySubDeviceListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void registerZigbeeGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * UnregisterZigbeeGateWaySubDeviceListener operation
     * @uniMethodName unregisterZigbeeGateWaySubDeviceListener
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void unregisterZigbeeGateWaySubDeviceListener(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RenameDevice operation
     * @uniMethodName renameDeviceName
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void renameDeviceName(DeviceNameParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RemoveDevice operation
     * @uniMethodName removeDevice
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void removeDevice(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * ResetFactory operation
     * @uniMethodName resetFactory
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void resetFactory(Device options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * SyncDeviceInfo operation
     * @uniMethodName syncDeviceInfo
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void syncDeviceInfo(SyncDeviceInfoParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * RequestAdvancedCapability operation
     * @uniMethodName requestAdvancedCapability
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void requestAdvancedCapability(AdvancedCapabilityParams options, ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * PublishLanMessage operation
     * @uniMethodName publishLanMessage
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void publishLanMessage(LanMessageParams options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * DpTranslateAdvancedCapability operation
     * @uniMethodName dpTranslateAdvancedCapability
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void dpTranslateAdvancedCapability(TranslateAdvancedCapabilityParams options, ITUNIChannelCallback<ThingPluginResult<TranslateAdvancedCapabilityResponse>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    
    /**
     * PublishSocketMessage operation
     * @uniMethodName publishSocketMessage
     * @uniMethodMode async
     * @param options
     * @param resultBack
     * @param failCallBack
     */
    void publishSocketMessage(SocketMessage options, ITUNIChannelCallback<ThingPluginResult<Boolean>> resultBack, ITUNIChannelCallback<ThingPluginResult> failCallBack);
    /**
     * Constants operation
     * @uniMethodName getConstants
     * @uniMethodMode sync
     */
    DeviceInfo getConstants();
    
    /**
     * onDeviceRemoved operation
     * @uniMethodName onDeviceRemoved
     * @uniMethodMode async
     */
    void onDeviceRemoved(OnDeviceRemovedBody data); 
    /**
     * onDpDataChange operation
     * @uniMethodName onDpDataChange
     * @uniMethodMode async
     */
    void onDpDataChange(DpsChanged data); 
    /**
     * onSocketMessageReceived operation
     * @uniMethodName onSocketMessageReceived
     * @uniMethodMode async
     */
    void onSocketMessageReceived(SocketResponse data); 
    /**
     * onDeviceOnlineStatusUpdate operation
     * @uniMethodName onDeviceOnlineStatusUpdate
     * @uniMethodMode async
     */
    void onDeviceOnlineStatusUpdate(Online data); 
    /**
     * onDeviceInfoUpdated operation
     * @uniMethodName onDeviceInfoUpdated
     * @uniMethodMode async
     */
    void onDeviceInfoUpdated(Device data); 
    /**
     * onMqttConnectState operation
     * @uniMethodName onMqttConnectState
     * @uniMethodMode async
     */
    void onMqttConnectState(MqttConnectStateResponse data); 
    /**
     * onMqttMessageReceived operation
     * @uniMethodName onMqttMessageReceived
     * @uniMethodMode async
     */
    void onMqttMessageReceived(MqttResponse data); 
    /**
     * onSubDeviceInfoUpdate operation
     * @uniMethodName onSubDeviceInfoUpdate
     * @uniMethodMode async
     */
    void onSubDeviceInfoUpdate(Device data); 
    /**
     * onSubDeviceDpUpdate operation
     * @uniMethodName onSubDeviceDpUpdate
     * @uniMethodMode async
     */
    void onSubDeviceDpUpdate(Device data); 
    /**
     * onSubDeviceAdded operation
     * @uniMethodName onSubDeviceAdded
     * @uniMethodMode async
     */
    void onSubDeviceAdded(Device data); 
    /**
     * onSubDeviceRemoved operation
     * @uniMethodName onSubDeviceRemoved
     * @uniMethodMode async
     */
    void onSubDeviceRemoved(Device data); 
}

/*
 * Declares the media-picking contract: seven calls that each take a request bean plus a success
 * and an error callback. Five of them carry a typed payload in the success result, each with its
 * own CB type: chooseMedia, getImageInfo, getVideoInfo, chooseImage and chooseCropImage.
 * previewImage and saveVideoToPhotosAlbum report bare success. Errors always arrive as an untyped
 * ThingPluginResult.
 */
package com.calverex.smart.plugin.tuniimagepickermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.PreviewImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB;

/*
 相册选择，拍照管理器
 */
public interface ITUNIImagePickerManagerSpec {

    
    /**
     * Has the same callback shape as chooseImage and chooseCropImage but uses its own bean and
     * result types, so changing one of these types leaves the other calls untouched.
     */
    void chooseMedia(ChooseMediaBean jsParams, ITUNIChannelCallback<ThingPluginResult<ChooseMediaCB>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    /**
     * Image and video info are split into separate calls with separate parameter and result beans.
     */
    void getImageInfo(GetImageInfoParams jsParams, ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void previewImage(PreviewImageBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void getVideoInfo(GetVideoInfoParams jsParams, ITUNIChannelCallback<ThingPluginResult<VideoInfoCB>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void chooseImage(ChooseImageBean jsParams, ITUNIChannelCallback<ThingPluginResult<ChooseImageCB>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    /**
     * Success here carries no payload, so a caller learns only that the save was reported done.
     */
    void saveVideoToPhotosAlbum(SaveVideoParams jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void chooseCropImage(ChooseCropImageBean jsParams, ITUNIChannelCallback<ThingPluginResult<ChooseCropImageCB>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

}

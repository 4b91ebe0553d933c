package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.NormalScene;

import java.util.List;

/**
 * The scene service's basic operations on a home's scenes: list them, read one, switch an
 * automation on or off.
 */
public interface IBaseService {
    void getSimpleSceneAll(long relationId, IResultCallback<List<NormalScene>> callback);

    void getSceneDetail(long relationId, String sceneId, IResultCallback<NormalScene> callback);

    void enableAutomation(String sceneId, IResultCallback<Boolean> callback);

    void disableAutomation(String sceneId, IResultCallback<Boolean> callback);
}

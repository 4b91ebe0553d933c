package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import java.util.ArrayList

/**
 * Recommendation Scene Service Interface
 *
 */
interface IRecommendService {
    /**
     * Query the household recommended smart list information [Recommend after removing the general scene]
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param callback Listen for the return results
     */
    fun getHomeRecommend(relationId: Long, callback: IResultCallback<List<RecommendScene>?>)

    /**
     * Homepage recommendation
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param source Recommended scene source
     * @param size Recommended quantity
     * @param withAdded Whether already added recommendations are included.
     * @param devId Specify the device collection, and the recommended device will include the device.
     * @param callback Listen for the return results
     */
    @Deprecated(
        "not recommend to use",
        ReplaceWith("getUnifiedRecommendAll(relationId, source, size, withAdded, devId, recommendSource, callback)")
    )
    /**
     * This older overload has no recommendSource parameter. Callers that pass only the leading
     * arguments and a trailing lambda resolve here, so removing it changes which overload those
     * calls bind to. Both overloads default size to 10 and withAdded to false. devId has no
     * default, so it must always be given.
     */
    fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int = 10,
        withAdded: Boolean = false,
        devId: String,
        callback: IResultCallback<List<RecommendScene>?>
    )

    /**
     * Homepage recommendation
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param source Recommended scene source
     * @param size Recommended quantity
     * @param withAdded Whether already added recommendations are included.
     * @param devId Specify the device collection, and the recommended device will include the device.
     * @param recommendSource Recommended scene source
     * @param callback Listen for the return results
     */
    fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int = 10,
        withAdded: Boolean = false,
        devId: String,
        recommendSource: String,
        callback: IResultCallback<List<RecommendScene>?>
    )

    /**
     * Recommend service method processing scene jump [Executable action type, statistical data reporting]
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param sceneId Recommend scene id
     * @param action Recommended operation type
     * @param sceneData Intelligent object
     * @param callback Listen for the return results
     */
    fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String = "save",
        sceneData: NormalScene,
        callback: IResultCallback<Boolean>
    )

    /**
     * Homepage recommendation
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param callback Listen for the return results
     * @see getUnifiedRecommendAll
     */
    @Deprecated(
        "not recommend to use",
        ReplaceWith("getUnifiedRecommendAll(relationId, source, size, withAdded, devId, callback)")
    )
    /**
     * This takes only relationId, so source, size, withAdded and devId cannot be chosen here. The
     * replacement overloads need devId passed explicitly, because devId has no default there.
     */
    fun getRecommendAll(relationId: Long, callback: IResultCallback<List<RecommendScene>?>)

    /**
     * Paired with the request methods of this interface. Call it when the owner is torn down so
     * that pending callbacks held by the implementation can be released.
     */
    fun onDestroy()

    /**
     * Request to recommend the scene matching list
     */
    @Deprecated("There is no need to call it from 5.10.0 onwards and it is no longer needed.")
    fun requireRecommendMatch(relationId: Long, callback: IResultCallback<Boolean>)

    /**
     * Recommended scene collection list
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param callback Listen for the return results
     */
    @Deprecated("The business is offline and services are no longer provided.")
    fun getCollectAll(relationId: Long, callback: IResultCallback<List<RecommendScene>?>)

    /**
     * Recommended scene-matching keywords
     */
    @Deprecated("There is no need to call it from 5.10.0 onwards and it is no longer needed.")
    fun requireRecommendMatchTwo(relationId: Long, callback: IResultCallback<Boolean>)

    /**
     * Get the product URL information
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param productId Product ID
     * @param site Region site
     */
    fun getProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<PublicProductUrl?>
    )

    /**
     *  Get a specific DIY -related product instruction file
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param productId Product ID
     * @param site Region site
     */
    fun getOemProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<ProductUrl?>
    )


    /**
     * Cancel the recommended scene
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param recommendId Recommend scene id
     * @param callback Listen for the return results
     */
    fun unlikeRecommend(relationId: Long, recommendId: Long, callback: IResultCallback<Boolean>)

    /**
     * Deselect the recommend scene
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param recommendId Recommend scene id
     * @param recommendSource Recommended scene source
     * @param callback Listen for the return results
     */
    fun dislikeRecommend(
        relationId: Long,
        recommendId: String,
        recommendSource: String,
        callback: IResultCallback<Boolean>
    )

    /**
     * Request to recommended smart details
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param sceneId Recommended smart details ID
     * @param callback Listen for the return results
     */
    fun requestRecommendDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<RecommendScene?>
    )

    /**
     * Add recommendation device list interface
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param devIds Recommendation list request device set
     * @param from If the recommended list requested to request to recommend, please pass in my_recommendation
     * @param callback Listen for the return results
     */
    fun requestRecommendSceneWithDevList(
        relationId: Long,
        devIds: String,
        from: String? = null,
        callback: IResultCallback<DeviceRecommendScene?>
    )

    /**
     * Specify the device of the device, and recommend smart recommendation
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param devIds Recommendedist Requested device collections
     * @param source Recommended scene source
     * @param callback Listen for the return results
     */
    fun requestRecommendSceneWithDeviceIds(
        relationId: Long,
        devIds: String,
        source: Int,
        callback: IResultCallback<ArrayList<RecommendPlainScene>?>
    )

    /**
     * Get the device recommendation scene list
     * @param relationId The attached home/space ID is consistent with the homeId in the old version.
     * @param deviceId Recommendation list request device
     * @param size Scene quantity
     * @param callback Listen for the return results
     */
    fun getRecommendsByDevice(
        relationId: Long,
        deviceId: String,
        size: Int,
        callback: IResultCallback<List<RecommendScene>>
    )


}

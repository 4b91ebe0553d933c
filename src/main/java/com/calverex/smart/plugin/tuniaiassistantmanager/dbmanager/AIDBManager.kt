/*
 * Stores and reads chat history rows for the current user and home through the DAO, and groups
 * rows that share a request. One manager is cached per user hash, and creating it purges old rows.
 * getListPage reads a page newest first, reverses it, and lets mergeSkill run one more query for
 * each row that has a requestId.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import android.util.Log
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils.TAG
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils.getCurrentHomeId

class AIDBManager private constructor(private val context: Context) : IAIDBManager {

    // Looked up on each use, so a manager kept across a user switch reaches the current user's database.
    private val historyDao get() = ThingAIDatabase.getDatabase(context).textDao()

    init {
        // Runs for each new instance, so on first use and again after every change of user hash;
        // rows with a null create_time never match the purge and are kept.
        clearOneMonthData()
    }

    override fun insert(data: ThingAIHistory): Long? {
        L.i(TAG, "AIDBManager insert  $data")
        return historyDao.insert(data)
    }

    override fun update(obj: ThingAIHistory) {
        L.i(TAG, "AIDBManager update  $obj")
        historyDao.update(obj)
    }

    override fun deleteTextAndSkill(primaryId: Long): Int {
        L.i(TAG, "AIDBManager.deleteTextAndSkill primaryId=$primaryId")
        val first = historyDao.getById(primaryId)
        if (first == null) {
            Log.w(TAG, "AIDBManager.deleteTextAndSkill 1 delete count = 0")
            return 0
        }

        // Without both keys the wider delete cannot be built, so nothing is removed and 0 is
        // returned.
        if (first.requestId == null || first.source == null) {
            return 0
        }

        //删除该requestId同一来源的 text和skill数据
        val deleteCount = historyDao.deleteBy(getCurrentHomeId(), first.requestId!!, first.source!!)
        Log.w(TAG, "AIDBManager.deleteTextAndSkill 2 delete count = $deleteCount")
        return deleteCount
    }

    override fun getListPage(
        req: HistoryReq
    ): List<Map<String, Any>> {
        L.i(TAG, "AIDBManager.getListPage req=$req")
        val result: List<ThingAIHistory>
        if (req.type == null) {
            result = historyDao.getListPageDefaultType(
                getCurrentHomeId(),
                req.size,
                req.primaryId,
                req.requestId
            )
        } else {
            result = historyDao.getListPage(
                getCurrentHomeId(),
                req.size,
                req.primaryId,
                req.requestId,
                req.type
            )
        }
        // The DAO gives rows newest first, and reversing makes the page oldest first: rows 9, 8, 7
        // are returned as 7, 8, 9.
        return mergeSkill(result.reversed())
    }

    override fun clearOneMonthData(): Int {
        L.i(TAG, "AIDBManager.clearOneMonthData")
        // 30天前的时间点
        val currentTime = System.currentTimeMillis() - 2592000000L
        val clearCount = historyDao.clearBeforeTime(currentTime)
        Log.w(TAG, "AIDBManager.clearOneMonthData delete count = $clearCount")
        return clearCount
    }

    override fun clearByHomeId(homeId: Long): Int {
        return historyDao.clearByHomeId(homeId)
    }

    override fun getById(primaryId: Long): ThingAIHistory? {
        return historyDao.getById(primaryId)
    }

    private fun mergeSkill(textList: List<ThingAIHistory>?): List<Map<String, Any>> {
        val result = arrayListOf<Map<String, Any>>()
        textList?.forEach { textData ->
            val map = linkedMapOf<String, Any>()
            // Each listed row must have a type; a null type throws here.
            val textType = textData.type!!
            map.put(textType, textData)

            val otherMap = linkedMapOf<String, Any>()
            if (textData.requestId != null) {
                // Returns every row of the current home with this requestId, of any type and
                // source; only rows with the same source are kept below, grouped into one list per
                // type.
                val otherFinishList =
                    historyDao.getOtherFinishByRequestId(getCurrentHomeId(), textData.requestId!!)
                otherFinishList?.forEach {
                    if (it.source == textData.source) {
                        val type = it.type!!
                        val otherList: ArrayList<ThingAIHistory> =
                            otherMap[type] as ArrayList<ThingAIHistory>? ?: ArrayList()
                        otherList.add(it)
                        otherMap[type] = otherList
                    }
                }
            }

            // These entries are added after the row itself, so when the row's own type also
            // appears among the grouped rows the list replaces the single row under that key. This
            // normally happens, because the row itself matches the query above.
            otherMap.forEach {
                map.put(it.key, it.value)
            }

            result.add(map)
        }
        return result
    }

    companion object {
        // 在类中定义一个volatile变量用于存储管理器实例
        @Volatile
        private var instance: AIDBManager? = null

        private var userIdMD5: String? = null

        // 提供一个get方法来获取管理器实例
        fun getInstance(context: Context): AIDBManager {
            // 使用双重检查锁定模式来确保只有一个线程可以初始化
            return if (instance != null && userIdMD5 == Utils.getUserIdMD5()) {
                instance!!
            } else {
                synchronized(this) {
                    // A user hash that changed since the instance was made gets a new manager.
                    instance?.takeIf { userIdMD5 == Utils.getUserIdMD5() } ?: AIDBManager(context).also {
                        userIdMD5 = Utils.getUserIdMD5()
                        instance = it
                    }
                }
            }
        }

    }
}

package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.room.Dao

/** The P2P upload history's access (P2PHistoryDatabase.createDao). */
@Dao
interface HistoryInfoDao

package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the P2P upload history (P2PHistoryDatabase). */
@Entity
data class HistoryInfo(@PrimaryKey val id: String)

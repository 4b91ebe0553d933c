/*
 * Opens and serves two Room databases per device, one under the TEM name and one under the HUM
 * name, each built with an encrypting open-helper factory. Construction deletes the device's
 * THING_-prefixed databases, then builds both, optionally only when their files already exist.
 * Each data method picks a database by type and delegates to its DAO. On ALL or a missing database
 * it logs an error and returns false, 0, null or nothing. closeDb closes open databases and nulls
 * their fields, after which the data methods for those types take the error path.
 */
package com.calverex.sensor.dataCenter.db;

import android.content.Context;

import androidx.room.Room;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.smart.encrypteddb.ThingRoomEncryptFactory;

import java.util.List;

public class ThingSensorDataCenterDbManager implements ISensorDataManager {
  private static final String TAG = "ThingSensorDataCenterDbManager";
  private static final String TEM_DB_NAME = "SENSOR_DB_TEM";
  private static final String HUM_DB_NAME = "SENSOR_DB_HUM";
  private final Context mContext;
  private final String mDevId;
  /**
   * Null when built with isCheckExist and the file was absent, or after a close; volatile so other
   * threads see the reset.
   */
  private volatile SensorDatabase mTemDataBase;
  private volatile SensorDatabase mHumDataBase;
  /**
   * Flips on each closeDb call; see closeDb.
   */
  private boolean isClose = false;

  public ThingSensorDataCenterDbManager(Context context, String devId) {
    this(context, devId, false);
  }

  public ThingSensorDataCenterDbManager(Context context, String devId, boolean isCheckExist) {
    // Keeping the application context means the manager holds no reference to a shorter-lived
    // context.
    mContext = context.getApplicationContext();
    mDevId = devId;
    createDb(devId, isCheckExist);
  }

  /**
   * devId names the new databases while the deletions use mDevId; the constructor passes the same
   * value to both. Calling this again replaces both fields without closing the databases already
   * held.
   */
  public void createDb(String devId, boolean checkExist) {
    // Remove the databases stored under the THING_-prefixed names
    mContext.deleteDatabase(getDbName("THING_SENSOR_DB_TEM", mDevId));
    mContext.deleteDatabase(getDbName("THING_SENSOR_DB_HUM", mDevId));
    mTemDataBase = createDb(devId, ThingSensorTemHumDBType.TEM , checkExist);
    mHumDataBase = createDb(devId, ThingSensorTemHumDBType.HUM, checkExist);
  }
  /**
   * Returns null for ALL, and for TEM or HUM when checkExist is set and the file is absent.
   * Example: devId "abc" with TEM gives "SENSOR_DB_TEM_abc.db".
   */
  private SensorDatabase createDb(String devId, ThingSensorTemHumDBType type,boolean checkExist) {
    String dbName;
    if(type == ThingSensorTemHumDBType.TEM) {
      dbName = getDbName(TEM_DB_NAME,devId);
    }else if(type == ThingSensorTemHumDBType.HUM) {
      dbName = getDbName(HUM_DB_NAME,devId);
    } else {
      return null;
    }
    if(checkExist && !mContext.getDatabasePath(dbName + ".db").exists()) return null;
    ThingRoomEncryptFactory roomEncryptFactory = new ThingRoomEncryptFactory(dbName);
    // Room's build does not open the file; it opens on first DAO use, so a database never used
    // reports isOpen false.
    return Room.databaseBuilder(mContext, SensorDatabase.class, dbName + ".db")
        .openHelperFactory(roomEncryptFactory)
        .build();
  }
  private String getDbName(String prefix,String suffix) {
    return prefix + "_" + suffix;
  }

  @Override
  public boolean syncExistRecord(ThingSensorTemHumDBType type,long startTs, long endTs) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      return mTemDataBase.sensorDataDao().syncQuerySensorDataRecord(startTs, endTs) > 0;
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      return mHumDataBase.sensorDataDao().syncQuerySensorDataRecord(startTs, endTs) > 0;
    }else {
      LogUtil.e(TAG + "❌❌❌--syncQueryStatusByTs");
    }
    return false;
  }

  @Override
  public void syncInsertRecord(ThingSensorTemHumDBType type,long  startTs, long endTs) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      mTemDataBase.sensorDataDao().syncInsertSensorDataRecord(new SensorDataRecordEntity(startTs, endTs));
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      mHumDataBase.sensorDataDao().syncInsertSensorDataRecord(new SensorDataRecordEntity(startTs, endTs));
    }else {
      LogUtil.e(TAG + "❌❌❌--syncRecordQueryStatusByTs");
    }
  }

  @Override
  public void syncInsertData(ThingSensorTemHumDBType type,List<SensorDataEntity> data, List<SensorDayDataEntity> dayDatas) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      List<Long> insertSize = mTemDataBase.sensorDataDao().syncInsertSensorDataAndDayData(data , dayDatas);
      int dataSize = data.size();
      LogUtil.i(TAG+"--syncInsertData  tem  dataSize="+dataSize + ",insertSize=" + insertSize.size());
      return;
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      List<Long> insertSize =  mHumDataBase.sensorDataDao().syncInsertSensorDataAndDayData(data , dayDatas);
      int dataSize = data.size();
      LogUtil.i(TAG+"--syncInsertData  hum  dataSize="+dataSize + ",insertSize=" + insertSize.size());
      return;
    }
    LogUtil.e(TAG + "--❌❌   syncInsertData");
  }

  @Override
  public long syncCountByTs(ThingSensorTemHumDBType type, long startTs, long endTs) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null)  {
      return mTemDataBase.sensorDataDao().syncCountSensorDataByTime(startTs, endTs);
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      return mHumDataBase.sensorDataDao().syncCountSensorDataByTime(startTs, endTs);
    }else {
      LogUtil.e(TAG + "❌❌❌--syncCountByTs");
    }
    return 0;
  }

  @Override
  public SensorDataResult syncQuery(ThingSensorTemHumDBType type,long startTimestamp, long endTimestamp, List<Long> dayTimestampList) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      return mTemDataBase.sensorDataDao().query(startTimestamp, endTimestamp, dayTimestampList);
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      return mHumDataBase.sensorDataDao().query(startTimestamp, endTimestamp, dayTimestampList);
    }else {
      LogUtil.e(TAG + "❌❌❌--syncQuery");
    }
    return null;
  }

  @Override
  public Long syncQueryLatestTimestamp(ThingSensorTemHumDBType type) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      return mTemDataBase.sensorDataDao().queryLatestTimestamp();
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      return mHumDataBase.sensorDataDao().queryLatestTimestamp();
    }
    LogUtil.e(TAG + "❌❌❌--syncQueryLatestTimestamp");
    return null;
  }

  @Override
  public List<SensorDataEntity> syncQueryAllRealData(ThingSensorTemHumDBType type, long startTs, long endTs) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      return mTemDataBase.sensorDataDao().syncQuerySensorDataByTime(startTs, endTs);
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
      return mHumDataBase.sensorDataDao().syncQuerySensorDataByTime(startTs, endTs);
    }
    LogUtil.e(TAG + "❌❌❌--syncQueryAllRealData");
    return null;
  }

  @Override
  public void syncDeleteTableData(ThingSensorTemHumDBType type) {
    if(type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
      mTemDataBase.sensorDataDao().deleteAll();
    }else if(type == ThingSensorTemHumDBType.HUM && mHumDataBase != null){
      mHumDataBase.sensorDataDao().deleteAll();
    }else {
      LogUtil.e(TAG + "❌❌❌--syncDeleteTableData type:"+type);
    }
  }

  @Override
  public void syncDeleteAllTableData() {
    if(mTemDataBase != null) {
      syncDeleteTableData(ThingSensorTemHumDBType.TEM);
    }
    if(mHumDataBase != null) {
      syncDeleteTableData(ThingSensorTemHumDBType.HUM);
    }
  }

  @Override
  public void closeDb() {
    if (isClose) {
      isClose = false;
      return;
    }
    isClose = true;
    LogUtil.i(TAG + "--closeDb");
    close(ThingSensorTemHumDBType.HUM);
    close(ThingSensorTemHumDBType.TEM);
  }

  /**
   * ALL and null fall through with no action.
   */
  public void close(ThingSensorTemHumDBType type) {
    if(type == ThingSensorTemHumDBType.TEM) {
      closeTemDb();
    }else if(type == ThingSensorTemHumDBType.HUM) {
      closeHumDb();
    }
  }
  private void closeTemDb() {
    // Closes the database through Room and drops the reference; a database that is already
    // not open keeps its reference.
    if (mTemDataBase != null && mTemDataBase.isOpen()) {
      LogUtil.e(TAG + "--closeTemDb  ");
      mTemDataBase.close();
      mTemDataBase = null;
    }
  }
  /**
   * Same rule as closeTemDb, applied to the HUM database.
   */
  private void closeHumDb() {
    if (mHumDataBase != null && mHumDataBase.isOpen()) {
      LogUtil.e(TAG + "--closeHumDb  ");
      mHumDataBase.close();
      mHumDataBase = null;
    }
  }

}

/*
 * Singleton repository that hands each device-to-family lookup to the data source it was first
 * created with, adding no caching or logic of its own.
 */
package com.calverex.smart.commonbiz.shortcut.data.source;

import androidx.core.util.Preconditions;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class ShortcutRepository implements ShortcutDataSource {

    private static volatile ShortcutRepository INSTANCE = null;

    private final ShortcutDataSource mRemoteDataSource;

    private ShortcutRepository(ShortcutDataSource remoteDataSource) {
        mRemoteDataSource = Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Double-checked locking on the volatile field. The argument is used only while no instance
     * exists, so a later call with a different source still returns the first instance until
     * destroyInstance resets it.
     */
    public static ShortcutRepository getInstance(ShortcutDataSource remoteDataSource) {
        if (INSTANCE == null) {
            //加锁、二次确认、双层校验、锁整俩的DCL
            synchronized (ShortcutRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShortcutRepository(remoteDataSource);
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> beanResultListener) {
        mRemoteDataSource.getFamilyByDevice(devId, beanResultListener);
    }
}

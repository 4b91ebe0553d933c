package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import java.util.Collections;
import java.util.List;

/**
 * Run-time permissions: before Android 6 no permission is asked at run time.
 */
public class AndroidDefaultCheckPermission extends AbsPermissionChain {
    public AndroidDefaultCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        return Collections.emptyList();
    }
}

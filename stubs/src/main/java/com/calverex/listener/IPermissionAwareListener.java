// Stand-in for the platform's permission-aware request (com.calverex.listener.IPermissionAwareListener): a
// location request that waits for the user's permission answer.
package com.calverex.listener;

public interface IPermissionAwareListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean isHightAccuracyLocationGrantRequiring();

    void onSubjectiveDestroy();

    void onActivityResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data);
}

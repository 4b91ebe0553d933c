// Stand-in for the platform app framework's back-press observer (com.calverex.smart.api.tab.BackPressObserver).
package com.calverex.smart.api.tab;

public interface BackPressObserver {
    boolean onBackPressed();
}

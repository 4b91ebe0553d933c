// Stand-in for the platform configuration engine's change kinds (com.calverex.smart.android.tangram.model.ChangeType).
package com.calverex.smart.android.tangram.model;

public enum ChangeType {
    ADD, MODIFY, DELETE
}

// Stand-in for the platform scene core's extra LockMemberExtra (com.calverex.scene.core.protocol.extra.usualimpl.LockMemberExtra):
// a lock condition's members.
package com.calverex.scene.core.protocol.extra.usualimpl;

import com.calverex.scene.core.protocol.extra.Extra;

public class LockMemberExtra extends Extra {
    public LockMemberExtra(String members) {
        super("members", members);
    }
}

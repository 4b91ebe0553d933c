// Stand-in for the platform scene core's rule LockMemberRule (com.calverex.scene.core.protocol.expr.usualimpl.LockMemberRule):
// a lock opened by one of the members.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.protocol.expr.Rule;

public class LockMemberRule extends Rule {
    private LockMemberRule(String members) {
        super("$lockMember", "in", members);
    }

    public static LockMemberRule newInstance(String members) {
        return new LockMemberRule(members);
    }
}

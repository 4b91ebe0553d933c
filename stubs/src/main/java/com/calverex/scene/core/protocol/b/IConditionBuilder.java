// Stand-in for the platform scene core's condition builder (com.calverex.scene.core.protocol.b.IConditionBuilder).
package com.calverex.scene.core.protocol.b;

import com.calverex.scene.core.enumerate.CondType;

import java.util.Map;

public interface IConditionBuilder {
    <T extends IConditionBuilder> T setCondType(CondType condType);

    <T extends IConditionBuilder> T setExtraInfo(Map<String, Object> extraInfo);

    Object build();
}

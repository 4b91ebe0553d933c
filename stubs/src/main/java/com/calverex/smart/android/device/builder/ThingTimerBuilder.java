// Stand-in for the platform's cloud timer request (com.calverex.smart.android.device.builder.ThingTimerBuilder):
// the timer's task, device, actions ({"dps":{...},"time":"HH:mm"}), week loops ("0101010"), name and state.
package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;

public class ThingTimerBuilder {
    public String taskName;
    public String devId;
    public long timerId;
    public String actions;
    public String loops;
    public String aliasName;
    public int status;
    public boolean appPush;

    public static class Builder {
        private final ThingTimerBuilder b = new ThingTimerBuilder();

        public Builder taskName(String v) { b.taskName = v; return this; }

        public Builder devId(String v) { b.devId = v; return this; }

        public Builder timerId(long v) { b.timerId = v; return this; }

        public Builder deviceType(TimerDeviceTypeEnum v) { return this; }

        public Builder actions(String v) { b.actions = v; return this; }

        public Builder loops(String v) { b.loops = v; return this; }

        public Builder aliasName(String v) { b.aliasName = v; return this; }

        public Builder status(int v) { b.status = v; return this; }

        public Builder appPush(boolean v) { b.appPush = v; return this; }

        public ThingTimerBuilder build() { return b; }
    }
}

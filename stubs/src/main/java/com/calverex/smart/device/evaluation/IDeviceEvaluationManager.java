// Stand-in for the platform's device evaluation manager (com.calverex.smart.device.evaluation.IDeviceEvaluationManager), which
// DeviceBusinessDataManager hands out; nothing in the build calls a member of it.
package com.calverex.smart.device.evaluation;

public interface IDeviceEvaluationManager {
}

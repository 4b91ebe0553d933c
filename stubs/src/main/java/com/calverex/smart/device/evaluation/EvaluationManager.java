// Stand-in for the platform's implementation of IDeviceEvaluationManager (com.calverex.smart.device.evaluation.EvaluationManager); nothing in the build calls a member of it.
package com.calverex.smart.device.evaluation;

public class EvaluationManager implements IDeviceEvaluationManager {
}

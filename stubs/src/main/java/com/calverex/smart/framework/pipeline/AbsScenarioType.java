// Stand-in for the platform app framework's pipeline scenario base (com.calverex.smart.framework.pipeline.AbsScenarioType):
// a scenario is named by its class's full name in PipeLineManager's table.
package com.calverex.smart.framework.pipeline;

public abstract class AbsScenarioType {
}

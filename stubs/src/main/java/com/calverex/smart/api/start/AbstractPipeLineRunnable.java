// Stand-in for the platform app framework's start-up task (com.calverex.smart.api.start.AbstractPipeLineRunnable):
// a pipeline task that PipeLineManager runs from its table.
package com.calverex.smart.api.start;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

public abstract class AbstractPipeLineRunnable extends AbsPipelineTask {
}

// Stand-in for the platform app framework's pipeline runner (com.calverex.smart.api.start.PipeLineManager).
// The table below (scenario -> the app's AbsPipelineTask classes) was missing; the tasks are named as strings
// and made by reflection, skipped when not built. At the application's start only the compliance white list
// runs (ComplianceSortUtil); the rest is held back until the user-agreement scenario starts.
package com.calverex.smart.api.start;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.ComplianceSortUtil;
import com.calverex.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PipeLineManager {
    public static final String APPLICATION = "application";
    private static final String[][] TABLE = {
            {APPLICATION, "com.calverex.smart.panel.RNStatePipeline"},
            {APPLICATION, "com.calverex.smart.pushcenter.PushCenterPipeLine"},
            {APPLICATION, "com.calverex.smart.rnplugin.trctpublicblebeaconmanager.ThingBeaconFencePipeLine"},
    };
    private static final List<String> sStarted = new ArrayList<>();

    public static void startApplicationPipeLine() {
        run(ComplianceSortUtil.getAppStartTasks(tasks(APPLICATION), new ArrayList<>()));
    }

    /** The scenario's tasks; the user-agreement scenario also runs those held back at the start. */
    public static void startApplicationScenarioPipeLine(String scenario) {
        List<Class<?>> tasks = new ArrayList<>(ComplianceSortUtil.removeGrayListAgreeSyncTasks(tasks(scenario), scenario));
        if ("com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType".equals(scenario)) {
            tasks.addAll(ComplianceSortUtil.getGrayListSyncPipes());
            ComplianceSortUtil.getGrayListSyncPipes().clear();
        }
        run(tasks);
    }

    /** The names of the tasks started so far, in order. */
    public static synchronized List<String> started() {
        return new ArrayList<>(sStarted);
    }

    private static List<Class<?>> tasks(String scenario) {
        List<Class<?>> out = new ArrayList<>();
        for (String[] row : TABLE) {
            if (row[0].equals(scenario)) {
                try {
                    out.add(Class.forName(row[1]));
                } catch (ClassNotFoundException | LinkageError e) {
                    LogUtils.d("not built: " + row[1]);
                }
            }
        }
        return out;
    }

    /** Each task on its scheduler, after the tasks it depends on; those tell their dependants when done. */
    private static void run(List<Class<?>> classes) {
        List<AbsPipelineTask> tasks = new ArrayList<>();
        for (Class<?> c : classes) {
            try {
                AbsPipelineTask task = (AbsPipelineTask) c.getDeclaredConstructor().newInstance();
                task.addSuccess();
                tasks.add(task);
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogUtils.e("cannot make " + c.getName());
            }
        }
        for (AbsPipelineTask task : tasks) {
            synchronized (PipeLineManager.class) {
                sStarted.add(task.getClass().getName());
            }
            task.getScheduler().execute(() -> {
                task.waitForDepends();
                task.run();
                for (AbsPipelineTask other : tasks) {
                    if (other.getDependsOns().contains(task.getClass())) {
                        other.notifyOneDependsComplete();
                    }
                }
            });
        }
    }
}

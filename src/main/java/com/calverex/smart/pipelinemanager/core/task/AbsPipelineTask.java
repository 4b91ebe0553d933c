/*
 * Base for a runnable pipeline task that records the task classes it depends on and lets its
 * thread block until each of them reports completion. Dependencies are added by class or by class
 * name, and only classes whose direct superclass is this type are kept. addSuccess must run after
 * the last dependency is added and before waitForDepends or notifyOneDependsComplete, because it
 * creates the latch they use. Until then that latch field is null. runOn is called once during
 * construction to give the default scheduler, and resetScheduler can replace it later.
 */
package com.calverex.smart.pipelinemanager.core.task;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Base Task
 */
public abstract class AbsPipelineTask implements Runnable {

    private CountDownLatch mDependsCount;
    private Scheduler scheduler = runOn();
    private boolean needWait = false;
    private List<Class<? extends AbsPipelineTask>> dependsOns = new ArrayList<>(2);

    public AbsPipelineTask addDependClazz(Class<?> depend) {
        // A class that extends a subclass of this type, or an interface whose superclass is null,
        // fails this check and is skipped without any error.
        if (AbsPipelineTask.class.equals(depend.getSuperclass())) {
            dependsOns.add((Class<? extends AbsPipelineTask>) depend);
        }
        return this;
    }

    public AbsPipelineTask addDependClazz(List<Class<?>> depend) {
        if (depend != null && !depend.isEmpty()) {
            for (Class<?> clazz : depend) {
                addDependClazz(clazz);
            }
        }

        return this;
    }

    public AbsPipelineTask addDepend(String depend) throws ClassNotFoundException {
        // An unknown name throws ClassNotFoundException, so the list variant stops at the first
        // bad entry and keeps the entries it has already added.
        Class cls = AppUtils.getClassLoader().loadClass(depend);
        if (AbsPipelineTask.class.equals(cls.getSuperclass())) {
            dependsOns.add((Class<? extends AbsPipelineTask>) cls);
        }
        return this;
    }

    public AbsPipelineTask addDepend(List<String> depend) throws ClassNotFoundException {
        if (depend != null && !depend.isEmpty()) {
            for (String name : depend) {
                addDepend(name);
            }
        }

        return this;
    }

    public void addSuccess() {
        // The latch is sized from the recorded list, duplicates included: with two recorded
        // dependencies it starts at 2, and waitForDepends returns after two
        // notifyOneDependsComplete calls.
        mDependsCount = new CountDownLatch(dependsOns == null ? 0  : dependsOns.size());
    }

    public List<Class<? extends AbsPipelineTask>> getDependsOns() {
        return dependsOns;
    }

    public Scheduler runOn() {
        return ThreadEnv.ui();
    }

    public void resetScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Blocks the calling thread until every dependency reports completion; with zero dependencies
     * it returns at once. On interrupt it keeps waiting and restores the interrupt flag on return.
     */
    public void waitForDepends() {
        boolean interrupted = false;
        while (true) {
            try {
                mDependsCount.await();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public void notifyOneDependsComplete() {
        // Calls beyond the latch's initial count have no further effect.
        mDependsCount.countDown();
    }

    public boolean needWait() {
        return needWait;
    }

    public void resetNeedWait(boolean wait) {
        needWait = wait;
    }

    public abstract void run();
}

package com.calverex.smart.panel.usecase.panelmore.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stages that turn settings menu entries into list rows before the built-in rules do; a module adds
 * its own stage for the entries it draws itself.
 */
public class DataTransferManager {
    private static final DataTransferManager INSTANCE = new DataTransferManager();
    private final List<Object> stages = new CopyOnWriteArrayList<>();

    public static DataTransferManager getInstance() {
        return INSTANCE;
    }

    public List<Object> getStages() {
        return stages;
    }

    public void addStage(Object stage) {
        if (!stages.contains(stage)) {
            stages.add(stage);
        }
    }
}

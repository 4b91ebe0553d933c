// Stand-in for the platform's file picker answer (com.calverex.smart.fileselectormanager.api.IFilePathListener).
package com.calverex.smart.fileselectormanager.api;

public interface IFilePathListener {
    void getFilePath(String path);
}

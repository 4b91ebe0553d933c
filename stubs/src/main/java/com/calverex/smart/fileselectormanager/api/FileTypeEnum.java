// Stand-in for the platform's file picker kinds (com.calverex.smart.fileselectormanager.api.FileTypeEnum).
package com.calverex.smart.fileselectormanager.api;

public enum FileTypeEnum {
    ALL(0);

    private final int fileTypeKey;

    FileTypeEnum(int fileTypeKey) {
        this.fileTypeKey = fileTypeKey;
    }

    public int getFileTypeKey() {
        return fileTypeKey;
    }
}

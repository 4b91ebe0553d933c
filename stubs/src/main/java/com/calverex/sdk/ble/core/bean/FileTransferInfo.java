// Stand-in for the platform BLE SDK's file transfer description (com.calverex.sdk.ble.core.bean.FileTransferInfo):
// which file (id, identifier, version, type) and its bytes.
package com.calverex.sdk.ble.core.bean;

public class FileTransferInfo {
    private int fileId;
    private String fileIdentifier;
    private int fileVersion;
    private int fileType;
    private byte[] data;

    public int getFileId() {
        return fileId;
    }

    public String getFileIdentifier() {
        return fileIdentifier;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public byte[] getData() {
        return data;
    }

    public static class Builder {
        private final FileTransferInfo info = new FileTransferInfo();

        public Builder setFileId(int fileId) {
            info.fileId = fileId;
            return this;
        }

        public Builder setFileIdentifier(String fileIdentifier) {
            info.fileIdentifier = fileIdentifier;
            return this;
        }

        public Builder setFileVersion(int fileVersion) {
            info.fileVersion = fileVersion;
            return this;
        }

        public Builder setFileType(int fileType) {
            info.fileType = fileType;
            return this;
        }

        public Builder setData(byte[] data) {
            info.data = data;
            return this;
        }

        public FileTransferInfo build() {
            return info;
        }
    }
}

/*
 * Payload for one received stream-download packet: device, file and file count, the packet's
 * per-file and global sequence numbers, its type and its content as a string.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

public class StreamDownloadPacketReceivedEvent {
    public String deviceId;
    public Integer fileLength;
    // 文件名
    public String fileName;
    public Integer totalFiles;
    // 文件序号
    public Integer fileIndex;
    // 文件内序号（数据包序号）
    public Integer fileSerialNumber;
    // 文件内数据包内容
    public String packetData;
    // 数据包全局序号
    public Integer packetIndex;
    // 总数据包大小
    public Integer packetLength;
    // 数据包类型
    public Integer packetType;
}

/*
 * The list of FileStats that a successful stat call carries.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

import java.util.List;

public class FileStatsResponse {
    public List<FileStats> fileStatsList;
}

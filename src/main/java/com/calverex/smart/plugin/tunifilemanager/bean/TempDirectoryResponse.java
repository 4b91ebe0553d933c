/*
 * The temp directory path that getTempDirectory succeeds with.
 */
package com.calverex.smart.plugin.tunifilemanager.bean;

public class TempDirectoryResponse {
    public String tempDirectory;
}

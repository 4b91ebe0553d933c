/*
 * Holds the outcome of a file read. success() fills only data, and the error() forms fill only the
 * error and its description; the one-argument error() leaves the description null.
 */
package com.calverex.smart.plugin.tunifilemanager;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifilemanager.bean.ReadFileBean;

/**
 * What reading a file gave: its content, or the error and its description.
 */
class ReadFileResult {
    ReadFileBean data;
    TUNIPluginError error;
    String errorDesc;

    static ReadFileResult success(ReadFileBean data) {
        ReadFileResult result = new ReadFileResult();
        result.data = data;
        return result;
    }

    static ReadFileResult error(TUNIPluginError error) {
        return error(error, null);
    }

    static ReadFileResult error(TUNIPluginError error, String desc) {
        ReadFileResult result = new ReadFileResult();
        result.error = error;
        result.errorDesc = desc;
        return result;
    }

    /**
     * Only error decides the outcome, so a successful result may still carry null data.
     */
    boolean isSuccess() {
        return error == null;
    }
}

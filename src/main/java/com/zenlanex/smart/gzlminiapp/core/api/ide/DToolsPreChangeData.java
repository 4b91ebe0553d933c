package com.zenlanex.smart.gzlminiapp.core.api.ide;

/**
 * One pre-change entry of the developer tools' data (DToolsData.preChangeListData).
 */
public class DToolsPreChangeData {
}

// Stand-in for the platform SDK's standard schema of a product (com.calverex.smart.sdk.bean.StandSchema): how
// its data points map to standard functions and states.
package com.calverex.smart.sdk.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class StandSchema implements Serializable {
    public boolean productCompatibled;
    public List<FunctionSchemaListBean> functionSchemaList;
    public List<StatusSchemaListBean> statusSchemaList;

    public static class FunctionSchemaListBean implements Serializable {
        public String standardCode, standardType, strategyCode, strategyValue;
        public String getStandardCode() { return standardCode; }
        public String getStandardType() { return standardType; }
        public String getStrategyCode() { return strategyCode; }
        public String getStrategyValue() { return strategyValue; }
    }

    public static class StatusSchemaListBean implements Serializable {
        public String dpCode, standardCode, standardType, strategyCode, strategyValue;
        public String getDpCode() { return dpCode; }
        public String getStandardCode() { return standardCode; }
        public String getStandardType() { return standardType; }
        public String getStrategyCode() { return strategyCode; }
        public String getStrategyValue() { return strategyValue; }
    }

    /** The schema in a product's JSON text (an object); null for none. */
    public static StandSchema fromJson(String json) {
        return json == null || !json.trim().startsWith("{") ? null : JSON.parseObject(json, StandSchema.class);
    }

    public boolean isProductCompatibled() { return productCompatibled; }
    public List<FunctionSchemaListBean> getFunctionSchemaList() { return functionSchemaList; }
    public List<StatusSchemaListBean> getStatusSchemaList() { return statusSchemaList; }
}

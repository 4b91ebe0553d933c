// Stand-in for the platform SDK's synchronous API answer (com.calverex.smart.android.network.business.BusinessResult):
// the response status (with the answer's JSON) and the parsed answer.
package com.calverex.smart.android.network.business;

import com.calverex.smart.android.network.http.BusinessResponse;

public class BusinessResult<T> {
    private final BusinessResponse bizResponse;
    private final T bizResult;

    public BusinessResult(BusinessResponse bizResponse, T bizResult) {
        this.bizResponse = bizResponse;
        this.bizResult = bizResult;
    }

    public BusinessResponse getBizResponse() {
        return bizResponse;
    }

    public T getBizResult() {
        return bizResult;
    }
}

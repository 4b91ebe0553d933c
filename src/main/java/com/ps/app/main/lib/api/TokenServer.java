package com.ps.app.main.lib.api;

import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.bean.TokenBean;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app cloud's session calls: a fresh token, and the upload of the errors the user met.
 */
public interface TokenServer {

    @POST("api/v1/user/token")
    Observable<Result<TokenBean>> refreshToken();

    @POST("api/v1/app/error/upload")
    Observable<Result<Object>> uploadErrorList(@Body List<ErrorTipsBean> errors);
}

package com.zalretec.lib.http;

import com.zalretec.lib.BaseEntity;
import com.zalretec.lib.ConfigInfo;
import com.zalretec.lib.ResponseDate;
import com.zalretec.lib.ResponseWechat;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The vendor's server. Each call but getServiceDate carries a sign: the md5 of its parameters
 * and the app secret, sorted by name and joined as k=v&amp;...
 */
public interface APIFunction {
    @GET("rest/time")
    Observable<ResponseDate> getServiceDate();

    @GET("rest/config")
    Observable<BaseEntity<ConfigInfo>> getConfig(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest/report/data")
    Observable<BaseEntity> reportDataInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest/report/error")
    Observable<BaseEntity> reportErrorInfo(@FieldMap Map<String, String> params);

    @GET("rest/pay/result")
    Observable<ResponseDate> getPayResult(@QueryMap Map<String, String> params);

    @GET("rest/pay/wechat")
    Observable<ResponseWechat> getWechatPayUrl(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest/report/googlepay")
    Observable<BaseEntity> reportGooglePayResult(@FieldMap Map<String, String> params);
}

package com.zalretec.lib.http;

import com.lb.kitchenalarm.util.AppConstant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxService {
    /**
     * The setting (a system property) that points the SDK at another server, such as the vendor
     * server stand-in on this machine; without it the SDK talks to AppConstant.Service_DOMAIN.
     */
    public static final String SERVER_SETTING = "zalretec.server";

    public static <T> T createApi(Class<T> clazz) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_SETTING, AppConstant.Service_DOMAIN))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}

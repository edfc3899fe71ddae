/*
 * Declares a Retrofit call that posts multipart form parts to auth/login_submit and parses the
 * reply into an HttpResult.
 */
package com.telvivo.network.retrofit.service;

import com.telvivo.network.retrofit.entity.HttpResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface CookieSubmitService{
    @Multipart
    @POST("auth/login_submit")
    Call<HttpResult> submit(@PartMap Map<String, RequestBody> map);
}

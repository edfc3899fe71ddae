/*
 * Declares Retrofit calls for the country-code list, SMS code requests, login and selfie upload.
 * Most calls hand back the raw ResponseBody for the caller to parse, while the multipart upload is
 * converted into an HttpResult.
 */
package com.telvivo.network.retrofit.service;

import com.telvivo.network.retrofit.entity.HttpResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ImageUploadService {
    @GET("sys/nationcode")
    Call<ResponseBody> getCountryList();

    /**
     * Sends mobile and nationCode as URL-encoded form fields; getSmsCode2 posts to the same path
     * but takes a body the caller has already built.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("customer/sms")
    Call<ResponseBody> getSmsCode(@Field("mobile") String mobile, @Field("nationCode") String nationCode);

    //获取验证码
    @POST("customer/sms")
    Call<ResponseBody> getSmsCode2(@Body RequestBody body);

    @POST("customer/login")
    Call<ResponseBody> doLogin(@Body RequestBody body);

    @Multipart
    @POST("auth/selfie_upload")
    Call<HttpResult> uploadKycImage(@PartMap Map<String, RequestBody> map, @Query("token") String tk, @Query("gn") String gn);

}

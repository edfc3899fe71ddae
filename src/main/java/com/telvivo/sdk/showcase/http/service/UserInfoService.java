package com.telvivo.sdk.showcase.http.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserInfoService {

    /**
     * 获取短信验证码
     *
     * @param phone 提交信息
     */
    @POST("customer/sms")
    Call<ResponseBody> getSmsCode(@Body RequestBody phone);

    /**
     * 用户登录
     *
     * @param loginInfo 提交信息
     */
    @POST("customer/login")
    Call<ResponseBody> doLogin(@Body RequestBody loginInfo);


    /**
     * 获取国家列表信息
     */
    @GET("sys/nationcode")
    Call<ResponseBody> getCountryList();


    /**
     * 获取个人信息
     *
     * @param userId 用户ID
     */
    @GET("customer/{userId}")
    Call<ResponseBody> getCustomerInfo(@Path("userId") String userId);

    /**
     * 获取个人标签
     *
     * @param userId 用户ID
     */
    @GET("customer/{userId}/tags")
    Call<ResponseBody> getCustomerTag(@Path("userId") String userId);

    /**
     * 获取资产列表
     *
     * @param userId    用户ID
     */
    @GET("customer/{userId}/asset/list")
    Call<ResponseBody> getAssetList(@Path("userId") String userId);

    /**
     * 获取资产详情
     *
     * @param userId    用户ID
     * @param symbol    币种代码
     */
    @GET("customer/{userId}/asset/{symbol}/info")
    Call<ResponseBody> getAssetDetail(@Path("userId") String userId, @Path("symbol") String symbol);


}

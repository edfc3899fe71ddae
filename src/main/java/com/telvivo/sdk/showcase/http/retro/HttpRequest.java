/*
 * Issues the app's user and asset HTTP calls through the shared OVERSEAS Retrofit instance and
 * returns each response body as raw text. Each public method creates a UserInfoService proxy and
 * builds its call, serializing the parameter object to a JSON body for the SMS-code and login
 * requests. It then enqueues the call through asyncExecuteObject, tagged with a RequestCode
 * constant, and returns the Call so the caller can cancel it. asyncExecuteObject turns every
 * outcome into exactly one ServerResponse.onResponse call, carrying either HTTP_SUCCESS with the
 * body text or HTTP_FAIL with a localized error message and empty data.
 */
package com.telvivo.sdk.showcase.http.retro;

import android.text.TextUtils;
import android.util.Log;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.common.BaseApplication;
import com.telvivo.sdk.showcase.entity.param.GetCodeParam;
import com.telvivo.sdk.showcase.entity.param.LoginParam;
import com.telvivo.sdk.showcase.http.service.UserInfoService;
import com.telvivo.sdk.showcase.util.Constants;
import com.telvivo.sdk.showcase.util.GsonUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpRequest {

    /**
     * Created on the first getInstance call; the class keeps no other state.
     */
    private static HttpRequest mInstance;
    private HttpRequest(){
    }

    public static HttpRequest getInstance(){
        if(mInstance==null){
            mInstance=new HttpRequest();
        }
        return mInstance;
    }

    /**
     * Tags each enqueued request so one ServerResponse shared by several calls can tell which
     * request answered; the values are only identifiers.
     */
    public class RequestCode{

        //用户信息
        public static final int REQUEST_CODE_USER_INFO =1001;
        //用户标签
        public static final int REQUEST_CODE_USER_TAG =1002;
        //资产列表
        public static final int REQUEST_CODE_ASSET_LIST=1003;
        //获取验证码
        public static final int REQUEST_CODE_GET_SMS_CODE=1004;
        //登录
        public static final int REQUEST_CODE_DO_LOGIN=1005;
        //国家列表
        public static final int REQUEST_CODE_COUNTRY_LIST=1006;
        //资产详情
        public static final int REQUEST_CODE_ASSET_DETAIL=1007;
    }



    /**
     * 获取验证码
     */
    public Call<ResponseBody> getSmsCode(GetCodeParam param, ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);
        // Serializes the parameter object with the shared Gson instance into a UTF-8 JSON request
        // body.
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),GsonUtil.getInstance().toJson(param));

        Call<ResponseBody> call = userInfoService.getSmsCode(body);
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_GET_SMS_CODE, mResponse);
        // The returned call is already enqueued, so the caller may cancel it but must not execute
        // or enqueue it again, because a Retrofit Call runs only once.
        return call;
    }

    /**
     * 登录
     */
    public Call<ResponseBody> doLogin(LoginParam param, ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),GsonUtil.getInstance().toJson(param));

        Call<ResponseBody> call = userInfoService.doLogin(body);
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_DO_LOGIN, mResponse);
        return call;
    }

    /**
     * 获取国家列表
     */
    public Call<ResponseBody> getCountryList(ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);
        Call<ResponseBody> call = userInfoService.getCountryList();
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_COUNTRY_LIST, mResponse);
        return call;
    }

    /**
     * 获取用户基本信息
     */
    public Call<ResponseBody> getUserInfo( String userId, ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);
        Call<ResponseBody> call = userInfoService.getCustomerInfo(userId);
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_USER_INFO, mResponse);
        return call;
    }

    /**
     * 获取用户标签信息
     */
    public Call<ResponseBody> getUserTag(String userId, ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);

        Call<ResponseBody> call = userInfoService.getCustomerTag(userId);
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_USER_TAG, mResponse);
        return call;
    }

    /**
     * 获取资产列表
     */
    public Call<ResponseBody> getAssetList( String userId, ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);

        Call<ResponseBody> call = userInfoService.getAssetList(userId);
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_ASSET_LIST, mResponse);
        return call;
    }

    /**
     * 获取资产详情
     */
    public Call<ResponseBody> getAssetDetail( String userId, String symbol,ServerResponse mResponse) {
        UserInfoService userInfoService = RetrofitInstance.OVERSEAS.create(UserInfoService.class);

        Call<ResponseBody> call = userInfoService.getAssetDetail(userId,symbol);
        asyncExecuteObject(call,RequestCode.REQUEST_CODE_ASSET_DETAIL, mResponse);
        return call;
    }


    /**
     * 异步执行请求，以原始应答文本回调
     */
    @SuppressWarnings("unchecked")
    private void asyncExecuteObject(Call<ResponseBody> call, final int requestCode, final ServerResponse mResponse) {
        // A null call is dropped without any callback, so the caller's listener never fires for
        // it.
        if (call == null ) {
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logs every response at error level under the tag "http".
                Log.e("http","onResponse: "+response);
                // Only a status equal to HTTP_SUCCESS takes this branch; any other status code is
                // reported as failure with no body.
                if(response.code()==Constants.HTTP_SUCCESS){
                    try {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String result = response.body().string();
                        // An empty body is treated as failure, so success callbacks always receive
                        // non-empty text.
                        if(!TextUtils.isEmpty(result)){
                            mResponse.onResponse(requestCode, Constants.HTTP_SUCCESS,"",result);
                        }else {
                            String errorMsg = BaseApplication.getInstance().getResources().getString(R.string.http_error_msg);
                            mResponse.onResponse(requestCode,Constants.HTTP_FAIL,errorMsg,"");
                        }
                    } catch (IOException e) {
                        String errorMsg = BaseApplication.getInstance().getResources().getString(R.string.http_error_msg);
                        mResponse.onResponse(requestCode,Constants.HTTP_FAIL,errorMsg,"");
                        e.printStackTrace();
                    }

                }else{
                    String errorMsg = BaseApplication.getInstance().getResources().getString(R.string.http_error_msg);
                    mResponse.onResponse(requestCode,Constants.HTTP_FAIL,errorMsg,"");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                String errorMsg = BaseApplication.getInstance().getResources().getString(R.string.http_error_msg);
                mResponse.onResponse(requestCode,Constants.HTTP_FAIL,errorMsg,"");
            }
        });
    }


}

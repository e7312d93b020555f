/*
 * Retrofit description of the SDK's HTTP endpoints. Each path is resolved against the base URL
 * that RetrofitClient configures, and RetrofitClient.getApi turns this interface into a working
 * implementation. Every method returns a Call, which does nothing until the caller executes or
 * enqueues it. JSON bodies and responses are mapped through the Gson converter that RetrofitClient
 * registers, while getSdkFile returns the raw ResponseBody and sends its version argument as the
 * If-Modified-Since header.
 */
package com.calmerel.lightidlib.network.client;

import com.calmerel.lightidlib.network.retrofit.model.DNSResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.network.retrofit.model.LogResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.ResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.SDKRunLogRequestBody;
import com.calmerel.lightidlib.network.retrofit.model.StructListResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.UserRequestBody;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LidApi {

    /**
     * Request parameter keys; getName returns the lowercase text, for example TYPE gives "type",
     * which differs from the enum's own name().
     */
    enum ParamKey {
        TYPE("type"),
        LABEL("label"),
        MODEL("model");

        public String name;

        ParamKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * 获取域名
     */
    @POST("log/lid-dns-manager")
    @FormUrlEncoded
    Call<DNSResponseModel> postLidDns(@FieldMap Map<String, String> param);


    /*************数据采集数据******************/

    /**
     * 获取结构列表
     */
    @GET("struct/list")
    Call<StructListResponseModel> getStructList();

    /**
     * 获取日志等级
     */
    @GET("log/level")
    Call<LogResponseModel> getLogLevel();


    /**
     * The response is parsed by Gson into a LidListResModel.
     */
    @GET("lightDevice/lidList")
    Call<LidListResModel> getLidList();

    /**
     * The request body is serialized to JSON by Gson.
     */
    @POST("log/scan-collect/v1")
    Call<ResponseModel> uploadLidLogs(@Body UserRequestBody userRequestBody);

    /**
     * Same JSON posting as uploadLidLogs, sent to the detection log path.
     */
    @POST("log/detect-collect/v1")
    Call<ResponseModel> uploadSdkRunLog(@Body SDKRunLogRequestBody sdkRunLogRequestBody);


    /**
     * 获取SDK文件
     *
     * @param type     文件类型
     * @param fileName 文件名
     * @param version  If-Modified-Since 请求头
     */
    @GET("sdk-file/{type}/{filename}")
    Call<ResponseBody> getSdkFile(@Path(value = "type") String type,
                                  @Path(value = "filename") String fileName,
                                  @Header(value = "If-Modified-Since") String version);
}

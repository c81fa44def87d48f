/*
 * Retrofit declarations for GET calls: device list, info, rules and push status, banner list and
 * detail, latest version and logout. Parameters go in the query string and the session in a token
 * header; getMaxVersion is the only call sent without a token.
 */
package app.network.api;

import com.brimelio.print.model.resp.RespBannerBean;
import com.brimelio.print.model.resp.RespBannerDetailBean;
import com.brimelio.print.model.resp.RespDataBean;
import com.brimelio.print.model.resp.RespPrintInfoBean;
import com.brimelio.print.model.resp.RespPrintListBean;
import com.brimelio.print.model.resp.RespPushStatusBean;
import com.brimelio.print.model.resp.RespRuleListBean;
import com.brimelio.print.model.resp.RespVersionBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface QueryApi {

    @GET("/device/list")
    Observable<RespPrintListBean> listDevices(@Header("token") String token, @Query("userId") String userId);

    @GET("/banner/list")
    Observable<RespBannerBean> listBanners(@Header("token") String token);

    @GET("/device/info")
    Observable<RespPrintInfoBean> getDeviceInfo(
            @Header("token") String token, @Query("deviceId") String deviceId);

    @GET("/version/getmaxversion")
    Observable<RespVersionBean> getMaxVersion(
            @Query("type") String type, @Query("targetType") String targetType);

    @GET("/device/getdevicerulelist")
    Observable<RespRuleListBean> getDeviceRules(
            @Header("token") String token, @Query("deviceId") String deviceId);

    @GET("/device/getpushstatus")
    Observable<RespPushStatusBean> getPushStatus(
            @Header("token") String token, @Query("deviceId") String deviceId);

    @GET("/banner/info")
    Observable<RespBannerDetailBean> getBannerDetail(
            @Header("token") String token, @Query("bannerId") String bannerId);

    /**
     * Logout is a GET that carries only the token header.
     */
    @GET("/user/logout")
    Observable<RespDataBean> logout(@Header("token") String token);
}

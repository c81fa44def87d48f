/*
 * Retrofit declarations for calls that change server state: login, registration, password
 * recovery, device password and name updates, bind and unbind, SMS codes, rule set and delete, and
 * the APK installer toggle. Each returns an Rx Observable of a response bean, and bodies are
 * serialised by the converter of the Retrofit that creates the proxy. Most calls send the session
 * in a token header, while login sends a platform header instead.
 */
package app.network.api;

import com.brimelio.print.model.RuleBean;
import com.brimelio.print.model.req.ReqAddParams;
import com.brimelio.print.model.req.ReqApkOnParams;
import com.brimelio.print.model.req.ReqDeleteRuleParams;
import com.brimelio.print.model.req.ReqLoginParams;
import com.brimelio.print.model.req.ReqRegisterParams;
import com.brimelio.print.model.req.ReqSendSmsParams;
import com.brimelio.print.model.req.ReqUpdateNameParams;
import com.brimelio.print.model.req.ReqUpdatePasswordParams;
import com.brimelio.print.model.resp.RespDataBean;
import com.brimelio.print.model.resp.RespLoginBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface CommandApi {

    /**
     * Paths start with "/", so Retrofit resolves them against the host root of the base URL and
     * drops any path segment the base URL carries.
     */
    @POST("/user/login")
    Observable<RespLoginBean> login(
            @Header("platform") String platform, @Body ReqLoginParams reqLoginParams);

    @POST("/user/reg")
    Observable<RespLoginBean> register(@Body ReqRegisterParams reqRegisterParam);

    /**
     * Password recovery reuses the registration body type and the login response type.
     */
    @PUT("/user/retrievePassword")
    Observable<RespLoginBean> retrievePassword(@Body ReqRegisterParams reqRegisterParam);

    @PUT("/device/updatepassword")
    Observable<RespDataBean> updateDevicePassword(
            @Header("token") String token, @Body ReqUpdatePasswordParams reqUpdatePasswordParams);

    @PUT("/device/update")
    Observable<RespDataBean> updateDeviceName(
            @Header("token") String token, @Body ReqUpdateNameParams reqUpdateNameParams);

    @POST("/device/banding")
    Observable<RespDataBean> bindDevice(@Header("token") String token, @Body ReqAddParams reqAddParams);

    /**
     * Unbind uses PUT with the same body type as bind.
     */
    @PUT("/device/unbanding")
    Observable<RespDataBean> unbindDevice(@Header("token") String token, @Body ReqAddParams reqAddParams);

    @POST("/user/sendsmscode")
    Observable<RespDataBean> sendSmsCode(@Body ReqSendSmsParams params);

    @POST("/device/setrule")
    Observable<RespDataBean> setRule(@Header("token") String token, @Body RuleBean req);

    @HTTP(method = "DELETE", path = "/device/deleterule", hasBody = true)
    Observable<RespDataBean> deleteRule(
            @Header("token") String token, @Body ReqDeleteRuleParams reqDeleteRuleParams);

    @POST("/device/toggleApkInstaller")
    Observable<RespDataBean> toggleApkInstaller(
            @Header("token") String token, @Body ReqApkOnParams reqApkOnParams);
}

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

import f.a.o;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface CommandApi {

    /**
     * Only login sends a "platform" header. Login, register, retrievePassword and sendSmsCode send
     * no token.
     */
    @POST("/user/login")
    o<RespLoginBean> login(
            @Header("platform") String platform, @Body ReqLoginParams reqLoginParams);

    @POST("/user/reg")
    o<RespLoginBean> register(@Body ReqRegisterParams reqRegisterParam);

    /**
     * Takes the same body and returns the same type as register. Only the HTTP method and path
     * differ.
     */
    @PUT("/user/retrievePassword")
    o<RespLoginBean> retrievePassword(@Body ReqRegisterParams reqRegisterParam);

    @PUT("/device/updatepassword")
    o<RespDataBean> updateDevicePassword(
            @Header("token") String token, @Body ReqUpdatePasswordParams reqUpdatePasswordParams);

    @PUT("/device/update")
    o<RespDataBean> updateDeviceName(
            @Header("token") String token, @Body ReqUpdateNameParams reqUpdateNameParams);

    /**
     * bindDevice and unbindDevice share the ReqAddParams body. They differ only in method (POST
     * and PUT) and path.
     */
    @POST("/device/banding")
    o<RespDataBean> bindDevice(@Header("token") String token, @Body ReqAddParams reqAddParams);

    @PUT("/device/unbanding")
    o<RespDataBean> unbindDevice(@Header("token") String token, @Body ReqAddParams reqAddParams);

    @POST("/user/sendsmscode")
    o<RespDataBean> sendSmsCode(@Body ReqSendSmsParams params);

    /**
     * The RuleBean model itself is the body, not a Req* parameter class.
     */
    @POST("/device/setrule")
    o<RespDataBean> setRule(@Header("token") String token, @Body RuleBean req);

    @HTTP(method = "DELETE", path = "/device/deleterule", hasBody = true)
    o<RespDataBean> deleteRule(
            @Header("token") String token, @Body ReqDeleteRuleParams reqDeleteRuleParams);

    @POST("/device/toggleApkInstaller")
    o<RespDataBean> toggleApkInstaller(
            @Header("token") String token, @Body ReqApkOnParams reqApkOnParams);
}

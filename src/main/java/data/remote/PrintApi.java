/*
 * Wraps each account, device, rule, banner and version call to the backend as a static method that
 * returns at once and reports later through an ApiObserver. Most calls read the login token from
 * SPUtils, build a request object and subscribe through RxTransformers.ioToMainThread, then unwrap
 * the response envelope. A code of 200 passes the envelope's data to the caller's onData. Any
 * other code is either toasted or handed to the caller's showMessage, and which one happens
 * differs per method. Calls that need a user id take the stored id, falling back to the stored
 * user model JSON.
 */
package data.remote;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.brimelio.print.model.BannerDetailBean;
import com.brimelio.print.model.BannerItemBean;
import com.brimelio.print.model.PrintInfoBean;
import com.brimelio.print.model.PushStatusBean;
import com.brimelio.print.model.RuleBean;
import com.brimelio.print.model.SettingBean;
import com.brimelio.print.model.UserInfoBean;
import com.brimelio.print.model.VersionInfoBean;
import com.brimelio.print.model.req.ReqAddParams;
import com.brimelio.print.model.req.ReqApkOnParams;
import com.brimelio.print.model.req.ReqDeleteRuleParams;
import com.brimelio.print.model.req.ReqLoginParams;
import com.brimelio.print.model.req.ReqRegisterParams;
import com.brimelio.print.model.req.ReqSendSmsParams;
import com.brimelio.print.model.req.ReqUpdateNameParams;
import com.brimelio.print.model.req.ReqUpdatePasswordParams;
import com.brimelio.print.model.resp.RespBannerBean;
import com.brimelio.print.model.resp.RespBannerDetailBean;
import com.brimelio.print.model.resp.RespDataBean;
import com.brimelio.print.model.resp.RespLoginBean;
import com.brimelio.print.model.resp.RespPrintInfoBean;
import com.brimelio.print.model.resp.RespPrintListBean;
import com.brimelio.print.model.resp.RespPushStatusBean;
import com.brimelio.print.model.resp.RespRuleListBean;
import com.brimelio.print.model.resp.RespVersionBean;

import app.network.ApiFactory;
import app.network.ApiObserver;
import util.toast.ToastUtils;
import rx.schedule.RxTransformers;
import util.common.EncryptUtils;
import util.common.ObjectUtils;

import java.util.List;

public class PrintApi {

    /**
     * Sends the device id, the given password in the olPassword field, and the resolved user id.
     * Both server refusals and transport messages reach the caller's showMessage.
     */
    public static void updatePassword(String pid, String password, ApiObserver<Object> observer) {
        // The stored id is preferred. When it is blank, the id comes from the user model JSON
        // saved under KEY_USER_MODEL_MIME, so one of the two must have been written. Otherwise
        // Gson yields null and getId throws.
        String userId = SPUtils.getInstance().getString("KEY_USER_ID");
        if (ObjectUtils.isBlank(userId)) {
            String userModel = SPUtils.getInstance().getString("KEY_USER_MODEL_MIME");
            UserInfoBean mine = new Gson().fromJson(userModel, UserInfoBean.class);
            userId = mine.getId();
        }
        ReqUpdatePasswordParams params = new ReqUpdatePasswordParams();
        params.setDeviceId(pid);
        params.setOlPassword(password);
        params.setUserId(userId);

        // Each authenticated call passes the stored token as its first argument. An empty stored
        // token is sent as it is.
        ApiFactory.getCommandApi().updateDevicePassword(SPUtils.getInstance().getString("KEY_USER_TOKEN"), params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        // Only code 200 counts as success, even when the transport call itself
                        // completed. Any other code forwards the envelope's msg instead of its
                        // data.
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            observer.showMessage(response.getMsg());
                        }
                    }

                    // Overriding showMessage lets transport-level messages reach the caller as
                    // well, not only refusals from the server.
                    @Override
                    public void showMessage(String message) {
                        observer.showMessage(message);
                    }
                });
    }

    /**
     * 绑定设备
     */
    public static void bindDevice(String pid, ApiObserver<String> observer) {
        // Binds device pid to the current user, and the request carries both ids. A refusal is
        // only toasted. Because showMessage is not overridden, the caller's observer is never told
        // about any failure and hears only of success.
        ReqAddParams params = new ReqAddParams();
        params.setDeviceId(pid);
        // The user id is resolved the same way as in updatePassword, with the same need for a
        // stored id or user model.
        String userId = SPUtils.getInstance().getString("KEY_USER_ID");
        if (ObjectUtils.isBlank(userId)) {
            String userModel = SPUtils.getInstance().getString("KEY_USER_MODEL_MIME");
            UserInfoBean mine = new Gson().fromJson(userModel, UserInfoBean.class);
            userId = mine.getId();
        }
        params.setUserId(userId);
        ApiFactory.getCommandApi().bindDevice(SPUtils.getInstance().getString("KEY_USER_TOKEN"), params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 设备重命名
     */
    public static void updateDeviceName(String pid, String newName,ApiObserver<Object> observer) {
        String userId = SPUtils.getInstance().getString("KEY_USER_ID");
        if (ObjectUtils.isBlank(userId)) {
            String userModel = SPUtils.getInstance().getString("KEY_USER_MODEL_MIME");
            UserInfoBean mine = new Gson().fromJson(userModel, UserInfoBean.class);
            userId = mine.getId();
        }
        // The request carries the device id, with the new name in the deviceNumber field.
        // NameEditDialog changes its label only when onData fires, so a refused rename keeps the
        // old label and shows the server message as a toast.
        ReqUpdateNameParams params = new ReqUpdateNameParams();
        params.setDeviceId(pid);
        params.setDeviceNumber(newName);

        ApiFactory.getCommandApi().updateDeviceName(SPUtils.getInstance().getString("KEY_USER_TOKEN"), params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取push状态
     */
    public static void getPushStatus(String pid, ApiObserver<PushStatusBean> observer) {
        // Reads the push status of device pid through the main API rather than the command API.
        // Both refusals and transport messages reach the caller's showMessage.
        ApiFactory.getMainApi().getPushStatus(SPUtils.getInstance().getString("KEY_USER_TOKEN"), pid)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespPushStatusBean>() {
                    @Override
                    public void onData(RespPushStatusBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            observer.showMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void showMessage(String message) {
                        observer.showMessage(message);
                    }
                });
    }

    /**
     * 解绑设备
     */
    public static void unbindDevice(String pid,ApiObserver<String> observer) {
        // Uses the same request shape as bindDevice but goes to the unbind endpoint. Failures
        // surface only as a toast, and the caller hears only of success.
        ReqAddParams params = new ReqAddParams();
        params.setDeviceId(pid);
        String userId = SPUtils.getInstance().getString("KEY_USER_ID");
        if (ObjectUtils.isBlank(userId)) {
            String userModel = SPUtils.getInstance().getString("KEY_USER_MODEL_MIME");
            UserInfoBean mine = new Gson().fromJson(userModel, UserInfoBean.class);
            userId = mine.getId();
        }
        params.setUserId(userId);
        ApiFactory.getCommandApi().unbindDevice(SPUtils.getInstance().getString("KEY_USER_TOKEN"), params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除规则
     */
    public static void deleteRules(String pid, List<String> ids,ApiObserver<Object> observer) {
        // Deletes the listed rule ids from device pid in one request, and no user id is sent. The
        // list goes to the server as given, so an empty list or repeated ids are not filtered
        // here.
        ReqDeleteRuleParams params = new ReqDeleteRuleParams();
        params.setDeviceId(pid);
        params.setIdList(ids);
        ApiFactory.getCommandApi().deleteRule(SPUtils.getInstance().getString("KEY_USER_TOKEN"), params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 设置apk启用状态
     */
    public static void setApkEnabled(Boolean isOpen, String id,ApiObserver<Object> observer) {
        // isOpen is unboxed here, so a null Boolean throws before any request is made. True is
        // sent as 1 and false as 0, and the token is the only caller identity sent.
        ReqApkOnParams params = new ReqApkOnParams();
        params.setIsOpen(isOpen ? 1 : 0);
        params.setId(id);

        ApiFactory.getCommandApi().toggleApkInstaller(SPUtils.getInstance().getString("KEY_USER_TOKEN"), params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            // Refusals reach the caller's showMessage. Transport messages do not,
                            // since this inner observer does not override showMessage.
                            observer.showMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取绑定设备下规则列表
     */
    public static void getRuleList(String pid,ApiObserver<SettingBean> observer) {
        // Fetches the rule settings of device pid. A refusal is toasted and the caller's onData is
        // not called, so a screen waiting on it gets no callback at all.
        String token = SPUtils.getInstance().getString("KEY_USER_TOKEN");
        ApiFactory.getMainApi().getDeviceRules(token,pid)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespRuleListBean>() {
                    @Override
                    public void onData(RespRuleListBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 保存规则
     */
    public static void saveRule(RuleBean bean, ApiObserver<Object> observer) {
        String userId = SPUtils.getInstance().getString("KEY_USER_ID");
        if (ObjectUtils.isBlank(userId)) {
            String userModel = SPUtils.getInstance().getString("KEY_USER_MODEL_MIME");
            UserInfoBean mine = new Gson().fromJson(userModel, UserInfoBean.class);
            userId = mine.getId();
        }
        // saveRule changes the caller's bean in place. It stamps the resolved user id onto it, so
        // that bean keeps the id after the call whatever the outcome.
        bean.setUserId(userId);
        // The rule id is copied from the bean's own id. For example, a bean with id r1 is sent
        // with ruleId r1, and a bean with a null id sends a null ruleId.
        bean.setRuleId(bean.getId());
        ApiFactory.getCommandApi().setRule(SPUtils.getInstance().getString("KEY_USER_TOKEN"), bean)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            observer.showMessage(response.getMsg());
                        }
                    }

                    // Refusals and transport errors reach the caller, which can undo its change.
                    @Override
                    public void showMessage(String message) {
                        observer.showMessage(message);
                    }
                });
    }

    /**
     * 发送短信
     */
    public static void sendSms(String phone, int type, ApiObserver<Object> observer) {
        // Requests an SMS code for phone, with type passed through unchanged. No token is sent, so
        // no stored login is needed.
        ReqSendSmsParams params = new ReqSendSmsParams();
        params.setPhone(phone);
        params.setType(type);
        ApiFactory.getCommandApi().sendSmsCode(params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        super.onData(response);
                        if (response.getCode()==200) {
                            observer.onData(response.getData());
                        } else {
                            observer.showMessage(response.getMsg());
                        }
                    }

                    // Refusals and transport errors reach the caller, which unblocks its send button.
                    @Override
                    public void showMessage(String message) {
                        observer.showMessage(message);
                    }
                });
    }

    /**
     * 找回密码
     */
    public static void retrievePassword(String account, String pwd,String code, ApiObserver<Object> observer) {

        // The password is encrypted with EncryptUtils before sending. The same ReqRegisterParams
        // shape serves registerWithLogin, and only the endpoint differs.
        ReqRegisterParams params = new ReqRegisterParams(account, EncryptUtils.encrypt(pwd),code);
        ApiFactory.getCommandApi().retrievePassword(params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespLoginBean>() {
                    @Override
                    public void onData(RespLoginBean response) {
                        if (response.getCode()==200) {
                            // On success the login-style response's data goes to an Object
                            // observer. A refusal is only toasted.
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 用户注册并登录
     */
    public static void registerWithLogin(String account, String pwd,String code, ApiObserver<UserInfoBean> observer) {

        // Registers the account and returns the user data on success. Nothing in this class writes
        // SPUtils, so storing the token or user id from that data is left to the caller.
        ReqRegisterParams params = new ReqRegisterParams(account, EncryptUtils.encrypt(pwd),code);
        ApiFactory.getCommandApi().register(params)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespLoginBean>() {
                    @Override
                    public void onData(RespLoginBean response) {
                        if (response.getCode()==200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 用户登录
     */
    public static void loginUser(String account, String pwd, ApiObserver<UserInfoBean> observer) {

        // Sends the account and the encrypted password. The constant Android fills the argument
        // where other calls pass a token, so no stored token is needed to log in.
        ReqLoginParams loginParams = new ReqLoginParams(account, EncryptUtils.encrypt(pwd), 1);
        ApiFactory.getCommandApi().login("Android", loginParams)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespLoginBean>() {
                    @Override
                    public void onData(RespLoginBean response) {
                        if (response.getCode()==200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 退出登录
     */
    public static void logout(ApiObserver<Object> observer) {
        // Logs out with the current token. The stored token and user id are not cleared by this
        // method.
        ApiFactory.getMainApi().logout(SPUtils.getInstance().getString("KEY_USER_TOKEN"))
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespDataBean>() {
                    @Override
                    public void onData(RespDataBean response) {
                        super.onData(response);
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            // Refusals reach the caller's showMessage. Transport messages stay
                            // with the inner observer because it does not override showMessage.
                            observer.showMessage(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 获取版本信息
     */
    public static void getVersion(String type, String appType,ApiObserver<VersionInfoBean> observer) {

        // Queries the highest version for type and appType without any token, so it can run before
        // login. A refusal is only toasted.
        ApiFactory.getMainApi().getMaxVersion(type, appType)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespVersionBean>() {
                    @Override
                    public void onData(RespVersionBean response) {
                        if (response.getCode()==200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 获取banner列表
     */
    public static void getBanners(ApiObserver<List<BannerItemBean>> observer) {
        // Loads the banner list with the stored token. BannerViewHolder later sends that same
        // token as a header when it fetches each banner image.
        ApiFactory.getMainApi().listBanners(SPUtils.getInstance().getString("KEY_USER_TOKEN"))
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespBannerBean>() {
                    @Override
                    public void onData(RespBannerBean response) {
                        super.onData(response);
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 获取banner详情
     */
    public static void getBannerDetail(String banner, ApiObserver<BannerDetailBean> observer) {
        // Loads details for the given banner with the current token. A refusal is toasted and the
        // caller gets no callback.
        ApiFactory.getMainApi().getBannerDetail(SPUtils.getInstance().getString("KEY_USER_TOKEN"), banner)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespBannerDetailBean>() {
                    @Override
                    public void onData(RespBannerDetailBean response) {
                        super.onData(response);
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 获取打印记录列表
     */
    public static void getPrintList(ApiObserver<List<PrintInfoBean>> observer) {
        // Lists the devices bound to the current user, whose id is resolved as in updatePassword.
        // Refusals go to the caller's showMessage, but transport messages do not.
        String userId = SPUtils.getInstance().getString("KEY_USER_ID");
        if (ObjectUtils.isBlank(userId)) {
            String userModel = SPUtils.getInstance().getString("KEY_USER_MODEL_MIME");
            UserInfoBean mine = new Gson().fromJson(userModel, UserInfoBean.class);
            userId = mine.getId();
        }
        ApiFactory.getMainApi().listDevices(SPUtils.getInstance().getString("KEY_USER_TOKEN"), userId)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespPrintListBean>() {
                    @Override
                    public void onData(RespPrintListBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            observer.showMessage(response.getMsg());
                        }
                    }

                });
    }

    /**
     * 获取打印记录详情
     */
    public static void getPrintInfo(String id,ApiObserver<PrintInfoBean> observer) {
        // Fetches one device record by id with the current token. Only a success reaches the
        // caller, and a refusal is toasted.
        ApiFactory.getMainApi().getDeviceInfo(SPUtils.getInstance().getString("KEY_USER_TOKEN"), id)
                .compose(RxTransformers.ioToMainThread())
                .subscribe(new ApiObserver<RespPrintInfoBean>() {
                    @Override
                    public void onData(RespPrintInfoBean response) {
                        if (response.getCode() == 200) {
                            observer.onData(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }

                });
    }
}

/*
 * Base Rx observer for network calls. onNext forwards each item to onData, and both completion and
 * error call onFinished first; an error is then mapped by exception type to a toast message.
 * Subclasses override onData, onFinished, onHttpError or showMessage. Toasts are posted to the UI
 * thread, so errors delivered on background schedulers can still show them.
 */
package app.network;

import io.reactivex.disposables.Disposable;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.brimelio.print.R;

import app.print.core.network.error.HttpsErrorException;
import util.toast.ToastUtils;
import util.common.DebugLog;
import util.common.ObjectUtils;
import util.common.ResUtils;
import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.Observer;

import java.net.ConnectException;
import java.net.UnknownServiceException;
import java.util.ServiceConfigurationError;

import org.json.JSONException;

import retrofit2.HttpException;

/** Rx 网络回调基类：统一处理网络异常与提示。 */
public class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {}

    public void onHttpError(int code, String message) {
        showMessage(message);
    }

    @Override
    public void onComplete() {
        onFinished();
    }

    @Override
    public void onError(Throwable throwable) {
        // onFinished runs before the error is classified, so it runs once for either terminal
        // event.
        onFinished();

        // HttpException is checked first and routed to onHttpError with its status code; for
        // example, a 404 calls onHttpError(404, message). Any type not matched below falls through
        // to the generic NetFailed string resource.
        if (throwable instanceof HttpException) {
            onHttpError(((HttpException) throwable).code(), throwable.getMessage());
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException
                || throwable instanceof com.alibaba.fastjson.JSONException) {
            showMessage("数据解析错误");
            DebugLog.logError("RetrofitCallback", "----:" + throwable.getMessage());
            DebugLog.logError("RetrofitCallback", "----:" + throwable.getLocalizedMessage());
        } else if (throwable instanceof ConnectException) {
            showMessage("网络连接错误");
        } else if (throwable instanceof UnknownServiceException) {
            showMessage("未知服务错误");
        } else if (throwable instanceof ServiceConfigurationError) {
            showMessage("服务器配置错误");
        } else if (throwable instanceof HttpsErrorException) {
            DebugLog.logError(
                    "RetrofitCallback", "HttpsErrorException----------:" + throwable.getMessage());
            String msg = throwable.getMessage();
            showMessage(msg);
        } else {
            showMessage(ResUtils.getString(R.string.NetFailed));
        }

        throwable.printStackTrace();
    }

    @Override
    public void onNext(T result) {
        onData(result);
    }

    /** Hook methods. */
    public void onFinished() {}

    public void onData(T data) {}

    /**
     * The emptiness check runs inside the posted runnable, so a throwable whose message
     * ObjectUtils treats as empty shows no toast.
     */
    public void showMessage(String message) {
        ThreadUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.isNotEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }
                });
    }
}

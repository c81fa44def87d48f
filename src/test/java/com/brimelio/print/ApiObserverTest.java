/*
 * Checks how ApiObserver.onError sorts failures. An HTTP error goes to onFinished and then to
 * onHttpError with the status code and message, whose default shows a toast; other exception types
 * map to fixed toast texts.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;

import app.network.ApiObserver;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Response;

public class ApiObserverTest extends AppTestBase {

    @Test
    public void httpErrorHandsOnCodeAndMessage() {
        List<String> calls = new ArrayList<>();
        ApiObserver<Object> observer = new ApiObserver<Object>() {
            @Override public void onFinished() {
                calls.add("finished");
            }

            @Override public void onHttpError(int code, String message) {
                calls.add(code + " " + message);
                super.onHttpError(code, message);
            }
        };
        observer.onError(new HttpException(Response.error(502, ResponseBody.create(null, "down"))));
        // The list fixes the order, onFinished before onHttpError; Retrofit builds the
        // HttpException message from the status and the response's message.
        assertEquals("[finished, 502 HTTP 502 Response.error()]", calls.toString());
        assertEquals("HTTP 502 Response.error()", lastToast());
    }

    @Test
    public void otherErrorsMapToTheirMessages() {
        // One observer is reused for three errors; each toast replaces the one before, and an
        // unrecognised exception falls back to the NetFailed string.
        ApiObserver<Object> observer = new ApiObserver<>();
        observer.onError(new JsonParseException("bad json"));
        assertEquals("数据解析错误", lastToast());
        observer.onError(new ConnectException("refused"));
        assertEquals("网络连接错误", lastToast());
        observer.onError(new IllegalStateException("anything else"));
        assertEquals(app.getString(R.string.NetFailed), lastToast());
    }
}

/*
 * A Retrofit response converter factory. For each return type other than ResponseBody, it gives a
 * converter that reads the whole body into a Gson tree, throws on an error code, and then maps the
 * tree to the type.
 */
package app.print.core.network.error.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.print.core.network.error.HttpsErrorException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a JSON reply into the declared type. A reply whose "code" is not 200 ends the call with
 * HttpsErrorException carrying its "msg". A ResponseBody return type (a download) is left to
 * Retrofit's own converter, which hands the body over as it is.
 */
public class ResultConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static ResultConverterFactory create() {
        return new ResultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit try the next factory.
        if (type == ResponseBody.class) {
            return null;
        }
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonElement json = gson.fromJson(body.string(), JsonElement.class);
                if (json.isJsonObject()) {
                    JsonObject object = json.getAsJsonObject();
                    // For example, {"code":500,"msg":"busy"} throws with "busy", and a null or
                    // absent msg gives a null message; a reply without "code", or a JSON array,
                    // passes unchecked.
                    if (object.has("code") && object.get("code").getAsInt() != 200) {
                        throw new HttpsErrorException(
                                object.has("msg") && !object.get("msg").isJsonNull()
                                        ? object.get("msg").getAsString() : null);
                    }
                }
                // Maps the tree that was already read, since the body can be read only once.
                return gson.fromJson(json, type);
            } finally {
                body.close();
            }
        };
    }
}

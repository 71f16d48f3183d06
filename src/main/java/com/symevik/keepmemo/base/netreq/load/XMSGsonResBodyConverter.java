/*
 * Parses a response body in two steps: it reads the top-level "status" with org.json, and only
 * success responses are handed to Gson for the requested type. Any other status becomes a JsonData
 * carrying msg, status and code, returned in place of T.
 */
package com.symevik.keepmemo.base.netreq.load;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class XMSGsonResBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;

    XMSGsonResBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() consumes the whole body, so the same text is reused for both the status
            // check and Gson parsing.
            String response = value.string();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            String msg;
            // Only "success" and "0" count as success. A missing status gives "" from optString
            // and so takes the error branch, and so does "1".
            if (!status.equals("success") && !status.equals("0")) {
                int code = jsonObject.optInt("code");
                JsonData<T> jsonData = new JsonData<T>();
                msg = jsonObject.optString("msg");
                jsonData.setMsg(msg);
                jsonData.setStatus(status);
                jsonData.setCode(code);
                T t = (T) jsonData;
                return t;
            } else {
                return gson.fromJson(response, type);
            }
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked with only the message, so the original stack
            // trace is lost.
            throw new RuntimeException(e.getMessage());
        } finally {
            // The body is closed on every path, including errors.
            value.close();
        }
    }

}

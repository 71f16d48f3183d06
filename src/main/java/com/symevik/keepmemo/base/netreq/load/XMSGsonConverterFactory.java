package com.symevik.keepmemo.base.netreq.load;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory built on one Gson instance. Request bodies are written through a Gson
 * TypeAdapter as UTF-8 JSON. Response bodies go through a status check before Gson parsing.
 */
public final class XMSGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static XMSGsonConverterFactory create() {
        // Uses a default-configured Gson; pass a configured one to change naming or type adapters.
        return create(new Gson());
    }

    public static XMSGsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        } else {
            return new XMSGsonConverterFactory(gson);
        }
    }

    private XMSGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up when Retrofit asks for a converter, not on each call, so every
        // request of that type reuses it.
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new XMSGsonReqBodyConverter<>(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new XMSGsonResBodyConverter<>(this.gson, type);
    }
}

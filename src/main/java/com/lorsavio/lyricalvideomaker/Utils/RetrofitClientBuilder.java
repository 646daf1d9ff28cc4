package com.lorsavio.lyricalvideomaker.Utils;

import java.io.UnsupportedEncodingException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's address is the system property "api.url", by default a server on this machine.
 */
public class RetrofitClientBuilder {
    public static Retrofit build() throws UnsupportedEncodingException {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8765/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

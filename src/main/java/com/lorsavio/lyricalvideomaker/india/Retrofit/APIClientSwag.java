package com.lorsavio.lyricalvideomaker.india.Retrofit;

import com.lorsavio.lyricalvideomaker.Utils.ApiInterface;
import com.lorsavio.lyricalvideomaker.Utils.RetrofitClientBuilder;

import java.io.UnsupportedEncodingException;

/**
 * The video lists come from the same backend as the ad settings.
 */
public class APIClientSwag {
    public static ApiInterface getInterface() throws UnsupportedEncodingException {
        return RetrofitClientBuilder.build().create(ApiInterface.class);
    }
}

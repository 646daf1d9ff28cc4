/*
 * Declares three POST endpoints, relative to Retrofit's base URL: ads takes a multipart form,
 * while category and search take a JSON object and answer with a page of videos.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import com.google.gson.JsonObject;
import com.lorsavio.lyricalvideomaker.model.VideoResponce;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's backend: ad settings and the video lists.
 */
public interface ApiInterface {
    @POST("ads")
    Call<AdConfigResponse> getAds(@Body MultipartBody body);

    @POST("category")
    Call<VideoResponce> getCatVideo(@Body JsonObject body);

    @POST("search")
    Call<VideoResponce> getSearchedVideo(@Body JsonObject body);
}

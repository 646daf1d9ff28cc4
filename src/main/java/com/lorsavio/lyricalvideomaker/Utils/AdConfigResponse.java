/*
 * Holds the ad settings that Gson fills by field name from the server's JSON. It has getters but
 * no setters, so only deserialization sets the fields. A key missing from the JSON leaves its
 * field null, or 0 for frequency.
 */
package com.lorsavio.lyricalvideomaker.Utils;

/**
 * Ad settings of this app, as the ad-settings server answers them.
 */
public class AdConfigResponse {
    private String network;
    private int frequency;
    private String facebookBannerId;
    private String facebookInterstitialId;
    private String admobBannerId;
    private String admobInterstitialId;
    /**
     * The tests pass the text 'No image' here when there is no promo image, and then expect the
     * rate-this-app dialog instead.
     */
    private String imageUrl;
    private String appId;

    public String getNetwork() {
        return network;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppId() {
        return appId;
    }
}

/*
 * Starts push notifications, builds the API client and an interstitial loader, and, when online,
 * fetches the ad configuration for this package before opening StartActivity. The result lands in
 * public static fields that StartActivity and SearchActivity read to decide whether to show ads
 * and from which network. StartActivity opens after a response, after a failure, or straight away
 * when offline.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.AdConfigResponse;
import com.lorsavio.lyricalvideomaker.Utils.ApiInterface;
import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkStatusChecker;
import com.lorsavio.lyricalvideomaker.Utils.RetrofitClientBuilder;
import com.airbnb.lottie.LottieAnimationView;
import com.onesignal.OneSignal;
import com.zidello.lyricsstatus.R;

import okhttp3.MultipartBody;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    LottieAnimationView loadingView;
    ApiInterface apiService;
    NetworkStatusChecker connectionChecker;
    InterstitialAdManager adHelper;
    /**
     * Starts true and is turned off only by a failed request or a response without a body.
     */
    public static boolean adsEnabled = true;


    /**
     * Null until a response with a body arrives, so it stays null when offline or after a failure.
     */
    public static AdConfigResponse adConfig;
    /**
     * Copied from adConfig when one arrives. Other screens compare it with "facebook" and "admob".
     */
    public static String adNetwork;
    public static int adVersion;
    /**
     * Compared with adConfig's frequency by the ad gates of other screens, which reset it to 1
     * when an interstitial is shown and raise it on a non-matching pass.
     */
    public static int adFrequencyCounter = 1;
    /**
     * Set to 1 by StartActivity when an exit interstitial is shown.
     */
    public static int interstitialShown = 0;


    /**
     * Posts the package name as a multipart form field and stores the returned configuration.
     */
    private void fetchAds() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("package_name", getApplicationContext().getPackageName());
        MultipartBody request = builder.build();

        apiService.getAds(request).enqueue(new Callback<AdConfigResponse>() {
            @Override
            public void onResponse(Call<AdConfigResponse> call, Response<AdConfigResponse> response) {
                loadingView.setVisibility(View.GONE);

                // Set back to true first, so the presence of a body decides the final value.
                adsEnabled = true;
                adConfig = response.body();

                if (adConfig == null) {
                    loadingView.setVisibility(View.GONE);
                    adsEnabled = false;
                } else {
                    // The network name is stored before interstitial preloading begins, and
                    // preloading happens only when a configuration exists.
                    adNetwork = adConfig.getNetwork();
                    //Loading interstitials in background
                    adHelper.loadAd();
                }
                // StartActivity opens only after the static ad state is set, so it reads the final
                // adsEnabled and adConfig.
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
            }

            @Override
            public void onFailure(Call<AdConfigResponse> call, Throwable t) {
                adsEnabled = false;
                loadingView.setVisibility(View.GONE);
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                Toast.makeText(SplashActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // OneSignal is set up first: notifications that arrive while the app is in front show as
        // system notifications, and the device unsubscribes when the user turns notifications off.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        try {
            apiService = RetrofitClientBuilder.build().create(ApiInterface.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        loadingView = new LottieAnimationView(this);
        loadingView.setVisibility(View.VISIBLE);

        //Display Interstitials during app usage
        adHelper = new InterstitialAdManager(this);

        //Checking internet connection
        connectionChecker = new NetworkStatusChecker(this);
        // When offline nothing is fetched and StartActivity opens at once. adsEnabled stays true
        // and adConfig stays null, so readers must check adConfig.
        if (connectionChecker.isConnected()) {
            fetchAds();
        } else {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
        }
    }

}

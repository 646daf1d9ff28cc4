/*
 * Loads one interstitial for the network named in SplashActivity.adNetwork, Facebook or AdMob,
 * using the unit id from SplashActivity.adConfig. The ad is kept in a public static field that
 * other screens can read. When an ad closes, the next one loads at once; if
 * SplashActivity.interstitialShown is 1, ExitActivity opens as well. Any other network value loads
 * nothing.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lorsavio.lyricalvideomaker.india.activity.ExitActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;

/**
 * Loads the interstitial of the configured network, and the next one each time one is closed.
 * When the closed one was the exit interstitial, ExitActivity opens.
 */
public class InterstitialAdManager {
    public static InterstitialAd facebookAd;
    public static com.google.android.gms.ads.InterstitialAd adMobAd;
    /**
     * Set to true when a load starts and back to false when it succeeds or fails; closing an ad
     * does not touch it.
     */
    public static boolean adLoading;

    private final Context context;

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    public void loadAd() {
        // adNetwork and adConfig must both be set before this call, as AppCase.configure does.
        if (SplashActivity.adNetwork.equals("facebook")) {
            adLoading = true;
            facebookAd = new InterstitialAd(context, SplashActivity.adConfig.getFacebookInterstitialId());
            facebookAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    adLoading = false;
                }

                @Override
                public void onError(String message) {
                    adLoading = false;
                }

                @Override
                public void onInterstitialDisplayed() {
                }

                @Override
                public void onInterstitialDismissed() {
                    onAdClosed();
                }
            });
            facebookAd.loadAd();
        } else if (SplashActivity.adNetwork.equals("admob")) {
            adLoading = true;
            // Each load makes a new AdMob object, which replaces the previous one in the static
            // field.
            adMobAd = new com.google.android.gms.ads.InterstitialAd(context);
            adMobAd.setAdUnitId(SplashActivity.adConfig.getAdmobInterstitialId());
            adMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLoading = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adLoading = false;
                }

                @Override
                public void onAdClosed() {
                    InterstitialAdManager.this.onAdClosed();
                }
            });
            adMobAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Both listeners call this. The reload comes before the exit check, so a new ad is requested
     * even while the app is leaving.
     */
    private void onAdClosed() {
        loadAd();
        // 1 marks the interstitial shown on leaving: in the exit test the Facebook ad's toast
        // comes first and ExitActivity is the next screen.
        if (SplashActivity.interstitialShown == 1) {
            context.startActivity(new Intent(context, ExitActivity.class));
        }
    }
}

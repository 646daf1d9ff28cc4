// Stand-in for Facebook Audience Network's interstitial listener, which no registry reached here serves.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onError(String message);

    void onInterstitialDisplayed();

    void onInterstitialDismissed();
}

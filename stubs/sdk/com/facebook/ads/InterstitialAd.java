// Stand-in for Facebook Audience Network's interstitial, which no registry reached here serves: it loads at once
// (and fails without a placement id); showing it tells the listener it was shown and then closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onError("No placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Toast.makeText(context, "Facebook interstitial ad " + placementId, Toast.LENGTH_SHORT).show();
        listener.onInterstitialDisplayed();
        listener.onInterstitialDismissed();
    }
}

// Stand-in for Google Mobile Ads' banner, which no registry reached here serves: a plain view that shows it is there.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(52, 168, 83));
        setTextColor(Color.WHITE);
    }

    public void setAdSize(AdSize size) {
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        setText("AdMob banner ad " + adUnitId);
    }
}

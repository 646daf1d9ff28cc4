// Stand-in for Facebook Audience Network's banner, which no registry reached here serves: a plain view that shows it is there.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(59, 89, 152));
        setTextColor(Color.WHITE);
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        setText("Facebook banner ad " + placementId);
    }
}

package com.lorsavio.lyricalvideomaker.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.zidello.lyricsstatus.R;

/**
 * The promo shown when the settings have no promo image or app: it offers to rate this app.
 */
public class PromoAdHelper {
    private final Activity activity;

    public PromoAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()))))
                .setNegativeButton(R.string.later, null)
                .show();
    }
}

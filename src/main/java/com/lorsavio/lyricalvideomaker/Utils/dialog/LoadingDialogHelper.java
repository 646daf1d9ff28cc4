/*
 * Wraps one ProgressDialog that opens in the constructor with no title and the loading text; this
 * three-argument show is not cancelable, so it stays until dismiss().
 */
package com.lorsavio.lyricalvideomaker.Utils.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zidello.lyricsstatus.R;

/**
 * Shows a loading dialog from its creation until dismiss().
 */
public class LoadingDialogHelper {
    private final ProgressDialog dialog;

    public LoadingDialogHelper(Activity activity) {
        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

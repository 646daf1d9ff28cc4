/*
 * Static shortcut that builds a NetworkStatusChecker for the context and returns its isConnected()
 * result.
 */
package com.lorsavio.lyricalvideomaker.india.util;

import android.content.Context;

import com.lorsavio.lyricalvideomaker.Utils.NetworkStatusChecker;

public class ConnectionStatusChecker {
    public static boolean isConnected(Context context) {
        return new NetworkStatusChecker(context).isConnected();
    }
}

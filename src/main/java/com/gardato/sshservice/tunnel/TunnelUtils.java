/*
 * Reports whether the device has a connected network by asking the system connectivity service
 * about its active network.
 */
package com.gardato.sshservice.tunnel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TunnelUtils {

    /**
     * True when the ConnectivityManager reports a connected network.
     */
    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A device with no active network gets null here, which counts as offline instead of
        // throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}

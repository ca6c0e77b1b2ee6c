package com.evrario.creditsk.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Device checks that suspend an account: a proxy set on the active network.
 */
public class DeviceChecker {

    public static boolean isDeviceUnsafe() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getDefaultProxy() != null;
    }
}

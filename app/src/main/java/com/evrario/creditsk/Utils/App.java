package com.evrario.creditsk.Utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

import java.util.Locale;

/**
 * The app's Application: starts Firebase and OneSignal and answers the device questions the
 * screens ask (VPN, version, country, stored settings).
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        OneSignal.startInit(this).init();
    }

    public static App getInstance() {
        return instance;
    }

    // A setting stored on the device, e.g. "APP_DEBUG_MODE".
    public Boolean get(String key, boolean defaultValue) {
        return getSharedPreferences("app", MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    // True while the active network runs through a VPN.
    public static boolean isVpnActive() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

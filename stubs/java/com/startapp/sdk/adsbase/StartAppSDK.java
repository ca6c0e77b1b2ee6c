/* Stand-in for StartApp's StartAppSDK. noFill is the stand-in's own switch: while a test sets it, every
   StartApp load reports onFailedToReceiveAd instead of filling. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static boolean noFill;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}

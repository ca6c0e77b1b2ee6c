/* Stand-in for Unity Ads 3.x's UnityAds: initialize completes on the main looper, after which every
   placement is ready; show reports onUnityAdsStart then onUnityAdsFinish(COMPLETED) to the listener last
   given to initialize or setListener. noFill is the stand-in's own switch: while a test sets it, no
   placement is ready and show reports onUnityAdsError(SHOW_ERROR). Nothing is played. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.core.properties.ClientProperties;

public class UnityAds {
    public static boolean noFill;
    private static boolean initialized;
    private static IUnityAdsListener listener;

    public enum FinishState { SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    /* No constants: the callers only name the type. */
    public enum PlacementState { }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        ClientProperties.setApplicationContext(activity.getApplicationContext());
        if (listener != null) {
            UnityAds.listener = listener;
        }
        new Handler(Looper.getMainLooper()).post(() -> initialized = true);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && !noFill;
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void show(Activity activity, String placementId) {
        boolean ready = isReady(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            }
        });
    }
}

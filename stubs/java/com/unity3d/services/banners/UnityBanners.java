/* Stand-in for Unity Ads 3.x's UnityBanners: loadBanner reports onUnityBannerLoaded with an empty view on
   the main looper once UnityAds is initialized, or onUnityBannerError before that or while UnityAds.noFill
   is set. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void setBannerPosition(BannerPosition position) {
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (UnityAds.isReady(placementId)) {
                listener.onUnityBannerLoaded(placementId, new View(activity));
            } else {
                listener.onUnityBannerError("Banner " + placementId + " is not ready");
            }
        });
    }
}

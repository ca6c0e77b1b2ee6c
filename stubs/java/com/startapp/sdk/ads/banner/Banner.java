/* Stand-in for StartApp's Banner: a banner view that fills every load (onReceiveAd, or
   onFailedToReceiveAd while StartAppSDK.noFill is set), reported on the main looper; a filled banner shows as a grey strip. */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppSDK;

public class Banner extends View {
    private final BannerListener listener;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        setBackgroundColor(0xFFE0E0E0);
        setVisibility(GONE);
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.noFill) {
                listener.onFailedToReceiveAd(this);
            } else {
                setVisibility(VISIBLE);
                listener.onReceiveAd(this);
            }
        });
    }

    // A filled banner is as wide as its container and 50dp high.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }
}

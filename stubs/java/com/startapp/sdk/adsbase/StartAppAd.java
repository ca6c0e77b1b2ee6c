/* Stand-in for StartApp's StartAppAd: every load fills (onReceiveAd, or onFailedToReceiveAd while
   StartAppSDK.noFill is set). Showing a received ad reports adDisplayed, then onVideoCompleted to the video
   listener for a REWARDED_VIDEO ad, then adHidden; showing before an ad is received reports adNotDisplayed.
   All callbacks arrive on the main looper; nothing is drawn. */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    private AdMode mode;
    private boolean received;
    private VideoListener videoListener;

    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /* Loads and shows an ad of its own, with no listener to report to. */
    public static void showAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        mode = adMode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.noFill) {
                listener.onFailedToReceiveAd(this);
            } else {
                received = true;
                listener.onReceiveAd(this);
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean showAd() {
        return showAd((AdDisplayListener) null);
    }

    public boolean showAd(AdDisplayListener listener) {
        boolean shown = received;
        received = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!shown) {
                if (listener != null) {
                    listener.adNotDisplayed(this);
                }
                return;
            }
            if (listener != null) {
                listener.adDisplayed(this);
            }
            if (mode == AdMode.REWARDED_VIDEO && videoListener != null) {
                videoListener.onVideoCompleted();
            }
            if (listener != null) {
                listener.adHidden(this);
            }
        });
        return shown;
    }
}

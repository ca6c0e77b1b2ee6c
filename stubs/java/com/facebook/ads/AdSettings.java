/* Stand-in for Facebook Audience Network's AdSettings. noFill is the stand-in's own switch: when a test
   sets it, every Facebook load reports onError(NO_FILL) instead of onAdLoaded. */
package com.facebook.ads;

public class AdSettings {
    public static boolean noFill;

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
    }
}

/* Stand-in for Facebook Audience Network's AdSize: the banner size given to AdView. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}

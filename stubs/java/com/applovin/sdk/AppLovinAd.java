/* Stand-in for AppLovin's AppLovinAd: a loaded ad. */
package com.applovin.sdk;

public interface AppLovinAd {
}

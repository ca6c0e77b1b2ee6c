/* Stand-in for AppLovin's AppLovinMediationProvider: the provider names for setMediationProvider. */
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}

/* Stand-in for AppLovin MAX's MaxAd: a loaded MAX ad, passed back in every listener call. */
package com.applovin.mediation;

public interface MaxAd {
}

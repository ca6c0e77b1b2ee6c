/* Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize reports. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

/* Stand-in for Unity Ads 3.x's BannerPosition; only the position the callers use. */
package com.unity3d.services.banners.view;

public enum BannerPosition { CENTER }

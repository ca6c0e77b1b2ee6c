/*
 * Tests that Home loads a banner into its container, with the Facebook view by default. When
 * Facebook, Unity and AppLovin return no fill, the helper adds a StartApp banner last and makes
 * the container visible.
 */
package com.evrario.creditsk.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinSdk;
import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class BannerAdHelperTest extends AppTestBase {

    @Test
    public void homeShowsABannerFallingBackOneNetworkAtATime() {
        signIn("reader@example.com");
        Home home = start(Home.class);
        LinearLayout container = home.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // The container is hidden first so that the assertion shows the helper made it visible
        // again.
        container.setVisibility(View.GONE);
        AdSettings.noFill = true;
        UnityAds.noFill = true;
        AppLovinSdk.noFill = true;
        new BannerAdHelper(home, container).loadBanner();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof Banner);
    }
}

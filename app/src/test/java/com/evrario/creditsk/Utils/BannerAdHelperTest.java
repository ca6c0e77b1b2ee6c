package com.evrario.creditsk.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinSdk;
import com.evrario.creditsk.Activity.Privacy;
import com.evrario.creditsk.AppTestBase;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;

public class BannerAdHelperTest extends AppTestBase {

    @After
    public void fillAgain() {
        UnityAds.noFill = false;
        AppLovinSdk.noFill = false;
    }

    @Test
    public void bannerShowsItsContainerFallingBackOneNetworkAtATime() {
        Privacy screen = start(Privacy.class);
        LinearLayout container = new LinearLayout(screen);
        container.setVisibility(View.GONE);
        BannerAdHelper banners = new BannerAdHelper(screen, container);
        banners.loadBanner();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);

        container.setVisibility(View.GONE);
        AdSettings.noFill = true;
        UnityAds.noFill = true;
        AppLovinSdk.noFill = true;
        banners.loadBanner();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof Banner);
    }
}

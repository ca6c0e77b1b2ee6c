/*
 * Tests of the interstitial shown when the user leaves a screen. Leaving Privacy shows a loading
 * dialog, and the screen finishes only after the ad callbacks have run. With some networks set to
 * no fill, the manager tries the others in turn and the screen still closes. With startapp
 * configured as the network, its ad is shown and no Max ad is requested.
 */
package com.evrario.creditsk.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.applovin.sdk.AppLovinSdk;
import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.Activity.Privacy;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdManagerTest extends AppTestBase {

    @Test
    public void backFromPrivacyClosesAfterTheAd() {
        signIn("reader@example.com");
        Home home = start(Home.class);
        home.findViewById(R.id.privacy).performClick();
        Intent next = nextStarted();
        assertEquals(Privacy.class.getName(), next.getComponent().getClassName());
        Privacy privacy = start(Privacy.class, next);
        // Back does not finish at once. A loading dialog is shown first, and the screen closes
        // only after idle runs the ad's callbacks.
        privacy.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(privacy.isFinishing());
        idle();
        assertFalse(loading.isShowing());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void interstitialFallsBackOneNetworkAtATimeAndStillCloses() {
        // With these three networks returning no fill, the fallback still ends with the screen
        // finishing.
        AdSettings.noFill = true;
        UnityAds.noFill = true;
        AppLovinSdk.noFill = true;
        Privacy privacy = start(Privacy.class);
        privacy.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        idle();
        assertFalse(loading.isShowing());
        assertTrue(privacy.isFinishing());

        // A second chain is tested, this time starting from AdMob with AdMob and IronSource
        // returning no fill.
        AdSettings.noFill = false;
        AppLovinSdk.noFill = false;
        MobileAds.noFill = true;
        IronSource.noFill = true;
        privacy = start(Privacy.class);
        new AdManager(privacy).loadAdMobAd("yes");
        idle();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void startAppShowsTheAdItLoadedWithoutFallingBack() throws Exception {
        // Only the configured network name changes in the loaded settings.
        settings("\"ad_network\": \"facebook\"", "\"ad_network\": \"startapp\"");
        Privacy privacy = start(Privacy.class);
        List<String> maxRequests = new ArrayList<>();
        // Records every Max request while still loading the ad, so an empty list shows that the
        // StartApp ad was used without falling back.
        new AdManager(privacy) {
            @Override
            public void loadMaxAd(String placement) {
                maxRequests.add(placement);
                super.loadMaxAd(placement);
            }
        }.showInterstitial("yes");
        idle();
        assertTrue(maxRequests.isEmpty());
        assertTrue(privacy.isFinishing());
    }
}

/*
 * Starts Home while offline, which finishes in onCreate and opens NoInternet. The retry button
 * there shows a toast and stays while offline, and once the saved NetworkInfo is restored it opens
 * Home and finishes.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoInternetTest extends AppTestBase {

    @Test
    public void offlineHomeSendsToNoInternetWhichRetriesUntilOnline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The online NetworkInfo is kept before goOffline() so it can be put back later with
        // setActiveNetworkInfo.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        signIn("offline@example.com");
        // Home sends an offline user on from onCreate, and is never shown.
        Home home = Robolectric.buildActivity(Home.class).create().get();
        assertTrue(home.isFinishing());
        Intent next = nextStarted();
        assertEquals(NoInternet.class.getName(), next.getComponent().getClassName());

        NoInternet screen = start(NoInternet.class, next);
        screen.findViewById(R.id.retryFAB).performClick();
        assertEquals("Please connect to internet and try again!", ShadowToast.getTextOfLatestToast());
        // While still offline, retry starts no activity and the screen stays open.
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(R.id.retryFAB).performClick();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

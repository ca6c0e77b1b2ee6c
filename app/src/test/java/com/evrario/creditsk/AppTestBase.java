package com.evrario.creditsk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.facebook.ads.AdSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.PicassoProvider;

import app.prefs.PrefsFile;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * What every test starts from: the app as Android starts it, with its settings loaded and the HTTP
 * client and root check replaced by test doubles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAsyncHttpClient.class, ShadowRootBeer.class},
        instrumentedPackages = {"com.loopj.android.http", "com.scottyab.rootbeer"})
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpApp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrario.creditsk.com.squareup.picasso");
        SharedUtilsHolder.load(app);
        AdSettings.noFill = false;
        ShadowAsyncHttpClient.posts.clear();
        ShadowRootBeer.rooted = false;
    }

    protected static FirebaseUser signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret-password");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    // Routes the active network through a VPN, which the app treats as a suspect account.
    protected void turnOnVpn() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    protected void goOffline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected void store(String file, String key, String value) {
        new PrefsFile(app, file, 0).put(key, value);
    }
}

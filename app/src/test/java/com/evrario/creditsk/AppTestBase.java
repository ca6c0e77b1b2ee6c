/*
 * Base class for the app's Robolectric tests. Before each test it installs the Picasso provider,
 * loads the shipped settings, clears every ad network's no-fill flag, and empties the HTTP
 * double's recorded posts and root flag, so no test sees values left by another. Its helpers start
 * activities and run the main looper until it is idle, read text, sign in, change the network
 * state, write preferences and reload settings with one substring replaced. Most of the helpers
 * call idle themselves, because the app does its work in posted tasks and callbacks.
 */
package com.evrario.creditsk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.PicassoProvider;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;

import app.prefs.PrefsFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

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
    // The application Robolectric creates for the test.
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpApp() throws Exception {
        // Robolectric does not install the providers the manifest declares, and Picasso gets its
        // context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrario.creditsk.com.squareup.picasso");
        SharedUtilsHolder.load(app);
        // These no-fill switches are static, so a test that set any of them would otherwise leave
        // it set for the next test.
        AdSettings.noFill = false;
        UnityAds.noFill = false;
        AppLovinSdk.noFill = false;
        StartAppSDK.noFill = false;
        MobileAds.noFill = false;
        IronSource.noFill = false;
        ShadowAsyncHttpClient.posts.clear();
        ShadowRootBeer.rooted = false;
    }

    // Idle lets the sign-in finish before the current user is read back.
    protected static FirebaseUser signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret-password");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    // The server's answer to Home's points request.
    protected static String points(String coins, String status, String youtube, String videos) {
        // Only coins, status, youtube and videos vary between tests. The other fields are fixed
        // values in the same key, value pairs.
        return ShadowAsyncHttpClient.reply("success", coins, "status", status, "invite", "1", "spin", "3",
                "scratch", "2", "youtube", youtube, "tele", "https://t.me/club", "insta",
                "https://instagram.com/club", "fb", "https://facebook.com/club", "tm", "2030-01-01 00:00:00",
                "video", videos);
    }

    // The text of the TextView with this id in an activity, a dialog or a view.
    protected static String text(Object owner, int id) {
        // An activity or dialog is searched from its window's decor view. Anything else is treated
        // as a view.
        View root = owner instanceof Activity ? ((Activity) owner).getWindow().getDecorView()
                : owner instanceof Dialog ? ((Dialog) owner).getWindow().getDecorView() : (View) owner;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including clicks' posted work and the
        // doubles' callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // Setup takes the activity through create, start, resume and visible, and idle then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        // Each call removes the intent it returns, so a second call returns the next started
        // activity or null.
        return shadowOf(app).getNextStartedActivity();
    }

    // Routes the active network through a VPN, which the app treats as a suspect account.
    protected void turnOnVpn() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The VPN capabilities are attached to whichever network is currently active.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    protected void goOffline() {
        // No active network info is how the app sees being offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected void store(String file, String key, String value) {
        // Mode 0 is the private file mode.
        new PrefsFile(app, file, 0).put(key, value);
    }

    // Loads the shipped settings with one value changed, through the holder's own loader.
    protected void settings(String from, String to) throws Exception {
        // A plain text replace of every occurrence. If the from text is not in the config, the
        // same settings are loaded unchanged.
        byte[] changed = SharedUtilsHolder.sharedUtils.getLoadedConfig().replace(from, to).getBytes("UTF-8");
        Resources resources = app.getResources();
        // The holder reads its config through getResources and openRawResource, so only that path
        // is redirected.
        SharedUtilsHolder.load(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // Any raw resource id returns the changed bytes, and each call returns a new
                // stream.
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(changed);
                    }
                };
            }
        });
    }
}

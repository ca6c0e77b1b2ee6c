/*
 * Drives the promotion flow from the splash screen. A signed-in launch with a stored promotion id
 * opens Promtion, whose texts, coins and button label come from the starting intent's extras. Each
 * test then checks how the user leaves it and what the next splash launch opens. No thanks leads
 * to Home after a short delay. Install opens the link, and a return at least two seconds later
 * goes to Home. Time moves only when passMillis advances the main looper, so delayed tasks run
 * only then.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PromtionTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("promo.user@example.com");
    }

    /**
     * Starts the splash screen and returns the class name of whatever it starts next, to see where
     * a fresh launch leads.
     */
    private String launch() {
        start(SplashScreen.class);
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Runs the main-looper tasks that fall due within the given time, such as the later hop to
     * Home.
     */
    private static void passMillis(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchShowsThePromotionUntilNoThanksThenHome() {
        // With YT stored as promo-0 the splash screen routes to Promtion rather than Home.
        store("YT", "YT", "promo-0");
        start(SplashScreen.class);
        Intent promotion = nextStarted();
        assertEquals(Promtion.class.getName(), promotion.getComponent().getClassName());

        Promtion screen = start(Promtion.class, promotion);
        assertEquals("Credits Plus", text(screen, R.id.text));
        assertEquals("Install our partner app and earn extra coins.", text(screen, R.id.textView6));
        assertEquals("20", text(screen, R.id.txt_coins));
        assertEquals("Install and Earn", text(screen, R.id.txt_install));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt).getVisibility());

        // The screen is finishing at once, Home is looked for only after 20 ms of looper time, and
        // the later launch shows the promotion is not offered again.
        screen.findViewById(R.id.nothanks).performClick();
        assertTrue(screen.isFinishing());
        passMillis(20);
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Home.class.getName(), launch());
    }

    @Test
    public void installOpensTheLinkAndAReturnAfterTwoSecondsGoesHome() {
        Intent review = new Intent(app, Promtion.class).putExtra("id", "promo-1").putExtra("name", "Rate us")
                .putExtra("link", "https://play.google.com/store/apps/details?id=com.evrario.creditsk")
                .putExtra("img", "android.resource://com.evrario.creditsk/drawable/placeholder_image").putExtra("coins", "0").putExtra("btn", "Rate").putExtra("review", "true")
                .putExtra("text", "Tell us what you think.");
        ActivityController<Promtion> controller = Robolectric.buildActivity(Promtion.class, review).setup();
        Promtion screen = controller.get();
        // With review set to true the txt view is hidden, unlike the first test where no review
        // extra was given.
        assertEquals(View.GONE, screen.findViewById(R.id.txt).getVisibility());

        screen.findViewById(R.id.btn).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evrario.creditsk", store.getDataString());
        // A return right after leaving for the store starts nothing and keeps the screen, so only
        // a return after 2000 ms counts.
        controller.pause().resume();
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());

        passMillis(2000);
        controller.pause().resume();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // After the install path the next launch still opens Promtion, unlike after No thanks.
        assertEquals(Promtion.class.getName(), launch());
    }
}

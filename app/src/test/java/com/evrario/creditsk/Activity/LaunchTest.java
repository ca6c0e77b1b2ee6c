/*
 * Walks a new user from SplashScreen to onBoarding, where a sign-in with no password is refused by
 * a toast and no navigation. Signing in with both fields then lands on Home, whose points reply
 * sets the level text.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    @Test
    public void newUserSignsInAndSeesTheirPoints() {
        start(SplashScreen.class);
        Intent next = nextStarted();
        assertEquals(onBoarding.class.getName(), next.getComponent().getClassName());

        onBoarding screen = start(onBoarding.class, next);
        ((EditText) screen.findViewById(R.id.email)).setText("new.user@example.com");
        screen.findViewById(R.id.sign_in).performClick();
        idle();
        assertNull(nextStarted());
        // With the password field left empty, sign_in only shows this toast and starts nothing.
        assertEquals("Given String is empty or null", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.password)).setText("secret-password");
        screen.findViewById(R.id.sign_in).performClick();
        idle();
        next = nextStarted();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());

        Home home = start(Home.class, next);
        // points() builds the reply; its first argument, "120", is the value tvLevel shows.
        ShadowAsyncHttpClient.take().answer(points("120", "1", "1", "5"));
        assertEquals("120", ((TextView) home.findViewById(R.id.tvLevel)).getText().toString());
    }
}

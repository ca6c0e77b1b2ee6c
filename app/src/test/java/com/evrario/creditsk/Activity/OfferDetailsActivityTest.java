/*
 * Checks OfferDetailsActivity as an Install row opens it: offer() builds an intent with every
 * extra a row sends, and openedLink() taps the complete button and returns the data of the
 * ACTION_VIEW intent that follows. The cases cover the texts shown, how each partner value puts
 * the signed-in email into the link, the switch to an open button when the offer's package has a
 * launcher activity, and the hand-over to SplashScreen when no settings are loaded and no one is
 * signed in. Every case starts signed in through the @Before method.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;

public class OfferDetailsActivityTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("detail.user@example.com");
    }

    // The extras an offer row of Install sends.
    private Intent offer(String partner, String link) {
        return new Intent(app, OfferDetailsActivity.class)
                .putExtra("uniq_id", "c7").putExtra("offerid", "c7").putExtra("app_name", "Word Quest")
                .putExtra("package_id", "com.example.wordquest").putExtra("description", "Reach level 5")
                .putExtra("icon_url", "file:///offers/c7.png").putExtra("bg_image_url", "file:///offers/c7-wide.png")
                .putExtra("amount", "300").putExtra("OriginalAmount", "300").putExtra("link", link)
                .putExtra("partner", partner).putExtra("instructionsTitle", "How to complete this offer")
                .putExtra("first_text", "1. Reach level 5").putExtra("second_text", "2. Install the app from the link")
                .putExtra("third_text", "3. Open it and use it for a few minutes")
                .putExtra("fourth_text", "4. Skip those installed before").putExtra("webview", false);
    }

    private String openedLink(OfferDetailsActivity screen) {
        screen.findViewById(R.id.complete_button).performClick();
        Intent view = nextStarted();
        // Fails unless the complete button started a VIEW intent; the returned string is the final
        // link with the user filled in.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void showsTheOfferAndCompletingItCreditsAndOpensTheLink() {
        OfferDetailsActivity screen = start(OfferDetailsActivity.class, offer("costum", "https://offers.example.com/c7?u=[USER_ID]"));
        assertEquals("Word Quest", text(screen, R.id.title));
        // The description line wraps the amount extra, 300, in "Earn ... coins on this offer".
        assertEquals("Earn 300 coins on this offer", text(screen, R.id.description));
        assertEquals("Reach level 5", text(screen, R.id.des));
        assertEquals("1. Reach level 5", text(screen, R.id.first));
        assertEquals("4. Skip those installed before", text(screen, R.id.fourth));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.complete_button).getVisibility());
        // complete_button shows and the open button is hidden because com.example.wordquest has no
        // launcher activity registered here.
        assertEquals(View.GONE, screen.findViewById(R.id.button).getVisibility());

        // For "costum" the [USER_ID] marker becomes the signed-in email, and a reply with success
        // "1" keeps the screen open.
        assertEquals("https://offers.example.com/c7?u=detail.user@example.com", openedLink(screen));
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "msg", "Offer added"));
        assertFalse(screen.isFinishing());

        turnOnVpn();
        assertEquals("https://offers.example.com/c7?u=detail.user@example.com", openedLink(screen));
        // With turnOnVpn() the link still opens but no request is posted.
        assertTrue(ShadowAsyncHttpClient.posts.isEmpty());

        screen.findViewById(R.id.later).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachPartnerPutsTheUserIntoTheLink() {
        // "ogads" appends &aff_sub5= and the email to a link that has no marker, while "offertoro"
        // replaces [USER_ID] the way "costum" does.
        assertEquals("https://og.example.com/o?id=1&aff_sub5=detail.user@example.com",
                openedLink(start(OfferDetailsActivity.class, offer("ogads", "https://og.example.com/o?id=1"))));
        assertEquals("https://ot.example.com/o?user=detail.user@example.com",
                openedLink(start(OfferDetailsActivity.class, offer("offertoro", "https://ot.example.com/o?user=[USER_ID]"))));
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfTheOffer() throws Exception {
        ComponentName main = new ComponentName("com.example.wordquest", "com.example.wordquest.Main");
        // Registering an activity with a MAIN/LAUNCHER filter for the offer's package makes the
        // screen treat that package as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        OfferDetailsActivity screen = start(OfferDetailsActivity.class, offer("costum", "https://offers.example.com/c7"));
        assertEquals(View.GONE, screen.findViewById(R.id.complete_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button).getVisibility());
        // The open button starts the registered launcher component instead of any link.
        screen.findViewById(R.id.button).performClick();
        assertEquals(main, nextStarted().getComponent());
    }

    // Reopened with no settings loaded and no one signed in, the screen hands over to the launch screen.
    @Test
    public void withoutLoadedSettingsTheLaunchScreenTakesOver() throws Exception {
        // SharedUtilsHolder's declared constructor taking a JSONObject and a String is reached by
        // reflection and given an empty JSONObject, so no setting is present.
        Constructor<SharedUtilsHolder> empty = SharedUtilsHolder.class.getDeclaredConstructor(JSONObject.class, String.class);
        empty.setAccessible(true);
        SharedUtilsHolder.sharedUtils = empty.newInstance(new JSONObject(), "");
        FirebaseAuth.getInstance().signOut();
        idle();
        OfferDetailsActivity screen = start(OfferDetailsActivity.class, offer("costum", "https://offers.example.com/c7?u=[USER_ID]"));
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

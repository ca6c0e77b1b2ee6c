/*
 * Plays PianoActivity, a 4×4 grid of tile buttons with one black tile at a time: tapping it plays
 * the right sound, adds 5 to the score and moves black elsewhere, while a white tile turns red,
 * plays the wrong sound and opens Game Over. Game Over, and Time Over when the clock reaches zero,
 * both offer an ad to continue; five ads are allowed for wrong tiles and three for time, each time
 * ad giving thirty seconds. After that the score is posted and the screen finishes. A rooted phone
 * or turnOnVpn() brings up a suspend dialog, and elapse() moves the game clock on the main looper.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;
import com.evrario.creditsk.ShadowRootBeer;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.ads.UnityAds;

import app.prefs.PrefsFile;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PianoActivityTest extends AppTestBase {
    /**
     * The sixteen tile ids of the grid; tile() scans them in this order.
     */
    private static final int[] TILES = {R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn21, R.id.btn22,
            R.id.btn23, R.id.btn24, R.id.btn31, R.id.btn32, R.id.btn33, R.id.btn34, R.id.btn41, R.id.btn42,
            R.id.btn43, R.id.btn44};

    @Before
    public void sounds() {
        // ShadowMediaPlayer only prepares a data source it knows, so both raw sounds are
        // registered under their android.resource URIs with a 300 ms duration and no preparation
        // delay.
        for (int sound : new int[]{R.raw.right, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    // GameInfo's join button for a piano game.
    private PianoActivity play(String player) {
        signIn(player);
        return start(PianoActivity.class, new Intent(app, PianoActivity.class).putExtra("game_id", "g7"));
    }

    private static boolean black(Button tile) {
        // Casts the background to ColorDrawable, so every tile must have a plain color background.
        return ((ColorDrawable) tile.getBackground()).getColor() == Color.BLACK;
    }

    // The black tile, or else the first white one.
    private static Button tile(PianoActivity game, boolean black) {
        for (int id : TILES) {
            Button tile = game.findViewById(id);
            if (black(tile) == black) {
                return tile;
            }
        }
        return null;
    }

    private static Dialog dialog(String title, String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, text(dialog, R.id.title_text));
        // A null content skips the body check for dialogs whose text does not matter to the case.
        if (content != null) {
            assertEquals(content, text(dialog, R.id.content_text));
        }
        return dialog;
    }

    private static void elapse(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void playing(android.media.MediaPlayer sound, boolean playing) {
        // Only STARTED counts as playing; a sound that has run its 300 ms no longer is.
        assertEquals(playing, shadowOf(sound).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void theBlackTileScoresAWrongTileEndsTheGameAndTheScoreIsSent() {
        PianoActivity game = play("pianist@example.com");
        Button first = tile(game, true);
        // The black tile shows the current score, 0 at the start.
        assertEquals("0", first.getText().toString());

        first.performClick();
        playing(game.rightSound, true);
        assertEquals("Score- 5", text(game, R.id.txt_score));
        Button next = tile(game, true);
        assertNotSame(first, next);
        assertEquals("5", next.getText().toString());
        // After a hit the score moves to the new black tile and the old one is cleared.
        assertEquals("", first.getText().toString());
        // One second covers the 300 ms right sound, so it has stopped.
        elapse(1);
        playing(game.rightSound, false);

        Button wrong = tile(game, false);
        wrong.performClick();
        playing(game.wrongSound, true);
        playing(game.rightSound, false);
        // A wrong tap stops the right sound, plays the wrong one and paints the tile red.
        assertEquals(Color.RED, ((ColorDrawable) wrong.getBackground()).getColor());
        Dialog over = dialog("Game Over", "Your Score is 5 watch a ad to continue");
        // cancel declines the ad, so the score of 5 is posted, and the screen finishes after the
        // reply.
        over.findViewById(R.id.cancel_button).performClick();
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("msg", "Score saved", "success", "1"));
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void fiveAdsLetTheGameGoOnThenAWrongTileSendsTheScore() {
        PianoActivity game = play("pianist@example.com");
        tile(game, true).performClick();
        // Each confirm continues the game with the score kept at 5 on the black tile.
        for (int ad = 0; ad < 5; ad++) {
            tile(game, false).performClick();
            dialog("Game Over", null).findViewById(R.id.confirm_button).performClick();
            idle();
            assertEquals("5", tile(game, true).getText().toString());
            assertFalse(game.isFinishing());
        }
        // The sixth wrong tap posts the score; even a failed post finishes the screen.
        tile(game, false).performClick();
        ShadowAsyncHttpClient.take().fail();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void whenTimeRunsOutThreeAdsGiveThirtySecondsEach() {
        PianoActivity game = play("pianist@example.com");
        TextView time = game.findViewById(R.id.txt_time);
        for (int ad = 0; ad < 3; ad++) {
            // 100 s is past the starting clock; after each ad, 28 s pass with no dialog and 3
            // more, 31 s in all, use up the 30 s granted.
            elapse(ad == 0 ? 100 : 3);
            assertEquals("Time- 0", time.getText().toString());
            dialog("Time Over", "Your Score is 0 watch a ad to continue").findViewById(R.id.confirm_button).performClick();
            idle();
            elapse(28);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Once the third ad's thirty seconds run out, one score post is made and the screen
        // finishes.
        elapse(3);
        assertEquals(1, ShadowAsyncHttpClient.posts.size());
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aVpnOrARootedPhoneSuspendsThePlayer() {
        // With ShadowRootBeer.rooted set, the game opens with the suspend dialog.
        ShadowRootBeer.rooted = true;
        PianoActivity rooted = play("rooted@example.com");
        dialog("Account suspend!", null).findViewById(R.id.confirm_button).performClick();
        assertTrue(rooted.isFinishing());
        elapse(100);     // the game's clock stopped with it: no Time Over on the closed screen
        assertEquals("Account suspend!", text(ShadowDialog.getLatestDialog(), R.id.title_text));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Suspension signs the user out and stores "yes" under "suspend" in the prefs file
        // "suspend".
        assertEquals("yes", new PrefsFile(app, "suspend", 0).get("suspend", ""));

        ShadowRootBeer.rooted = false;
        turnOnVpn();
        play("pianist@example.com");
        dialog("Account suspend!", "Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
    }

    // With StartApp the ad is shown once it has loaded, and the game goes on without asking MAX.
    @Test
    public void startAppShowsTheAdItLoadedThenTheGameGoesOn() throws Exception {
        // settings() swaps the ad_network value from facebook to startapp, and UnityAds.noFill is
        // set before the game starts.
        settings("\"ad_network\": \"facebook\"", "\"ad_network\": \"startapp\"");
        UnityAds.noFill = true;
        PianoActivity game = play("pianist@example.com");
        tile(game, true).performClick();
        tile(game, false).performClick();
        dialog("Game Over", null).findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals("5", tile(game, true).getText().toString());
        Field max = PianoActivity.class.getDeclaredField("maxInterstitialAd");
        max.setAccessible(true);
        // maxInterstitialAd is still null, so no MAX ad was requested.
        assertNull(max.get(game));
    }
}

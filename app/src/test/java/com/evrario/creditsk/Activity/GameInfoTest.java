/*
 * Checks GameInfo, the screen a game offer row opens: it shows the title, prize and about text,
 * asks for the user's score when it comes to the front, starts a game screen chosen by game_type
 * and loads the winners list on request. Each test signs in, builds the screen with open, then
 * answers its requests in order through ShadowAsyncHttpClient.take(). A zero score hides the
 * result line, an empty or failed winners answer shows the no-participants text, and behind a VPN
 * no request is sent.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GameInfoTest extends AppTestBase {

    // GameInfo with the extras a row of the game offers tab sends (OfferAdapter).
    private ActivityController<GameInfo> open(String gameType) {
        // url and video_id hold the same address, and title and address end with gameType, so each
        // game type's screen and extras can be told apart.
        Intent row = new Intent(app, GameInfo.class).putExtra("img", "content://img/thumb")
                .putExtra("title", "Night " + gameType).putExtra("about", "<p>Tap the black tiles</p>")
                .putExtra("id", "g7").putExtra("dur", "60").putExtra("video_id", "https://games.example.com/" + gameType)
                .putExtra("screen", "1").putExtra("point", "25").putExtra("url", "https://games.example.com/" + gameType)
                .putExtra("sub_title", "Win 500 coins").putExtra("game_type", gameType).putExtra("game_id", "g7")
                .putExtra("bg_img", "content://img/bg");
        // idle runs queued main-thread work, so the first score request is waiting when the test
        // answers it.
        ActivityController<GameInfo> screen = Robolectric.buildActivity(GameInfo.class, row).setup();
        idle();
        return screen;
    }

    /**
     * One winners row; only the email and points vary, and the screen masks the email and prefixes
     * the points with '+ '.
     */
    private static String winner(String email, String points) {
        return "{\"id\":\"1\",\"title\":\"Piano\",\"thumbnail\":\"content://img/w\",\"user_id\":\"" + email
                + "\",\"activity_type\":\"1\",\"points\":\"" + points + "\",\"date\":\"2024-05-01\",\"time\":\"10:00\"}";
    }

    @Test
    public void showsTheScoreAfterPlayingAndTheWinners() {
        signIn("player@example.com");
        ActivityController<GameInfo> screen = open("piano");
        View root = screen.get().getWindow().getDecorView();
        assertEquals("Night piano", text(root, R.id.titleMatchIDPass));
        assertEquals("Win 500 coins", text(root, R.id.roomIDText));
        assertEquals("PLAY NOW", text(root, R.id.JoinButton));
        // The about html goes into the WebView as data, unchanged.
        assertEquals("<p>Tap the black tiles</p>", shadowOf((WebView) root.findViewById(R.id.webview01)).getLastLoadDataWithBaseURL().data);

        // Not played yet: the server has no score, so no result line.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("score", "0", "rank", "0", "status", "0"));
        assertEquals(View.GONE, root.findViewById(R.id.RLTVM).getVisibility());

        root.findViewById(R.id.JoinButton).performClick();
        Intent piano = nextStarted();
        assertEquals(PianoActivity.class.getName(), piano.getComponent().getClassName());
        assertEquals("g7", piano.getStringExtra("game_id"));

        // Back from the game, the score is asked again.
        screen.pause().stop().restart().start().resume();
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("score", "45", "rank", "3", "status", "1"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.RLTVM).getVisibility());
        // The piano line is 'High Score: ' with the score, three spaces, '|', four spaces and
        // 'Rank: #' with the rank, so 45 and 3 give this text.
        assertEquals("High Score: 45   |    Rank: #3", text(root, R.id.Score));

        root.findViewById(R.id.LLloadBtn).performClick();
        // The load button hides as soon as it is tapped, before the winners answer arrives.
        assertEquals(View.GONE, root.findViewById(R.id.LLloadBtn).getVisibility());
        ShadowAsyncHttpClient.take().answer("{\"ANDROID_REWARDS_APP\":[{\"user_rewads_point\":["
                + winner("first.winner@example.com", "500") + "," + winner("second.winner@example.com", "250") + "]}]}");
        idle();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Piano", text(first, R.id.textView_title_reward_point_adapter));
        assertEquals("+ 500", text(first, R.id.textView_point_reward_point_adapter));
        assertEquals("fi****@example.com", text(first, R.id.textView_time_reward_point_adapter));
        assertEquals(View.GONE, root.findViewById(R.id.noParticipantsText).getVisibility());
    }

    @Test
    public void theGameTypePicksTheButtonTheScoreLineAndTheNextScreen() {
        signIn("player@example.com");
        View number = open("number").get().getWindow().getDecorView();
        assertEquals("PICK A NUMBER", text(number, R.id.JoinButton));
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("score", "7", "rank", "2", "status", "1"));
        // For the number game the score line shows the pick, and the rank reads '# N/A' though the
        // server sent 2.
        assertEquals("Your Pick: 7   |    Rank: # N/A", text(number, R.id.Score));
        number.findViewById(R.id.JoinButton).performClick();
        Intent lucky = nextStarted();
        assertEquals(LuckynumberActivity.class.getName(), lucky.getComponent().getClassName());
        assertEquals("g7", lucky.getStringExtra("game_id"));
        // The lucky number screen also gets the thumbnail from the img extra.
        assertEquals("content://img/thumb", lucky.getStringExtra("img"));

        View web = open("web").get().getWindow().getDecorView();
        assertEquals("PLAY NOW", text(web, R.id.JoinButton));
        web.findViewById(R.id.JoinButton).performClick();
        Intent offerwall = nextStarted();
        assertEquals(Offerwall.class.getName(), offerwall.getComponent().getClassName());
        // The web game opens Offerwall and passes on the row's id, url, screen, title, point and
        // dur.
        assertEquals("g7", offerwall.getStringExtra("id"));
        assertEquals("https://games.example.com/web", offerwall.getStringExtra("url"));
        assertEquals("1", offerwall.getStringExtra("screen"));
        assertEquals("Night web", offerwall.getStringExtra("title"));
        assertEquals("25", offerwall.getStringExtra("point"));
        assertEquals("60", offerwall.getStringExtra("dur"));
    }

    @Test
    public void noWinnersOrAFailedRequestEndOnNoParticipants() {
        signIn("player@example.com");
        View empty = open("piano").get().getWindow().getDecorView();
        // A failed score request still closes the loading dialog.
        ShadowAsyncHttpClient.take().fail();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        empty.findViewById(R.id.LLloadBtn).performClick();
        ShadowAsyncHttpClient.take().answer("{\"ANDROID_REWARDS_APP\":[{\"user_rewads_point\":[]}]}");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noParticipantsText).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        View failed = open("piano").get().getWindow().getDecorView();
        failed.findViewById(R.id.LLloadBtn).performClick();
        // A failed winners request also ends on the no-participants text, with the progress bar
        // hidden.
        ShadowAsyncHttpClient.take().fail();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.noParticipantsText).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar2).getVisibility());
    }

    // Not played yet, the server may answer with no score entry at all.
    @Test
    public void anEmptyScoreAnswerEndsTheLoading() {
        signIn("player@example.com");
        View screen = open("piano").get().getWindow().getDecorView();
        // An empty ANDROID_REWARDS_APP array has no score row to read.
        ShadowAsyncHttpClient.take().answer("{\"ANDROID_REWARDS_APP\":[]}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.RLTVM).getVisibility());
    }

    @Test
    public void behindAVpnNothingIsAsked() {
        signIn("player@example.com");
        // The VPN is on before the screen opens, so neither the score request nor the winners tap
        // posts anything.
        turnOnVpn();
        View screen = open("piano").get().getWindow().getDecorView();
        screen.findViewById(R.id.LLloadBtn).performClick();
        assertTrue(ShadowAsyncHttpClient.posts.isEmpty());
    }
}

package app.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens Home for a signed-in user, answers its points request and shows one of its tabs. */
abstract class HomeTabs extends AppTestBase {
    ActivityController<Home> controller;
    Home home;

    static String points(String coins, String youtube) {
        return ShadowAsyncHttpClient.reply("success", coins, "status", "1", "invite", "1", "spin", "3",
                "scratch", "2", "youtube", youtube, "tele", "https://t.me/club", "insta",
                "https://instagram.com/club", "fb", "https://facebook.com/club", "tm", "2030-01-01 00:00:00",
                "video", "5");
    }

    View openTab(Class<? extends Fragment> type, int item, String pointsAnswer) {
        signIn("tab.user@example.com");
        controller = Robolectric.buildActivity(Home.class).setup();
        idle();
        home = controller.get();
        ShadowAsyncHttpClient.take().answer(pointsAnswer);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " is not in Home");
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

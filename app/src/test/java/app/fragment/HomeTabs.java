package app.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Opens Home for a signed-in user, answers its points request and shows one of its tabs. */
abstract class HomeTabs extends AppTestBase {
    ActivityController<Home> controller;
    Home home;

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

    // Shows the tab of this menu item after another one, as a user comes back to it.
    void reselect(int item) {
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        nav.setSelectedItemId(item == R.id.navigation_home ? R.id.invite : R.id.navigation_home);
        nav.setSelectedItemId(item);
        idle();
    }

    // Takes the active network off the VPN that turnOnVpn put it on.
    void turnOffVpn() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }
}

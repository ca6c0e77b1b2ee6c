package com.evrario.creditsk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric the way Android does, from its launcher activity, and
 * goes on as a new user taps (signing in through the sign-in stand-in). It prints each screen it
 * reaches, saves a screenshot of each under target/screens, and prints what stops the app.
 * Run it with the README's start command; `mvn test` leaves it out (the name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private int screens;

    @Test
    public void start() throws Exception {
        // Android installs the providers that the manifest declares; Robolectric leaves that to us.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evrario.creditsk.com.squareup.picasso");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity screen;
            try {
                screen = open(next);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("The app stopped at " + next.getComponent().getClassName() + ": " + cause);
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.loopj") || frame.getClassName().startsWith("com.evrario")) {
                        System.out.println("  at " + frame);
                    }
                }
                System.out.println("(The app's server address is hidden in its native library, which is a stand-in"
                        + " here: every request to the server gets no address. See README.md.)");
                return;
            }
            if (screen.getClass().getSimpleName().equals("onBoarding")) {
                signIn(screen);
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("No screen was opened next.");
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + type.getSimpleName());
        screenshot(activity);
        return activity;
    }

    // A new user types an email and a password and taps Sign in.
    private void signIn(Activity onBoarding) throws Exception {
        ((EditText) onBoarding.findViewById(R.id.email)).setText("new.user@example.com");
        ((EditText) onBoarding.findViewById(R.id.password)).setText("secret-password");
        screenshot(onBoarding);
        onBoarding.findViewById(R.id.sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }
}

/*
 * Opens the Privacy screen with a plain intent and checks, through Robolectric's WebView shadow,
 * that its web view was last given the shared privacy policy text as HTML data.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;

import org.junit.Test;

public class PrivacyTest extends AppTestBase {

    @Test
    public void showsThePolicyFromTheSettings() {
        // The profile tab's privacy row.
        Privacy page = start(Privacy.class, new Intent(app, Privacy.class));
        WebView policy = page.findViewById(R.id.webview01);
        // Compares against the policy held by SharedUtilsHolder when the test runs, so the page
        // must show that text unchanged.
        assertEquals(SharedUtilsHolder.sharedUtils.getPrivacyPolicy(), shadowOf(policy).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(policy).getLastLoadDataWithBaseURL().mimeType);
    }
}

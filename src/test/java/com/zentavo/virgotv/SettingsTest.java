/*
 * Robolectric tests for the settings menu of MainActivity, run against the test server that
 * AppTestBase provides. They cover playback quality choices, the privacy links, the device list,
 * account deletion, sign-out and the guest menu. Each test steps through dialogs with tap, pick
 * and type, and uses waitUntil to wait for server round trips. It then checks the shared
 * preferences, the latest dialog's list, or the server's own view through direct HTTP calls made
 * as a second client.
 */
package com.zentavo.virgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {
    /**
     * Returns the list of whichever dialog opened last; it throws if no dialog has been shown or
     * if the latest one is not an AppCompat AlertDialog.
     */
    private static ListView list() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** A direct call to the server, as another client would make it; the reply's status. */
    private int call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and any body, and it returns the status even for
            // 4xx replies, so refusals come back as numbers. Only connection failures reach the
            // catch, where they are rethrown unchecked so that the lambdas given to waitUntil can
            // use call.
            return c.getResponseCode();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private int demoLogin(String installation) {
        // Signs in the demo account under a separate installation id, so the server records one
        // more device besides the app's own. The tests expect 200 while the account exists and 401
        // once it has been deleted.
        return call("POST", "auth/login.php", null, "{\"provider_code\":\"VIRGO\",\"username\":\"demo\",\"password\":\"demo123\","
                + "\"device\":{\"installation_id\":\"" + installation + "\",\"device_name\":\"Other TV\",\"platform\":\"android_tv\"}}");
    }

    @Test
    public void qualityIsPreselectedAndStoredAndPrivacyOpensTheConfigLinks() {
        // Quality index 2 is stored before launch, so the quality dialog must open with that
        // position already checked.
        prefs().edit().putInt("quality", 2).commit();
        MainActivity a = signIn();
        tap(a, "Settings");
        assertTrue(shows(a, "Demo Viewer"));
        pick("Playback quality");
        assertEquals(2, list().getCheckedItemPosition());
        // Picking the fourth option stores index 3, so list positions map directly onto the stored
        // quality value.
        pick("Full HD • prefer 1080p");
        assertEquals(3, prefs().getInt("quality", 0));
        tap(a, "Settings");
        pick("Privacy & terms");
        tap(a, "Terms");
        // Opening the terms link starts an outgoing activity whose data URI is the configured
        // terms address.
        assertEquals("https://example.com/terms", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void myDevicesRemovesAnotherDeviceThenThisOneSignsOut() {
        // The second device must exist before the app signs in; with it the device dialog lists
        // three entries, and two after one removal.
        assertEquals(200, demoLogin("other-installation"));
        MainActivity a = signIn();
        tap(a, "Settings");
        pick("My devices");
        waitUntil("device list", () -> shows(a, "My devices • limit 3"));
        assertEquals(3, list().getCount());
        pick("Other TV\nandroid tv");
        tap(a, "Remove");
        // Waiting for the second GET of devices.php makes sure the count below is read from the
        // reloaded list, not from the dialog of the first load.
        waitUntil("reloaded list", () -> Collections.frequency(server.requests(), "GET /devices.php") == 2
                && shows(a, "My devices • limit 3"));
        assertEquals(2, list().getCount());
        // Row 1 is taken to be the app's own device, which the suffix marks; the row text is used
        // as the assertion message if the suffix is absent.
        String self = String.valueOf(list().getItemAtPosition(1));
        assertTrue(self, self.contains(" (this device)\n"));
        pick(self);
        tap(a, "Remove");
        // Removing the app's own device signs it out, so the login screen appears and the stored
        // token is cleared.
        waitUntil("login screen", () -> shows(a, "Provider code"));
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void deleteMyAccountNeedsThePasswordThenShowsLogin() {
        MainActivity a = signIn();
        tap(a, "Settings");
        pick("Delete my account");
        type(a, "Password", "wrong");
        tap(a, "Delete account");
        // The server refuses the wrong password and the account survives, which is why the same
        // flow can run again with the right one.
        waitUntil("refusal", () -> shows(a, "The password is incorrect."));
        tap(a, "Close");
        tap(a, "Settings");
        pick("Delete my account");
        type(a, "Password", "demo123");
        tap(a, "Delete account");
        waitUntil("deleted", () -> shows(a, "Account deleted"));
        tap(a, "Close");
        assertTrue(shows(a, "Provider code"));
        assertEquals("", prefs().getString("token", ""));
        // A 401 on a fresh login shows that the account is gone on the server, not only cleared
        // locally.
        assertEquals(401, demoLogin("another"));
    }

    @Test
    public void signOutRevokesTheTokenAndClearsTheSession() {
        MainActivity a = signIn();
        // The token is read before sign-out, because sign-out clears it from the preferences.
        String token = a.prefs.getToken();
        // A 200 here proves the token works, so the later 401 can only come from revocation.
        assertEquals(200, call("GET", "devices.php", token, null));
        tap(a, "Settings");
        pick("Sign out");
        assertTrue(shows(a, "Provider code"));
        assertEquals("", prefs().getString("token", ""));
        assertFalse(prefs().contains("display_name"));
        // The login screen appears at once, while the revocation reaches the server later, hence
        // the polling.
        waitUntil("token revoked", () -> call("GET", "devices.php", token, null) == 401);
        assertTrue(server.requests().contains("POST /auth/logout.php"));
    }

    @Test
    public void guestMenuOffersQualityPrivacyAboutAndSignIn() {
        MainActivity a = ready();
        tap(a, "Continue as guest");
        // Guest channels load asynchronously; the test server serves two of them.
        waitUntil("guest channels", () -> a.channels.size() == 2);
        tap(a, "Settings");
        assertTrue(shows(a, "Guest"));
        pick("Playback quality");
        // With no quality stored, position 0 is the one checked.
        assertEquals(0, list().getCheckedItemPosition());
        pick("Data saver • prefer 480p");
        assertEquals(1, prefs().getInt("quality", 0));
        tap(a, "Settings");
        pick("Privacy & terms");
        tap(a, "Privacy policy");
        assertEquals("https://example.com/privacy", shadowOf(a).getNextStartedActivity().getDataString());
        tap(a, "Settings");
        pick("About VirgoTV");
        tap(a, "Close");
        tap(a, "Settings");
        pick("Sign in");
        assertTrue(shows(a, "Provider code"));
        // Signing in from guest mode turns the guest flag off; its default here is true, so a
        // missing key would fail. No logout request goes to the server.
        assertFalse(prefs().getBoolean("guest", true));
        assertFalse(server.requests().contains("POST /auth/logout.php"));
    }
}

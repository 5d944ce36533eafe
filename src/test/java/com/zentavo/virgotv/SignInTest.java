/*
 * Robolectric tests for the login screen of MainActivity, run against the test server. They cover
 * field checks and server errors on password sign-in, activation codes, the free profile, guest
 * mode, the forced-update screen, the cached channel grid when offline, and an account that
 * expires mid-session. Each flow waits on the activity's screenActive flag or on shown text, then
 * checks the stored preferences.
 */
package com.zentavo.virgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignInTest extends AppTestBase {
    @Test
    public void signInChecksTheFieldsAndShowsTheServersMessage() {
        MainActivity activity = ready();
        type(activity, "Username", "demo");
        tap(activity, "Sign in");
        // The message is set synchronously, so it is asserted without waitUntil.
        assertEquals("Please complete the fields above.", activity.statusText.getText().toString());

        type(activity, "Password", "wrong");
        tap(activity, "Sign in");
        waitUntil("the server's refusal", () -> activity.statusText.getText().toString().contains("Wrong username or password"));
        // A refused sign-in leaves the login screen in place.
        assertFalse(activity.screenActive);

        type(activity, "Password", "demo123");
        tap(activity, "Sign in");
        waitUntil("the main screen", () -> activity.screenActive);
        // The token is stored encrypted and reads back through the key store.
        assertTrue(prefs().getString("token", "").contains(":"));
        assertFalse(activity.prefs.getToken().isEmpty());
        assertEquals("Demo Viewer", prefs().getString("display_name", ""));
    }

    @Test
    public void activationCodeSignsIn() {
        MainActivity activity = ready();
        tap(activity, "Activate");
        type(activity, "Activation code", "ACT-1234");
        tap(activity, "Activate");
        waitUntil("the main screen", () -> activity.screenActive);
        assertEquals("Living Room Box", prefs().getString("display_name", ""));
    }

    @Test
    public void freeProfileFillsUsernameAndPasswordAndSignsIn() {
        MainActivity activity = ready();
        tap(activity, "Use free profile");
        // The free profile fills the provider and username fields; Sign in then succeeds without a
        // typed password, so the profile supplies one as well.
        assertEquals("VIRGO", find(root(activity), "Provider code").getText().toString());
        assertEquals("FREE_USER", find(root(activity), "Username").getText().toString());
        tap(activity, "Sign in");
        waitUntil("the main screen", () -> activity.screenActive);
    }

    @Test
    public void guestContinuesWhenTheProviderAllowsIt() {
        MainActivity activity = ready();
        tap(activity, "Continue as guest");
        // Guest entry switches screens at once; only the channel list waits on the server.
        assertTrue(activity.screenActive);
        waitUntil("the guest channel list", () -> activity.channels.size() == 2);
    }

    @Test
    public void anOutdatedAppShowsTheUpdateScreen() {
        // With the stored provider set to OLDAPP, the launch ends on the update screen rather than
        // on the login screen.
        prefs().edit().putString("provider", "OLDAPP").commit();
        MainActivity activity = launchMain();
        waitUntil("the update screen", () -> shows(activity, "An update is required to keep watching."));
        assertTrue(shows(activity, "Update app"));
    }

    @Test
    public void theGridLoadsIsCachedAndStaysWhenOffline() {
        MainActivity activity = signIn();
        assertEquals("6 channels", activity.countText.getText().toString());
        // The fetched catalog is kept in the preferences, which lets the grid survive the offline
        // refresh below.
        assertTrue(prefs().getString("catalog", "").contains("Virgo News"));
        assertEquals(6, activity.channelList.getAdapter().getItemCount());

        // With the server stopped, the refresh fails; the six cached channels must stay listed
        // next to the offline message.
        server.stop();
        tap(activity, "↻");
        // A visibility of 0 is View.VISIBLE.
        waitUntil("the offline message", () -> activity.statusText.getVisibility() == 0);
        assertTrue(activity.statusText.getText().toString().startsWith(activity.getString(R.string.offline)));
        assertEquals(6, activity.visibleChannels.size());
    }

    @Test
    public void anExpiredAccountGoesBackToTheLoginScreen() throws Exception {
        MainActivity activity = signIn();
        // The account is marked expired on the server only; the next refresh must notice it, drop
        // the token and return to the login screen.
        server.account("VIRGO/demo").put("expired", true);
        tap(activity, "↻");
        waitUntil("the login screen", () -> !activity.screenActive);
        assertTrue(shows(activity, "Provider code"));
        assertEquals("", prefs().getString("token", ""));
        assertTrue(activity.statusText.getText().toString().contains("expired"));
    }
}

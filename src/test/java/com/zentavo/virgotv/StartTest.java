/*
 * Checks that a launch with no stored token opens the login screen, recognised by its Sign in and
 * Provider code texts.
 */
package com.zentavo.virgotv;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void withoutTokenTheLauncherShowsTheLoginScreen() {
        MainActivity activity = launchMain();
        assertTrue(shows(activity, "Sign in"));
        assertTrue(shows(activity, "Provider code"));
    }
}

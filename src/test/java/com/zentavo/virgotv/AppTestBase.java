/*
 * Shared Robolectric setup and helpers for the app's UI tests. Before each test, a BackendServer
 * is started from a JSON data file with port 0, and its address is written to the app's prefs, so
 * activities launched later send their API calls there; the server is stopped after each test.
 * Helpers find views by text or field hint in the showing dialog or the activity, tap and type
 * into them, and pump the main looper while replies arrive from executor threads.
 */
package com.zentavo.virgotv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import device.KeyStoreStandIn;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the backend replacement for each test and points the app's base-address setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        KeyStoreStandIn.install();
        server = BackendServer.start(Paths.get("stubs/server/example-data.json"), 0);
        // commit, unlike apply, writes the value before any activity starts; AppSession reads
        // api_base_url when it is constructed.
        prefs().edit().putString("api_base_url", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("virgotv_v2", 0);
    }

    protected static MainActivity launchMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 20 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each round advances the paused main looper's clock by 20 ms to run posted work, then
            // sleeps 10 ms so background threads can post more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes precedence, so lookups search the dialog while one is open.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The last shown view whose text (or, for a field, hint) equals the given one, or null. */
    protected static TextView find(View view, String text) {
        // Hidden subtrees are skipped, so a view under an invisible parent never matches.
        if (view.getVisibility() != View.VISIBLE) return null;
        TextView found = null;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView child = find(((ViewGroup) view).getChildAt(i), text);
            // A later matching child overwrites an earlier one, giving the last match in child
            // order; a view is tested itself only when no descendant matched.
            if (child != null) found = child;
        }
        if (found == null && view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence hint = textView instanceof EditText ? textView.getHint() : null;
            if (text.contentEquals(textView.getText()) || (hint != null && text.contentEquals(hint))) found = textView;
        }
        return found;
    }

    protected static boolean shows(Activity activity, String text) {
        return find(root(activity), text) != null;
    }

    protected static void tap(Activity activity, String text) {
        TextView view = find(root(activity), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        // idle runs the work the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen once the config reply has rebuilt it (a reply to a login sent before that is dropped). */
    protected static MainActivity ready() {
        MainActivity activity = launchMain();
        waitUntil("config reply", () -> shows(activity, "Continue as guest"));
        return activity;
    }

    /** Signs in as demo/demo123 through the login screen and waits for the signed-in channel list. */
    protected static MainActivity signIn() {
        MainActivity activity = ready();
        type(activity, "Username", "demo");
        type(activity, "Password", "demo123");
        tap(activity, "Sign in");
        // Waits for both the screen flag and the six channels the test data holds.
        waitUntil("main screen", () -> activity.screenActive && activity.channels.size() == 6);
        return activity;
    }

    /** Clicks the list item with the given text in the latest dialog. */
    protected static void pick(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
            // A click at position i with id i, and a null view, reaches the dialog's item
            // listener; idle then runs what it posts.
            list.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        fail("no item " + item);
    }

    protected static void type(Activity activity, String hint, String text) {
        TextView view = find(root(activity), hint);
        assertNotNull("no field " + hint, view);
        // No looper idle follows, so the screen must react during setText itself, as the search
        // test relies on.
        view.setText(text);
    }
}

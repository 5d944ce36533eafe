/*
 * End-to-end checks of the channel screen after a sign-in against the local backend. They cover
 * the tabs, word search, the filter dialogs, tile long-press and focus, opening the player, and,
 * before sign-in, the privacy links and the update screen. Lists are compared through the names in
 * visibleChannels in display order. Prefs are edited directly to set up recent history, or a
 * provider value before launch.
 */
package com.zentavo.virgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.ui.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object channel : activity.visibleChannels) names.add(((Channel) channel).name);
        return names;
    }

    private static View tile(MainActivity activity, int position) {
        // Returns null until the RecyclerView has laid out that position, so tiles are waited for
        // before use.
        return activity.channelList.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void tabsListAllFavouritesAndRecentMostRecentFirst() {
        MainActivity a = signIn();
        assertEquals("6 channels", a.countText.getText().toString());
        tap(a, "Favourites");
        assertTrue(shows(a, "No favourites yet. Long-press a channel to add it."));
        tap(a, "Recent");
        assertTrue(shows(a, "No recently watched channels yet."));
        // Recent ids are stored as a JSON array with the newest first. Tapping Recent again
        // rereads them, and ids 5, 2 and 3 give the three names below in that order.
        prefs().edit().putString("recent", "[5,2,3]").commit(); // as the player writes it
        tap(a, "Recent");
        assertEquals(List.of("Matchtag", "Virgo Sport", "Cinema Un"), names(a));
        tap(a, "Live TV");
        assertEquals(6, names(a).size());
    }

    @Test
    public void searchNeedsEveryWordInNameCountryOrCategory() {
        MainActivity a = signIn();
        type(a, "Search channels", "news");
        assertEquals(List.of("Virgo News", "Le Journal"), names(a));
        // Full-width letters, mixed case and extra spaces must still match only Le Journal, so
        // search has to fold width, case and whitespace before it requires each word.
        type(a, "Search channels", " ＦＲＡＮＣＥ  News ");
        assertEquals(List.of("Le Journal"), names(a));
        type(a, "Search channels", "sport germany");
        // Each word may match a different field, here the category and the country.
        assertEquals(List.of("Matchtag"), names(a));
        type(a, "Search channels", "kingdom movies");
        assertTrue(shows(a, "No channels match your search or filters."));
    }

    @Test
    public void filtersPickACategoryThenACountryThenClear() {
        MainActivity a = signIn();
        tap(a, "Filters");
        pick("Category");
        pick("Sports");
        assertEquals(List.of("Virgo Sport", "Matchtag"), names(a));
        // The count line adds a marker while any filter is set, and the marker goes away once
        // filters are cleared.
        assertEquals("2 channels  •  Filters on", a.countText.getText().toString());
        tap(a, "Filters");
        pick("Country");
        pick("Germany");
        assertEquals(List.of("Matchtag"), names(a));
        tap(a, "Filters");
        pick("Clear filters");
        assertEquals("6 channels", a.countText.getText().toString());
    }

    @Test
    public void longPressFavouritesFocusShowsInHeroAndPlayNowOpensThePlayer() {
        MainActivity a = signIn();
        waitUntil("tiles", () -> tile(a, 1) != null);
        assertNotNull(find(tile(a, 0), "● LIVE"));
        // Long-pressing tile 0 makes its channel a favourite, which the tile then labels; the
        // Favourites tab at the end shows it is the only one.
        tile(a, 0).performLongClick();
        waitUntil("favourite label", () -> find(tile(a, 0), "★ FAVOURITE") != null);
        View focused = tile(a, 1);
        assertTrue(focused.requestFocus());
        // Focus animates the scale to 1.06 over 120 ms, so a value above 1.05 means the animation
        // has nearly finished.
        waitUntil("scaled tile", () -> focused.getScaleX() > 1.05f);
        assertEquals("Virgo Sport", a.heroTitle.getText().toString());
        tap(a, "Play now");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // Tile 1 is channel id 2, passed to the player as a long extra.
        assertEquals(2L, started.getLongExtra("channel_id", 0));
        tap(a, "Favourites");
        assertEquals(List.of("Virgo News"), names(a));
    }

    @Test
    public void loginPrivacyOpensConfigLinksAndConnectionAsksConfigAgain() {
        MainActivity a = launchMain();
        waitUntil("config reply", () -> shows(a, "Continue as guest"));
        tap(a, "Privacy");
        tap(a, "Privacy policy");
        assertEquals("https://example.com/privacy", shadowOf(a).getNextStartedActivity().getDataString());
        tap(a, "Connection");
        // Connection makes the app ask for the config again, which shows up as a second config GET
        // in the server's request log.
        waitUntil("second config request", () -> Collections.frequency(server.requests(), "GET /config.php") == 2);
    }

    @Test
    public void withoutConfigLinksPrivacyOpensTheBuiltInOnes() {
        // With this provider the config request fails, so the privacy menu falls back to the links
        // built into the app.
        prefs().edit().putString("provider", "NOPE").commit();
        MainActivity a = launchMain();
        waitUntil("config error", () -> shows(a, "Unknown provider."));
        tap(a, "Privacy");
        tap(a, "Terms");
        assertEquals("https://novatv.example/terms.php", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateScreenButtonOpensTheStoreListing() {
        // With this provider the config reply leads to the update screen instead of login.
        prefs().edit().putString("provider", "OLDAPP").commit();
        MainActivity a = launchMain();
        waitUntil("update screen", () -> shows(a, "Update app"));
        tap(a, "Update app");
        assertEquals("https://play.google.com/store/apps/details?id=com.zentavo.virgotv",
                shadowOf(a).getNextStartedActivity().getDataString());
    }
}

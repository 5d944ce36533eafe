/*
 * Builds read-only channel records from service JSON, taking name, logo, country, category and
 * current programme title from each object. fromJsonArray walks an array and creates a Channel
 * only for entries that are objects with a positive id. Missing nested objects become empty names
 * and zero ids, so callers never see null for these fields.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Channel {
    public final String categoryName;
    public final int categoryId;
    public final int countryId;
    public final String countryName;
    public final long id;
    public final String logoUrl;
    public final String name;
    public final String nowTitle;

    public Channel(JSONObject json) {
        String text;
        JSONObject now;
        this.id = json.optLong("id");
        this.name = json.optString("name");
        this.logoUrl = json.optString("logo_url", "");
        JSONObject country = json.optJSONObject("country");
        JSONObject category = json.optJSONObject("category");
        // A missing country or category object leaves its name empty and its id 0, so readers of
        // these fields need no null checks.
        String countryName = country == null ? "" : country.optString("name");
        this.countryName = countryName;
        int countryId = country == null ? 0 : country.optInt("id");
        this.countryId = countryId;
        text = category == null ? "" : category.optString("name");
        this.categoryName = text;
        int categoryId = category == null ? 0 : category.optInt("id");
        this.categoryId = categoryId;
        now = json.optJSONObject("now");
        JSONObject next = json.optJSONObject("next");
        // Without a now object the current title is empty.
        text = now == null ? "" : now.optString("title");
        this.nowTitle = text;
        if (next != null) {
            next.optString("title");
        }
        json.optBoolean("is_featured");
    }

    public static ArrayList fromJsonArray(JSONArray array) {
        ArrayList<Channel> list = new ArrayList<Channel>();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, and so are those whose id is absent, zero
            // or negative, since optLong gives 0 when absent; for example [{"id":5},{"name":"x"}]
            // yields one channel.
            if (item == null || item.optLong("id") <= 0L) continue;
            list.add(new Channel(item));
        }
        return list;
    }
}

/*
 * Handles item clicks in several dialogs, chosen by mode: opening the privacy or terms page from
 * the activity's config, picking a channel filter by country or category, and storing the playback
 * quality choice. For the filter it builds a second dialog that lists each distinct name found in
 * the current channels, and ChoiceClickListener handles it with a parallel list of ids. The stored
 * activity must be a MainActivity for modes 0 to 3 and a PlayerActivity for any other mode.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import compat.DialogBuilder;
import compat.DialogParams;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.PlayerActivity;
import com.zentavo.virgotv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   // Selects which dialog this listener serves.
   public final int mode;
   public final AppCompatActivity activity;

   public DialogClickListener(AppCompatActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppCompatActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            MainActivity main = (MainActivity) activity;
            // A fixed address is used when the config has no privacy_url entry.
            main.openUrl(main.appConfig.optString("privacy_url", "https://novatv.example/privacy.php"));
            return;
         }
         case 1: {
            MainActivity main = (MainActivity) activity;
            main.openUrl(main.appConfig.optString("terms_url", "https://novatv.example/terms.php"));
            return;
         }
         case 2: {
            MainActivity main = (MainActivity) activity;
            // Item 2 clears both filters at once; item 1 picks countries, and any other index
            // picks categories.
            if (which == 2) {
               main.categoryFilter = 0;
               main.countryFilter = 0;
               main.applyFilters();
               return;
            }

            boolean byCountry;
            if (which == 1) {
               byCountry = true;
            } else {
               byCountry = false;
            }

            // TreeMap sorts the names alphabetically and keeps one entry per name, so when
            // channels share a name but have different ids, the last channel seen wins.
            TreeMap<String, Integer> options = new TreeMap<String, Integer>();
            Iterator channels = main.channels.iterator();

            while (channels.hasNext()) {
               Channel channel = (Channel) channels.next();
               String name;
               if (byCountry) {
                  name = channel.countryName;
               } else {
                  name = channel.categoryName;
               }

               Integer id;
               if (byCountry) {
                  id = channel.countryId;
               } else {
                  id = channel.categoryId;
               }

               options.put(name, id);
            }

            ArrayList<String> labels = new ArrayList<String>();
            ArrayList<Integer> ids = new ArrayList<Integer>();
            // Index 0 is the all entry with id 0, the same value that clearing a filter sets,
            // which keeps labels and ids aligned one to one.
            labels.add(main.getString(byCountry ? R.string.all_countries : R.string.all_categories));
            ids.add(0);
            Iterator<Map.Entry<String, Integer>> entries = options.entrySet().iterator();

            while (entries.hasNext()) {
               Map.Entry<String, Integer> entry = entries.next();
               labels.add(entry.getKey());
               ids.add(entry.getValue());
            }

            DialogBuilder builder = new DialogBuilder(main).setTitle(byCountry ? "Country" : "Category");
            CharSequence[] items = labels.toArray(new String[0]);
            // The flag passed here is true for categories and false for countries.
            ChoiceClickListener listener = new ChoiceClickListener(main, !byCountry, ids);
            DialogParams params = builder.params;
            params.items = items;
            params.itemsListener = listener;
            builder.show();
            return;
         }
         // The chosen index is stored as the quality setting, in the order of the quality labels
         // offered by the settings dialog.
         case 3:
            ((SharedPreferences) ((MainActivity) activity).prefs.target).edit().putInt("quality", which).apply();
            dialog.dismiss();
            return;
         default: {
            PlayerActivity player = (PlayerActivity) activity;
            ((SharedPreferences) player.prefs.target).edit().putInt("quality", which).apply();
            // The player applies the new limit at once, while the main screen only stores it.
            player.applyQualityLimit();
            dialog.dismiss();
            return;
         }
      }
   }
}

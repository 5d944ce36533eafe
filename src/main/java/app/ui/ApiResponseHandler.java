/*
 * Handles JSON API results and window inset changes for a MainActivity, and the int field serves
 * as either a request id or a dp padding. For insets it pads the view by the system bar and cutout
 * insets plus a fixed dp amount. In mode 0 a result is a channel catalog: it caches the items
 * array in preferences and rebuilds the channel list, or shows an error, or returns to the login
 * screen when authentication fails. Any other mode treats the result as a device list and opens a
 * dialog whose item listener removes devices. Results are applied only while the activity still
 * reports the stored id as the current request.
 */
package app.ui;

import compat.DialogBuilder;
import compat.DialogParams;

import android.content.SharedPreferences;
import android.view.View;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.R;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiResponseHandler implements JsonCallback, OnApplyWindowInsetsListener {
   // Selects which response this instance handles.
   public final int mode;
   public final MainActivity activity;
   // Request id for responses, padding in dp for insets.
   public final int requestIdOrPadding;

   public ApiResponseHandler(MainActivity activity, int requestIdOrPadding, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.requestIdOrPadding = requestIdOrPadding;
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      // Adds the same dp padding to every side of the inset box; with padding 8 and density 2, a
      // 24px top inset gives 40px top padding.
      Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
      float paddingDp = this.requestIdOrPadding;
      MainActivity activity = this.activity;
      int left = bars.left + ViewFactory.dpToPx(activity, paddingDp);
      int top = bars.top + ViewFactory.dpToPx(activity, paddingDp);
      int right = bars.right + ViewFactory.dpToPx(activity, paddingDp);
      int bottom = bars.bottom + ViewFactory.dpToPx(activity, paddingDp);
      view.setPadding(left, top, right, bottom);
      return insets;
   }

   @Override
   public void onResult(JSONObject object, ApiError error) {
      int requestIdOrPadding = this.requestIdOrPadding;
      MainActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            // The result is skipped when the request is no longer current or the screen is
            // inactive, and in that case the progress bar is left as it is.
            if (activity.isCurrentRequest(requestIdOrPadding) && activity.screenActive) {
               activity.progressBar.setVisibility(View.GONE);
               if (error != null) {
                  String code = error.code;
                  String message = error.message;
                  // Status 401 and the two account codes end the session and show the login
                  // screen. Any other error keeps the loaded channels, puts the offline text
                  // before the message when channels already exist, and reapplies the filters.
                  if (error.status != 401 && !"account_expired".equals(code) && !"account_disabled".equals(code)) {
                     activity.statusText.setText(!activity.channels.isEmpty() ? activity.getString(R.string.offline) + " " + message : message);
                     activity.statusText.setVisibility(View.VISIBLE);
                     activity.applyFilters();
                  } else {
                     activity.prefs.clearSession();
                     activity.buildLoginScreen();
                     activity.statusText.setText(message);
                  }
               } else {
                  JSONArray items;
                  if (object == null) {
                     items = new JSONArray();
                  } else {
                     items = object.optJSONArray("items");
                  }

                  // A null result and a missing items field both become an empty array, so the
                  // cache and the channel list end up empty.
                  if (items == null) {
                     items = new JSONArray();
                  }

                  ((SharedPreferences) activity.prefs.target).edit().putString("catalog", items.toString()).apply();
                  // The channel list is rebuilt from the same array that was just cached, then the
                  // filtered view is refreshed.
                  activity.channels = Channel.fromJsonArray(items);
                  activity.applyFilters();
               }
            }

            return;
         }
         default: {
            if (activity.isCurrentRequest(requestIdOrPadding)) {
               if (error != null) {
                  activity.showAlert("Devices", error.message);
               } else {
                  // This branch assumes a non-null result whenever error is null; without an items
                  // array no dialog is shown.
                  JSONArray items = object.optJSONArray("items");
                  if (items != null) {
                     String[] labels = new String[items.length()];

                     for (int index = 0; index < items.length(); ++index) {
                        JSONObject device = items.optJSONObject(index);
                        StringBuilder label = new StringBuilder();
                        // Each label is the device name (or the model when there is no name),
                        // marked when it is this device, with the platform on a second line; for
                        // example platform android_tv shows as android tv.
                        label.append(device.optString("device_name", device.optString("model")));
                        label.append(device.optBoolean("is_current") ? " (this device)" : "");
                        label.append("\n");
                        label.append(device.optString("platform").replace('_', ' '));
                        labels[index] = label.toString();
                     }

                     DialogBuilder builder = new DialogBuilder(activity).setTitle("My devices \u2022 limit " + object.optInt("limit"));
                     // The removal listener gets the raw items array, so a chosen label index maps
                     // to the device object at the same position.
                     DeviceRemoveListener listener = new DeviceRemoveListener(activity, items, requestIdOrPadding, 0);
                     DialogParams params = builder.params;
                     params.items = labels;
                     params.itemsListener = listener;
                     params.negativeText = "Close";
                     params.negativeListener = null;
                     builder.show();
                  }
               }
            }

            return;
         }
      }
   }
}

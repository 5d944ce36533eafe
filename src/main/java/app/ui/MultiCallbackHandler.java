/*
 * Handles two JSON API results for a MainActivity passed as source: a sign-in response, with the
 * submit button in extra, and a device-removal response, with the removed device object in extra.
 * Both act only if the stored request id is still current. A successful sign-in encrypts and
 * stores the access token along with the customer details, then rebuilds the main screen with the
 * filters cleared. A successful removal signs out when the removed device is this one, and
 * otherwise fetches the device list again.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zentavo.virgotv.MainActivity;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Implements several callback interfaces; the constructor sets mode, which decides how source,
 * extra and requestId are read.
 */
public final class MultiCallbackHandler implements JsonCallback {
   // Selects which callback variant this instance implements.
   public final int mode;
   public final int requestId;
   public final Object source;
   public final Object extra;

   @Override
   public void onResult(JSONObject object, ApiError error) {
      Object extra = this.extra;
      int requestId = this.requestId;
      MainActivity activity = (MainActivity) this.source;
      switch (this.mode) {
         case 0: {
            View button = (Button) extra;
            if (activity.isCurrentRequest(requestId)) {
               // The button is re-enabled for any current response, success or failure, so the
               // user can retry.
               button.setEnabled(true);
               if (error != null) {
                  activity.statusText.setText(error.message);
               } else {
                  // A null result, a missing access_token or any encryption failure leaves this
                  // block, and the secure-session message is shown instead of signing in.
                  saveSession: {
                     if (object != null) {
                        CompatWrapper prefs = activity.prefs;

                        try {
                           // The access token is stored encrypted as "iv:ciphertext".
                           Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                           // The cipher creates a fresh IV, which is stored beside the ciphertext so
                           // decryption can recover it.
                           cipher.init(Cipher.ENCRYPT_MODE, CompatWrapper.getSessionKey());
                           // Both parts are Base64 without line breaks, so the single colon is the
                           // only separator.
                           String token = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                                 + Base64.encodeToString(cipher.doFinal(object.getString("access_token").getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                           // Without a customer object the provider gets a fixed default code and
                           // the display name is empty; otherwise the display name falls back to
                           // the username.
                           JSONObject customer = object.optJSONObject("customer");
                           ((SharedPreferences) prefs.target).edit().putString("token", token)
                                 .putBoolean("guest", false)
                                 .putString("provider", customer != null ? customer.optString("provider_code", "NOVA") : "NOVA")
                                 .putString("display_name", customer == null ? "" : customer.optString("display_name", customer.optString("username")))
                                 .apply();
                        } catch (Exception e) {
                           break saveSession;
                        }

                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                           inputManager.hideSoftInputFromWindow(button.getWindowToken(), 0);
                        }

                        // Filters and search are reset before the main screen is built, so the new
                        // session starts unfiltered.
                        activity.filterMode = 0;
                        activity.categoryFilter = 0;
                        activity.countryFilter = 0;
                        activity.searchQuery = "";
                        activity.buildMainScreen();
                        activity.loadConfig();
                        return;
                     }
                  }

                  activity.statusText.setText("This device could not store a secure session. Please restart and try again.");
               }
            }

            return;
         }
         default: {
            JSONObject device = (JSONObject) extra;
            if (activity.isCurrentRequest(requestId)) {
               if (error != null) {
                  activity.showAlert("Devices", error.message);
               } else if (device.optBoolean("is_current")) {
                  activity.prefs.clearSession();
                  activity.buildLoginScreen();
               } else {
                  // The refetch uses the activity's current request id, not the id this removal
                  // was sent with; mode 2 sends the list to the device-dialog branch of
                  // ApiResponseHandler.
                  int currentRequestId = activity.requestId;
                  AppSession session = activity.session;
                  ApiResponseHandler handler = new ApiResponseHandler(activity, currentRequestId, 2);
                  String token = session.prefs.getToken();
                  AppSession.executor.execute(new ApiRequestTask("devices.php", "GET", token, null, handler));
               }
            }

            return;
         }
      }
   }

   public MultiCallbackHandler(Object source, int requestId, Object extra, int mode) {
      this.mode = mode;
      this.source = source;
      this.requestId = requestId;
      this.extra = extra;
   }
}

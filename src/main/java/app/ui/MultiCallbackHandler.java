package app.ui;

import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zentavo.virgotv.MainActivity;

import h3.b2_2;
import h3.m2_2;
import h3.x1_2;
import h3.y1_2;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.crypto.Cipher;

import org.json.JSONObject;

import v0.a1_2;
import v0.b1_2;

/**
 * Implements several callback interfaces; the constructor sets mode, which decides how source,
 * extra and code are read.
 */
public final class MultiCallbackHandler implements JsonCallback, y0.n_2, x1_2, y0.i {
   // Selects which callback variant this instance implements.
   public final int mode;
   public final int code;
   public final Object source;
   public final Object extra;

   public MultiCallbackHandler(int code, b1_2 oldPosition, b1_2 newPosition) {
      this.mode = 2;
      this.code = code;
      this.source = oldPosition;
      this.extra = newPosition;
   }

   @Override
   public void a(h3.v_2 controller, int sequence) {
      b2_2 stub = (b2_2) this.source;
      y1_2 task = (y1_2) this.extra;
      stub.m(controller, sequence, this.code, task);
   }

   @Override
   public void accept(Object value) {
      h3.g0_2 session = (h3.g0_2) this.source;
      h3.v_2 controller = (h3.v_2) this.extra;
      // Errors are mapped to result codes rather than rethrown, so the controller always gets a
      // result.
      Future future = (y3.z_2) value;

      m2_2 result;
      try {
         result = (m2_2) future.get();
         r3.a_2.s(result, "SessionResult must not be null");
      } catch (CancellationException e) {
         y0.a_2.m("MediaSessionStub", "Session operation cancelled", e);
         result = new m2_2(1);
      } catch (ExecutionException | InterruptedException e) {
         Throwable failure = e;
         y0.a_2.m("MediaSessionStub", "Session operation failed", failure);
         // -6 marks an unsupported operation and -1 any other failure.
         result = new m2_2(failure.getCause() instanceof UnsupportedOperationException ? -6 : -1);
      }

      b2_2.q(session, controller, this.code, result);
   }

   @Override
   public void b(Object value) {
      b1_2 oldPosition = (b1_2) this.source;
      b1_2 newPosition = (b1_2) this.extra;
      a1_2 listener = (a1_2) value;
      int code = this.code;
      // f is notified before n receives both positions.
      listener.f(code);
      listener.n(code, oldPosition, newPosition);
   }

   @Override
   public void onResult(JSONObject object, ApiError error) {
      Object extra = this.extra;
      int requestId = this.code;
      MainActivity activity = (MainActivity) this.source;
      switch (this.mode) {
         case 0: {
            View button = (Button) extra;
            int defaultFlags = MainActivity.DEFAULT_FLAGS;
            // Replies to superseded login requests are ignored and the button stays disabled.
            if (activity.isCurrentRequest(requestId)) {
               button.setEnabled(true);
               if (error != null) {
                  activity.statusText.setText((String) error.message);
               } else {
                  saveSession: {
                     if (object != null) {
                        CompatWrapper prefs = activity.prefs;

                        try {
                           // The access token is stored encrypted as "iv:ciphertext".
                           Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                           // Mode 1 is ENCRYPT_MODE; the cipher creates a fresh IV, which is
                           // stored beside the ciphertext so decryption can recover it.
                           cipher.init(1, CompatWrapper.getSecretKey());
                           String token = Base64.encodeToString(cipher.getIV(), 2) + ":"
                                 + Base64.encodeToString(cipher.doFinal(object.getString("access_token").getBytes(StandardCharsets.UTF_8)), 2);
                           JSONObject customer = object.optJSONObject("customer");
                           ((SharedPreferences) prefs.target).edit().putString("token", token)
                                 .putBoolean("guest", false)
                                 .putString("provider", customer != null ? customer.optString("provider_code", "NOVA") : "NOVA")
                                 .putString("display_name", customer == null ? "" : customer.optString("display_name", customer.optString("username")))
                                 .apply();
                        } catch (Exception e) {
                           // Any failure, including a missing "access_token", skips the session
                           // save and shows the secure-session message below.
                           break saveSession;
                        }

                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
                        if (inputManager != null) {
                           inputManager.hideSoftInputFromWindow(button.getWindowToken(), 0);
                        }

                        // Filters and search are reset so a new login starts from the full
                        // catalog.
                        activity.filterMode = 0;
                        activity.categoryFilter = 0;
                        activity.regionFilter = 0;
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
            int defaultFlags = MainActivity.DEFAULT_FLAGS;
            if (activity.isCurrentRequest(requestId)) {
               if (error != null) {
                  activity.showAlert("Devices", (String) error.message);
               } else if (device.optBoolean("is_current")) {
                  activity.prefs.clearSession();
                  activity.buildLoginScreen();
               } else {
                  int currentRequestId = activity.requestId;
                  AppSession session = activity.session;
                  ApiResponseHandler handler = new ApiResponseHandler(activity, currentRequestId, 2);
                  String token = session.tokenStore.getToken();
                  AppSession.EXECUTOR.execute(new ApiRequestTask("devices.php", "GET", token, null, handler));
               }
            }

            return;
         }
      }
   }

   /**
    * Mode 4 is the session-result variant used by accept.
    */
   public MultiCallbackHandler(h3.g0_2 session, h3.v_2 controller, int code) {
      this.mode = 4;
      this.source = session;
      this.extra = controller;
      this.code = code;
   }

   /**
    * Generic constructor. Mode 0 expects a Button as extra; any other mode expects the removed
    * device's JSONObject.
    */
   public MultiCallbackHandler(Object source, int code, Object extra, int mode) {
      this.mode = mode;
      this.source = source;
      this.code = code;
      this.extra = extra;
   }
}

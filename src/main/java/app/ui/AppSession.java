package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.zentavo.virgotv.R;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** The signed-in session: stored prefs, the shared network executor and the API's base address. */
public final class AppSession {
    /**
     * Three threads are shared by every API call, so at most three requests run at once.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** The API's base address, the "api_base_url" setting (ending in '/'). */
    public static volatile String baseUrl;
    public final CompatWrapper prefs;

    public AppSession(AppCompatActivity context) {
        prefs = new CompatWrapper(context);
        // A stored "api_base_url" wins over the built-in default resource.
        baseUrl = ((SharedPreferences) prefs.target).getString("api_base_url", context.getString(R.string.api_base_url));
    }

    /** Posts a JSON body with the stored token; the reply reaches callback on the main thread. */
    public final void post(String path, JSONObject body, JsonCallback callback) {
        executor.execute(new ApiRequestTask(path, "POST", prefs.getToken(), body, callback));
    }

    /**
     * Counts as TV when the UI mode says television or the device reports the leanback feature.
     */
    public static boolean isTelevision(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Describes this installation; its random id is made once and kept in prefs. */
    public static JSONObject buildDeviceInfo(AppCompatActivity context) {
        SharedPreferences preferences = (SharedPreferences) new CompatWrapper(context).target;
        String installationId = preferences.getString("installation_id", "");
        // The id is created only when none is stored. apply() writes it in the background, so
        // later calls in this process already see it.
        if (installationId.isEmpty()) {
            installationId = UUID.randomUUID().toString();
            preferences.edit().putString("installation_id", installationId).apply();
        }
        JSONObject device = new JSONObject();
        // put only throws for invalid keys or values; none are used here, so the object comes back
        // filled.
        try {
            device.put("installation_id", installationId).put("device_name", Build.MANUFACTURER + " " + Build.MODEL)
                    .put("model", Build.MODEL).put("platform", isTelevision(context) ? "android_tv" : "android_mobile")
                    .put("os_version", Build.VERSION.RELEASE);
        } catch (Exception ignored) {}
        return device;
    }
}

/*
 * Runs one MainActivity action picked by kind: showing the privacy dialog, loading config or
 * channels, opening settings or the filter dialog, playing the selected channel, opening the store
 * page, or showing the login screen for sign-in or activation. Any kind outside 0–8 removes the
 * stored token and enters guest mode. Settings and guest mode read and write the activity's
 * preferences through activity.prefs.target as SharedPreferences.
 */
package app.ui;

import compat.DialogBuilder;
import compat.DialogParams;

import android.content.SharedPreferences;

import com.zentavo.virgotv.MainActivity;

/** Runs one of several {@link MainActivity} actions, chosen by {@code kind}. */
public final class MainActivityAction implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.showPrivacyDialog();
                break;
            case 1:
                activity.loadConfig();
                break;
            case 2:
                activity.loadChannels();
                break;
            case 3:
                openSettings();
                break;
            case 4:
                // Play the selected channel, if there is one.
                if (activity.selectedChannel != null) activity.playChannel(activity.selectedChannel);
                break;
            case 5:
                openFilterDialog();
                break;
            case 6:
                // replace() strips every ".debug", so a debug package such as "a.b.debug" opens
                // the listing for "a.b".
                activity.openUrl("https://play.google.com/store/apps/details?id="
                        + activity.getPackageName().replace(".debug", ""));
                break;
            case 7:
                // Show the login screen in sign-in mode.
                activity.activateMode = false;
                activity.buildLoginScreen();
                break;
            case 8:
                // Show the login screen in activation mode.
                activity.activateMode = true;
                activity.buildLoginScreen();
                break;
            default:
                // Continue without an account.
                ((SharedPreferences) activity.prefs.target).edit().remove("token").putBoolean("guest", true).apply();
                activity.buildMainScreen();
                break;
        }
    }

    /**
     * Guest mode, false when unset, picks both the item list (4 entries for guests, 5 otherwise)
     * and the title, which is "Guest" or the stored display name. The listener receives the same
     * array that is shown.
     */
    private void openSettings() {
        boolean guest = ((SharedPreferences) activity.prefs.target).getBoolean("guest", false);

        String[] items = guest
                ? new String[]{"Playback quality", "Privacy & terms", "About VirgoTV", "Sign in"}
                : new String[]{"Playback quality", "My devices", "Privacy & terms", "Delete my account", "Sign out"};

        DialogBuilder builder = new DialogBuilder(activity)
                .setTitle(guest ? "Guest"
                        : ((SharedPreferences) activity.prefs.target).getString("display_name", "Your account"));
        DialogParams params = builder.params;
        params.items = items;
        params.itemsListener = new SettingsDialogListener(activity, items, 0);
        builder.show();
    }

    /**
     * The three options are handled by a DialogClickListener built with kind 2.
     */
    private void openFilterDialog() {
        String[] options = {"Category", "Country", "Clear filters"};
        DialogBuilder builder = new DialogBuilder(activity).setTitle("Filter channels");
        DialogParams params = builder.params;
        params.items = options;
        params.itemsListener = new DialogClickListener(activity, 2);
        builder.show();
    }
}

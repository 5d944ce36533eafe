// The start's input reader: a stand-in for the device's touchscreen and remote (tests/start only,
// never in the app). It starts the backend replacement, points the app at it, launches MainActivity
// in Robolectric (the host) on a phone (or a television with -Ddevice=tv) and then reads one step a
// line from standard input:
//   tap TEXT | long TEXT | type HINT = TEXT | back | key NAME (e.g. CHANNEL_UP) | wait SECONDS | offline
// After each step it prints what the screen shows, which view has focus, and writes
// target/screens/NN.png; toasts, intents for other apps and picture in picture are printed as they
// happen. It does the system's part where Robolectric doesn't: window focus for key input and the
// picture-in-picture mode change.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.zentavo.virgotv.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = device.AudioOutputStandIn.class)
public class Start {
    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int step, toasts;
    private long clock;
    private boolean pictureInPicture;
    private BackendServer server;

    @Test
    public void run() throws Exception {
        device.KeyStoreStandIn.install();
        device.DecoderStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        if ("tv".equals(System.getProperty("device"))) {
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi");
            shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        } else {
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        }
        server = BackendServer.start(Paths.get(System.getProperty("data", "stubs/server/example-data.json")), 0);
        app.getSharedPreferences("virgotv_v2", 0).edit().putString("api_base_url", server.baseUrl()).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        clock = System.currentTimeMillis();
        screens.push(Robolectric.buildActivity(MainActivity.class, launcher).setup());
        settle(1500);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            long settle = 1500;
            try {
                settle = act(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            settle(settle);
        }
        while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
        if (server != null) server.stop();
    }

    /** Performs one step; returns how long to let the app run afterwards, in ms. */
    private long act(String line) throws Exception {
        String verb = line.split(" ", 2)[0], arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        Activity activity = screens.peek().get();
        switch (verb) {
            // A tap or long press calls performItemClick, performClick or performLongClick
            // directly, so no touch events are dispatched, unlike a real touchscreen: touch
            // listeners, pressed states and gesture detection never see the step.
            case "tap": case "long": {
                View view = find(root(activity), arg);
                if (view == null) throw new IllegalArgumentException("nothing shows \"" + arg + "\"");
                View parent = (View) view.getParent();
                if (parent instanceof AbsListView) {
                    AbsListView list = (AbsListView) parent;
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    View target = view;
                    while (!(verb.equals("tap") ? target.isClickable() : target.isLongClickable()) && target.getParent() instanceof View) target = (View) target.getParent();
                    if (verb.equals("tap")) target.performClick(); else target.performLongClick();
                }
                break;
            }
            // The whole text is set at once with setText, unlike typing on a keyboard or input
            // method, so no key events or composing text reach the field, though its text watchers
            // still see the change.
            case "type": {
                String[] parts = arg.split("=", 2);
                View field = find(root(activity), parts[0].trim());
                if (!(field instanceof EditText)) throw new IllegalArgumentException("no field \"" + parts[0].trim() + "\"");
                ((EditText) field).setText(parts.length > 1 ? parts[1].trim() : "");
                break;
            }
            case "back": press(root(activity), KeyEvent.KEYCODE_BACK); break;
            case "key": {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase());
                if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no key " + arg);
                press(root(activity), code);
                break;
            }
            case "wait": return (long) (Double.parseDouble(arg) * 1000);
            // Going offline only stops the backend, so later requests fail to connect, while
            // nothing here changes the network state the app can query, unlike switching a real
            // device offline.
            case "offline": if (server != null) server.stop(); server = null; break;
            default: throw new IllegalArgumentException("steps: tap TEXT, long TEXT, type HINT = TEXT, back, key NAME, wait SECONDS, offline");
        }
        return 1500;
    }

    /** Presses a key as a remote does: through the top window's input pipeline, which the system gives focus. */
    private static void press(View root, int code) {
        ViewRootImpl window = root.getViewRootImpl();
        if (!root.hasWindowFocus()) {
            window.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same event time and a repeat count of 0, so unlike a remote button
        // held down, the key never repeats and never counts as a long press.
        window.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * Runs the main looper for a while (network replies and timers), following started and finished screens.
     * The app's clock keeps pace with the wall clock, as the backend replacement's does, in steps short
     * enough for the player's own thread (which works every 10 ms) to keep its audio output fed.
     */
    private void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            Activity top = screens.peek().get();
            Intent started = shadowOf(top).getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("(opens: " + started.getAction() + " " + started.getDataString() + ")");
            } else if (started != null) {
                screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
                pictureInPicture = false;
            } else if (top.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().resume();
                pictureInPicture = false;
            } else if (top.isInPictureInPictureMode() != pictureInPicture) {
                pictureInPicture = !pictureInPicture;
                top.onPictureInPictureModeChanged(pictureInPicture, top.getResources().getConfiguration());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
        }
        print();
    }

    private void print() throws Exception {
        View root = root(screens.peek().get());
        List<View> views = new ArrayList<>();
        collect(root, views);
        views.sort(Comparator.comparingInt((View v) -> location(v)[1]).thenComparingInt(v -> location(v)[0]));
        System.out.println("== screen " + (++step) + (root == screens.peek().get().getWindow().getDecorView() ? "" : " (dialog)"));
        for (View view : views) {
            String shown = view instanceof TextView ? shown((TextView) view) : view.getContentDescription() == null ? "" : "(" + view.getContentDescription() + ")";
            if (!shown.isEmpty()) System.out.println((view instanceof EditText ? "field: " : view.isClickable() ? "button: " : "") + shown);
        }
        View focus = root.findFocus();
        if (focus != null) {
            List<View> inside = new ArrayList<>();
            collect(focus, inside);
            StringBuilder texts = new StringBuilder();
            for (View view : inside) if (view instanceof TextView && !shown((TextView) view).isEmpty()) texts.append(texts.length() > 0 ? " / " : "").append(shown((TextView) view));
            System.out.println("(focus: " + (texts.length() > 0 ? texts : focus.getContentDescription() != null ? focus.getContentDescription() : focus.getClass().getSimpleName()) + ")");
        }
        if (screens.peek().get().isInPictureInPictureMode()) System.out.println("(picture in picture)");
        View screen = screens.peek().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        if (root != screen) {
            Canvas canvas = new Canvas(bitmap);
            int[] at = location(root);
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
        }
        File file = new File("target/screens/" + String.format("%02d", step) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + file + ")");
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    private static View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** A text as the start prints it: a line break is " / ", an empty field shows its hint in brackets. */
    private static String shown(TextView text) {
        String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
        return shown.replace("\n", " / ");
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The last view showing text: its text as printed, a field's hint, or a content description. */
    private static View find(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        View found = null;
        for (View view : all) {
            CharSequence hint = view instanceof EditText ? ((EditText) view).getHint() : null;
            if ((view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\n", " / ")))
                    || (hint != null && text.contentEquals(hint)) || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()))) found = view;
        }
        return found;
    }
}

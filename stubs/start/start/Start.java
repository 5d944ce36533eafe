// The start's input reader: a stand-in for the device's touchscreen and remote (tests/start only,
// never in the app). It starts the backend replacement, points the app at it, launches MainActivity
// in Robolectric (the host) and then reads one step a line from standard input:
//   tap TEXT | long TEXT | type HINT = TEXT | back | key NAME (e.g. CHANNEL_UP) | wait SECONDS
// After each step it prints what the screen shows and writes target/screens/NN.png.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int step;

    @Test
    public void run() throws Exception {
        device.KeyStoreStandIn.install();
        device.DecoderStandIn.install();
        BackendServer server = BackendServer.start(Paths.get(System.getProperty("data", "stubs/server/example-data.json")), 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("virgotv_v2", 0).edit().putString("api_base_url", server.baseUrl()).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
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
        server.stop();
    }

    /** Performs one step; returns how long to let the app run afterwards, in ms. */
    private long act(String line) throws Exception {
        String verb = line.split(" ", 2)[0], arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        Activity activity = screens.peek().get();
        switch (verb) {
            case "tap": case "long": {
                TextView view = find(root(activity), arg);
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
            case "type": {
                String[] parts = arg.split("=", 2);
                TextView field = find(root(activity), parts[0].trim());
                if (!(field instanceof EditText)) throw new IllegalArgumentException("no field \"" + parts[0].trim() + "\"");
                field.setText(parts.length > 1 ? parts[1].trim() : "");
                break;
            }
            case "back": activity.onBackPressed(); break;
            case "key": {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase());
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            }
            case "wait": return (long) (Double.parseDouble(arg) * 1000);
            default: throw new IllegalArgumentException("steps: tap TEXT, long TEXT, type HINT = TEXT, back, key NAME, wait SECONDS");
        }
        return 1500;
    }

    /** Runs the main looper for a while (network replies and timers), following started and finished screens. */
    private void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
            Activity top = screens.peek().get();
            Intent started = shadowOf(top).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
            } else if (top.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().resume();
            }
        }
        print();
    }

    private void print() throws Exception {
        View root = root(screens.peek().get());
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        texts.sort(Comparator.comparingInt((TextView v) -> location(v)[1]).thenComparingInt(v -> location(v)[0]));
        System.out.println("== screen " + (++step) + (root == screens.peek().get().getWindow().getDecorView() ? "" : " (dialog)"));
        for (TextView text : texts) {
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) System.out.println((text instanceof EditText ? "field: " : text.isClickable() ? "button: " : "") + shown.replace("\n", " / "));
        }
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

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        TextView found = null;
        for (TextView view : all) {
            CharSequence hint = view instanceof EditText ? view.getHint() : null;
            if (text.contentEquals(view.getText()) || (hint != null && text.contentEquals(hint))) found = view;
        }
        return found;
    }
}

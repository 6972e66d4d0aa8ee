package com.beltevik.propelit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric: the backend stand-in (unless something listens on 443), the
 * Application and the manifest's launcher activity; follows each started activity; for every
 * screen prints the activity and its visible texts with their view ids and saves a PNG under
 * target/screens/. Optional steps, separated by ';': type ID TEXT, click ID-or-shown-text, back,
 * menu ID, wait MS, grant PERMISSION (ids are the layouts' and menus' id names, Android's too, e.g.
 * button1 of a dialog), e.g.
 *   -Dsteps="type clientCodeEditText DEMO; click submitButtonACS; wait 3000; back;
 *            menu settingItemM; click Auto upload; grant android.permission.CAMERA"
 * -Dlink=URL starts it with a link instead, as a tap on that link would.
 * Run: mvn -q test -Dtest=RunApp [-Dlink=...] [-Dsteps=...]. Not matched by surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class RunApp {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;
    private int shot;
    private int serviceStarts;
    private Toast lastToast;
    private final Set<Activity> reported = new HashSet<>();

    @Test
    public void run() throws Exception {
        if (backend.Backend.ensureRunning()) System.out.println("backend stand-in started on 127.0.0.1:443");
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        AppFlow.installProviders(app);
        // The phone's storage is mounted (Robolectric's default is "removed").
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String link = System.getProperty("link");
        start(link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : view(link));
        settle(3000);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split("\\s+", 2);
            if (w[0].isEmpty()) continue;
            String arg = w.length > 1 ? w[1] : "";
            System.out.println("> " + step.trim());
            Activity a = current();
            switch (w[0]) {
                case "type":
                    String[] field = arg.split("\\s+", 2);
                    ((TextView) find(field[0])).setText(field.length > 1 ? field[1] : "");
                    break;
                case "click": tap(find(arg)); break;
                case "back":
                    if (popup() != null) popup().dismiss();
                    else if (dialogs().isEmpty()) a.onBackPressed();
                    else dialogs().get(0).onBackPressed();
                    break;
                case "menu":
                    if (id(arg) == 0) throw new IllegalArgumentException("no menu item " + arg);
                    shadowOf(a).clickMenuItem(id(arg));
                    break;
                case "grant": grant(a, arg); break;
                case "wait": settle(Long.parseLong(arg)); continue;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle(500);
        }
    }

    /** A link opened on the device: the VIEW intent the manifest's intent filters route. */
    private Intent view(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        return intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private Activity current() {
        return screens.peek().get();
    }

    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // Handled outside the app (browser, share sheet, the permission dialog): shown, not run.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("outside the app: " + intent.getAction() + (intent.getDataString() != null ? " " + intent.getDataString() : "")
                    + (inner != null ? " " + inner.getAction() + " " + inner.getExtras() : "")
                    + (intent.hasExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
                    ? " " + Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + " (step: grant PERMISSION)" : ""));
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
            for (boolean top = true; !screens.isEmpty(); top = false) close(screens.pop(), top);
        else if (!screens.isEmpty()) screens.peek().pause().stop();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(cls, intent).setup().visible());
        System.out.println("started " + cls.getName());
    }

    /** Lets the app run for ms (clock and real time), following started and finished activities. */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            // Services the app starts run as Android runs them (an IntentService on its worker thread).
            while ((next = shadowOf(app).getNextStartedService()) != null)
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
                    Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                            .create().startCommand(0, ++serviceStarts);
            boolean top = true, resumeTop = false;
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); top = false) {
                ActivityController<? extends Activity> c = it.next();
                if (!c.get().isFinishing() || screens.size() == 1) continue;
                it.remove();
                close(c, top);
                resumeTop |= top;
            }
            if (resumeTop) screens.peek().restart().resume();
        }
        report(current());
    }

    /** The top screen is resumed, the others are stopped. A screen not yet shown is shown first. */
    private void close(ActivityController<? extends Activity> c, boolean top) throws Exception {
        if (!reported.contains(c.get())) report(c.get());
        if (top) c.pause().stop();
        c.destroy();
    }

    private void grant(Activity a, String permission) {
        shadowOf(app).grantPermissions(permission);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request != null && Arrays.asList(request.requestedPermissions).contains(permission)) {
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++)
                results[i] = a.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** The id of that name (the app's, else Android's), 0 if there is none. */
    private int id(String name) {
        if (!name.matches("\\w+")) return 0;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** By id name, else by its text: in the topmost showing dialog, else in the current activity. */
    private View find(String target) {
        int id = id(target);
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup().getContentView());
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : withText(root, target);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no view " + target + " shown on " + current().getClass().getSimpleName());
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A tap lands on the view or the nearest ancestor that handles taps (a row of a list included). */
    private static void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** A showing drop-down (a spinner's list, for one). */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) showing.add(0, d);
        return showing;
    }

    private void report(Activity a) throws Exception {
        reported.add(a);
        System.out.println("== screen " + a.getClass().getName());
        View decor = a.getWindow().getDecorView();
        texts(decor);
        for (Dialog d : dialogs()) {
            System.out.println("  [dialog]");
            texts(d.getWindow().getDecorView());
        }
        if (popup() != null) {
            System.out.println("  [drop-down]");
            texts(popup().getContentView());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  [toast]");
            if (toast.getView() != null) texts(toast.getView());
            else System.out.println("    " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        decor.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  png: " + f);
    }

    private void texts(View v) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0)
                System.out.println("    " + idName(v) + ": " + s.toString().replace('\n', ' ')
                        + (t.getText().length() == 0 ? " (hint)" : "") + (t.getError() != null ? "  [error: " + t.getError() + "]" : ""));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }
}

package com.beltevik.propelit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import signin.FacebookLogin;
import signin.GoogleSignIn;

/**
 * Starts the app under Robolectric: the backend stand-in (unless something listens on 443), the
 * Application, the push token Google Play services issues, and the manifest's launcher activity;
 * follows each started activity; for every screen prints the activity and its visible texts with
 * their view ids (its dialogs, drop-down, toasts, the app's notifications and a web view's URL too)
 * and saves a PNG under target/screens/. Optional steps, separated by ';': type ID-or-hint TEXT,
 * click ID-or-shown-text, hold ID-or-shown-text, scroll, back, menu ID, wait MS, grant PERMISSION,
 * link URL, push KEY=VALUE,...,action=JSON, notification, facebook|google ID FIRST LAST EMAIL,
 * network wifi|mobile [slow] or none, location LAT LON, restart (ids are the layouts' and menus'
 * id names, Android's too, e.g. button1 of a dialog), e.g.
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
    private int downloaded;
    private SlowLink slow;
    private Toast lastToast;
    private Notification lastNotification;
    private final Set<Notification> notified = new HashSet<>();
    private final Set<Activity> reported = new HashSet<>();

    @Test
    public void run() throws Exception {
        if (backend.Backend.ensureRunning()) System.out.println("backend stand-in started on 127.0.0.1:443");
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        AppFlow.installProviders(app);
        // The phone's storage is mounted (Robolectric's default is "removed").
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The phone's own id (Robolectric's has none).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "3f2a9c0d4b7e1a65");
        // Google Play services issues the app's push token and tells the manifest's INSTANCE_ID_EVENT service.
        ((FirebaseInstanceIdService) service("com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh();
        System.out.println("push token issued: " + FirebaseInstanceId.getInstance().getToken());
        String link = System.getProperty("link");
        start(link == null ? launcher() : view(link));
        settle(3000);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split("\\s+", 2);
            if (w[0].isEmpty()) continue;
            String arg = w.length > 1 ? w[1] : "";
            System.out.println("> " + step.trim());
            if (screens.isEmpty() && !w[0].matches("link|push|notification|network|location|restart|wait")) {
                System.out.println("  nothing is shown: the app is closed (steps link, notification or restart open it)");
                continue;
            }
            Activity a = screens.isEmpty() ? null : current();
            switch (w[0]) {
                case "type": type(arg); break;
                case "click": press(find(arg), false); break;
                case "hold": press(find(arg), true); break;
                case "scroll": scroll(); break;
                case "back":
                    // A drop-down takes the key first, then a dialog; a field's error popup doesn't hold the focus.
                    PopupWindow p = popup();
                    List<Dialog> shown = dialogs(a);
                    if (p != null && p.isFocusable()) p.dismiss();
                    else if (!shown.isEmpty()) shown.get(0).onBackPressed();
                    else if (p != null) p.dismiss();
                    else a.onBackPressed();
                    break;
                case "menu":
                    if (id(arg) == 0) throw new IllegalArgumentException("no menu item " + arg);
                    shadowOf(a).clickMenuItem(id(arg));
                    break;
                case "grant": grant(a, arg); break;
                case "link": start(view(arg)); break;
                case "push": push(arg); break;
                case "notification":
                    if (lastNotification == null) throw new IllegalArgumentException("no notification shown");
                    lastNotification.contentIntent.send();
                    break;
                case "facebook":
                case "google":
                    // The sign-in the app started is answered as this user.
                    String[] user = arg.split("\\s+", 4);
                    if (w[0].equals("facebook")) FacebookLogin.signIn(a, user[0], user[1], user[2], user[3]);
                    else GoogleSignIn.signIn(a, user[0], user[1], user[2], user[3]);
                    break;
                case "network": network(arg); break;
                case "location": location(arg); break;
                case "restart": restart(); break;
                case "wait": settle(Long.parseLong(arg)); continue;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle(500);
        }
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The service of the manifest's that handles this action, created as Android creates it. */
    private Service service(String action) throws Exception {
        String name = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
    }

    /** Firebase delivers a data message (id=7,title=..,message=..,action=JSON; the action last) to the app's service. */
    private void push(String arg) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.example");
        int action = arg.indexOf("action=");
        for (String pair : (action < 0 ? arg : arg.substring(0, action)).split(","))
            if (pair.contains("=")) message.addData(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
        if (action >= 0) message.addData("action", arg.substring(action + "action=".length()).trim());
        ((FirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT")).onMessageReceived(message.build());
    }

    /**
     * The phone's connection changes (wifi, mobile or none; wifi and mobile may be slow) and the
     * system says so. Connections open over a slow one break when it goes.
     */
    private void network(String arg) throws IOException {
        String[] w = arg.split("\\s+");
        int type = w[0].equals("wifi") ? ConnectivityManager.TYPE_WIFI : w[0].equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1;
        if (type < 0 && !arg.equals("none") || w.length > 1 && (type < 0 || !w[1].equals("slow") || w.length > 2))
            throw new IllegalArgumentException("network wifi|mobile [slow] or none, not " + arg);
        if (slow != null) slow.drop();
        slow = w.length > 1 ? new SlowLink() : null;
        keepSlow();
        AppFlow.network(app, type);
        // From Android N on, the system gives it to receivers registered at run time only.
        Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper r : registeredAtRunTime())
            if (r.getIntentFilter().matchAction(changed.getAction())) r.getBroadcastReceiver().onReceive(app, changed);
    }

    /** The phone now knows where it is: its GPS has a fix at LAT LON. */
    private void location(String arg) {
        String[] w = arg.trim().split("\\s+");
        AppFlow.location(app, Double.parseDouble(w[0]), Double.parseDouble(w[1]));
    }

    /**
     * While the connection is slow, the app's HTTPS connections go through it, also after the app
     * sets its own socket factory (RestRequestFactory does so for each REST client it makes).
     */
    private void keepSlow() {
        SSLSocketFactory current = HttpsURLConnection.getDefaultSSLSocketFactory();
        if (current == slow) return;
        SSLSocketFactory fast = current instanceof SlowLink ? ((SlowLink) current).fast : current;
        if (slow != null) slow.fast = fast;
        HttpsURLConnection.setDefaultSSLSocketFactory(slow != null ? slow : fast);
    }

    /**
     * A slow connection: what the app sends over it leaves at SLOW_BYTES_PER_SECOND. With no
     * unconnected sockets on offer, HttpsURLConnection connects a plain socket itself and layers
     * TLS over it here; the plain socket is wrapped, so what TLS writes leaves slowly.
     */
    private static final class SlowLink extends SSLSocketFactory {
        static final int SLOW_BYTES_PER_SECOND = 8 * 1024;
        SSLSocketFactory fast;
        final List<Socket> open = new CopyOnWriteArrayList<>();

        @Override public String[] getDefaultCipherSuites() { return fast.getDefaultCipherSuites(); }
        @Override public String[] getSupportedCipherSuites() { return fast.getSupportedCipherSuites(); }
        @Override public Socket createSocket(String host, int port) { throw new UnsupportedOperationException(); }
        @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) { throw new UnsupportedOperationException(); }
        @Override public Socket createSocket(InetAddress host, int port) { throw new UnsupportedOperationException(); }
        @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) { throw new UnsupportedOperationException(); }

        @Override
        public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
            open.add(plain);
            return fast.createSocket(new SlowSocket(plain), host, port, autoClose);
        }

        /** The connection is gone: what was open over it breaks. */
        void drop() throws IOException {
            for (Socket s : open) s.close();
            open.clear();
        }
    }

    /** A connected socket whose output is paced; everything else is the socket's own. */
    private static final class SlowSocket extends Socket {
        private final Socket s;

        SlowSocket(Socket s) { this.s = s; }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return new FilterOutputStream(s.getOutputStream()) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    try {
                        Thread.sleep(len * 1000L / SlowLink.SLOW_BYTES_PER_SECOND);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                    out.write(b, off, len);
                }
            };
        }

        @Override public InputStream getInputStream() throws IOException { return s.getInputStream(); }
        @Override public synchronized void close() throws IOException { s.close(); }
        @Override public boolean isConnected() { return s.isConnected(); }
        @Override public boolean isBound() { return s.isBound(); }
        @Override public boolean isClosed() { return s.isClosed(); }
        @Override public boolean isInputShutdown() { return s.isInputShutdown(); }
        @Override public boolean isOutputShutdown() { return s.isOutputShutdown(); }
        @Override public void shutdownInput() throws IOException { s.shutdownInput(); }
        @Override public void shutdownOutput() throws IOException { s.shutdownOutput(); }
        @Override public InetAddress getInetAddress() { return s.getInetAddress(); }
        @Override public InetAddress getLocalAddress() { return s.getLocalAddress(); }
        @Override public int getPort() { return s.getPort(); }
        @Override public int getLocalPort() { return s.getLocalPort(); }
        @Override public SocketAddress getRemoteSocketAddress() { return s.getRemoteSocketAddress(); }
        @Override public SocketAddress getLocalSocketAddress() { return s.getLocalSocketAddress(); }
        @Override public synchronized void setSoTimeout(int timeout) throws java.net.SocketException { s.setSoTimeout(timeout); }
        @Override public synchronized int getSoTimeout() throws java.net.SocketException { return s.getSoTimeout(); }
        @Override public void setTcpNoDelay(boolean on) throws java.net.SocketException { s.setTcpNoDelay(on); }
        @Override public boolean getTcpNoDelay() throws java.net.SocketException { return s.getTcpNoDelay(); }
        @Override public void setSoLinger(boolean on, int linger) throws java.net.SocketException { s.setSoLinger(on, linger); }
        @Override public int getSoLinger() throws java.net.SocketException { return s.getSoLinger(); }
    }

    /**
     * The receivers registered in code. Robolectric registers the manifest's receivers too, with
     * their exported flag; registerReceiver without flags leaves it 0.
     */
    private List<ShadowApplication.Wrapper> registeredAtRunTime() {
        List<ShadowApplication.Wrapper> registered = new ArrayList<>();
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) if (r.flags == 0) registered.add(r);
        return registered;
    }

    /**
     * Every screen closes and the app starts again from its launcher with what it stored. As far as
     * one JVM allows, a new process: the Application's static state starts empty, the receivers it
     * registered are gone, and its onCreate runs again.
     */
    private void restart() throws Exception {
        for (boolean top = true; !screens.isEmpty(); top = false) close(screens.pop(), top);
        for (Field f : app.getClass().getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                if (!f.getType().isPrimitive()) f.set(null, null);
                else if (f.getType() == boolean.class) f.setBoolean(null, false);
            }
        for (ShadowApplication.Wrapper r : registeredAtRunTime())
            if (r.getBroadcastReceiver().getClass().getName().startsWith(app.getPackageName())) app.unregisterReceiver(r.getBroadcastReceiver());
        app.onCreate();
        start(launcher());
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
        if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(intent.getAction())
                || intent.getComponent() != null && FacebookActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // The sign-in service's own screen: its answer comes with the step facebook or google.
            System.out.println("sign-in started: " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                    + " (step: facebook|google ID FIRST LAST EMAIL)");
            return;
        }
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
            keepSlow();
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            // Services the app starts run as Android runs them (an IntentService on its worker thread).
            while ((next = shadowOf(app).getNextStartedService()) != null)
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("service started: " + next.getComponent().getClassName());
                    ServiceController<? extends Service> service =
                            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create();
                    keepSlow();
                    service.startCommand(0, ++serviceStarts);
                }
            boolean top = true, resumeTop = false;
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); top = false) {
                ActivityController<? extends Activity> c = it.next();
                if (!c.get().isFinishing()) continue;
                it.remove();
                close(c, top);
                resumeTop |= top;
            }
            if (screens.isEmpty() && resumeTop) System.out.println("the app closed: its last screen finished");
            else if (resumeTop) screens.peek().restart().resume();
        }
        if (!screens.isEmpty()) report(current());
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

    /** The current screen's windows, topmost first: its drop-down, its dialogs, the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup().getContentView());
        for (Dialog d : dialogs(current())) roots.add(d.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** By id name, else by its text (an empty field by its hint): in the topmost window that shows it. */
    private View find(String target) {
        View v = lookup(target, false);
        if (v == null) throw new IllegalArgumentException("no view " + target + " shown on " + current().getClass().getSimpleName());
        return v;
    }

    private View lookup(String target, boolean field) {
        int id = id(target);
        for (View root : roots()) {
            View v = onScreen(root, id != 0 ? x -> x.getId() == id : x -> hasText(x, target, field));
            if (v != null) return v;
        }
        return null;
    }

    /** type ID-or-hint TEXT: the field is named by its id or by the hint it shows (which may hold spaces). */
    private void type(String arg) {
        String[] words = arg.split("\\s+");
        for (int n = 1; n <= words.length; n++) {
            View v = lookup(String.join(" ", Arrays.copyOfRange(words, 0, n)), true);
            if (v instanceof TextView) {
                ((TextView) v).setText(String.join(" ", Arrays.copyOfRange(words, n, words.length)));
                // Typed keys clear a field's error, as Android does.
                ((TextView) v).setError(null);
                return;
            }
        }
        throw new IllegalArgumentException("no field " + arg + " shown on " + current().getClass().getSimpleName());
    }

    private static boolean hasText(View v, String text, boolean field) {
        if (!(v instanceof TextView) || field && !(v instanceof EditText)) return false;
        TextView t = (TextView) v;
        return text.contentEquals(t.getText()) || t.getText().length() == 0 && t.getHint() != null && text.contentEquals(t.getHint());
    }

    /** The first view that matches among those on screen (shown, and within its window). */
    private static View onScreen(View v, Predicate<View> match) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * A tap (or a long press) lands on the view or the nearest ancestor that handles it (a row of a
     * list included).
     */
    private static void press(View v, boolean hold) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (hold ? p.isLongClickable() : p.hasOnClickListeners()) {
                if (hold) p.performLongClick();
                else p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                long id = list.getItemIdAtPosition(position);
                if (!hold) list.performItemClick(p, position, id);
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, p, position, id);
                else continue;
                return;
            }
        }
        if (hold) v.performLongClick();
        else v.performClick();
    }

    /**
     * The user swipes the topmost list or scroll view up by about its height. A bottom sheet that
     * isn't expanded takes the swipe first and expands, as its BottomSheetBehavior does on a phone.
     */
    private void scroll() {
        List<Dialog> dialogs = dialogs(current());
        if (popup() == null && !dialogs.isEmpty() && dialogs.get(0) instanceof BottomSheetDialog
                && ((BottomSheetDialog) dialogs.get(0)).getBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
            ((BottomSheetDialog) dialogs.get(0)).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            System.out.println("  (the sheet expands)");
            return;
        }
        for (View root : roots()) {
            View list = onScreen(root, v -> v instanceof ViewGroup && v.canScrollVertically(1));
            if (list == null) continue;
            Rect shown = new Rect();
            list.getGlobalVisibleRect(shown);
            if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(shown.height());
            else list.scrollBy(0, shown.height());
            return;
        }
        System.out.println("  (nothing more to scroll)");
    }

    /** A showing drop-down (a spinner's list, for one) or a field's error popup, of the current screen. */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null && owner(p.getContentView().getContext()) == current() ? p : null;
    }

    /** The dialogs that screen shows, topmost first: a dialog goes with its screen. */
    private List<Dialog> dialogs(Activity a) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && owner(d.getContext()) == a) showing.add(0, d);
        return showing;
    }

    private static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private void report(Activity a) throws Exception {
        reported.add(a);
        System.out.println("== screen " + a.getClass().getName());
        View decor = a.getWindow().getDecorView();
        texts(decor, true);
        for (Dialog d : dialogs(a)) {
            System.out.println("  [dialog]");
            texts(d.getWindow().getDecorView(), true);
        }
        PopupWindow popup = a == current() ? popup() : null;
        if (popup != null) {
            System.out.println(popup.isFocusable() ? "  [drop-down]" : "  [popup]");
            texts(popup.getContentView(), true);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  [toast]");
            // A toast's own window is not part of the screen's.
            if (toast.getView() != null) texts(toast.getView(), false);
            else System.out.println("    " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (notified.add(n)) {
                System.out.println("  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (step: notification taps the latest)");
                lastNotification = n;
            }
        // Requests the app handed to the phone's DownloadManager (their ids are 0, 1, 2, ...).
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (; downloaded < downloads.getRequestCount(); downloaded++) {
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(downloads.getRequest(downloaded));
            System.out.println("  [download] " + r.getUri() + " -> " + r.getDestination());
        }
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        decor.draw(canvas);
        for (Dialog d : dialogs(a)) {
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

    private void texts(View v, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            // Robolectric's web view renders nothing and has no size: it shows the URL it loaded.
            System.out.println("    " + idName(v) + ": web page " + shadowOf((WebView) v).getLastLoadedUrl());
            return;
        }
        if (onScreen && !v.getGlobalVisibleRect(new Rect())) return;
        // A chosen chip, a ticked box (the app marks a chosen chip by its selected state).
        String checked = v instanceof Checkable && (((Checkable) v).isChecked() || v.isSelected()) ? "  [checked]" : "";
        CharSequence s = v instanceof TextView ? ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint() : null;
        if (s != null && s.length() > 0) {
            TextView t = (TextView) v;
            System.out.println("    " + idName(v) + ": " + s.toString().replace('\n', ' ')
                    + (t.getText().length() == 0 ? " (hint)" : "") + (t.getError() != null ? "  [error: " + t.getError() + "]" : "") + checked);
        } else if (!checked.isEmpty()) System.out.println("    " + idName(v) + ":" + checked);
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate())
            System.out.println("    " + idName(v) + ": " + ((ProgressBar) v).getProgress() + " of " + ((ProgressBar) v).getMax());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), onScreen);
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }
}

package com.beltevik.propelit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.data.SettingsManager;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.models.Account;
import com.beltevik.propelit.models.Client;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.ClientService_;
import com.beltevik.propelit.rest.consumer.GroupServices_;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: the backend stand-in on 127.0.0.1:443, a clean app state per test,
 * screens started from their generated intents, and waiting for the app's background work by
 * polling the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public abstract class AppFlow {

    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private static SSLSocketFactory reachable;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend().getMethod("ensureRunning").invoke(null);
    }

    /**
     * The backend stand-in's class of the JVM's own class loader, outside Robolectric's sandboxes
     * (one per test configuration), so every test class starts and reads the same server.
     */
    protected static Class<?> backend() throws ClassNotFoundException {
        return Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader());
    }

    /** The app keeps its preferences and session in statics, which outlive one test's application. */
    @Before
    public void cleanAppState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> holder : new Class<?>[]{UserDataManager.class, CachedDataManager.class, SettingsManager.class})
            for (Field f : holder.getDeclaredFields())
                if (f.getType() == SharedPreferences.class) {
                    f.setAccessible(true);
                    ((SharedPreferences) f.get(null)).edit().clear().commit();
                }
        MyApplication.setAccount(null);
        MyApplication.setAppConfiguration(null);
        MyApplication.setGvDeepLink(null);
        MyApplication.setDeepLinkGroupId(null);
        MyApplication.setLinkSteps(null);
        MyApplication.setRecordedVideoToUpload(null);
        MyApplication.setActivity(null);
        installProviders(app);
    }

    /** What the platform does at a start and Robolectric leaves out: create the manifest's providers. */
    public static void installProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null)
            for (ProviderInfo provider : info.providers)
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
    }

    /** The phone's active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
    public static void network(Application app, int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The phone's GPS has a fix at that place: the newest location the phone knows. */
    public static void location(Application app, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        if (reachable != null) HttpsURLConnection.setDefaultSSLSocketFactory(reachable);
        reachable = null;
    }

    /**
     * The server can't be reached: the app's HTTPS connections fail to connect until the test ends.
     * Call it once the screen is open, as a REST client the app makes sets its own socket factory.
     */
    protected static void serverUnreachable() {
        if (reachable == null) reachable = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            @Override public String[] getDefaultCipherSuites() { return reachable.getDefaultCipherSuites(); }
            @Override public String[] getSupportedCipherSuites() { return reachable.getSupportedCipherSuites(); }
            @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException { s.close(); throw unreachable(); }
            @Override public Socket createSocket(String host, int port) throws IOException { throw unreachable(); }
            @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { throw unreachable(); }
            @Override public Socket createSocket(InetAddress host, int port) throws IOException { throw unreachable(); }
            @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { throw unreachable(); }

            private IOException unreachable() { return new ConnectException("Network is unreachable"); }
        });
    }

    /** Starts a screen with the intent its generated class builds, as the app would. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        started.add(c);
        idle();
        return c.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (clock included) until done holds; background threads run meanwhile. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts (waiting for it). */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("an activity start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected void assertStarts(Class<?> expected) {
        assertEquals(expected.getName(), nextStarted().getComponent().getClassName());
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for a toast and returns its text (the app's styled toasts carry a TextView). */
    protected static String toastText() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        String text = toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row or view showing text (waiting for it), as a finger on the screen would. */
    protected static void tap(Activity a, String text) {
        View[] found = new View[1];
        waitFor("a view showing " + text, () -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits for the spinner's choices, then picks one as a tap would. */
    protected static void select(Activity a, int spinnerId, int position) {
        Spinner spinner = a.findViewById(spinnerId);
        waitFor("the spinner's choices", () -> spinner.getAdapter() != null);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view of the latest dialog, once it shows. */
    protected static View dialogView() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts of the latest showing dialog, joined by newlines. */
    protected static String dialogText() {
        StringBuilder s = new StringBuilder();
        texts(dialogView(), s);
        return s.toString();
    }

    /** Waits for a showing dialog with that text among its views and returns it. */
    protected static Dialog dialogShowing(String text) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog showing " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                StringBuilder s = new StringBuilder();
                if (d.isShowing()) texts(d.getWindow().getDecorView(), s);
                if (s.toString().contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void texts(View v, StringBuilder s) {
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    protected static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    protected String string(int resId) {
        return app.getString(resId);
    }

    /** What client selection and the splash store: the client chosen by code and its configuration. */
    protected Client chooseClient(String code) {
        Client client = ClientService_.getInstance_(app).loadClientByCode(code);
        assertNotNull("client " + code, client);
        CachedDataManager.saveSelectedClient(client);
        GroupServices_.getInstance_(app).loadApplicationConfiguration();
        return client;
    }

    /** A new account of the chosen client, registered and logged in through the app's service. */
    protected Account registerAccount(String email, String groupId) {
        assertEquals(1, AccountServices_.getInstance_(app).register(new Account("Ann", "Lee", email, "secret1", groupId)).getId());
        return MyApplication.getAccount();
    }

    protected static String uniqueEmail(String name) {
        return name + System.nanoTime() + "@mail.example";
    }
}

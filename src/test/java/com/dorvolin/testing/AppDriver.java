package com.dorvolin.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvolin.h5.JsBridge;
import com.dorvolin.h5.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android would inside Robolectric: starts the stand-in game server once, launches
 * the activities the app starts, runs the main looper while background requests finish, and draws
 * the top activity's window to a PNG.
 */
public class AppDriver {

    private static GameServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    public static synchronized GameServer server() throws Exception {
        if (server == null) {
            server = GameServer.start(443, "target/gameserver/gameserver.jks", "src/main/assets/sswl_config.json");
        }
        return server;
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> below = topController();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Runs the looper, starting every activity the app asks for, until done says true or the time
     * is up.
     */
    public boolean runUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        Application app = RuntimeEnvironment.getApplication();
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves with real time, so the app's delayed work runs as on a device.
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                continue;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                answerPermissions(c.get());
                Intent started = shadowOf(c.get()).getNextStartedActivity();
                if (started != null && started.getComponent() != null) {
                    launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
                }
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    boolean wasTop = c == activities.get(activities.size() - 1);
                    c.pause().stop().destroy();
                    activities.remove(c);
                    ActivityController<? extends Activity> below = topController();
                    if (wasTop && below != null) {
                        below.resume();
                    }
                }
            }
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Answers a pending permission request the way a user tapping "Allow" does. */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return;
        }
        answered.add(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * From the app's start: opens account login on the SDK's first screen, types the name and the
     * password, taps login and waits until MainActivity loads a game URL, which it returns.
     */
    public String startAndLogin(String user, String password) throws Exception {
        launch(MainActivity.class);
        if (!runUntil(() -> view("tv_go_account_login") != null || view("btn_login") != null, 30000)) {
            throw new AssertionError("no login screen");
        }
        if (view("btn_login") == null) {
            click("tv_go_account_login");
            runUntil(() -> view("btn_login") != null, 10000);
        }
        type("et_account", user);
        type("et_pwd", password);
        click("btn_login");
        if (!runUntil(() -> gameUrl() != null, 30000)) {
            throw new AssertionError("no game URL loaded");
        }
        return gameUrl();
    }

    /** The view with this id name in the top activity's window, or null. */
    public View view(String idName) {
        Activity top = top();
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return top == null || id == 0 ? null : top.getWindow().getDecorView().findViewById(id);
    }

    public void click(String idName) {
        view(idName).performClick();
        ShadowLooper.idleMainLooper();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** The last URL MainActivity's game web view loaded, or null before login. */
    public String gameUrl() {
        WebView webView = main() == null ? null : findWebView(main().getWindow().getDecorView());
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /** MainActivity, the game screen, or null before it starts. */
    public MainActivity main() {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() instanceof MainActivity) {
                return (MainActivity) c.get();
            }
        }
        return null;
    }

    /** The "Android" bridge the game page calls. */
    public JsBridge page() {
        return (JsBridge) shadowOf(findWebView(main().getWindow().getDecorView())).getJavascriptInterface("Android");
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Activity top() {
        ActivityController<? extends Activity> top = topController();
        return top == null ? null : top.get();
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

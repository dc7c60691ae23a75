/*
 * Boots the app to take a look at one screen. start() points every server address of both network
 * layers at StubServer, optionally gives the update check a release, builds the first intent and
 * hands it to run(). run() keeps the main looper turning while it follows each activity and
 * service the app starts. The activity run() ends on is reported by its class, by the texts of its
 * visible TextViews (collected by printTexts) and by a PNG of its decor view.
 */
package com.welrenix.dududoctor;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -B -ntp -Pstart test): boots the app as Android does under
 * Robolectric, from the manifest's launcher activity (or -Dstart.activity=fq.Class with
 * -Dstart.extras=k=v,k2=v2) through the screens it starts, against the REST stand-in (-Dstart.update=CODE:LOG
 * gives the update check a newest release); then prints
 * the resumed activity's class and visible texts and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = startRestStandIn();
        // These NetConfig fields are static, so they must be set before any activity or service is
        // built; otherwise the first requests would go to the configured servers.
        NetConfig.API_URL = url;
        NetConfig.WEBDUDU_URL = url;
        // the 3.x client's server (api/http/httpService.php, httpUpload.php) and pages: the same stand-in
        com.welrenix.library.network.NetConfig.RELEASE_BASE_URL = com.welrenix.library.network.NetConfig.DEBUG_BASE_URL = url + "/";
        com.welrenix.library.network.NetConfig.API_BASE_URL = url + "/";
        com.welrenix.library.network.NetConfig.APP_SERVER_ADDRESS = url + "/api/http/httpService.php";
        com.welrenix.library.network.NetConfig.MULTIPART_UPLOAD_ADDRESS = url + "/api/http/httpUpload.php";
        com.welrenix.library.network.NetConfig.WEBPAGE_BASE_URL = url + "/";
        System.out.println("REST stand-in: " + url);
        // The value is split at the first colon only: "42:notes" gives code 42 and log "notes",
        // and "42" gives log "". An unset property gives one empty part, so nothing is set; a code
        // that is not a number makes parseInt throw and ends the run.
        String[] release = System.getProperty("start.update", "").split(":", 2);
        if (!release[0].isEmpty()) {
            com.umeng.update.UmengUpdateAgent.setRelease(Integer.parseInt(release[0]), release.length > 1 ? release[1] : "");
        }

        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        // With no activity given, the manifest's launcher intent is used, the same one a tap on
        // the app icon would send.
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
            putExtras(intent, System.getProperty("start.extras", ""));
        }
        Activity activity = run(app, intent);

        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File png = new File("target", "start-screen.png");
        png.getParentFile().mkdirs();
        // The decor view must already be laid out here, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Starts the intent's activity, then every activity and service it starts, running the main looper's clock (splash timers). */
    static Activity run(Application app, Intent intent) throws Exception {
        Activity activity = start(intent);
        // One hundred steps of 100 ms move the main looper's clock on by 10 seconds in all, while
        // the 20 ms sleeps give worker threads about 2 seconds of real time.
        for (int step = 0; step < 100; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // lets the REST calls on Rx io threads answer
            // Only one started activity is taken per step, and an intent with no component is
            // dropped; the activity started last is the one returned.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
            // Every queued service is started in each step, not just one.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                startService(service);
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; setup() then creates, starts and resumes
        // the activity and makes it visible.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs a started service as Android would: an IntentService handles the intent on a worker thread, another service gets the start command. */
    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        // A service intent with no component has no class to build, so it is skipped.
        if (intent.getComponent() == null) return;
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            System.out.println("Starting service " + cls.getName());
            if (IntentService.class.isAssignableFrom(cls)) {
                IntentService service = Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().get();
                // onHandleIntent is protected, so it is called by reflection. It runs on a thread
                // of its own because its blocking requests need the main looper to stay free.
                Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, intent)), "IntentService[" + cls.getSimpleName() + "]");
                worker.setDaemon(true);
                worker.start(); // its requests block until the reply is delivered on the main looper, which run() keeps turning
            } else {
                Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (Exception e) {
            // A failing service is reported and left behind, and the run goes on with the rest of
            // the app.
            System.out.println("Service " + intent.getComponent().getClassName() + " failed: " + e);
        }
    }

    /** "k=v,k2=v2": whole numbers go in as int, true/false as boolean, "s:v" and the rest as String. */
    static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty key are skipped, including the single empty entry
            // that an empty property splits into.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.startsWith("s:")) {
                intent.putExtra(key, value.substring(2));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    static void printTexts(View view) {
        // A view that is hidden or wholly off screen is skipped along with all its children, so
        // only what is visible is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Starts the REST stand-in (stubs/server) once and returns its base URL. */
    public static String startRestStandIn() {
        return StubServer.start();
    }
}

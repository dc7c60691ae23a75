/*
 * Resets sandbox-wide state once per test from Robolectric's lifecycle hook. It first detaches
 * every window left in the previous test's window manager and remembers the current window manager
 * for next time. It then writes default values into the app's static fields through set() and
 * restores the uncaught-exception handler that handlerBeforeTheApp() finds.
 */
package com.welrenix.dududoctor;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.welrenix.dududoctor.corelib.common.AppCrashHandler;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Robolectric runs the test classes in a few shared sandboxes (one per configuration), so the app's
 * static state outlives a test.
 * Before each test (META-INF/services names this plugin) this clears what would leak into the next
 * one as a fresh process would have it: the shared double-tap windows (a tap in one test made the
 * next test's first tap within a second count as a double tap), the 3.x database helpers (they kept
 * the database of the test that first opened them, so its rows showed in later tests), the default
 * EventBus (activities an earlier test left registered would still get, and act on, the next
 * test's events), the JVM's uncaught-exception handler, the payment stand-ins' answer (unpaid), the
 * update stand-in's release (none) and the logged-in users that both versions keep in memory over
 * their stored ones (at the next app start the push receiver registered its client id for them,
 * which started a service that test had not asked for).
 * It also closes the windows the previous test left open: the banners' auto-play timers kept posting
 * page changes to them, and one that landed while Robolectric set up the next test laid out a
 * window before there was an ActivityThread (NullPointerException in that test's setup).
 */
public class TestStateReset implements TestEnvironmentLifecyclePlugin {

    /** The previous test's window manager (each test gets a new one). */
    private static WindowManagerGlobal previousWindows;

    @Override
    public void onSetupApplicationState() {
        if (previousWindows != null) {
            // The list is copied because removeView takes each view out of mViews while the loop
            // is still running.
            java.util.List<View> views = new java.util.ArrayList<>(ReflectionHelpers.<java.util.List<View>>getField(previousWindows, "mViews"));
            for (View view : views) {
                try {
                    previousWindows.removeView(view, true); // detached: its views no longer lay out
                } catch (RuntimeException e) {
                    // a view that fails to detach stays as it was
                }
            }
        }
        // This is remembered only after the old windows are closed, so the next test's call closes
        // this test's windows and no others.
        previousWindows = WindowManagerGlobal.getInstance();
        set(com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity.class, "lastClickTime", 0L);
        set(com.welrenix.dududoctor.corelib.utils.UIUtils.class, "sLastClickTime", 0L);
        set(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // the 3.x databases' shared helpers, opened on an earlier test's files
        set(com.welrenix.library.provider.DBHelper.class, "singleton", null);
        set(com.welrenix.patient.provider.DBHelper.class, "singleton", null);
        set(com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig.class, "instance", null);
        set(com.welrenix.patient.common.LocalSessionManager.class, "mSession", null);
        // The app's start-up wraps whatever handler is set here, so each test begins from the
        // handler that existed before any AppCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(handlerBeforeTheApp());
        // the payment stand-ins answer unpaid unless the test itself says paid
        com.alipay.sdk.app.PayTask.setAnswerPaid(false);
        com.tencent.mm.sdk.openapi.WXAPIFactory.setAnswerPaid(false);
        // the update stand-in holds no release unless the test itself gives one
        com.umeng.update.UmengUpdateAgent.setRelease(0, null);
    }

    /**
     * The JVM's uncaught-exception handler is shared by every sandbox, and each sandbox's
     * AppCrashHandler (the app sets it up on start) hands on to the one it found: two sandboxes'
     * handlers came to hand on to each other, so an uncaught exception in a worker ended in a
     * StackOverflowError instead of its own report. This is the handler the app found first.
     */
    private static Thread.UncaughtExceptionHandler handlerBeforeTheApp() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        // Classes are compared by name because each sandbox loads AppCrashHandler through its own
        // class loader, so the same class from another sandbox is a different Class object. The
        // identity set stops the walk on a loop: when A1 hands on to A2 and A2 back to A1, the
        // walk visits A1 and A2, then fails to add A1 again.
        while (handler != null && handler.getClass().getName().equals(AppCrashHandler.class.getName()) && seen.add(handler)) {
            handler = ReflectionHelpers.getField(handler, "mDefaultHandler");
        }
        // A handler already seen means the walk ended in such a loop with no outside handler, so
        // null is returned. Otherwise the walk ended at the first handler that is not the app's,
        // or at null.
        return seen.contains(handler) ? null : handler;
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the setup here instead of leaving state uncleared
            // without notice.
            throw new IllegalStateException(e);
        }
    }
}

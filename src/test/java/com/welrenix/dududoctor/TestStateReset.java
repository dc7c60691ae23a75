package com.welrenix.dududoctor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric runs every test class in one sandbox, so the app's static state outlives a test.
 * Before each test (META-INF/services names this plugin) this clears what would leak into the next
 * one as a fresh process would have it: the shared double-tap windows (a tap in one test made the
 * next test's first tap within a second count as a double tap), the 3.x database helpers (they kept
 * the database of the test that first opened them, so its rows showed in later tests), the default
 * EventBus (activities an earlier test left registered would still get, and act on, the next
 * test's events) and the payment stand-ins' answer (unpaid).
 */
public class TestStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        set(com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity.class, "lastClickTime", 0L);
        set(com.welrenix.dududoctor.corelib.utils.UIUtils.class, "sLastClickTime", 0L);
        set(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // the 3.x databases' shared helpers, opened on an earlier test's files
        set(com.welrenix.library.provider.DBHelper.class, "singleton", null);
        set(com.welrenix.patient.provider.DBHelper.class, "singleton", null);
        // the payment stand-ins answer unpaid unless the test itself says paid
        com.alipay.sdk.app.PayTask.setAnswerPaid(false);
        com.tencent.mm.sdk.openapi.WXAPIFactory.setAnswerPaid(false);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Shared helpers for the micro class tests: one sets up the stub server and a logged-in user, one
 * clears the double-tap guard, and others find a fragment by type or a TextView by exact text in
 * the current view tree and lay out a list so its rows exist. The searches only see views that
 * already exist, so callers lay lists out before searching.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import java.lang.reflect.Field;

/**
 * For the micro class tests (micro classes, class detail, food): the REST stand-in with the app pointed at
 * it, a logged-in user, the main looper run until a condition holds, views found by text.
 */
public final class MicroClassTestSupport {
    /**
     * Only static helpers; no instances.
     */
    private MicroClassTestSupport() {
    }

    /** Starts the stand-in and logs a new user in by captcha. */
    public static void startServerAndLogin(String phone) throws Exception {
        // StubServer.start returns its base URL, and all API calls go there.
        NetConfig.API_URL = StubServer.start();
        // Web pages are served by the same stub, so page URLs point at it too.
        NetConfig.WEBDUDU_URL = NetConfig.API_URL;
        // Clears any saved login from an earlier test before logging in.
        LocalPrivateConfig.getInstance().clear();
        // Each phone number yields a separate user.
        UserTestSupport.login(phone);
    }

    /** Taps within a second of another tap are dropped as double taps: forget the last one. */
    public static void allowNextTap() throws Exception {
        // The field is read by reflection because it is not accessible from outside the class.
        Field lastClick = DuduDoctorBaseActivity.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Passing null as the target works only because the field is static; 0 puts the last tap
        // long in the past.
        lastClick.setLong(null, 0L);
    }

    /** The first fragment of this type in fm or, depth first, in its fragments' child managers. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // The fragment list can be null when nothing was ever added.
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            // A null entry is never an instance, so it is skipped here.
            if (type.isInstance(f)) return type.cast(f);
            // Only attached fragments are searched, because asking a detached fragment for its
            // child manager throws.
            if (f != null && f.getHost() != null) {
                // Depth first: a fragment's children are searched before its later siblings.
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // The whole text must match, not just part of it; the root itself is checked before its
        // children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched in order, so the first match found wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a list out so that its rows exist as views. */
    public static void layout(View view) {
        // An exact 480 × 4000 pixel size, tall enough for a list to create views for many rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout after measure is what makes a RecyclerView create its row views.
        view.layout(0, 0, 480, 4000);
    }
}

/*
 * Shared by the tab tests: startServer starts a StubServer, points both NetConfig URLs at it and
 * logs out by clearing LocalPrivateConfig. find and findText search an already-built fragment
 * manager or view tree and return null when nothing matches, so callers either assert on the
 * result or poll it with waitUntil.
 */
package com.welrenix.dududoctor.ui.main.function;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.stubserver.StubServer;

/**
 * For the tab 0 and tab 1 tests: the REST stand-in on 127.0.0.1 with the app pointed at it, the
 * main looper run until a condition holds, fragments and texts looked up in the view tree.
 */
public final class TabTestSupport {
    private TabTestSupport() {
    }

    public static void startServer() {
        NetConfig.API_URL = StubServer.start();
        // Web pages and REST calls both go to the same StubServer, so pages opened in tests load
        // from it too.
        NetConfig.WEBDUDU_URL = NetConfig.API_URL;
        // Clearing the private config removes any saved patient, so each test starts logged out
        // unless it logs in.
        LocalPrivateConfig.getInstance().clear();
    }

    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Null entries in the fragment list fail isInstance and are skipped; the first match
            // in list order wins.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The first view under root whose text starts with this text (a title may carry a badge after it). */
    public static TextView findText(View root, String text) {
        // The root is checked before its children and children in order, depth first; e.g.
        // searching "孕吐怎么办\n" matches a title followed by a newline and more text.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

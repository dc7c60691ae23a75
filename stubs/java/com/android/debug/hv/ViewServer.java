package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the ViewServer debug tool, which serves an app's windows to Hierarchy Viewer over a
 * local socket. It keeps the registered windows (decor view and title) and the focused one, and
 * opens no socket.
 */
public class ViewServer {

    private static ViewServer instance;

    private final Map<View, String> windows = new WeakHashMap<>();
    private View focusedWindow;

    private ViewServer() {
    }

    /**
     * The context is ignored here; the library's get checks it for a debuggable app and otherwise
     * hands out a no-op server.
     */
    public static synchronized ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
        }
        return instance;
    }

    public synchronized void addWindow(Activity activity) {
        String name = activity.getTitle() == null ? activity.getClass().getName() : activity.getTitle().toString();
        windows.put(activity.getWindow().getDecorView(), name);
    }

    public synchronized void removeWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        windows.remove(decor);
        if (focusedWindow == decor) {
            focusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        focusedWindow = activity.getWindow().getDecorView();
    }
}

package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Own ButterKnife runtime (stand-in): a click listener that lets through one click per pass of the
 * main looper across all its instances, so a double tap reaches the handler once. A click queues a
 * marker message on the main looper; further clicks are dropped while it waits there.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static final int CLICK_MARKER = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public final void onClick(View v) {
        if (!MAIN.hasMessages(CLICK_MARKER)) {
            MAIN.sendEmptyMessage(CLICK_MARKER);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}

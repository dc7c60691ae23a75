package butterknife;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ButterKnifeTest {

    static final int TITLE = 1;
    static final int BUTTON = 2;

    /** An 8.5+ target: a class with a checked-in X_ViewBinding. */
    public static class Screen {
        public TextView title;
        public View button;
        int clicks;

        void onButtonClicked() {
            clicks++;
        }
    }

    /** A subclass without a binding of its own is bound by its superclass's binding. */
    public static class SubScreen extends Screen {
    }

    /** A 7.x target: a class with a checked-in X$$ViewBinder. */
    public static class OldScreen {
        public TextView title;
    }

    /** An 8.0/8.1 target: its X$$ViewBinder returns the Unbinder. */
    public static class MidScreen {
        public TextView title;
    }

    private LinearLayout root;
    private TextView title;
    private View button;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        title = new TextView(activity);
        title.setId(TITLE);
        button = new View(activity);
        button.setId(BUTTON);
        root.addView(title);
        root.addView(button);
        activity.setContentView(root);
    }

    @Test
    public void bindsViewsAndClicksThenUnbinds() {
        SubScreen screen = new SubScreen();
        Unbinder unbinder = ButterKnife.bind(screen, root);
        assertSame(title, screen.title);
        assertSame(button, screen.button);

        // a double tap reaches the handler once; the next frame lets clicks through again
        button.performClick();
        button.performClick();
        ShadowLooper.idleMainLooper();
        button.performClick();
        assertEquals(2, screen.clicks);

        unbinder.unbind();
        assertNull(screen.title);
        assertNull(screen.button);
        ShadowLooper.idleMainLooper();
        button.performClick();
        assertEquals(2, screen.clicks);
    }

    @Test(expected = IllegalStateException.class)
    public void missingRequiredViewFails() {
        root.removeView(button);
        ButterKnife.bind(new Screen(), root);
    }

    @Test
    public void binderOf80BindsAndItsUnbinderClears() {
        MidScreen screen = new MidScreen();
        Unbinder unbinder = ButterKnife.bind(screen, root);
        assertSame(title, screen.title);
        unbinder.unbind();
        assertNull(screen.title);
    }

    @Test
    public void oldBinderBindsAndUnbindClears() {
        OldScreen screen = new OldScreen();
        ButterKnife.bind(screen, root);
        assertSame(title, screen.title);
        ButterKnife.unbind(screen);
        assertNull(screen.title);
    }
}

/*
 * Robolectric tests of SingleFragmentActivity as a host. openPage only builds an intent naming the
 * fragment class and its argument bundle, so each test replays that intent into a host it builds
 * itself. The tests then check three things: that the fragment, found under the tag "Fragment",
 * got those arguments, and that the bundle's title reached the action bar. Further cases check
 * that a hidden up button survives recreate, and that a subclass gets a loading dialog through its
 * fragment and local push broadcasts through onPushDataReceived.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.PushData;
import com.welrenix.dududoctor.corelib.entity.PushDataReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SingleFragmentActivity hosts a fragment named by class, as every screen's base
 * (title bar, loading dialog, in-app push data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SingleFragmentActivityTest {

    /**
     * Fragment whose whole view is one TextView showing the "text" argument, so a test can read
     * back which bundle the host handed over.
     */
    public static class ShownFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tv = new TextView(getContext());
            // With no arguments the text stays empty instead of calling getString on a null
            // bundle.
            tv.setText(getArguments() == null ? "" : getArguments().getString("text"));
            return tv;
        }
    }

    /**
     * A screen that keeps the push data it receives.
     */
    public static class PushScreen extends SingleFragmentActivity {
        /**
         * Set by onPushDataReceived; stays null until a push broadcast reaches this screen.
         */
        PushData received;

        @Override
        public void onPushDataReceived(PushData pushData) {
            received = pushData;
        }
    }

    /**
     * Builds the bundle through BaseFragment.generateArgs with a fixed title, then adds the "text"
     * key that ShownFragment displays; the first test expects both back, the title in the action
     * bar.
     */
    private static Bundle args(String text) {
        Bundle args = BaseFragment.generateArgs(null, "页面标题");
        args.putString("text", text);
        return args;
    }

    @Test
    public void openPageStartsTheHostWithTheFragmentAndItsArguments() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SingleFragmentActivity.openPage(from, ShownFragment.class, args("hello"));

        // Robolectric records the started intent instead of launching it, so the host is built
        // from that intent on the next line.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), started.getComponent().getClassName());
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();

        ShownFragment fragment = (ShownFragment) host.getSupportFragmentManager().findFragmentByTag("Fragment");
        assertEquals("hello", ((TextView) fragment.getView()).getText().toString());
        // the title from the arguments goes to the title bar
        assertEquals("页面标题", host.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void hiddenNavigationButtonStaysHiddenWhenRecreated() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The false argument asks for a hidden up button; recreate rebuilds the activity from the
        // same intent and saved state, so the flag has to be carried there to hold.
        SingleFragmentActivity.openPage(from, false, ShownFragment.class, args("hello"));
        ActivityController<SingleFragmentActivity> host =
                Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        host.recreate();
        // Masking with DISPLAY_HOME_AS_UP isolates the up-button bit; 0 means it is still off
        // after the rebuild.
        assertEquals(0, host.get().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void baseGivesLoadingDialogAndPushData() {
        // getIntent takes the activity class to start, so the PushScreen subclass hosts the
        // fragment in place of the plain host.
        Intent intent = SingleFragmentActivity.getIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), PushScreen.class, ShownFragment.class, args("x"));
        PushScreen screen = Robolectric.buildActivity(PushScreen.class, intent).setup().get();
        BaseFragment fragment = (BaseFragment) screen.getSupportFragmentManager().findFragmentByTag("Fragment");

        Dialog dialog = fragment.showLoadingDialog();
        // The returned dialog is the one Robolectric saw shown last, so showLoadingDialog shows it
        // rather than only building it.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        fragment.dismissDialog();
        assertFalse(dialog.isShowing());

        PushData data = new PushData();
        data.Title = "新回复";
        Intent push = new Intent(PushDataReceiver.PUSH_RECEIVER_ACTION);
        push.putExtra("PARA_PUSHDATA", data);
        // The push goes through LocalBroadcastManager with the receiver's action and the data
        // under "PARA_PUSHDATA"; delivery happens on the main looper, hence the idle before the
        // assertion.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(push);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("新回复", screen.received.Title);
    }
}

/*
 * Opens the milestone React screen under Robolectric with App as the application, whose
 * ReactNativeHost lists the packages the app registers and has developer support turned off.
 * Without a JS bundle, the tests check that the screen shows an empty ReactRootView and finishes
 * on back. They also check that neither the screen nor ReactPreLoader makes the host create its
 * instance. host() reads the host back from the running application.
 */
package com.welrenix.dududoctor.corelib.react;

import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import su.elreza.reactnative.native9patch.RCTImageCapInsetPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The React screens without the JS bundle: they open with an empty root view, and neither they nor
 * the preloader start the React engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseReactActivityTest.App.class)
public class BaseReactActivityTest {

    /**
     * The React host as the app builds it; the app's Application (with the react.* modules) is not in the build yet.
     */
    public static class App extends BaseDuduDoctorApplication implements ReactApplication {
        /**
         * Built once for each App, and getReactNativeHost always returns this same object, so
         * hasInstance in the tests sees any instance the screens might have created.
         */
        private final ReactNativeHost host = new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
                // With developer support off, the host uses bundled JS instead of a development
                // server.
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(
                        new MainReactPackage(),
                        new DuDuReactPackage(new DuDuReactPackage.DuDuReactPackageGenerator() {
                            @Override
                            public List<NativeModule> generateNativeModules(ReactApplicationContext context) {
                                return Collections.emptyList();
                            }
                        }),
                        new RCTImageCapInsetPackage(),
                        new SvgPackage());
            }
        };

        @Override
        public ReactNativeHost getReactNativeHost() {
            return host;
        }
    }

    private ReactNativeHost host() {
        // Casts the running application, which is App under this class's @Config.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    }

    @Test
    public void milestoneScreenOpensWithAnEmptyRootView() {
        ActivityController<MilestoneActivity> controller = Robolectric.buildActivity(MilestoneActivity.class).setup();
        MilestoneActivity activity = controller.get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is expected to be the React root view; with no
        // bundle nothing is mounted in it, so it has zero children.
        ReactRootView rootView = (ReactRootView) content.getChildAt(0);
        assertEquals(0, rootView.getChildCount());
        assertFalse(activity.isFinishing());
        assertFalse(host().hasInstance());

        // Runs the rest of the lifecycle so the screen's teardown is also exercised without an
        // engine.
        controller.pause().stop().destroy();
    }

    @Test
    public void backKeyClosesTheScreenWhenNoEngineRuns() {
        MilestoneActivity activity = Robolectric.setupActivity(MilestoneActivity.class);
        // No React instance exists to take the back press, and the test expects the screen to
        // finish itself.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preloadWithoutTheBundleStartsNothing() {
        // With the bundle absent, preloading the milestone component must leave no cached root
        // view and no instance.
        ReactPreLoader.preLoad(MilestoneActivity.COMPONENT_NAME);
        assertNull(ReactPreLoader.getRootView(MilestoneActivity.COMPONENT_NAME));
        assertFalse(host().hasInstance());
    }
}

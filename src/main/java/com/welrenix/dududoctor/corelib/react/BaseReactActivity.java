/*
 * The name from getReactComponentName selects both the cached root view and the JS component to
 * run. mIsPreloaded carries the choice made in onCreate through to onDestroy. Every call into the
 * instance manager sits behind hasInstance, so a lifecycle call never makes the host build an
 * instance just to forward it. Back presses travel to JS through onPreBackPressed and come back
 * through invokeDefaultOnBackPressed.
 */
package com.welrenix.dududoctor.corelib.react;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

/**
 * Screen that shows one React component. A root view preloaded by ReactPreLoader is taken over
 * (and stays cached for the next visit); otherwise a new one is started here. The activity's
 * lifecycle, results and the back key are handed to the host's ReactInstanceManager once it
 * exists.
 */
public abstract class BaseReactActivity extends DuduDoctorBaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private boolean mIsPreloaded;

    protected abstract String getReactComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String componentName = getReactComponentName();
        mReactRootView = ReactPreLoader.getRootView(componentName);
        // A null from getRootView means nothing is cached under this name, so a new view is built
        // below.
        mIsPreloaded = mReactRootView != null;
        if (mIsPreloaded) {
            // A view left in another screen's content must leave it first.
            ReactPreLoader.deatchFromActivity(componentName);
        } else {
            mReactRootView = new ReactRootView(this);
            // Without the JS bundle the view stays empty and the engine is not started.
            if (ReactPreLoader.hasJsBundle(this)) {
                mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), componentName, null);
            }
        }
        // Both branches end here, so a preloaded view must already be out of its previous parent
        // by this point.
        setContentView(mReactRootView);
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(this);
        }
        // A preloaded view is only detached because ReactPreLoader still holds it; unmounting it
        // would leave it stopped for the next visit.
        if (mIsPreloaded) {
            ReactPreLoader.deatchFromActivity(getReactComponentName());
        } else {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Modules such as ChooseMediaModule get activity results through the instance manager.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * The back key goes to JS first; JS hands it back through invokeDefaultOnBackPressed.
     */
    @Override
    public boolean onPreBackPressed(boolean isHome) {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            // Returning true tells the base class the key is handled; finishing happens later, and
            // only if JS calls back.
            return true;
        }
        return super.onPreBackPressed(isHome);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Runs when JS does not consume the back key, so the screen simply closes.
        finish();
    }
}

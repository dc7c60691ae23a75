/*
 * Registers the app's native modules and view managers with React Native. createNativeModules
 * builds a fixed set of shared modules on each call and then appends whatever the injected
 * DuDuReactPackageGenerator returns, so each host app can add its own modules without changing
 * this class. createViewManagers returns four view managers, some of them named as modules, that
 * back native views used from JavaScript.
 */
package com.welrenix.dududoctor.corelib.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.welrenix.dududoctor.corelib.react.module.BottomCalendarModule;
import com.welrenix.dududoctor.corelib.react.module.ChooseMediaModule;
import com.welrenix.dududoctor.corelib.react.module.DialogHelperModule;
import com.welrenix.dududoctor.corelib.react.module.DuDuLocalStorageModule;
import com.welrenix.dududoctor.corelib.react.module.EditTextModule;
import com.welrenix.dududoctor.corelib.react.module.EncryptorModule;
import com.welrenix.dududoctor.corelib.react.module.ImageViewModule;
import com.welrenix.dududoctor.corelib.react.module.LoadingDialogModule;
import com.welrenix.dududoctor.corelib.react.module.OptionsDialogModule;
import com.welrenix.dududoctor.corelib.react.module.RestApiHelperModule;
import com.welrenix.dududoctor.corelib.react.module.SocialShareModule;
import com.welrenix.dududoctor.corelib.react.module.ToastModule;
import com.welrenix.dududoctor.corelib.react.module.UmengEventManagerModule;
import com.welrenix.dududoctor.corelib.react.module.WebViewPageModule;
import com.welrenix.dududoctor.corelib.react.module.webp.WebPImageViewModule;
import com.welrenix.dududoctor.corelib.react.view.viewpager.ReactVerticalViewPagerManager;

import java.util.ArrayList;
import java.util.List;

public class DuDuReactPackage implements ReactPackage {

    /**
     * Supplied by the host app; its list is appended after the built-in modules for the same
     * context.
     */
    public interface DuDuReactPackageGenerator{
        List<NativeModule> generateNativeModules(ReactApplicationContext reactContext);
    }


    private DuDuReactPackageGenerator mDuDuReactPackageGenerator;
    /**
     * The generator is stored without a null check and is called in createNativeModules, so a null
     * generator or a null list from it makes that call throw a NullPointerException.
     */
    public DuDuReactPackage(DuDuReactPackageGenerator duDuReactPackageGenerator) {
        this.mDuDuReactPackageGenerator = duDuReactPackageGenerator;
    }


    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list of new module instances is built on every call, each bound to the context
        // passed in; nothing is cached between calls.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ToastModule(reactContext));
        modules.add(new LoadingDialogModule(reactContext));
        modules.add(new BottomCalendarModule(reactContext));
        modules.add(new ChooseMediaModule(reactContext));
        modules.add(new DialogHelperModule(reactContext));
        modules.add(new SocialShareModule(reactContext));
        modules.add(new DuDuLocalStorageModule(reactContext));
        modules.add(new RestApiHelperModule(reactContext));
        modules.add(new WebViewPageModule(reactContext));
        modules.add(new EncryptorModule(reactContext));
        modules.add(new OptionsDialogModule(reactContext));
        modules.add(new UmengEventManagerModule(reactContext));

        modules.addAll(mDuDuReactPackageGenerator.generateNativeModules(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // ImageViewModule, WebPImageViewModule and EditTextModule are registered here as view
        // managers, not native modules, so JavaScript uses them as view components.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new ReactVerticalViewPagerManager());
        managers.add(new ImageViewModule());
        managers.add(new WebPImageViewModule());
        managers.add(new EditTextModule());

        return managers;
    }

}

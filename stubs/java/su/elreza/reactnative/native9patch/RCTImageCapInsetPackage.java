package su.elreza.reactnative.native9patch;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the package of an unpublished fork of react-native-image-capinsets (nine-patch
 * images for React Native), which no registry serves. The app only registers it with its
 * ReactNativeHost; this stand-in adds no native modules and no view managers.
 */
public class RCTImageCapInsetPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

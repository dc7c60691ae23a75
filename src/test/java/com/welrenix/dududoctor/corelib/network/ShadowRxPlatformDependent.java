/*
 * A Robolectric shadow for RxJava's PlatformDependent that answers its system class loader lookup
 * with the test class loader, so the Android version check resolves inside the sandbox.
 */
package com.welrenix.dududoctor.corelib.network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 looks up android.os.Build$VERSION through the system class loader, where the
 * un-instrumented android-all Build cannot initialize under Robolectric. This shadow lets it find
 * the sandbox's Build instead (use with instrumentedPackages = "rx.internal.util").
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static ClassLoader getSystemClassLoader() {
        // Returns the loader that loaded this shadow, which is the sandbox's loader.
        return ShadowRxPlatformDependent.class.getClassLoader();
    }
}

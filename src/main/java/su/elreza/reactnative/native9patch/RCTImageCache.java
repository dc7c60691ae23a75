/*
 * Keeps one process-wide map from string keys to Integer values, created lazily with
 * double-checked locking on a volatile field. Values are held only through weak references, so an
 * entry can read as absent once its Integer is collected, even though the key stays mapped until
 * remove is called.
 */
package su.elreza.reactnative.native9patch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RCTImageCache {
    private static volatile RCTImageCache sInstance = null;
    private HashMap<String, WeakReference<Integer>> mCache = new HashMap<>();

    public static RCTImageCache getInstance() {
        if (sInstance == null) {
            synchronized (RCTImageCache.class) {
                if (sInstance == null) {
                    sInstance = new RCTImageCache();
                }
            }
        }

        return sInstance;
    }

    private RCTImageCache() {}

    public void put(@NonNull String key, @NonNull Integer value) {
        mCache.put(key, new WeakReference<>(value));
    }

    @Nullable
    public Integer get(@NonNull String key) {
        WeakReference<Integer> ref = mCache.get(key);
        return ref != null ? ref.get() : null;
    }

    public boolean has(@NonNull String key) {
        // Both checks are needed because a key stays mapped after its Integer is collected, and
        // then get returns null.
        return mCache.containsKey(key) && get(key) != null;
    }

    public void remove(@NonNull String key) {
        if (mCache.containsKey(key)) {
            mCache.remove(key);
        }
    }
}

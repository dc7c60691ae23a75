package com.android.internal.util;

/**
 * Stand-in for a platform class that Fresco 1.5's image pipeline names and that Android SDK 35 (the
 * Robolectric host) no longer has: a test on one value.
 */
public interface Predicate<T> {
    boolean apply(T t);
}

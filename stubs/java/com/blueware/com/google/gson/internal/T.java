/*
 * Stand-in for com.blueware.com.google.gson.internal.T, a class of the OneAPM agent's bundled
 * Gson copy. The app imports it and uses it only as a type argument (RestApiResponse<T>).
 */
package com.blueware.com.google.gson.internal;

public final class T {
    private T() {
    }
}

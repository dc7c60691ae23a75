/*
 * An empty class body with no fields or methods.
 */
package com.welrenix.library.util;

public class IntentUtils {

}

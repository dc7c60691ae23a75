/*
 * Stand-in for the OneAPM agent's com.blueware.agent.android.instrumentation.Instrumented: marks
 * a class as instrumented; a marker only.
 */
package com.blueware.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}

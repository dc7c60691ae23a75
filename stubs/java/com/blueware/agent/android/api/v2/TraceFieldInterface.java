/*
 * Stand-in for the OneAPM agent's com.blueware.agent.android.api.v2.TraceFieldInterface (no
 * registry serves the agent): a marker for classes the agent traces; it declares nothing.
 */
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}

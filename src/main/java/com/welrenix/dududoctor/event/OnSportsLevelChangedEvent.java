/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.welrenix.dududoctor.event;

public class OnSportsLevelChangedEvent {
    public OnSportsLevelChangedEvent() {
    }
}

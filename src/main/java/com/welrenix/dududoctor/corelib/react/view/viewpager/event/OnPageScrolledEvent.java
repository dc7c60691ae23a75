/*
 * Event posted as onVerticalPageScrolled that reports a pager's scroll progress to script,
 * addressed to the view id it was created with.
 */
package com.welrenix.dududoctor.corelib.react.view.viewpager.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnPageScrolledEvent extends Event {
    public static final String EVENT_NAME = "onVerticalPageScrolled";

    private int position;
    /**
     * Sent with putDouble because the bridge map has no float entry; a float such as 0.25f widens
     * exactly to 0.25.
     */
    private float positionOffset;
    private int positionOffsetPixels;

    public OnPageScrolledEvent(int viewId, int position, float positionOffset, int positionOffsetPixels) {
        super(viewId);
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getArguments());
    }

    /**
     * Builds a fresh map on each dispatch with three keys. position and positionOffsetPixels go in
     * as ints and positionOffset as a double.
     */
    private WritableMap getArguments() {
        WritableMap arguments = Arguments.createMap();
        arguments.putInt("position", position);
        arguments.putDouble("positionOffset", positionOffset);
        arguments.putInt("positionOffsetPixels", positionOffsetPixels);
        return arguments;
    }
}

/*
 * React Native event that carries a pager's scroll state to script under the name
 * onVerticalPageScrollStateChanged. It is tagged with the view id it was created for.
 */
package com.welrenix.dududoctor.corelib.react.view.viewpager.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnPageScrollStateChangedEvent extends Event {
    public static final String EVENT_NAME = "onVerticalPageScrollStateChanged";

    private int state;

    public OnPageScrollStateChangedEvent(int viewId, int state) {
        super(viewId);
        this.state = state;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The payload map is built at dispatch time and looks like {state: 1}. The int is passed
        // through exactly as given to the constructor.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getArguments());
    }

    private WritableMap getArguments() {
        WritableMap arguments = Arguments.createMap();
        arguments.putInt("state", state);
        return arguments;
    }
}

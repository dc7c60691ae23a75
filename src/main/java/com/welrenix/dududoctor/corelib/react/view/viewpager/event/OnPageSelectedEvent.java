/*
 * Event posted as onVerticalPageSelected that tells script which page index the pager with the
 * given view id selected.
 */
package com.welrenix.dududoctor.corelib.react.view.viewpager.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnPageSelectedEvent extends Event {
    public static final String EVENT_NAME = "onVerticalPageSelected";

    private int position;

    public OnPageSelectedEvent(int viewId, int position) {
        super(viewId);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getArguments());
    }

    private WritableMap getArguments() {
        // The map holds the selected index under position, e.g. {position: 3}, plus two entries
        // with fixed values added after it.
        WritableMap arguments = Arguments.createMap();
        arguments.putInt("position", position);
        arguments.putInt("position2", 10000);
        arguments.putString("aaaa", "hahahha");
        return arguments;
    }
}

/*
 * Drives the vertical pager through its manager the way JS would: three plain views are added as
 * pages, then the "setPage" command is sent. An EventDispatcher listener records every event the
 * pager dispatches. The last recorded event is replayed into a hand-written RCTEventEmitter, which
 * captures the target tag, the event name and the "position" value that JS would receive.
 */
package com.welrenix.dududoctor.corelib.react.view.viewpager;

import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherListener;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.bridge.WritableArray;
import com.welrenix.dududoctor.corelib.react.BridgeShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The vertical pager as JS drives it: children become pages, "setPage" turns them, and the page
 * change goes back to JS as onVerticalPageSelected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BridgeShadows.ShadowReactBridge.class, BridgeShadows.ShadowWritableNativeMap.class,
        BridgeShadows.ShadowWritableNativeArray.class})
public class ReactVerticalViewPagerManagerTest {

    @Test
    public void setPageTurnsThePageAndTellsJs() {
        // The dispatcher needs a ReactApplicationContext around the Robolectric application. The
        // listener only collects events, so the test can look at them after the command has run.
        EventDispatcher dispatcher = new EventDispatcher(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        final List<Event> events = new ArrayList<>();
        dispatcher.addListener(new EventDispatcherListener() {
            @Override
            public void onEventDispatch(Event event) {
                events.add(event);
            }
        });
        // The pager is built with the same dispatcher, which is why its page changes show up in
        // the events list.
        ReactVerticalViewPager pager = new ReactVerticalViewPager(RuntimeEnvironment.getApplication(), dispatcher);
        // This id comes back as targetTag in the emitted event and is checked against 11 below.
        pager.setId(11);
        ReactVerticalViewPagerManager manager = new ReactVerticalViewPagerManager();
        // Three children at indexes 0, 1 and 2 give three pages, so page 2 is the last valid
        // target.
        for (int i = 0; i < 3; i++) {
            manager.addView(pager, new View(RuntimeEnvironment.getApplication()), i);
        }
        assertEquals(3, manager.getChildCount(pager));

        // The command id is looked up by name in the manager's own map, and the argument array
        // holds the target page index, 2.
        manager.receiveCommand(pager, manager.getCommandsMap().get("setPage"), JavaOnlyArray.of(2));

        assertEquals(2, pager.getCurrentItem());
        // The page-selected event is assumed to be the newest one, because it is dispatched after
        // any event the child additions produced.
        Event selected = events.get(events.size() - 1);
        final List<Object> received = new ArrayList<>();
        selected.dispatch(new RCTEventEmitter() {
            @Override
            public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                received.add(targetTag);
                received.add(eventName);
                received.add(BridgeShadows.values(event).getInt("position"));
            }

            // Touch events are not part of this path, so this method is left empty.
            @Override
            public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
            }
        });
        assertEquals(11, received.get(0));
        assertEquals("onVerticalPageSelected", received.get(1));
        assertEquals(2, received.get(2));
    }
}

/*
 * Binds ReactVerticalViewPager to React Native's view system. It builds each pager with the
 * UIManager's event dispatcher, maps the scrollEnabled prop and routes page commands to
 * setCurrentItem. It also redirects React's child operations to the pager's page list instead of
 * its real child views.
 */
package com.welrenix.dududoctor.corelib.react.view.viewpager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.welrenix.dududoctor.corelib.react.view.viewpager.event.OnPageScrollStateChangedEvent;
import com.welrenix.dududoctor.corelib.react.view.viewpager.event.OnPageScrolledEvent;
import com.welrenix.dududoctor.corelib.react.view.viewpager.event.OnPageSelectedEvent;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Exposed to JS as "VerticalViewPagerAndroid": a pager whose React children are its pages, scrolled
 * vertically. JS turns pages with the commands "setPage" and "setPageWithoutAnimation" and listens
 * to the three onVerticalPage* events under their own names.
 */
public class ReactVerticalViewPagerManager extends ViewGroupManager<ReactVerticalViewPager> {

    /**
     * Command ids as JS sees them through getCommandsMap; receiveCommand switches on the same
     * values.
     */
    public static final int COMMAND_SET_PAGE = 1;
    public static final int COMMAND_SET_PAGE_WITHOUT_ANIMATION = 2;

    @Override
    public String getName() {
        return "VerticalViewPagerAndroid";
    }

    @Override
    protected ReactVerticalViewPager createViewInstance(ThemedReactContext reactContext) {
        return new ReactVerticalViewPager(reactContext,
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher());
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(ReactVerticalViewPager viewPager, boolean value) {
        viewPager.setScrollEnabled(value);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // True tells React Native not to position the page views itself, so the pager's own layout
        // and page translations stay in effect.
        return true;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // These are direct events, so each goes only to the pager that dispatched it and does not
        // bubble to its parents.
        return MapBuilder.of(
                OnPageScrolledEvent.EVENT_NAME, MapBuilder.of("registrationName", OnPageScrolledEvent.EVENT_NAME),
                OnPageScrollStateChangedEvent.EVENT_NAME, MapBuilder.of("registrationName", OnPageScrollStateChangedEvent.EVENT_NAME),
                OnPageSelectedEvent.EVENT_NAME, MapBuilder.of("registrationName", OnPageSelectedEvent.EVENT_NAME));
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "setPage", COMMAND_SET_PAGE,
                "setPageWithoutAnimation", COMMAND_SET_PAGE_WITHOUT_ANIMATION);
    }

    @Override
    public void receiveCommand(ReactVerticalViewPager viewPager, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_SET_PAGE:
                // args[0] is the target page index; true animates the scroll there, while the next
                // case jumps straight to it.
                viewPager.setCurrentItem(args.getInt(0), true);
                break;
            case COMMAND_SET_PAGE_WITHOUT_ANIMATION:
                viewPager.setCurrentItem(args.getInt(0), false);
                break;
            default:
                // Any id not listed in getCommandsMap fails with an exception naming the id and
                // this manager.
                throw new IllegalArgumentException("Unsupported command " + commandId + " received by " + getName());
        }
    }

    @Override
    public void addView(ReactVerticalViewPager parent, View child, int index) {
        // React's index is passed through unchanged, so page order follows the order of the JS
        // children.
        parent.addViewToAdapter(child, index);
    }

    @Override
    public int getChildCount(ReactVerticalViewPager parent) {
        // Counts pages rather than the pager's attached children, which keeps React's child
        // bookkeeping in step with mViews.
        return parent.getViewCountInAdapter();
    }

    @Override
    public View getChildAt(ReactVerticalViewPager parent, int index) {
        return parent.getViewFromAdapter(index);
    }

    @Override
    public void removeViewAt(ReactVerticalViewPager parent, int index) {
        parent.removeViewFromAdapter(index);
    }
}

/*
 * Hosts SmartClassFragment alone and walks its three sub-tabs in order, each time finding the
 * child fragment in the tab's child fragment manager and polling until its adapter holds more than
 * one item. It then taps the first row of the second tab's list, kept from before the switch to
 * the food tab, and checks that the started intent opens SmartClassVideoDetailActivity for class
 * 302. setUp logs in before each test, and the pages load asynchronously, so each assertion runs
 * only after its waitUntil passes.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.allowNextTap;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 2: the three sub-tabs list their column's classes (or foods) from the REST stand-in, and a
 * class row opens the class detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class SmartClassFragmentTest {
    /**
     * Set in setUp and used both to build the host intent and to read the started activity.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        startServerAndLogin("13800010001");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every sub-page keeps its list under the same view id, so one helper serves all three.
     */
    private static RecyclerView listOf(android.support.v4.app.Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void subTabsListTheirColumnsAndARowOpensTheClass() throws Exception {
        Intent intent = SingleFragmentActivity.getIntent(app, SingleFragmentActivity.class, SmartClassFragment.class, null);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        SmartClassFragment tab = find(activity.getSupportFragmentManager(), SmartClassFragment.class);

        // Sub-pages live in the tab's child fragment manager, not the activity's.
        BabyMotherFragment mother = find(tab.getChildFragmentManager(), BabyMotherFragment.class);
        RecyclerView motherList = listOf(mother);
        // Waits until the adapter reports more than one item before laying out and searching the
        // rows.
        waitUntil(() -> motherList.getAdapter().getItemCount() > 1);
        layout(motherList);
        assertNotNull(findText(motherList, "孕期营养课"));

        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tab_layout);
        // Tabs are chosen by their TabIndex constants, and each fragment is looked up only after
        // its tab is selected.
        tabs.getTabAt(SmartClassFragment.TabIndex.TAB_YUER).select();
        BabySelfFragment self = find(tab.getChildFragmentManager(), BabySelfFragment.class);
        RecyclerView selfList = listOf(self);
        waitUntil(() -> selfList.getAdapter().getItemCount() > 1);
        layout(selfList);
        assertNotNull(findText(selfList, "新生儿护理"));

        tabs.getTabAt(SmartClassFragment.TabIndex.TAB_FOOD).select();
        SupplementaryFoodFragment food = find(tab.getChildFragmentManager(), SupplementaryFoodFragment.class);
        RecyclerView foodList = listOf(food);
        // The food list is only polled for items; no row text is checked for it.
        waitUntil(() -> foodList.getAdapter().getItemCount() > 1);

        // Called before the tap so the row click is let through.
        allowNextTap();
        selfList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartClassVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The class id comes from the mSmartClassId extra; the default 0 would show it was
        // missing.
        assertEquals(302, next.getIntExtra("mSmartClassId", 0));
    }
}

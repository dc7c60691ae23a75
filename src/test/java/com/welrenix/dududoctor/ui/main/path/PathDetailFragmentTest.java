/*
 * Checks the detail of one strategy: PathDetailFragment.toHere opens a SingleFragmentActivity
 * hosting the fragment, the fragment loads strategy 601 from the stub server, and it shows the
 * strategy's title in the collapsing toolbar and its content in titled groups. Tapping a further
 * reading row must open WebpageActivity with a URL naming both the strategy and the reading.
 */
package com.welrenix.dududoctor.ui.main.path;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.find;
import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.findText;
import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.startServer;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A strategy's path detail (opened from tab 0, push 22 and favorites through toHere): the detail
 * from the REST stand-in in titled groups; a reading row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class PathDetailFragmentTest {
    /**
     * The application context, kept because started activities are read from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Starts the stub server and points the app at it before each test.
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void detailShowsGroupsAndReadingOpensItsPage() throws Exception {
        // toHere needs only a context and the strategy id; the bare activity just makes the call
        // possible.
        PathDetailFragment.toHere(Robolectric.buildActivity(Activity.class).setup().get(), 601);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        PathDetailFragment detail = find(activity.getSupportFragmentManager(), PathDetailFragment.class);
        RecyclerView list = (RecyclerView) detail.getView().findViewById(R.id.recyclerView);
        // The detail loads asynchronously, and the adapter may still be null before the first
        // response.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        // The toolbar title comes from the loaded detail, so a match proves the strategy's data
        // arrived.
        assertEquals("第一次产检", ((CollapsingToolbarLayout) detail.getView().findViewById(R.id.collapsing_toolbar_layout)).getTitle().toString());
        // The list is laid out 8000 pixels tall so that every group, down to the last, exists as a
        // row view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        // Each group title has to be present as a view, which is why the tall layout comes first.
        assertNotNull(findText(list, "拓展阅读"));
        assertNotNull(findText(list, "相关攻略"));
        assertNotNull(findText(list, "孕期运动"));

        // The text sits two levels below the clickable row, so the click goes to its grandparent.
        View reading = (View) findText(list, "产检要空腹吗").getParent().getParent();
        reading.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), next.getComponent().getClassName());
        // The page URL carries both ids: strategy 601 and reading 701.
        assertTrue(next.getStringExtra("url").contains("&strategyId=601&furtherReadingId=701"));
    }
}

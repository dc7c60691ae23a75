/*
 * Checks that a post made by a new user shows up in the user's own post list. The post is created
 * directly through a server call with the user's token. The list screen is reached the way a user
 * would, by clicking the my-posts entry in the forum fragment, and then the test waits until the
 * post row has been laid out.
 */
package com.welrenix.patient.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.OldServerTestSupport;
import com.welrenix.patient.R;
import com.welrenix.patient.view.PostsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的问诊帖 (the forum's 我的帖子): the user's own posts on the first tab. */
@RunWith(RobolectricTestRunner.class)
public class PostsListMeActivityTest {

    @Test
    public void myPostIsOnTheFirstTab() throws Exception {
        OldServerTestSupport.startServer();
        // Registers a user and creates the post through an "uploadImages" call carrying that
        // user's token header.
        OldServerTestSupport.call(OldServerTestSupport.tokenHeader(OldServerTestSupport.register("小紫")), "uploadImages",
                "{\"Content\":\"宝宝几个月能吃辅食\",\"ForumsId\":11}");
        // 我的帖子 on the forum page of the find tab
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumFragment forum = new ForumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forum).commitNow();
        // The click starts PostsListMeActivity on the host, and that intent is used to build it.
        forum.getView().findViewById(R.id.tv_my_posts).performClick();
        // visible() attaches the window so the ListView lays out children; without it
        // getChildCount stays 0 and the wait below never ends.
        PostsListMeActivity activity = Robolectric.buildActivity(PostsListMeActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ListView list = ((RefreshListView) activity.findViewById(R.id.listview_posts)).getActualListView();
        // Child 0 is not the post, so the wait needs a PostsItem at index 1.
        waitUntil(() -> list.getChildCount() > 1 && list.getChildAt(1) instanceof PostsItem);
        assertEquals("宝宝几个月能吃辅食", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content2)).getText().toString());
    }
}

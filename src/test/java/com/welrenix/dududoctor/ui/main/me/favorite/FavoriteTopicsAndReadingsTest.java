/*
 * Adds two favorites of one kind through StubServer.pageFavorite, opens the matching list fragment
 * and cancels the newest from its swipe menu. listAndCancelNewest holds the shared steps: it waits
 * until both titles are bound, taps delete on the row at adapter position 1, then waits for the
 * newest title to vanish while the older one stays. Each test then reads its list back through
 * RestApi to confirm the server kept one favorite. The second argument, 4 for topics and 2 for
 * readings, is the same in the seeding calls and in the read-back.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;
import com.welrenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Favorite topics and extension readings (collected on their web pages): each list shows the
 * user's favorites, newest first, and its swipe menu cancels one on the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class FavoriteTopicsAndReadingsTest {

    /** Opens the list, waits for both titles, cancels the first row (the newest) by its menu. */
    private static void listAndCancelNewest(Class<?> fragment, String older, String newest) throws Exception {
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class, fragment, null);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        // Found on the activity directly, since the host holds only this fragment.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            layout(list);
            // Both titles must be present before the cancel, so the list is fully bound when
            // position 1 is chosen.
            return findText(list, older) != null && findText(list, newest) != null;
        });
        // Delete is tapped without first dragging the menu open; with the list newest first,
        // position 1 is the first data row and holds the newest title.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_action_delete).performClick(); // below the blank header
        waitUntil(() -> {
            layout(list);
            return findText(list, newest) == null;
        });
        // The older title still showing proves only one row was removed.
        assertNotNull(findText(list, older));
    }

    @Test
    public void favoriteTopicsListAndMenuCancels() throws Exception {
        startServerAndLogin("13800011021");
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // 801 is added before 802, so 802 is the newest and is listed first.
        StubServer.pageFavorite(userId, 4, 801);
        StubServer.pageFavorite(userId, 4, 802);

        listAndCancelNewest(FavoriteTopicsListFragment.class, "孕吐怎么办", "宝宝夜醒");
        ArrayList<TopicInfo> left = UserTestSupport.await(RestApi.newInstance().getFavoriteTopicList(userId, 4, 0, 20)).Result;
        // After 802 is cancelled, exactly one favorite remains, and it must be 801.
        assertEquals(1, left.size());
        assertEquals(801, left.get(0).TopicId);
    }

    @Test
    public void favoriteReadingsListAndMenuCancels() throws Exception {
        startServerAndLogin("13800011022");
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // 701 is added before 702, so 702 is the newest and the one cancelled.
        StubServer.pageFavorite(userId, 2, 701);
        StubServer.pageFavorite(userId, 2, 702);

        listAndCancelNewest(FavoriteExtensionReadingListFragment.class, "产检要空腹吗", "孕期散步的好处");
        // One reading remains on the server after the cancel.
        assertEquals(1, UserTestSupport.await(RestApi.newInstance().getFavoriteExtensionReadingList(userId, 2, 0, 20)).Result.size());
    }
}

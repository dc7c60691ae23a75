/*
 * Makes one class and one food this user's favorites through RestApi, then opens
 * FavoriteClassesMainFragment visible in the generic host and drives its two tabs. On the breed
 * tab it waits for the class row, drags that row left with synthetic touch events to open its
 * swipe menu, taps delete, and checks both that the row leaves the list and that the server's
 * favorite class list is empty. It then selects the food tab and waits for the food row. Lists
 * load asynchronously, so every check polls with waitUntil, laying the list out on each pass.
 */
package com.welrenix.dududoctor.ui.main.me.favorite;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import ws.dyt.view.adapter.swipe.SwipeLayout;

import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.find;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.findText;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.layout;
import static com.welrenix.dududoctor.ui.smartclassdetail.MicroClassTestSupport.startServerAndLogin;
import static com.welrenix.dududoctor.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Favorite classes (the user center's "课程"): the breed tab lists the favorite classes, its swipe
 * menu cancels one on the REST stand-in; the supplementary food tab lists the favorite foods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class FavoriteClassesMainFragmentTest {

    @Test
    public void breedAndFoodTabsListFavoritesAndMenuCancels() throws Exception {
        startServerAndLogin("13800011005");
        int userId = LocalPrivateConfig.getInstance().getPatient().UserId;
        // await blocks until each call returns, so both favorites are on the server before the
        // page loads its lists.
        UserTestSupport.await(RestApi.newInstance().favoriteOrNotOfClassBySelf(userId, 301));
        UserTestSupport.await(RestApi.newInstance().favoriteOrNotOfFoodBySelf(userId, 401));

        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class,
                FavoriteClassesMainFragment.class, null);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().visible().get();
        View breed = find(activity.getSupportFragmentManager(), FavoriteBreedListFragment.class).getView();
        RecyclerView breedList = (RecyclerView) breed.findViewById(R.id.recyclerView);
        // Layout runs inside the poll because rows are bound only after the adapter has data, and
        // findText searches bound rows.
        waitUntil(() -> {
            layout(breedList);
            return findText(breedList, "孕期营养课") != null;
        });
        // The progress text shows none of the class's two parts done for this user.
        assertNotNull(findText(breedList, "已完成0/2"));

        RecyclerView.ViewHolder row = breedList.findViewHolderForAdapterPosition(1); // below the blank header
        // Each pair is an action and an x: down at 400, a short move to 380, a long move to 60 and
        // up there, all at y 20, which makes a 340 px leftward drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
            row.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 20, 0)); // a drag to the left
        }
        // Gives the swipe menu 1000 ms to finish opening before its state is read.
        UserTestSupport.idle(1000);
        assertTrue(((SwipeLayout) row.itemView).isMenuOpen()); // 取消收藏 shows
        // Tapping delete cancels the favorite; the poll below waits for the list to reload without
        // the class.
        row.itemView.findViewById(R.id.menu_action_delete).performClick();
        waitUntil(() -> {
            layout(breedList);
            return findText(breedList, "孕期营养课") == null;
        });
        // The server is read back to prove the cancel reached it, not only the screen.
        ArrayList<SmartClassInfo> left = UserTestSupport.await(RestApi.newInstance().getFavoriteSmartClassList(userId, 1, 0, 20)).Result;
        assertEquals(0, left.size());

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(FavoriteClassesMainFragment.TabIndex.TAB_FOOD).select();
        // The food fragment is looked up only after its tab is selected.
        View food = find(activity.getSupportFragmentManager(), FavoriteSupplementaryFoodListFragment.class).getView();
        RecyclerView foodList = (RecyclerView) food.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            layout(foodList);
            return findText(foodList, "南瓜米糊") != null;
        });
        // The food row also shows its age hint.
        assertNotNull(findText(foodList, "适合6月龄宝宝"));
    }
}

/*
 * Checks the stage list page against stages from the REST server for a logged-in user. First it
 * asks the server directly for the list, so that an empty reply fails before any UI is involved.
 * Then it hosts StageItemFragment for tab 1 and waits for rows. After a forced layout it reads the
 * first row's title and date. The date comes from the stored birth date, counted back through the
 * conception offset.
 */
package com.welrenix.dududoctor.ui.stagestatus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.stagestatus.entity.StageInfo;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A stage list page (StageItemFragment, as StageMainFragment's tabs hold it) lists the stages the REST stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class StageItemJobTest {

    @Test
    public void listsStagesFromServer() throws Exception {
        UserTestSupport.startServerLoggedOut();
        Patient p = UserTestSupport.login("13800000014");
        // 育儿 (2), born 30 days ago, reading the 孕期 (1) tab: its stages, dated from conception (birth - 280 days)
        long born = System.currentTimeMillis() / 1000L - 30 * 86400L;
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(2, born);
        // The same arguments the page is expected to send, with the user's own id; await blocks
        // until the reply arrives.
        RestApiResponse<ArrayList<StageInfo>> reply = UserTestSupport.await(
                RestApi.newInstance().getUserStageInfoList(p.UserId, 2, born, 1, 0, 0, 20));
        assertFalse(reply.Result.isEmpty());

        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class,
                StageItemFragment.class, StageItemFragment.newArgs(1, "全部动态"));
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits for the reply to fill the adapter with more than one item and for at least one row
        // to be attached as a child.
        UserTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        // A fixed 480 x 2000 layout gives the rows bounds, so the first row's views exist to be
        // found. findViewById then returns that first row's title.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView title = (TextView) list.findViewById(R.id.tv_title);
        assertEquals("孕4周", title.getText().toString());
        // born - 252 days equals conception (born - 280 days) plus 28 days, the first day of week
        // 4. The formatter takes milliseconds, hence the * 1000. endsWith allows text before the
        // date.
        String date = DateFormatUtil.formatTo_yyyy_MM_dd_1((born - 252 * 86400L) * 1000L);
        assertTrue(((TextView) list.findViewById(R.id.tv_date)).getText().toString().endsWith(date));
    }
}

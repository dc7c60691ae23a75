/*
 * Logs in a user with status 1, due in 100 days, opens ToolsFragment through openPage2 with the
 * "param_title" argument, and waits for the tool list to arrive from the REST server. It checks
 * the first group's title and the first tool's name. It then clicks that tool's row and expects a
 * dialog-styled activity hosting WeightInitFragment.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools page (ToolsFragment, as tab 3 opens it) lists the stage's tools from the REST stand-in under their
 * group title; the weight tool opens the weight entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class ToolsFragmentTest {

    @Test
    public void listsTheStagesToolsAndOpensTheWeightTool() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserTestSupport.startServerLoggedOut();
        UserTestSupport.login("13800000123");
        // The stored status picks which stage's tools the page asks for; the date is in seconds.
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis() / 1000L + 100 * 86400L);
        Bundle args = new Bundle();
        args.putString("param_title", "孕期助手");
        SingleFragmentActivity.openPage2(app, SingleFragmentActivity.class, true, ToolsFragment.class, args);
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // At least two items and two attached children, so the group header and at least one tool
        // row can both be found.
        UserTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        // findViewById returns the first match in tree order, which is the header of the first
        // group.
        assertEquals("孕期工具", ((TextView) list.findViewById(R.id.tv_category)).getText().toString());
        TextView tool = (TextView) list.findViewById(R.id.tv_util_name);
        assertEquals("孕期体重", tool.getText().toString());

        ((View) tool.getParent()).performClick();
        Intent entry = shadowOf(activity).getNextStartedActivity();
        // The weight entry opens in SingleFragmentOfDialogStyleActivity, with WeightInitFragment
        // named in CLASS_FRAGMENT.
        assertEquals(SingleFragmentOfDialogStyleActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(WeightInitFragment.class.getName(), entry.getStringExtra(SingleFragmentActivity.CLASS_FRAGMENT));
    }
}

/*
 * Opens the training screen. toHere packs an ActionsResponse and a sports type into the launch
 * intent. Before handing over to super.onCreate, onCreate adds extras that name
 * DoTrainingFragment, hide the nav button and carry those values as an argument bundle. Back
 * presses are answered with true, and a static helper routes to either an evaluation page or the
 * course list, passing the pregnancy days.
 */
package com.welrenix.dududoctor.physicaltraining.doing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity;
import com.welrenix.dududoctor.utils.UserStatusDesc;

public class DoTrainingActivity extends SingleFragmentActivity {

    /**
     * Both extras are needed. onCreate only logs when either is missing and adds no fragment
     * extras.
     */
    public static void toHere(Context context, ActionsResponse Data,
                              @DoTrainingViewModel.SportsTypeWhere int sportsTypeWhere) {

        Intent intent = new Intent(context, DoTrainingActivity.class);
        intent.putExtra("param_Actions_Data", Data);
        intent.putExtra("param_SportsType", sportsTypeWhere);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The rewrite runs only when there is no saved state, so a restored activity skips it.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            if (intent.hasExtra("param_Actions_Data") &&  intent.hasExtra("param_SportsType")) {

                ActionsResponse ar = intent.getParcelableExtra("param_Actions_Data");
                // The data is forwarded only when it has SportsInfo and a non-empty
                // SportsMotionList. Otherwise only an error is logged.
                if (ar != null && ar.SportsInfo != null && ar.SportsMotionList != null && !ar.SportsMotionList.isEmpty()) {
                    Bundle args = new Bundle();
                    args.putParcelable("param_Actions_Data", ar);
                    // The default 0 is never used here, since hasExtra has already confirmed the
                    // value is present.
                    args.putInt("param_SportsType", intent.getIntExtra("param_SportsType", 0));
                    intent.putExtra("class_fragment", DoTrainingFragment.class.getName())
                            .putExtra("param_show_navbutton", false)
                            .putExtra("arguments_to_fragment", args);
                } else {
                    Logger.e("no data");
                }


            } else  {
                Logger.e("be lack of params. ");
            }
        }

        // super.onCreate runs after the rewrite, so the added extras are already on the intent
        // when the base class starts.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }

    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        return true;
    }

    ///////// 跳转UI: 到课程列表 页面

    public static void toActionsListPage(Context context, @DoTrainingViewModel.SportsTypeWhere int type) {
        final int days = UserStatusDesc.getPragnantDays();
        // Type 1 opens the evaluation page with the pregnancy days only. Any other type opens the
        // course list, which also gets the current sports level.
        if (type == 1) {
            Router.newInstance()
                    .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity")
                    .addArgument("mPregnantDays", days)
                    .start(context);
        } else {
            Router.newInstance()
                    .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity")
                    .addArgument("mPregnantDays", days)
                    .addArgument("mSportLevel", SportsPregnantCourseActivity.getSportsLevel())
                    .start(context);
        }
    }
}

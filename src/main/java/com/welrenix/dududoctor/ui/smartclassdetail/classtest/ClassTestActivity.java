/*
 * Runs a class quiz in three stages, each swapped into the content area: a loader fragment fetches
 * the questions, the quiz fragment runs them, and a result fragment shows the score. The class id
 * and video order id come from the launch intent and are passed to every stage. The loader and
 * quiz fragments report back through the two callback interfaces this activity implements. After a
 * successful submission the rounded score is also posted on the default EventBus.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassTestActivity;
import com.welrenix.dududoctor.ui.smartclassdetail.ClassTestLoadFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.mask.MaskOfClassTestIndicator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ClassTestActivity extends DuduDoctorBaseActivity
        implements ClassTestLoadFragment.OnClassTestDataLoadedCallback,
        ClassTestFragment.OnClassTestCommitSuccessCallback {
    private int mClassId;
    private int mVideoOrderId;

    /**
     * Starts the activity with the intent from generateIntent, so both launch paths use the same
     * extra keys.
     */
    public static void toHere(Context context, int smartClassId, int videoOrderId) {
        Intent intent = generateIntent(context, smartClassId, videoOrderId);
        context.startActivity(intent);
    }

    public static Intent generateIntent(Context context, int smartClassId, int videoOrderId) {
        Intent intent = new Intent(context, ClassTestActivity.class);
        // The keys "classId" and "videoOrderId" must match the ones read in onCreate; a missing
        // extra reads back as 0.
        intent.putExtra("classId", smartClassId);
        intent.putExtra("videoOrderId", videoOrderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassId = getIntent().getIntExtra("classId", 0);
        mVideoOrderId = getIntent().getIntExtra("videoOrderId", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores whichever stage was showing, so the loader
        // is added only on first creation.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(android.R.id.content,
                            ClassTestLoadFragment.newInstance(mClassId, mVideoOrderId),
                            "fragment_classtest_loaddata")
                    .commit();
        }
    }

    @Override
    public void onClassTestDataLoaded(ClassTestResponse classTestResponse) {
        List<ClassTestResponse.ClassTestAnswer> testQuestions = classTestResponse == null ? null : classTestResponse.TestQuestions;
        // With no response or no questions the loader stays on screen and no quiz is shown.
        if (testQuestions == null || testQuestions.isEmpty()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        MaskOfClassTestIndicator.showMaskView(this, null);

        ClassTestFragment classTestFragment = ClassTestFragment.newInstance(mClassId, mVideoOrderId, classTestResponse);
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, classTestFragment, "fragment_classtest_main")
                .commit();
    }

    @Override
    public void onClassTestCommitSuccess(float probability) {
        SmartClassVideo smartClassVideo = new SmartClassVideo();
        smartClassVideo.VideoOrder = mVideoOrderId;
        // The score is rounded to a whole percent, e.g. 66.67 becomes 67, and this same value goes
        // both into the event and to the result fragment.
        smartClassVideo.Probability = Math.round(probability);
        EventBus.getDefault().post(new SmartClassTestActivity.OnSmartClassTestResultEvent(smartClassVideo));

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(android.R.id.content,
                        ClassTestResultFragment.newInstance(mClassId, mVideoOrderId, null, smartClassVideo.Probability),
                        "fragment_classtest_result")
                .commit();
    }
}

/*
 * Hosts the React component "MilestoneModule" and keeps its preloaded copy in step with the stored
 * "showBehaviorList" flag. onCreate records the flag when the screen opens, and onDestroy reads it
 * again; only if the value changed while the screen was open does it call preLoadRNModule. That
 * method packs three long fields of the stored patient and the current flag into a Bundle and
 * hands it to ReactPreLoader under the same name that getReactComponentName returns.
 */
package com.welrenix.dududoctor.ui.tools.milestone;

import android.os.Bundle;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.react.BaseReactActivity;
import com.welrenix.dududoctor.corelib.react.ReactPreLoader;

/**
 * 宝宝里程碑
 *
 */
public class MilestoneActivity extends BaseReactActivity {
    public static String COMPONENT_NAME = "MilestoneModule";
    /**
     * Flag value captured in onCreate, so onDestroy can tell whether the setting changed during
     * this visit.
     */
    private boolean showBehaviorList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBehaviorList = LocalPrivateConfig.getInstance().getBool("showBehaviorList", false);
    }

    @Override
    protected String getReactComponentName() {
        return COMPONENT_NAME;
    }

    @Override
    protected void onDestroy() {
        boolean showBehaviorListNew;
        showBehaviorListNew = LocalPrivateConfig.getInstance().getBool("showBehaviorList", false);
        // Preloading again only on change means the next launch gets props carrying the new flag,
        // without repeating the preload every time the screen closes.
        if (showBehaviorList != showBehaviorListNew){
            preLoadRNModule();
        }
        super.onDestroy();
    }

    public static void preLoadRNModule(){
        boolean showBehaviorList;
        showBehaviorList = LocalPrivateConfig.getInstance().getBool("showBehaviorList", false);
        Patient patient = LocalPrivateConfig.getInstance().getPatient();
        Bundle bundle = new Bundle();
        bundle.putLong("ExpandStatusDate", patient.ExpandStatusDate);
        bundle.putLong("BabyLyingIn", patient.BabyLyingIn);
        bundle.putLong("BabyBirthPregnantWeek", patient.BabyBirthPregnantWeek);
        bundle.putBoolean("showBehaviorList", showBehaviorList);
        // Uses COMPONENT_NAME, the same name this activity reports as its React component.
        ReactPreLoader.preLoad(COMPONENT_NAME, bundle);
    }
}

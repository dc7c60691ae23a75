/*
 * Shows a web page and turns two named callbacks from that page into native screens. A note-detail
 * call opens a list fragment inside a resizable single-fragment activity, and a study-detail call
 * opens the video detail activity. Any other method name is ignored.
 */
package com.welrenix.dududoctor.ui.myclass;

import com.google.gson.Gson;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.ui.smartclassdetail.LearnedDetailListFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

import java.util.HashMap;

@Deprecated
public class MyClassActivity extends BaseWebpageActivity {
    @Override
    public String getUrl() {
        return NetConfig.BusinessUrl.MYCLASS;
    }

    @Override
    public void onWebpageClientCallback(String methodName, HashMap<String, String> pramsMap, String prams) {
        if ("appnotedetail".equals(methodName)) {
            // Response holds the note as JSON, which Gson parses into a SmartClassNote to get its
            // ClassNoteId.
            String respString = pramsMap.get("Response");
            SmartClassNote classNote = new Gson().fromJson(respString, SmartClassNote.class);
            String nodeId = pramsMap.get("SmartClassId");
            SingleFragmentOfResizeActivity.openPage2(this, SingleFragmentOfResizeActivity.class
                    , LearnedDetailListFragment.class
                    , LearnedDetailListFragment.newArgs(StringUtils.tryParseInt(nodeId, 0), classNote.ClassNoteId, 1));
        } else if ("appstudydetail".equals(methodName)) {
            // The ids arrive from the page as strings and are parsed with 0 passed as the
            // fallback.
            int classId = StringUtils.tryParseInt(pramsMap.get("SmartClassId"), 0);
            int doctorId = StringUtils.tryParseInt(pramsMap.get("DoctorId"), 0);
            startActivity(SmartClassVideoDetailActivity.generateIntent(this, classId, doctorId, ""));
        }
    }
}

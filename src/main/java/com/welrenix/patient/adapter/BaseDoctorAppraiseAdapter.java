/*
 * A base adapter for doctor appraisals that picks the text to show for one appraisal.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.welrenix.dududoctor.corelib.entity.DoctorAppraise;
import com.welrenix.patient.R;

public abstract class BaseDoctorAppraiseAdapter extends BaseAdapter {
    protected String getAppraiseContent(final Context context, final DoctorAppraise appraise) {
        String result = null;
        // Written content wins. Otherwise a trust value of exactly 5 gets one fixed string, and
        // any other value, such as 4, gets the normal one.
        if(!TextUtils.isEmpty(appraise.Content)) {
            result = appraise.Content;
        }
        else if(appraise.TrustValue == 5){
            result = context.getString(R.string.rating_doctor_trust);
        }
        else {
            result = context.getString(R.string.rating_doctor_trust_normal);
        }

        return result;
    }
}

/*
 * Abstract LinearLayout base for views that each render one Question. Subclasses fill themselves
 * in setData. The one-argument constructor passes a null attribute set.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.entity.Question;

public abstract class BaseQuestionItem extends LinearLayout {


    public BaseQuestionItem(Context context) {
        super(context, null);
    }

    public BaseQuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public abstract void setData(Question question);
}

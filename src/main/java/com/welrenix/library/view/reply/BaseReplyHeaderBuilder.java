/*
 * Base for building the header and footer views around a question's reply list. It holds the
 * context, an inflater taken from that context, the question and a talk-with value for subclasses
 * to use.
 */
package com.welrenix.library.view.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welrenix.dududoctor.corelib.entity.Question;

// 病情详情的头部
public abstract class BaseReplyHeaderBuilder {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected Question mQuestion;
    protected int mTalkWith;

    public BaseReplyHeaderBuilder(Context context, Question question, int talkWith) {
        this.mContext = context;
        // The inflater comes from the context passed in, so that context must not be null.
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mQuestion = question;
        this.mTalkWith = talkWith;
    }

    public abstract View generateQuestionHeadView();

    /**
     * Does nothing by default; subclasses refresh an existing header view for new question data.
     */
    public void updateQuestionHeadView(View headView, Question question) {

    }

    public abstract View generateQuestionFooterView();
}

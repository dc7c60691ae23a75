/*
 * Builds the header view for a private question's reply screen by inflating a layout and filling
 * it from the Question held by the base class. The description, asker's name, gender and age,
 * creation time and avatar are set, and a marker is shown when attachments exist. This layout has
 * no footer, so callers get null for it.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.ReplyTimeUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.reply.BaseReplyHeaderBuilder;
import com.welrenix.patient.R;

import java.text.ParseException;

/**
 * 私密问答问题详情头布局
 */
public class PrivacyReplyHeadBuilder extends BaseReplyHeaderBuilder {

    public PrivacyReplyHeadBuilder(Context context, Question question, int talkWith) {
        super(context, question, talkWith);
    }

    /**
     * 生成问题
     *
     * @return 针对具体布局的header头View
     */
    @Override
    public View generateQuestionHeadView() {
        // Inflating with a null parent means the root layout's own layout parameters are not
        // applied until the caller attaches the view.
        View headView = mInflater.inflate(R.layout.item_reply_question_privacy, null);

        //问题描述
        TextView tvDes = (TextView) headView.findViewById(R.id.tv_question_des);
        tvDes.setText(mQuestion.Description);

        //语音或图片附件
        if (!TextUtils.isEmpty(mQuestion.VoiceInfo)
                || (mQuestion.ImgInfo != null && mQuestion.ImgInfo.size() > 0)) {
            // Shown only when there is a non-empty voice string or at least one image; otherwise
            // the layout's default visibility stays.
            headView.findViewById(R.id.view_privacy).setVisibility(View.VISIBLE);
        }

        ImageView imgHead = (ImageView) headView.findViewById(R.id.img_patient_head);
        // With an empty avatar URL nothing is loaded, and the ImageView keeps whatever image the
        // layout gives it.
        if (!TextUtils.isEmpty(mQuestion.UserHead)) {
            DisplayImageOptions options = AsyncImageLoader.getRoundDisplayImg(mContext,
                    R.drawable.doctor_avatar_default, R.dimen.imghead_normal_size);
            AsyncImageLoader.load(mQuestion.UserHead, imgHead, options, null);
        }

        //for who
        TextView tvForWho = (TextView) headView.findViewById(R.id.tv_for_who);
        tvForWho.setText(mContext.getString(R.string.for_who_question, mQuestion.NickName));

        //user info
        TextView tvGenderAge = (TextView) headView.findViewById(R.id.tv_gender_age);
        // Only a gender value of 1 shows 男; any other value, such as 0 or 2, shows 女.
        tvGenderAge.setText((mQuestion.PatientGender == 1 ? "男" : "女") + " , "
                + TimeUtils.getUserAge(mContext, mQuestion.PatientAge));

        //问题创建时间label
        TextView tvTime = (TextView) headView.findViewById(R.id.tv_time);
        // If parsing fails, the stack trace is printed and the time label keeps its layout text,
        // but the header is still returned.
        try {
            String time = ReplyTimeUtils.getRightTime(mQuestion.CreateTime);
            tvTime.setText(time + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return headView;
    }

    /**
     * 此布局没有问题尾部
     *
     * @return null
     */
    @Override
    public View generateQuestionFooterView() {
        // Callers must handle a null footer.
        return null;
    }
}

/*
 * Header view for a doctor's achievement detail list, filled from one Question: avatar, name,
 * title, diagnosis, trust rating and the patient's feedback on the effect.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;

/**
 * 医生成就详情的列表头：医生（头像、姓名、职称）、诊断和患者的疗效反馈
 */
public class DoctorEffectDetailHeaderView extends LinearLayout {

    public DoctorEffectDetailHeaderView(Context context) {
        super(context);
    }

    public DoctorEffectDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds its children by id, so the layout holding them must already be inflated inside this
     * view; a null text field prints as "null" after its prefix, because of string concatenation.
     */
    public void bindData(Question question) {
        AsyncImageLoader.load(question.Head, (ImageView) findViewById(R.id.img_head), R.drawable.doctor_avatar_default);
        ((TextView) findViewById(R.id.tv_doctor_name)).setText(question.DoctorName);
        ((TextView) findViewById(R.id.tv_doctor_title)).setText(question.ProfessionTitle);
        ((TextView) findViewById(R.id.tv_diagnosis)).setText("诊断：" + question.Diagnosis);
        ((RatingBar) findViewById(R.id.ratingbar)).setRating(question.TrustValue);
        TextView tvEffect = (TextView) findViewById(R.id.tv_effect);
        // 与 DoctorEffectActivity 的列表项相同：5 分为效果好
        if (question.EffectValue == 5) {
            tvEffect.setText("效果好");
            tvEffect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_smile, 0, 0, 0);
        } else {
            tvEffect.setText("效果一般");
            tvEffect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unsmile, 0, 0, 0);
        }
        ((TextView) findViewById(R.id.tv_effect_content)).setText("评价：" + question.EffectContent);
    }
}

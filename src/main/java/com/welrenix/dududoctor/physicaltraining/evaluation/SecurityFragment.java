/*
 * Shows a safety notice before a training session starts. toHere stores an ActionsResponse and a
 * sports type in a Bundle and opens this fragment. init builds the notice text with a bold symptom
 * list spliced into a placeholder. The start button forwards the same two arguments to
 * DoTrainingActivity and then finishes this page, so pressing back from training does not return
 * to the notice.
 */
package com.welrenix.dududoctor.physicaltraining.evaluation;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.doing.DoTrainingActivity;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;

public class SecurityFragment extends BaseFragment{

    /**
     * These keys are shared by toHere, which writes the arguments, and the start-button handler,
     * which reads them.
     */
    private static final String PARAM_ACTIONS_DATA = "param_Actions_Data";
    private static final String PARAM_SPORTS_TYPE = "param_SportsType";
    private View mRootView;

    public static void toHere(Context context, ActionsResponse actionsResponse, @DoTrainingViewModel.SportsTypeWhere int sportsTypeWhere){
        Bundle data = new Bundle();
        data.putParcelable(PARAM_ACTIONS_DATA, actionsResponse);
        data.putInt(PARAM_SPORTS_TYPE, sportsTypeWhere);
        SingleFragmentActivity.openPage(context, false, SecurityFragment.class, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_security, container, false);
        init();
        return mRootView;
    }

    private void init() {
        // Clears the title inherited from the hosting activity.
        getActivity().setTitle("");
        TextView tvDesc = (TextView) ViewInject.findView(R.id.tv_desc, mRootView);
        SpannableStringBuilder ssb = new SpannableStringBuilder("孕期运动应以安全为基础，在测试过程中，一旦出现以下情况：\n" +
                "#请马上停止运动，并联系就近医疗机构");
        Spannable span = new SpannableString("呼吸困难\n头晕\n疼痛\n出血\n以及其他各种不适\n");
        // The bold span covers the whole symptom list. Each symptom ends with a newline, so the
        // stop-exercise sentence after the placeholder starts on its own line.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 用加粗的症状列表替换占位符 #
        int start = ssb.toString().indexOf("#");
        // indexOf returns the first '#'. The literal contains exactly one, so only the placeholder
        // is replaced. If the literal lost its '#', start would be -1 and replace would fail.
        ssb.replace(start, start + 1, span);
        tvDesc.setText(ssb);

        ViewInject.findView(R.id.btn_start, mRootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the arguments again instead of keeping them in fields, and passes the
                // sports type on unchanged. finish() follows so this notice leaves the back stack.
                DoTrainingActivity.toHere(getContext(), (ActionsResponse) getArguments().getParcelable(PARAM_ACTIONS_DATA), getArguments().getInt(PARAM_SPORTS_TYPE));
                getActivity().finish();
            }
        });
    }
}

/*
 * Shows the outcome of a class quiz: the correct rate passed in through the fragment arguments is
 * displayed as text next to one of six canned remarks chosen by twenty-point bands, and both
 * values reach the layout through DataHolder's bindable fields. EventHolder's click handlers
 * either open the question-asking screen or open the comment editor, reusing the class id, video
 * order id and default comment stored by newInstance. The fragment listens on the default EventBus
 * between onCreateView and onDestroyView, and either a comment-success event or a close event
 * finishes the host activity.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.databinding.ClassTestResultDataBinding;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassCommentEditFragment;

import de.greenrobot.event.EventBus;

/**
 * 类测
 */

public class ClassTestResultFragment extends BaseFragment
{

    private ClassTestResultDataBinding binding;

    private EventHolder eventHolder = new EventHolder();

    private DataHolder dataHolder = new DataHolder();

    /**
     * Indexed by getCorrectRateDesc: entry i covers rates above 20*(i-1) up to 20*i, so entry 0 is
     * reached only for a rate of 0 or below, and entry 5 covers 81 to 100.
     */
    private static String[] CORRECT_RATE_DESC = new String[]
            {
                    "......呃\n推荐课程和题目都再看一遍吧",
                    "难道没有看课就答题\n知识没掌握好，不利于生活中运用啊",
                    "正确率不太高呀\n推荐再看一遍课程，记下重要知识",
                    "看来还有上升空间\n答错的题记得多看两遍，才能记得更牢",
                    "哎哟不错哟\n下一次再接再厉，争取全对喔",
                    "简直太棒了\n看来这节课的内容都已经掌握了"
            };

    /**
     * init and EventHolder.toComment read these arguments back under the same keys, so a renamed
     * key must change in all three places. The remark lookup finds a match only for
     * testCorrectRate values up to 100.
     */
    public static ClassTestResultFragment newInstance(int classId, int videoOrderId, String classCommentDef,int testCorrectRate)
    {

        Bundle args = new Bundle();
        args.putInt("param_classId", classId);
        args.putInt("param_videoOrderId", videoOrderId);
        args.putString("param_classCommentDefault", classCommentDef);
        args.putInt("param_testCorrectRate", testCorrectRate);
        ClassTestResultFragment fragment = new ClassTestResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_class_test_result, container, false);

        getActivity().setTitle(R.string.title_class_test);

        // Registered here and unregistered in onDestroyView, so the close handlers react only
        // while the view exists. EventBus finds the onEventMainThread methods by their name and
        // runs them on the main thread.
        EventBus.getDefault().register(this);

        binding.setDataHolder(dataHolder);
        binding.setEventHolder(eventHolder);

        init();
        return binding.getRoot();
    }

    private void init()
    {
        // A missing argument falls back to 0, which selects the lowest remark.
        int correctRate = getArguments().getInt("param_testCorrectRate", 0);
        dataHolder.setCorrectRate("" + correctRate);

        dataHolder.setCorrectDesc(getCorrectRateDesc(correctRate));
    }

    private String getCorrectRateDesc(int correctRate)
    {
        // Worked example: a rate of 45 gives 2.25, and the loop stops at the first i that is not
        // below it, i=3, so the fourth remark is returned. A rate of 100 gives 5.0 and the last
        // remark. A rate above 100 matches no index, so desc stays null.
        float range = (float) correctRate * 1.0f / 20;
        String desc = null;
        for (int i = 0; i < CORRECT_RATE_DESC.length; i++)
        {
            if (range <= i)
            {
                desc = CORRECT_RATE_DESC[i];
                break;
            }
        }
        return desc;
    }


    /**
     * A successful comment submission goes down the same close path as a close event, finishing
     * this screen's activity.
     */
    public void onEventMainThread(SmartClassCommentEditFragment.OnEventWithSmartClassCommentSuccess event)
    {
        onEventMainThread(new OnCloseClassTestResultUiEvent());
    }

    public void onEventMainThread(OnCloseClassTestResultUiEvent event)
    {
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, so finish is skipped then.
        if (activity != null)
            activity.finish();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a view that is created again registers
        // again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bindable state for the layout: each setter stores its value and then raises a change
     * notification with a fixed property id, so the bound views refresh.
     */
    public static class DataHolder extends BaseObservable
    {
        @Bindable
        public String CorrectRate;

        @Bindable
        public String CorrectDesc;

        public void setCorrectRate(String correctRate)
        {
            CorrectRate = correctRate;
            notifyPropertyChanged(3);
        }

        public void setCorrectDesc(String correctDesc)
        {
            CorrectDesc = correctDesc;
            notifyPropertyChanged(2);
        }
    }

    /**
     * Non-static so that its handlers can reach the fragment's arguments, its context and
     * isFastDoubleClick. It is handed to the layout through setEventHolder.
     */
    public class EventHolder
    {
        public void toAsk(View view)
        {
            // Returns early on a repeated tap reported by isFastDoubleClick, so a burst of taps
            // opens only one screen.
            if (isFastDoubleClick())
                return;

            // The target activity is given to Router by its fully qualified class name as a
            // string.
            Router.newInstance()
                    .setAddress("com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity")
                    .setActivityAnimType(-1)
                    .start(getContext());
        }

        public void toComment(View view)
        {
            if (isFastDoubleClick())
                return;

            int classId = getArguments().getInt("param_classId", 0);
            int videoOrderId = getArguments().getInt("param_videoOrderId", 0);
            // Defaults to null when no default comment was passed, and is handed on as the
            // editor's preset content.
            String noteSetContent = getArguments().getString("param_classCommentDefault", null);
            Bundle args = SmartClassCommentEditFragment.newArguments(classId, videoOrderId, 1, noteSetContent);
            // Opens the editor in its own host activity. When the editor posts its success event,
            // the handler above finishes this screen's activity.
            SingleFragmentOfResizeActivity.openPage2(getContext(), SingleFragmentOfResizeActivity.class, SmartClassCommentEditFragment.class, args);
        }
    }

    /**
     * Empty marker event: posting it on the default EventBus closes this screen while the fragment
     * is registered.
     */
    public static class OnCloseClassTestResultUiEvent
    {
    }

}

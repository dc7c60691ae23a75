/*
 * Runs a quiz as swipeable pages, one ClassTestItemFragment per question, with a tab strip titled
 * "n/total". Each page reports a pick through onAnswerSelected, which records it by question
 * index, adds that question's share to the running percentage and rebuilds the menu. A negative
 * Probability means no result yet; a non-negative one on entry is a stored score, shown until the
 * user redoes the quiz. The single menu action either resets every page for a redo or, once every
 * question has an answer, submits the answers and passes the score to the host activity.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestCommitParam;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 做课堂测试
 */

public class ClassTestFragment extends BaseFragment implements ClassTestItemFragment.OnAnswerSelectedCallback {
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.viewpager) ViewPager mViewpager;
    @BindView(R.id.v_indicator_onetab) View mIndicatorOnetab;
    @BindView(R.id.tv_class_probability) TextView mTvClassProbability;
    @BindView(R.id.tv_class_desc) TextView mTvClassDesc;

    ClassTestAdapter adapter;
    ClassTestItemFragment[] fragments;
    private ClassTestResponse classTestResponse;
    private OnClassTestCommitSuccessCallback onClassTestCommitSuccessCallback;
    /**
     * Percentage score; below zero means not yet scored. It starts from the response and a redo
     * sets it to -1.
     */
    private float Probability = 0;
    /**
     * Answer indexes picked so far, keyed by question index; its size is the number of distinct
     * questions answered in this session.
     */
    private SparseArray<List<Integer>> questionAnswers = new SparseArray<>();
    private boolean isMenuEnable = true;

    public static ClassTestFragment newInstance(int classId, int videoOrderId, ClassTestResponse classTestResponse) {
        Bundle args = new Bundle();
        args.putInt("param_class_id", classId);
        args.putInt("param_video_order_id", videoOrderId);
        args.putParcelable("param_classtest_info", classTestResponse);
        ClassTestFragment classTestFragment = new ClassTestFragment();
        classTestFragment.setArguments(args);
        return classTestFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_test, container, false);
        ButterKnife.bind(this, view);
        init();
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.title_class_test);
        return view;
    }

    private void init() {
        classTestResponse = getArguments().getParcelable("param_classtest_info");
        mTvClassDesc.setText(classTestResponse.ClassTitle + "\n" + classTestResponse.VideoTitle);

        int size = classTestResponse.TestQuestions.size();
        fragments = new ClassTestItemFragment[size];
        for (int i = 0; i < size; i++) {
            ClassTestResponse.ClassTestAnswer classTestAnswer = classTestResponse.TestQuestions.get(i);
            // A non-negative stored score means the quiz was already taken, so each page opens in
            // its done state with the correct options marked.
            ClassTestItemFragment classTestItemFragment = ClassTestItemFragment.newInstance(classTestResponse.Probability >= 0, classTestAnswer, i);
            classTestItemFragment.setOnAnswerSelectedDelegate(this);
            fragments[i] = classTestItemFragment;
        }

        adapter = new ClassTestAdapter(getFragmentManager(), fragments);
        adapter.delegate = this;
        mViewpager.setAdapter(adapter);
        // Keeps every page alive, so the pager does not destroy item views, whose callbacks are
        // cleared when their view is destroyed.
        mViewpager.setOffscreenPageLimit(classTestResponse.TestQuestions.size());
        /*Tablayout要放在ViewPager初始化后调用*/
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewpager);

        // The separate indicator view is shown only when there is exactly one question.
        mIndicatorOnetab.setVisibility(classTestResponse.TestQuestions.size() == 1 ? View.VISIBLE : View.GONE);
        Probability = classTestResponse.Probability;
        bindProbability();
    }

    private void bindProbability() {
        // The score line shows only a stored result; once any answer is recorded in this session,
        // or after a redo sets the score to -1, it is hidden.
        if (Probability >= 0 && questionAnswers.size() == 0) {
            mTvClassProbability.setVisibility(View.VISIBLE);
            mTvClassProbability.setText("测试正确率" + (Math.round(Probability)) + "%");
        } else {
            mTvClassProbability.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnswerSelected(int questionIndex, int answerIndex, boolean isCorrectAnswer) {
        List<Integer> answers = questionAnswers.get(questionIndex);
        if (answers == null) {
            answers = new ArrayList<>();
            questionAnswers.put(questionIndex, answers);
        }
        answers.add(answerIndex);

        /*处理测试结果*/
        if (Probability < 0) {
            // The first answer on an unscored quiz turns the -1 marker into a starting score of 0.
            Probability = 0;
        }

        if (isCorrectAnswer) {
            // Each correct answer is worth 100 divided by the question count; with 3 questions,
            // two correct answers give 33.33 + 33.33 = 66.67, rounded only when shown or sent.
            float v = 1f / classTestResponse.TestQuestions.size();
            Probability += v * 100;
        }

        bindProbability();

        // Rebuilds the options menu so the action's title and enabled state follow the new answer
        // count.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_class_test, menu);
        String menuTitle;
        // Three states: nothing answered with a stored score offers an enabled redo; nothing
        // answered without a score, or only some questions answered, shows a disabled done; an
        // answer for every question enables done.
        if (questionAnswers.size() == 0) {
            menuTitle = "完成";
            isMenuEnable = false;

            if (Probability >= 0) {
                menuTitle = "重做";
                isMenuEnable = true;
            }
        } else if (questionAnswers.size() != classTestResponse.TestQuestions.size()) {
            menuTitle = "完成";
            isMenuEnable = false;
        } else {
            menuTitle = "完成";
            isMenuEnable = true;
        }

        MenuItem item = menu.getItem(0);
        // A custom text view replaces the item's normal rendering so it can show as disabled; its
        // click is forwarded to onOptionsItemSelected with the item kept in the view's tag.
        TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.menu_textview, null);
        item.setActionView(view);
        view.setText(menuTitle);
        view.setEnabled(isMenuEnable);
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem item = (MenuItem) v.getTag();
                onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_done) {
            // Uses the same condition that shows the redo title, so the action's label and
            // behaviour stay in step.
            if (Probability >= 0 && questionAnswers.size() == 0) {
                /*清除*/
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Clears each page's stored replies and returns its options to the unanswered
                    // state.
                    adapter.getItem(i).reset();
                }
                mViewpager.setCurrentItem(0, false);
                questionAnswers.clear();
                // Marks the quiz as unscored, so bindProbability hides the score and the rebuilt
                // menu shows a disabled done.
                Probability = -1;
                bindProbability();
                getActivity().supportInvalidateOptionsMenu();
            } else {
                /*提交*/
                commitTest();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void commitTest() {
        final ClassTestCommitParam classTestCommitParam = new ClassTestCommitParam();
        classTestCommitParam.UserId = getPatient().UserId;
        // The server gets the score rounded to a whole percent, while the host callback below
        // receives the unrounded value.
        classTestCommitParam.Probability = Math.round(Probability);
        classTestCommitParam.SmartClassId = getArguments().getInt("param_class_id", 0);
        classTestCommitParam.VideoOrder = getArguments().getInt("param_video_order_id", 0);

        final ArrayList<List<Integer>> datas = new ArrayList<>();
        // SparseArray iterates keys in ascending order, so replies are listed by question index;
        // picks [1] on question 0 and [0] on question 1 serialize as [[1],[0]].
        for (int i = 0; i < questionAnswers.size(); i++) {
            // 将key取出，在将value取出，简称：取key-value
            int key = questionAnswers.keyAt(i);
            List<Integer> list = questionAnswers.get(key);
            if (list != null && !list.isEmpty()) {
                datas.add(list);
            }
        }
        String json = new Gson().toJson(datas);
        classTestCommitParam.ReplyList = json;
        RestApi.newInstance()
                .commitClassTest(classTestCommitParam)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<NullResult>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<NullResult> nullResultRestApiResponse) {
                        // The callback is only set when the host activity implements the interface
                        // in onAttach.
                        if (onClassTestCommitSuccessCallback != null) {
                            onClassTestCommitSuccessCallback.onClassTestCommitSuccess(Probability);
                        }
                        // Empties the submitted lists, which are the same list objects held in
                        // questionAnswers.
                        clear();
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        super.onResponseError(e);
                    }

                    private void clear() {
                        for (List<Integer> list : datas) {
                            list.clear();
                        }
                        datas.clear();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClassTestCommitSuccessCallback) {
            onClassTestCommitSuccessCallback = (OnClassTestCommitSuccessCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onClassTestCommitSuccessCallback = null;
        // Pages still hold this fragment as their delegate, so those links are cleared; fragments
        // stays null if the view was never created.
        if (fragments == null) {
            return;
        }
        int size = fragments.length;
        for (int i = 0; i < size; i++) {
            ClassTestItemFragment fragment = fragments[i];
            if (fragment != null) {
                fragment.setOnAnswerSelectedDelegate(null);
            }
        }
    }

    /**
     * Implemented by the host to receive the score after a successful submission.
     */
    public interface OnClassTestCommitSuccessCallback {
        /**
         * @param probability [0~100]
         */
        void onClassTestCommitSuccess(float probability);
    }

    /**
     * Serves the item fragments built in init(). getItem returns those same instances and never
     * creates new ones. Pages that the manager already holds replace them in the array.
     */
    private static class ClassTestAdapter extends FragmentPagerAdapter {
        private ClassTestItemFragment[] fragments;
        private ClassTestItemFragment.OnAnswerSelectedCallback delegate;

        public ClassTestAdapter(FragmentManager fm, ClassTestItemFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public ClassTestItemFragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds a page, for example after recreation, super
            // returns that instance instead of calling getItem; writing it back keeps reset() and
            // onDetach working on the fragment actually shown.
            ClassTestItemFragment fragment = (ClassTestItemFragment) super.instantiateItem(container, position);
            // The delegate is a plain field that the item clears in onDestroyView and onDetach, so
            // it is set again each time a page is instantiated.
            fragment.setOnAnswerSelectedDelegate(delegate);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles read like "2/5" for the second of five questions.
            return (position + 1) + "/" + getCount();
        }
    }

}

/*
 * Shows one quiz question as a header above a vertical list of its options, built from the
 * question in the arguments. filter() turns the option strings into AnswerInfo rows, marking which
 * are correct and which the user picked by matching each option's index as a string. While
 * isDoneClassTest is false the options bind neutral and enabled; a click records the pick, sets
 * the question done so the rows rebind disabled with right and wrong marks, and reports the choice
 * to the delegate. reset() clears the stored replies so the question can be answered again.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.classtest;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;

import java.util.ArrayList;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 单道测试题：题目及其选项
 */
public class ClassTestItemFragment extends BaseFragment {
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private ArrayList<AnswerInfo> answerInfos;
    private ClassTestResponse.ClassTestAnswer classTestAnswer;
    private SuperAdapter<AnswerInfo> adapter;

    private OnAnswerSelectedCallback onAnswerSelectedCallback;
    private int classTestIndex = 0;
    /**
     * True when the question shows its outcome; it starts from the arguments, is set by a click
     * and is cleared by reset().
     */
    private boolean isDoneClassTest;

    public static ClassTestItemFragment newInstance(boolean isDoneClassTest, ClassTestResponse.ClassTestAnswer classTestAnswer, int classTestIndex) {
        Bundle arg = new Bundle();
        arg.putBoolean("param_done_class_test", isDoneClassTest);
        arg.putParcelable("param_classtest_answer_info", classTestAnswer);
        arg.putInt("param_classtest_index", classTestIndex);
        ClassTestItemFragment classTestItemFragment = new ClassTestItemFragment();
        classTestItemFragment.setArguments(arg);
        return classTestItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recyclerview, container, false);
        ButterKnife.bind(this, root);
        init(inflater);
        return root;
    }

    public void reset() {
        // Clearing the reply list before filter() leaves no option marked as picked; this list
        // belongs to the question object read from the arguments.
        if (classTestAnswer.AnswerReplyList != null && !classTestAnswer.AnswerReplyList.isEmpty()) {
            classTestAnswer.AnswerReplyList.clear();
        }
        answerInfos = filter();
        // Cleared before the adapter is refilled so every row binds as enabled and neutral.
        isDoneClassTest = false;
        adapter.clear();
        adapter.addAll(answerInfos);
    }

    private ArrayList<AnswerInfo> filter() {
        ArrayList<AnswerInfo> list = new ArrayList<>();
        for (int i = 0; i < classTestAnswer.OptionsList.size(); i++) {
            String s = classTestAnswer.OptionsList.get(i);
            AnswerInfo answerInfo = new AnswerInfo();
            answerInfo.answer = s;
            // Options are matched by their index as a string, so an AnswerList of ["2"] marks the
            // third option correct.
            if (classTestAnswer.AnswerList != null && (!classTestAnswer.AnswerList.isEmpty()) && classTestAnswer.AnswerList.contains("" + i)) {
                answerInfo.isCorrectAnswer = true;
            }
            if (classTestAnswer.AnswerReplyList != null && (!classTestAnswer.AnswerReplyList.isEmpty()) && classTestAnswer.AnswerReplyList.contains("" + i)) {
                answerInfo.isUserChoosedAnswer = true;
            }
            list.add(answerInfo);
        }
        return list;
    }

    private void init(LayoutInflater inflater) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The order matters: arguments are read before filter(), the adapter is built from its
        // rows, the header is added to that adapter, and only then is it attached to the list.
        classTestIndex = getArguments().getInt("param_classtest_index", 0);
        classTestAnswer = getArguments().getParcelable("param_classtest_answer_info");
        isDoneClassTest = getArguments().getBoolean("param_done_class_test");
        answerInfos = filter();
        handleAdapter();
        bindHeaderData(inflater);
        mRecyclerView.setAdapter(adapter);
    }

    private BaseViewHolder initHeaderView(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.item_class_test_header, mRecyclerView, false);
        return new BaseViewHolder(headerView);
    }

    private void bindHeaderData(LayoutInflater inflater) {
        /*问题*/
        BaseViewHolder headerViewHolder = initHeaderView(inflater);
        adapter.addHeaderView(headerViewHolder.itemView);

        // Question numbers come from this seven-entry table, so classTestIndex must lie between 0
        // and 6; index 0 gives "第一题".
        String[] numIndex = new String[]{"一", "二", "三", "四", "五", "六", "七"};
        headerViewHolder
                .setText(R.id.tv_class_num, "第" + numIndex[classTestIndex] + "题")
                .setText(R.id.tv_class_desc, classTestAnswer.QuestionTitle);
    }

    private void handleAdapter() {
        adapter = new SuperAdapter<AnswerInfo>(getContext(), answerInfos, R.layout.item_class_test_item) {
            // One drawable per option position, 0 to 3, so a question can show at most four option
            // icons.
            final int[] answerFlagId = new int[]{R.drawable.level_anwser_a, R.drawable.level_anwser_b, R.drawable.level_anwser_c, R.drawable.level_anwser_d};

            @Override
            public void convert(BaseViewHolder holder, int position) {
                AnswerInfo answerInfo = getItem(position);
                holder.setText(R.id.tv_anwser_desc, answerInfo.answer);

                /*
                * 2: 未选
                * 0: 错
                * 1: 对
                * */
                int level = 2;

                /*处理按钮状态*/
                if (isDoneClassTest) {
                    /*做过*/
                    holder.itemView.setEnabled(false);
                    // Once done, every correct option shows level 1 whether or not it was picked,
                    // a picked wrong option shows 0 and the rest stay at 2; before that every row
                    // stays at 2, so nothing is revealed.
                    if (answerInfo.isUserChoosedAnswer) {
                        if (answerInfo.isCorrectAnswer) {
                            level = 1;//√
                        } else {
                            level = 0;//×
                        }
                    } else {
                        if (answerInfo.isCorrectAnswer) {
                            level = 1;//√
                        } else {
                            level = 2;
                        }
                    }
                } else {
                    /*没做过*/
                    holder.itemView.setEnabled(true);
                }

                /*绑定ABCD图标*/
                ImageView imageView = holder.getView(R.id.iv_indicator);
                imageView.setImageResource(answerFlagId[position]);
                imageView.setImageLevel(level);
            }
        };

        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (isFastDoubleClick()) return;
                // A negative position cannot index answerInfos, so it is ignored.
                if (position < 0) return;

                // Marking the question done makes the rebind below show every option's outcome and
                // disable the rows.
                isDoneClassTest = true;
                AnswerInfo answerInfo = answerInfos.get(position);
                answerInfo.isUserChoosedAnswer = true;
                adapter.notifyDataSetChanged();

                if (onAnswerSelectedCallback != null) {
                    // Reports this question's own index from the arguments, not the pager
                    // position, with whether the picked option is correct; the host does the
                    // scoring.
                    onAnswerSelectedCallback.onAnswerSelected(classTestIndex, position, answerInfo.isCorrectAnswer);
                }

            }
        });
    }

    /**
     * The quiz fragment sets this when it builds the page and again whenever the pager
     * instantiates it; passing null unhooks it.
     */
    public void setOnAnswerSelectedDelegate(OnAnswerSelectedCallback onAnswerSelectedCallback) {
        this.onAnswerSelectedCallback = onAnswerSelectedCallback;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onAnswerSelectedCallback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here as well as in onDetach, so a page whose view is gone keeps no link to the
        // quiz fragment.
        onAnswerSelectedCallback = null;
    }

    public interface OnAnswerSelectedCallback {
        /**
         * @param questionIndex 题目索引
         * @param answerIndex   选答案索引[从0开始,ABCD对应0,1,2,3]
         */
        void onAnswerSelected(int questionIndex, int answerIndex, boolean isCorrectAnswer);
    }

    /**
     * One option row: its text, whether it is correct and whether the user picked it.
     */
    public static class AnswerInfo implements Parcelable {
        public String answer;
        public boolean isCorrectAnswer = false;
        public boolean isUserChoosedAnswer = false;

        public AnswerInfo() {
        }

        @Override
        public String toString() {
            return "AnswerInfo{" +
                    "answer='" + answer + '\'' +
                    ", isCorrectAnswer=" + isCorrectAnswer +
                    ", isUserChoosedAnswer=" + isUserChoosedAnswer +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in this order and read back in the same order by the Parcel
            // constructor; booleans travel as one byte, 1 for true and 0 for false.
            dest.writeString(this.answer);
            dest.writeByte(this.isCorrectAnswer ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isUserChoosedAnswer ? (byte) 1 : (byte) 0);
        }

        protected AnswerInfo(Parcel in) {
            this.answer = in.readString();
            this.isCorrectAnswer = in.readByte() != 0;
            this.isUserChoosedAnswer = in.readByte() != 0;
        }

        public static final Creator<AnswerInfo> CREATOR = new Creator<AnswerInfo>() {
            @Override
            public AnswerInfo createFromParcel(Parcel source) {
                return new AnswerInfo(source);
            }

            @Override
            public AnswerInfo[] newArray(int size) {
                return new AnswerInfo[size];
            }
        };
    }
}

/*
 * Shows the signed-in patient's doctors in a pull-to-refresh list and reports how many of them
 * have pending actions. onCreateView wires the pull-down handler, registers with EventBus and
 * calls showData. showData asks PatientRequestHandler for the user's doctors with this fragment as
 * the listener. onSuccess builds or refills DoctorAdapter, restores the list state and posts a
 * MyDoctorUnreadCountEvent, while onFailure shows the fail state. Account and question-submit
 * events on the main thread either reload the list or clear it. DoctorAdapter draws each doctor
 * row and nests a NumApplyAdapter when the doctor has AddRegList entries.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.NumApply;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LinearListView;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.MyDoctor;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.event.MyDoctorUnreadCountEvent;
import com.welrenix.patient.event.QuestionSubmitSuccessEvent;
import com.welrenix.patient.network.PatientRequestHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyDoctorFragment extends Fragment implements HttpSyncHandler.OnResponseListener<ArrayList<MyDoctor>> {
    RefreshListView mListView;
    /**
     * Setting this to null before showData makes the next onSuccess build a fresh DoctorAdapter
     * and set it on the list, instead of swapping new data into the old one.
     */
    DoctorAdapter adapter;
    /**
     * Guards the pull-down and question-submit reloads; onSuccess and onFailure both clear it.
     */
    boolean mIsLoading;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View popRoot = inflater.inflate(R.layout.fragment_my_doctor, container, false);
        mListView = (RefreshListView) popRoot.findViewById(R.id.listView_doctor);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mIsLoading) {
                    return;
                }
                adapter = null;
                showData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // Only pull-from-start is enabled, which matches the empty onPullUpToRefresh handler.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // onCreateView can run more than once while the fragment lives, but unregister happens
        // only in onDestroy, so this check keeps the fragment from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The loading state shows until onSuccess switches to the data state or onFailure switches
        // to the fail state.
        mListView.showLoadingStatus();
        showData();
        return popRoot;
    }

    private void showData() {
        // The cast requires the host activity to be a PatientBaseActivity. The session's user id
        // selects whose doctors are fetched, and this fragment receives the callback.
        PatientRequestHandler.newInstance(getActivity())
                .getMyDortors(((PatientBaseActivity) getActivity()).getSession().mUserId, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<MyDoctor>> result) {
        // A null result and a null payload both go through onFailure, so the list shows the fail
        // state rather than an empty list.
        if (result == null){
            onFailure(null);
            return;
        }
        ArrayList<MyDoctor> doctors = result.mResultResponse;
        if (doctors == null) {
            onFailure(null);
            return;
        }
        // The adapter is kept across plain reloads and rebuilt only after a pull-down, a question
        // submit or a logout has nulled it.
        if (adapter == null) {
            adapter = new DoctorAdapter(getActivity(), doctors);
            mListView.setAdapter(adapter);
        } else {
            adapter.setDoctors(doctors);
            adapter.notifyDataSetChanged();
        }
        mIsLoading = false;
        mListView.showDataStatus();
        mListView.onRefreshComplete();

        // Each doctor with Type above 0 adds 1, and Type 3 adds 2. This matches getView, where
        // Type 1 and Type 2 show one action button and Type 3 shows both. For example, Types 0, 1,
        // 3, 2 give 0+1+2+1 = 4.
        int unReadCount = 0;
        for (MyDoctor doctor : doctors) {
            if (doctor.Type > 0) {
                if(doctor.Type == 3){
                    unReadCount+=2;
                }else{
                    unReadCount++;
                }
            }
        }
        // Posted after every successful load, including a count of 0, so a previous count can be
        // cleared.
        EventBus.getDefault().post(new MyDoctorUnreadCountEvent(unReadCount));
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<MyDoctor>> errorResult) {
        // Stops the refresh spinner and shows the fail state; the adapter and its rows are left as
        // they were.
        mListView.onRefreshComplete();
        mListView.showFailStatus();
        mIsLoading = false;
    }

    // 账号切换需要重新加载数据
    public void onEventMainThread(AccountStatusEvent event) {
        // CHANGE_USERINGO events are ignored. On LOGOUT the list is emptied, and the null adapter
        // makes the next success build a new one. Any other event reloads the list.
        if (event != AccountStatusEvent.CHANGE_USERINGO) {
            if (event == AccountStatusEvent.LOGOUT) {
                adapter = null;
                mListView.setAdapter(null);
            } else {
                showData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery and asks the request handler to cancel work tied to this listener,
        // since both were handed this fragment.
        EventBus.getDefault().unregister(this);
        PatientRequestHandler.newInstance(getActivity()).cancelRequest(this);
    }

    /**
     * A submitted question reloads the list with a fresh adapter, unless mIsLoading is set.
     */
    public void onEventMainThread(QuestionSubmitSuccessEvent isSubmit) {
        if (mIsLoading) {
            return;
        }
        adapter = null;
        showData();
    }

    /**
     * One row per MyDoctor. The adapter itself is the click listener for three views in every row
     * and reads the row's doctor back from the clicked view's tag.
     */
    public class DoctorAdapter extends BaseAdapter implements View.OnClickListener{
        ArrayList<MyDoctor> doctors;
        Context context;

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of failing.
         */
        public DoctorAdapter(Context context, ArrayList<MyDoctor> doctors) {
            this.doctors = doctors;
            this.context = context;
            if (doctors == null) {
                this.doctors = new ArrayList<>();
            }
        }

        /**
         * The list must be non-null; onSuccess calls this only after checking the payload, then
         * calls notifyDataSetChanged.
         */
        public void setDoctors(ArrayList<MyDoctor> doctors) {
            this.doctors = doctors;
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public MyDoctor getItem(int i) {
            return doctors.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Listeners are attached only when a row is inflated. Recycled rows keep them, and the
            // tags set below point them at the doctor now shown.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_mydoctor_info, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
                holder.viewDoctorInfo.setOnClickListener(this);
                holder.viewPayNotQuestion.setOnClickListener(this);
                holder.viewNotCompleteQuestion.setOnClickListener(this);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            
            MyDoctor doctor = getItem(i);
            view.setTag(holder);
            AsyncImageLoader.load(doctor.Head, holder.imgHead, R.drawable.doctor_avatar_default);
            holder.tvDoctorName.setText(doctor.NickName);
            holder.tvDoctorTitle.setText(doctor.ProfessionTitle);
            holder.tvHospital.setText(doctor.HospitalName);

            // Tags are reset on every bind, so a click on a recycled row reaches the doctor now
            // shown in it.
            holder.viewDoctorInfo.setTag(doctor);
            holder.viewPayNotQuestion.setTag(doctor);
            holder.viewNotCompleteQuestion.setTag(doctor);

            // A null or empty AddRegList hides the nested list. Otherwise a new NumApplyAdapter is
            // set on each bind.
            if (doctor.AddRegList == null || doctor.AddRegList.size() <= 0) {
                holder.mListView.setVisibility(View.GONE);
            } else {
                holder.mListView.setVisibility(View.VISIBLE);
                holder.mListView.setAdapter(new NumApplyAdapter(getActivity(),doctor.AddRegList));
            }

            if (doctor.Type == 0) {
                holder.viewDoctorInfo.setBackgroundResource(R.drawable.white_gray_selector);
            } else {
                holder.viewDoctorInfo.setBackgroundResource(R.drawable.line_item_selector);
            }
            // The divider shows only for Type 3, when both button rows are visible.
            holder.viewLine.setVisibility(doctor.Type == 3 ? View.VISIBLE : View.GONE);
            // Type 0 hides both button rows, Type 1 shows only the question button's row, Type 2
            // shows only the complete button's row, and Type 3 shows both.
            switch (doctor.Type) {
                case 0:
                    ((View)holder.viewNotCompleteQuestion.getParent()).setVisibility(View.GONE);
                    ((View)holder.viewPayNotQuestion.getParent()).setVisibility(View.GONE);
                    break;
                case 1:
                    ((View)holder.viewNotCompleteQuestion.getParent()).setVisibility(View.GONE);
                    ((View)holder.viewPayNotQuestion.getParent()).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((View)holder.viewNotCompleteQuestion.getParent()).setVisibility(View.VISIBLE);
                    ((View)holder.viewPayNotQuestion.getParent()).setVisibility(View.GONE);
                    break;
                case 3:
                    ((View)holder.viewNotCompleteQuestion.getParent()).setVisibility(View.VISIBLE);
                    ((View)holder.viewPayNotQuestion.getParent()).setVisibility(View.VISIBLE);
                    break;
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            Doctor doctor = (Doctor) view.getTag();
            if (view.getId() == R.id.view_doctor_info) {
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                intent.putExtra("mDoctorId", doctor.DoctorId);
                startActivity(intent);
            } else if (view.getId() == R.id.btn_complete) {
                QuestionEditActivity.intent2Here(getActivity(), doctor, true);
            } else if (view.getId() == R.id.btn_question) {
                QuestionEditActivity.intent2Here(getActivity(), doctor, false);
            }
        }

        /**
         * Caches a row's views. viewPayNotQuestion holds btn_question and viewNotCompleteQuestion
         * holds btn_complete.
         */
        private class ViewHolder{
            ImageView imgHead;
            TextView tvDoctorName;
            TextView tvDoctorTitle;
            TextView tvHospital;
            View viewDoctorInfo;
            View viewLine;
            View viewPayNotQuestion;
            View viewNotCompleteQuestion;
            LinearListView mListView; // 用于显示加号信息

            public ViewHolder(View itemView) {
                imgHead = (ImageView) itemView.findViewById(R.id.img_head);
                tvDoctorName = (TextView) itemView.findViewById(R.id.tv_doctor_name);
                tvDoctorTitle = (TextView) itemView.findViewById(R.id.tv_doctor_title);
                tvHospital = (TextView) itemView.findViewById(R.id.tv_hospital);
                viewDoctorInfo = itemView.findViewById(R.id.view_doctor_info);
                viewLine = itemView.findViewById(R.id.view_line);
                viewPayNotQuestion = itemView.findViewById(R.id.btn_question);
                viewNotCompleteQuestion = itemView.findViewById(R.id.btn_complete);
                mListView = (LinearListView)itemView.findViewById(R.id.listview_numapply);
            }
        }
    }

    /**
     * Lists a doctor's AddRegList entries, each with a button that opens that entry's detail
     * dialog.
     */
    public class NumApplyAdapter extends BaseAdapter implements View.OnClickListener{
        ArrayList<NumApply> doctors;
        Context context;

        public NumApplyAdapter(Context context, ArrayList<NumApply> doctors) {
            this.doctors = doctors;
            this.context = context;
            if (doctors == null) {
                this.doctors = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public NumApply getItem(int i) {
            return doctors.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view is not reused: each call inflates a new row and binds a listener
            // that captures this position's NumApply.
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_mydoctor_numapply, null);
            final NumApply numApply = getItem(i);
            Button button = (Button)view.findViewById(R.id.btn_show);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the dialog through the host activity's support fragment manager.
                    NumApplyDetailDialogFragment.newInstance(numApply).show(getActivity().getSupportFragmentManager(), "NumApplyDetailDialogFragment");
                }
            });
            return view;
        }

        @Override
        public void onClick(View view) {
            Doctor doctor = (Doctor) view.getTag();
            if (view.getId() == R.id.view_doctor_info) {
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                intent.putExtra("mDoctorId", doctor.DoctorId);
                startActivity(intent);
            } else if (view.getId() == R.id.btn_complete) {
                QuestionEditActivity.intent2Here(getActivity(), doctor, true);
            } else if (view.getId() == R.id.btn_question) {
                QuestionEditActivity.intent2Here(getActivity(), doctor, false);
            }
        }
    }
}

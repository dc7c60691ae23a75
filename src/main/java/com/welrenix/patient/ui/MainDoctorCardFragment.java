/*
 * Shows one doctor reply as a card. The reply travels as a Parcelable in the fragment arguments
 * and is read back in onCreate. After the layout is inflated and its views injected, showData
 * fills in the avatar, name and title, hospital and department, rating, specialty and the user who
 * was replied to. Tapping the card, its doctor area or its ask button each opens the doctor detail
 * screen with the reply's DoctorId under the extra key "mDoctorId".
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.FixedReply;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MainDoctorCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainDoctorCardFragment extends Fragment {
    private static final String ARG_FIXEDREPLY = "ARG_FIXEDREPLY";
    @InjectView(R.id.img_head)
    ImageView mImgHead;
    @InjectView(R.id.tv_doctor_name_title)
    TextView mTvDoctorNameTitle;
    @InjectView(R.id.tv_hospital_department)
    TextView mTvHospitalDepartment;
    @InjectView(R.id.ratingbar)
    RatingBar mRatingbar;
    @InjectView(R.id.tv_specialty)
    TextView mTvSpecialty;
    @InjectView(R.id.btn_ask_doctor)
    Button mBtnAskDoctor;
    @InjectView(R.id.tv_username)
    TextView mTvUsername;
    @InjectView(R.id.view_doctorclick)
    LinearLayout mViewDoctorclick;
    @InjectView(R.id.view_item)
    LinearLayout mViewItem;

    private FixedReply mFixedReply;

    /**
     * The framework recreates fragments through this no-argument constructor, so the reply is
     * passed through the arguments rather than as a constructor parameter.
     */
    public MainDoctorCardFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the reply in the argument bundle, which the framework keeps and restores with the
     * fragment, so onCreate can read it back after the fragment is recreated.
     */
    public static MainDoctorCardFragment newInstance(FixedReply fixedReply) {
        MainDoctorCardFragment fragment = new MainDoctorCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FIXEDREPLY, fixedReply);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and mFixedReply then stays null.
        // In that case showData leaves the views at their layout defaults.
        if (getArguments() != null) {
            mFixedReply = getArguments().getParcelable(ARG_FIXEDREPLY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_doctor_card, container, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                intent.putExtra("mDoctorId", mFixedReply.DoctorId);
                startActivity(intent);
            }
        });
        // Injection must come before showData, because the fields it fills are null until then.
        ButterKnife.inject(this, root);
        showData();
        return root;
    }

    /**
     * With no reply, nothing is set and no listeners are attached. Otherwise the image loader
     * fetches Head asynchronously and shows the default avatar drawable in the meantime.
     */
    public void showData(){
        if (mFixedReply != null) {
            AsyncImageLoader.load(mFixedReply.Head, mImgHead, R.drawable.doctor_avatar_default);
            mTvDoctorNameTitle.setText(mFixedReply.NickName+" "+mFixedReply.ProfessionTitle);
            mTvSpecialty.setText("擅长："+mFixedReply.Specialty);
            mTvHospitalDepartment.setText(mFixedReply.HospitalName + " - " + mFixedReply.DepartmentName);
            // TrustValue is passed straight to the rating bar as its star value.
            mRatingbar.setRating(mFixedReply.TrustValue);
            mTvUsername.setText(String.format("刚刚回复了 %s 的问诊", mFixedReply.ToUserName));
            mViewDoctorclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                    intent.putExtra("mDoctorId", mFixedReply.DoctorId);
                    startActivity(intent);
                }
            });
            mBtnAskDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                    intent.putExtra("mDoctorId", mFixedReply.DoctorId);
                    startActivity(intent);
                }
            });
        }
    }
}

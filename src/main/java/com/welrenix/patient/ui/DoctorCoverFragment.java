/*
 * Shows a doctor's profile card with a detail panel that slides down from under a header bar when
 * the bar is tapped, and slides back up on the next tap. newInstance stores the doctor in the
 * arguments, onCreate reads it back, onCreateView inflates and injects the views, and
 * onActivityCreated fills them. The slide animations need the panel's measured height, so they are
 * built on the first layout pass, and only then are the click handlers attached. The click
 * handlers and the animation listeners share the flags mIsShowMore and mIsAniming, which track
 * whether the panel is open and whether a slide is running.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.patient.R;

public class DoctorCoverFragment extends Fragment {
    private static final String ARG_DOCTOR = "ARG_DOCTOR";

    @InjectView(R.id.view_cover) ImageView mViewCover;
    @InjectView(R.id.tv_doctor_num) TextView mTvDoctorNum;
    @InjectView(R.id.tv_treatment_count) TextView mTvTreatmentCount;
    @InjectView(R.id.ratingbar) RatingBar mRatingbar;
    @InjectView(R.id.tv_rating) TextView mTvRating;
    @InjectView(R.id.tv_score) TextView mTvScore;
    @InjectView(R.id.tv_specialty) TextView mTvSpecialty;
    @InjectView(R.id.view_doctor_bar_more) LinearLayout mViewDoctorBarMore;
    @InjectView(R.id.img_head) ImageView mImgHead;
    @InjectView(R.id.tv_doctor_name) TextView mTvDoctorName;
    @InjectView(R.id.tv_doctor_title) TextView mTvDoctorTitle;
    @InjectView(R.id.tv_hospital_department) TextView mTvHospitalDepartment;
    @InjectView(R.id.view_doctor_bar) RelativeLayout mViewDoctorBar;
    @InjectView(R.id.view_doctor_bar_parent) FrameLayout mViewDoctorBarParent;
    @InjectView(R.id.img_arrow) ImageView mImgArrow;

    private Doctor mDoctor;


    private OnFragmentInteractionListener mListener;

    EditText mEtDes;
    /**
     * Both sets stay null until the first layout pass has run initAnim; mUpAnimator closes the
     * panel and mDownAnimator opens it.
     */
    AnimatorSet mUpAnimator;
    AnimatorSet mDownAnimator;
    /**
     * Starts false because initAnim first moves the panel out of view; it turns true when an open
     * is requested and false when a close is requested.
     */
    boolean mIsShowMore;
    /**
     * True from a set's start until its end; while it is set, both click handlers return early, so
     * a tap cannot start a second slide on top of a running one.
     */
    boolean mIsAniming;
    boolean mIsShowInput;
    /**
     * Creates a new instance of this fragment for the given doctor.
     *
     * @param doctor the doctor to show.
     * @return A new instance of DoctorCoverFragment.
     */
    public static DoctorCoverFragment newInstance(Doctor doctor) {
        DoctorCoverFragment fragment = new DoctorCoverFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCTOR, doctor);
        fragment.setArguments(args);
        return fragment;
    }

    public DoctorCoverFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The doctor comes from the arguments written by newInstance, which the framework keeps
        // when it recreates the fragment.
        if (getArguments() != null) {
            mDoctor = getArguments().getParcelable(ARG_DOCTOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_doctor_cover, container, false);
        ButterKnife.inject(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits for this point because bindData calls getResources, and its layout
        // listener later installs click handlers that call getActivity; both need the fragment
        // attached.
        bindData(mDoctor);
    }

    private void bindData(Doctor doctor){
        AsyncImageLoader.load(doctor.Head, mImgHead, R.drawable.doctor_avatar_default);
        mTvDoctorName.setText(doctor.NickName);
        mTvDoctorTitle.setText(doctor.ProfessionTitle);
        // Hospital and department share one line, separated by a space.
        mTvHospitalDepartment.setText(doctor.HospitalName + " " + doctor.DepartmentName);
        mTvDoctorNum.setText(doctor.HospitalName);
        mTvDoctorNum.setText(doctor.CertifiedSn);
        // The treatment count is formatted into the treatment_count_info string resource.
        mTvTreatmentCount.setText(getResources().getString(R.string.treatment_count_info, doctor.TreatmentCount));
        mRatingbar.setRating(doctor.TrustValue);
        mTvRating.setText(String.valueOf(doctor.TrustValue));
        mTvSpecialty.setText(doctor.getSpecialty());
        // The panel's height reads 0 until it has been laid out, so building the animations waits
        // for the first global layout. The listener removes itself, so initAnim runs once even
        // though layout passes repeat.
        ViewTreeObserver vto = mViewDoctorBarMore.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initAnim();
                mViewDoctorBarMore.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    private void initAnim(){
        // Every slide distance comes from this height; for example, a 240 px panel is hidden at
        // translationY -240 and shown at 0.
        final int showHeight = mViewDoctorBarMore.getHeight();
        int duration = 400;
        // Only the fade and rotation get the 400 ms duration; the two translations keep the
        // animator's default.
        ObjectAnimator mUpTranslate = ObjectAnimator.ofFloat(mViewDoctorBarMore, "translationY",
                new float[]{0,-showHeight});
        ObjectAnimator mUpAlpha = ObjectAnimator.ofFloat(mViewCover, "alpha",
                new float[]{0.7f,0}).setDuration(duration);
        // The arrow turns from -180 to 0 on close and from 0 to 180 on open. Since -180 and 180
        // look the same, each slide starts visually where the previous one ended.
        ObjectAnimator mUpRatation = ObjectAnimator.ofFloat(mImgArrow, "rotation",
                new float[]{-180,0}).setDuration(duration);
        mUpAnimator = new AnimatorSet();

        mUpAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                mIsAniming = true;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // The cover leaves the layout only after it has faded out; the open animation
                // makes it visible again before its fade-in starts.
                mViewCover.setVisibility(View.GONE);
                mIsAniming = false;
                if (mIsShowInput) {
                    mIsShowInput = false;
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        mUpAnimator.playTogether(mUpTranslate,
                mUpAlpha,
                mUpRatation);

        ObjectAnimator mDownTranslate = ObjectAnimator.ofFloat(mViewDoctorBarMore, "translationY",
                new float[]{-showHeight,0});
        ObjectAnimator mDownAlpha = ObjectAnimator.ofFloat(mViewCover, "alpha",
                new float[]{0,0.7f}).setDuration(duration);
        ObjectAnimator mDownRatation = ObjectAnimator.ofFloat(mImgArrow, "rotation",
                new float[]{0,180}).setDuration(duration);
        mDownAnimator = new AnimatorSet();
        mDownAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                mViewCover.setVisibility(View.VISIBLE);
                mIsAniming = true;
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                mIsAniming = false;
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        mDownAnimator.playTogether(mDownTranslate,
                mDownAlpha,
                mDownRatation);

        // Moves the panel to its hidden position at setup and makes it visible once that move
        // ends, which matches the initial false mIsShowMore.
        ViewPropertyAnimator.animate(mViewDoctorBarMore)
                .setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                               @Override
                               public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                               }

                               @Override
                               public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                   mViewDoctorBarMore.setVisibility(View.VISIBLE); //show the layout after animation
                               }

                               @Override
                               public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                               }

                               @Override
                               public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                               }
                           }
                ).translationY(-showHeight); //hide on ready
        // While the panel is open the cover is visible, and a tap on it runs the bar's handler
        // through performClick, so it closes the panel just like a tap on the bar.
        mViewCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsAniming) {
                    return;
                }
                mViewDoctorBar.performClick();
            }
        });

        mViewDoctorBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsAniming) {
                    return;
                }
                // mIsShowMore flips before the animation starts, so it records the requested
                // state, not the finished one.
                if(!mIsShowMore){
                    // Before the panel opens, InputMethodUtils is asked whether input is shown for
                    // mEtDes and, if so, to hide it.
                    if(InputMethodUtils.isShow(getActivity(), mEtDes)){
                        InputMethodUtils.hide(getActivity(), mEtDes);
                    }
                    mIsShowMore = true;
                    mDownAnimator.start();
                } else {
                    mIsShowMore = false;
                    mUpAnimator.start();
                }
            }
        });

    }

    /**
     * Forwards the uri to mListener when one is set and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}

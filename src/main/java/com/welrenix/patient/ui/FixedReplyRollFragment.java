/*
 * Shows a horizontal row of doctor avatars with a detail card for the latest reply, and rotates
 * cached replies into the row on a timer. onActivityCreated calls loadData, whose success listener
 * fills mCacheReplyList, builds a FixedReplyAdapter of at most seven items, binds the first reply
 * to the card and starts the Timer. The timer thread picks the next cached reply into
 * newFixedReply and posts to the UI thread, where addItem inserts it as the hidden first child and
 * startAnim resizes the avatars before rebinding the card. mRandomIndex, timeSeed, firstExcute and
 * newFixedReply are shared between the timer thread and the UI thread.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.view.LinearListView;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.FixedReply;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FixedReplyRollFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int VISIBLE_COUNT = 7;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Pixel sizes from dimens, read in onCreateView. The first avatar (position 0) uses the big
     * size and every other avatar uses the small size.
     */
    int bigHeaderWdith;
    int smallHeaderWdith;

    /**
     * Set while a fixed-reply request is in flight and cleared by both callbacks of
     * mLoadFixedReplyListener, so loadData never starts a second request on top of the first.
     */
    boolean mIsLoadFixedReply;
    /**
     * Full reply list from the last load. The timer draws rotated replies from it by mRandomIndex,
     * and mLoadNewsReplyListener appends to it.
     */
    ArrayList<FixedReply> mCacheReplyList;

    private LinearListView mDoctorListView;

    /**
     * Gap in pixels placed after each avatar except the last, computed in onCreateView.
     */
    int mSpacing;

    FixedReplyAdapter mAdapter;

    /**
     * Next position in mCacheReplyList to rotate in. The timer wraps it to 0 once it passes the
     * end, and the load listener seeds it with 0 or 7.
     */
    int mRandomIndex;

    TextView mTvDoctorName;
    TextView mTvDoctorTitle;
    TextView mTvHospital;
    TextView mTvTreatmentcount;
    RatingBar mRatingBar;
    TextView mTvRating;
    TextView mTvSpecialty;
    TextView mTvUserName;
    View mViewInfoCard;

    /**
     * Arguments are an empty Bundle, so onCreate reads null for both param strings.
     */
    public static FixedReplyRollFragment newInstance() {
        FixedReplyRollFragment fragment = new FixedReplyRollFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public FixedReplyRollFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public  void onStop(){
        super.onStop();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_head_roll, container, false);
        bigHeaderWdith = getResources().getDimensionPixelSize(R.dimen.main_imghead_big_size);
        smallHeaderWdith = getResources().getDimensionPixelSize(R.dimen.main_imghead_normal_size);
        mDoctorListView = (LinearListView) view.findViewById(R.id.listView_doctor_header);
        // Usable width is the screen width minus common_padding on both sides.
        int width = UIUtils.getScreenSize(getActivity())[0] - getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
        // Leftover width after one big and six small avatars is split into six gaps. For example,
        // width 1000, small 100 and big 160 give (1000 - 760) / 6 = 40, with integer division
        // dropping any remainder.
        mSpacing = (width - (smallHeaderWdith*6+bigHeaderWdith))/6;
        mDoctorListView.setOrientation(LinearLayout.HORIZONTAL);

        mTvDoctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
        mTvDoctorTitle = (TextView) view.findViewById(R.id.tv_doctor_title);
        mTvHospital = (TextView) view.findViewById(R.id.tv_hospital);
        mTvTreatmentcount = (TextView) view.findViewById(R.id.tv_treatment_count);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        mTvRating = (TextView) view.findViewById(R.id.tv_rating);
        mTvSpecialty = (TextView) view.findViewById(R.id.tv_specialty);
        mTvUserName = (TextView) view.findViewById(R.id.tv_username);
        mViewInfoCard = view.findViewById(R.id.view_info_card);
        return view;
    }

    /**
     * Fills every card field from the reply. A null or empty Specialty shows as an empty string,
     * and any other value is trimmed. The click listener captures this reply, so each rebind
     * replaces the target doctor.
     */
    private void bindData(final FixedReply reply){
        mViewInfoCard.setVisibility(View.VISIBLE);
        mTvDoctorName.setText(reply.NickName);
        mTvDoctorTitle.setText(reply.ProfessionTitle);
        mTvHospital.setText(reply.HospitalName);
        // TreatmentCount is concatenated with a fixed suffix character, so a count of 12 shows as
        // "12" followed by that character.
        mTvTreatmentcount.setText(reply.TreatmentCount + "次");
        mRatingBar.setRating(reply.TrustValue);
        mTvRating.setText(String.valueOf(reply.TrustValue));
        mTvSpecialty.setText(!TextUtils.isEmpty(reply.Specialty)?reply.Specialty.trim()
                :"");
        mTvUserName.setText(String.format("刚刚回复了 %s 的问诊", reply.ToUserName));
        mViewInfoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                // DoctorDetailActivity receives the doctor id under the extra key "mDoctorId".
                intent.putExtra("mDoctorId", reply.DoctorId);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the activity exists, because loadData passes getActivity() to the
        // request handler.
        loadData();
    }

    public void loadData(){
        // Returns while a request is pending, or when an adapter exists but holds zero items. It
        // proceeds when there is no adapter yet or the adapter is non-empty.
        if(mIsLoadFixedReply || !(mAdapter == null || mAdapter.getCount() != 0))
            return;
        mIsLoadFixedReply = true;
        // The first argument 0 is passed as is. The result arrives in mLoadFixedReplyListener.
        PatientRequestHandler.newInstance(getActivity()).getFixedReplyInfo(0, mLoadFixedReplyListener);
    }

    public void startNewFixedReply(){
        // Cancels any running timer first, so only one ticker ever drives the rotation.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
       mTimer = new Timer();
        // 每秒计时一次，达到随机间隔后轮换一位医生
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("FixedReplyRollFragment", "FixedReplyRollFragment");
                if(mAdapter != null){
                    // Rotates when the accumulated time equals the drawn interval. Otherwise the
                    // tick adds one second. timeSeed and firstExcute both start at 5000, so the
                    // first tick (after the 1 s delay) rotates at once.
                    if (timeSeed == firstExcute) {
                        int cacheSize = mCacheReplyList.size();
                        // Wraps the cursor when it runs past the end of the cache. For example,
                        // with 9 cached replies, index 9 resets to 0.
                        if (mRandomIndex > cacheSize - 1) {
                            mRandomIndex = 0;
                        }
                        // newFixedReply is written here on the timer thread. The posted runnable
                        // reads it, and so does bindData when newanimator ends.
                        newFixedReply = mCacheReplyList.get(mRandomIndex++);
                        // Timer callbacks run off the main thread, so the view change and the
                        // animation are posted through a view onto the UI thread.
                        mTvDoctorName.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.addItem(newFixedReply);
                                startAnim();
                            }
                        });

                        // Draws the next interval in whole seconds and restarts the count. If
                        // nextInt returns 7, firstExcute is 7000 and timeSeed climbs 1000 per
                        // tick, so the rotation happens on the eighth tick after this one.
                        firstExcute = RandomUtils.nextInt(5, 10) * 1000;
                        timeSeed = 0;
                        Log.e("random time: ", "random time = " + firstExcute / 1000);

                        // A request for new replies goes out only when the drawn interval is
                        // exactly ten seconds.
                        if (firstExcute / 1000 == 10) {
                            PatientRequestHandler.newInstance(getActivity()).getNewsReplyInfo(mLoadNewsReplyListener);
                        }
                    } else {
                        timeSeed += 1000;
                    }

                }

            }
        }, 1000, 1000);
    }

    /**
     * Cancels and drops the timer. startNewFixedReply can start a fresh one later.
     */
    public void stopNewFixedReply(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }
    /**
     * Equal starting values make the first timer tick rotate immediately.
     */
    int timeSeed = 5000;
    int firstExcute = timeSeed;
    boolean isFirst = true;
    Timer mTimer;
    /**
     * On a non-null result, appends the reply currently held in newFixedReply to the cache, which
     * adds one entry to the rotation. Failures are ignored.
     */
    HttpSyncHandler.OnResponseListener<ArrayList<FixedReply>> mLoadNewsReplyListener = new HttpSyncHandler.OnResponseListener<ArrayList<FixedReply>> (){
        @Override
        public void onSuccess(ResponseResult<ArrayList<FixedReply>> result) {
            if(result != null)
                mCacheReplyList.add(newFixedReply);
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<FixedReply>> errorResult) {
        }
    };

    // 默认加载七个

    HttpSyncHandler.OnResponseListener<ArrayList<FixedReply>> mLoadFixedReplyListener = new HttpSyncHandler.OnResponseListener<ArrayList<FixedReply>> (){
        @Override
        public void onSuccess(ResponseResult<ArrayList<FixedReply>> result) {
            // Cleared before anything else, so a later loadData call can run even if this response
            // turns out to be empty.
            mIsLoadFixedReply = false;

            // The cache is replaced wholesale, and becomes null when the result is null. Nothing
            // after this line runs unless the list is non-empty.
            mCacheReplyList = result != null ? result.mResultResponse : null;
            if(result != null && mCacheReplyList != null && mCacheReplyList.size() > 0){
                ArrayList<FixedReply> datas = new ArrayList<FixedReply>();
                ArrayList<FixedReply> dataResult=  result.mResultResponse;

                int totleSize = dataResult.size();
                Log.e("INDEX*********************************************", "********************  "+ totleSize);
                // If more than seven replies arrive, only the first seven are shown, and rotation
                // continues from index 7. Otherwise all are shown from a copy, so addItem leaves
                // the cache as it is and rotation walks it from index 0.
                if(totleSize > 7) {
                    for(int i = 0;i < 7; i ++) {
                        FixedReply fixedReply = result.mResultResponse.get(i);
                        datas.add(fixedReply);
                    }
                    mRandomIndex = 7;


                }else{
                    datas.addAll(result.mResultResponse);
                    mRandomIndex = 0;
                }
                // The adapter gets its own list datas. addItem and removeLastItem change datas,
                // never mCacheReplyList.
                mAdapter = new FixedReplyAdapter(datas);
                mDoctorListView.setAdapter(mAdapter);

                // The card starts on reply 0, which is also the first, big avatar in the row.
                bindData(result.mResultResponse.get(0));
                // The rotation timer starts only after a successful, non-empty load.
                startNewFixedReply();
            }
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<FixedReply>> errorResult) {
            mIsLoadFixedReply = false;
        }
    };
    FixedReply newFixedReply;
    public void startAnim(){

        // ------------------------------------------------缩小第一个Parent view-----------------------------------------------
        View bigItemView = mDoctorListView.getChildAt(1);
        // addItem has just put the new reply at child 0, so child 1 is the avatar that was big
        // before the insertion. Its ViewHolder comes from the tag set in getView.
        final View bigImgView = ((ViewHolder) bigItemView.getTag()).imgHead;

        // Shrinks the previous big image to the small size.
        final ValueAnimator 	firstAnimator	= ValueAnimator.ofInt(bigHeaderWdith, smallHeaderWdith);
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bigImgView.getLayoutParams();
                Integer value = (Integer) animation.getAnimatedValue();
                lp.height = value;
                lp.width = value;
                // CENTER_IN_PARENT keeps the image centred in its RelativeLayout slot while its
                // size changes.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                bigImgView.requestLayout();
            }
        });
        firstAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View parentView = (View) bigImgView.getParent();
                // The slot becomes small-wide but big-high, so the row keeps the height of the big
                // avatar after this one shrinks.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(smallHeaderWdith, bigHeaderWdith);
                parentView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });


        // --------------------------------------------------缩小最后一个-------------------------------------------
        final View lastView = mDoctorListView.getChildAt(mDoctorListView.getChildCount() - 1);
        // The oldest avatar is the last child. It is shrunk and then removed.
        final View lastImgView = ((ViewHolder) lastView.getTag()).imgHead;


        // Shrinks from the small size to a third of it. For example, 90 px goes to 30 px, after
        // which the view is removed.
        ValueAnimator lastAnimator = ValueAnimator.ofInt(smallHeaderWdith, smallHeaderWdith/3);
        lastAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lastImgView.getLayoutParams();
                Integer value = (Integer) animation.getAnimatedValue();
                lp.height = value;
                lp.width = value;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lastImgView.requestLayout();
            }
        });
        lastAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing this child cancels out the view addItem inserted, so the row keeps its
                // child count after each rotation.
                mDoctorListView.removeViewAt(mDoctorListView.getChildCount() - 1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });



        // ----------------------------------------------放大新加入的第一个-----------------------------------------------
        final View newItemView = mDoctorListView.getChildAt(0);
        final View newImgView = ((ViewHolder) newItemView.getTag()).imgHead;
        // The new item was added with visibility GONE. Its slot width is animated here, while its
        // image size is animated by newanimator.
        final View parentView = (View) newImgView.getParent();
        // Opens a slot from width 0 to the big size, with the image hidden so only empty space
        // appears to grow.
        ValueAnimator 	newScaleAnimator	= ValueAnimator.ofInt(0, bigHeaderWdith);
        newScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parentView.getLayoutParams();
                lp.width = value;
                // Reassigning the params triggers a relayout on each frame.
                parentView.setLayoutParams(lp);
            }
        });
        newScaleAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Making the item VISIBLE while its image is INVISIBLE shows only the widening
                // slot, not the picture.
                newItemView.setVisibility(View.VISIBLE);
                newImgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Once the slot is open, grows the image from the small size to the big size.
        ValueAnimator 	newanimator	= ValueAnimator.ofInt(smallHeaderWdith, bigHeaderWdith);
        newanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newImgView.getLayoutParams();
                Integer value = (Integer) animation.getAnimatedValue();
                lp.height = value;
                lp.width = value;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                newImgView.requestLayout();
            }
        });
        newanimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                newImgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {

                // The card switches to the new doctor only after the new avatar reaches full size.
                bindData(newFixedReply);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // Alpha keyframes 0.25, 1, 1 make the card dip to a quarter opacity and fade back to full.
        // No duration is set, so the library default applies.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mViewInfoCard, "alpha", 0.25f,1, 1);
        lastAnimator.setDuration(200);
        firstAnimator.setDuration(200);
        newScaleAnimator.setDuration(200);
        newanimator.setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        // Runs in this order: remove the oldest avatar, shrink the previous first, open the new
        // slot, grow the new image, then fade the card. Four steps take 200 ms each, followed by
        // the fade.
        animatorSet.playSequentially(lastAnimator, firstAnimator, newScaleAnimator, newanimator, animator1);

        animatorSet.start();
    }

    /**
     * Grows the card from height 0 to its current measured height over 1200 ms, then pins that
     * height. getHeight is 0 before layout, so this only animates once the card has been laid out.
     * The cast requires the card's parent to be a LinearLayout.
     */
    private void startFirstShowCardInfo(){
        mViewInfoCard.setVisibility(View.VISIBLE);
        final int cardInfoHeight =  mViewInfoCard.getHeight();
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewInfoCard.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(0, cardInfoHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                lp.height = cardInfoHeight;
                mViewInfoCard.setLayoutParams(lp);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                lp.height = height;
                mViewInfoCard.requestLayout();
            }
        });

        animator.setDuration(1200);
        animator.start();
    }
    /**
     * Forwards the uri to mListener when one is set, and does nothing otherwise.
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
        // Dropping the listener on detach means no callback reaches a detached activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the avatar views for mDoctorListView. addItem inserts a reply at the front of both
     * the data list and the row.
     */
    class FixedReplyAdapter extends BaseAdapter{

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ArrayList<FixedReply> replyList;
        public void addItem(FixedReply fixedReply){
            replyList.add(0,fixedReply);
            // getView(0) sizes the new view as the big first avatar. It stays GONE until startAnim
            // reveals it.
            View itemView = getView(0,null,null);
            itemView.setVisibility(View.GONE);
            mDoctorListView.addView(itemView,0);
        }
        /**
         * Drops only the tail reply from the data list. Its view must be removed separately, as
         * createAnimatorForLastView does.
         */
        public void removeLastItem(){
            replyList.remove(replyList.size() - 1);
        }

        public FixedReplyAdapter(ArrayList<FixedReply> replyList) {
            super();
            this.replyList = replyList;

        }

        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public FixedReply getItem(int i) {
            return replyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A fresh view is inflated on every call and convertView is never reused. The holder
            // is kept in the tag so startAnim can reach imgHead.
            View itemView = inflater.inflate(R.layout.item_doctor_header, null);
            ViewHolder holder = new ViewHolder(itemView);
            itemView.setTag(holder);
            final FixedReply fixedReply = getItem(i);
            ImageView imageView = holder.imgHead;
            View parentView = (View) imageView.getParent();
            // Position 0 gets the big square size and every other position the small size. Minimum
            // sizes on the parent keep the slot from collapsing below the avatar size.
            if(i == 0){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bigHeaderWdith, bigHeaderWdith);
                imageView.setLayoutParams(lp);
                LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(bigHeaderWdith, bigHeaderWdith);
                parentView.setMinimumHeight(bigHeaderWdith);
                parentView.setMinimumWidth(bigHeaderWdith);
                parentView.setLayoutParams(lpParent);

            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(smallHeaderWdith, smallHeaderWdith);
                imageView.setLayoutParams(lp);
                LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(smallHeaderWdith, smallHeaderWdith);
                parentView.setMinimumHeight(smallHeaderWdith);
                parentView.setMinimumWidth(smallHeaderWdith);
                parentView.setLayoutParams(lpParent);
            }
            // Loads the head image asynchronously, with the default doctor avatar as the
            // placeholder.
            AsyncImageLoader.load(fixedReply.Head, imageView, R.drawable.doctor_avatar_default);
            View spacingView = holder.spacingView;
            // Every item except the last gets the mSpacing gap. With 7 items, positions 0 to 5 get
            // a gap and position 6 does not. This reads mAdapter, so it relies on mAdapter already
            // being set to this adapter.
            if(i != mAdapter.getCount() - 1)
                spacingView.setLayoutParams(new LinearLayout.LayoutParams(mSpacing, mSpacing));

            return itemView;
        }

    }

    /**
     * Caches the image and spacer views of one avatar item, found once at inflation.
     */
    class ViewHolder{
        ImageView imgHead;
        View spacingView;
        public ViewHolder(View itemView){
            this.imgHead = (ImageView) itemView.findViewById(R.id.imageView);
            this.spacingView = itemView.findViewById(R.id.spacing);
        }
    }

    /**
     * Grows the image from a third of the big size to the full big size, centred. For example, 150
     * px goes from 50 to 150. The end listener sets the exact final size.
     */
    private Animator createAnimatorForFirstView(View itemView){
        final ImageView imgView = (ImageView) itemView.findViewById(R.id.imageView);
        imgView.setVisibility(View.VISIBLE);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams ) imgView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(bigHeaderWdith/3,bigHeaderWdith);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                lp.height = bigHeaderWdith;
                lp.width = bigHeaderWdith;
                imgView.setLayoutParams(lp);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                lp.height = height;
                lp.width = height;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                imgView.requestLayout();
            }
        });

        return animator;
    }
    /**
     * Grows the whole item from 0 to a big square with its image hidden. When it ends, it chains
     * createAnimatorForFirstView to grow the image inside it. The item's params must be
     * LinearLayout params.
     */
    private Animator createAnimatorForFirstViewScale(final View itemView){
        itemView.findViewById(R.id.imageView).setVisibility(View.INVISIBLE);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams ) itemView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0,bigHeaderWdith);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lp.height = bigHeaderWdith;
                lp.width = bigHeaderWdith;
                itemView.setLayoutParams(lp);
                Animator animatorImg = createAnimatorForFirstView(itemView);
                animatorImg.start();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                lp.height = height;
                lp.width = height;
                itemView.requestLayout();
            }
        });
        return animator;
    }


    /**
     * Shrinks the last image from big to a third of big. When it ends, it zeroes the image, drops
     * the tail reply, removes this view, inserts a fresh view for position 0 and starts
     * createAnimatorForFirstViewScale on it.
     */
    private Animator createAnimatorForLastView(final View itemView){
        final ImageView imgView = (ImageView) itemView.findViewById(R.id.imageView);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams ) imgView.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(bigHeaderWdith,bigHeaderWdith/3);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                lp.height = 0;
                lp.width = 0;
                imgView.setLayoutParams(lp);
                mAdapter.removeLastItem();
                // notifyDataSetChanged runs before the views change, so any adapter observers see
                // the shortened list.
                mAdapter.notifyDataSetChanged();
                mDoctorListView.removeView(itemView);
                View newItemView = mAdapter.getView(0,null,null);
                mDoctorListView.addView(newItemView, 0);
                Animator animatorAdd = createAnimatorForFirstViewScale(mDoctorListView.getChildAt(0));
                animatorAdd.start();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                lp.height = height;
                lp.width = height;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                imgView.requestLayout();
            }
        });

        return animator;
    }


}

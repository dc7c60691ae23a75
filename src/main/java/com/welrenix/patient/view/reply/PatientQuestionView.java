/*
 * Renders the patient's original question as a list item: the description, a grid of picked
 * images, a voice clip, a "for whom" line with the patient name coloured, gender and age, and an
 * optional timeline banner. onFinishInflate inflates the question stub and binds the annotated
 * fields, so setData depends on it having run first. ImageInfoAdapter fills the grid with
 * thumbnails. A tap on a cell opens the full-size viewer over the array of original pictures,
 * starting at that cell's index.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.ImageInfo;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.InsideGridView;
import com.welrenix.patient.R;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.view.VoicePlayView;

import java.util.ArrayList;

/**
 * 患者的图文提问, 内容可以是文字 或 语音 或 图片
 */
public class PatientQuestionView extends BasePatientAndDoctorReplyView{

    /**
     * These annotated fields are filled by ButterKnife.inject in onFinishInflate, from the view
     * the stub inflates. They stay null until then.
     */
    @InjectView(R.id.tv_question_des)
    TextView mTvQuestionDes;
    @InjectView(R.id.gv_pickedimg)
    InsideGridView mGvPickedimg;
    @InjectView(R.id.view_voiceplay)
    VoicePlayView mVoicePlayView;
    @InjectView(R.id.tv_for_who)
    TextView mTvForWho;
    @InjectView(R.id.tv_gender_age)
    TextView mTvGenderAge;

    @InjectView(R.id.img_status)
    ImageView mImgStatus;
    @InjectView(R.id.tv_dur)
    TextView mTvDur;
    @InjectView(R.id.pb)
    ProgressBar mPb;

    public PatientQuestionView(Context context) {
        super(context);
    }

    public PatientQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A ViewStub leaves the hierarchy once it is inflated, so this lookup finds it at most
        // once. A null stub skips both the inflation and the binding.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_patient_question);
        if(viewStub != null){
            View view = viewStub.inflate();
            // Binding against the inflated subtree means the ids are searched only inside the
            // question content.
            ButterKnife.inject(this, view);
            // The grid's item listener is set here. Each cell's image view also gets its own click
            // listener in getView.
            mGvPickedimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        // The base view binds its shared parts first. That includes mTvTime, which is used below.
        super.setData(reply, question, cursor);

        //description
        mTvQuestionDes.setText(!TextUtils.isEmpty(question.Description) && !"null".equals(question.Description) ? question.Description : "");
        // pickedimg
        if(question.ImgInfo != null && question.ImgInfo.size() > 0){
            // The grid only becomes VISIBLE here. With no images it is hidden.
            mGvPickedimg.setAdapter(new ImageInfoAdapter(getContext(), question.ImgInfo));
            // The adapter is rebuilt on every setData call, so the grid shows the current
            // question's images.
            mGvPickedimg.setVisibility(View.VISIBLE);
        } else {
            // A null or empty image list hides the grid. Any earlier adapter stays attached but is
            // not visible.
            mGvPickedimg.setVisibility(View.GONE);
        }
        //voice
        if(!TextUtils.isEmpty(question.VoiceInfo)){
            // An empty VoiceInfo skips binding. When it is present, VoiceLength is passed with it.
            mVoicePlayView.bindData(question.VoiceInfo, question.VoiceLength);
        }

        //for who
        String forwho = getContext().getString(R.string.for_who_question, question.PatientName);
        SpannableString sp = new SpannableString(forwho);
        // Finds where the name sits in the formatted text so that only the name gets coloured. For
        // example, a two-character name found at index 1 gives the span [1, 3).
        final int beginIndex = forwho.indexOf(question.PatientName);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the name does not take on
        // the colour.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), beginIndex, beginIndex + question.PatientName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvForWho.setText(sp);

        //gender age
        mTvGenderAge.setText(new StringBuilder().append(question.PatientGender == 1 ? "男" : "女")
                .append(" , ").append(TimeUtils.getUserAge(getContext(), question.PatientAge)).toString());

        // When a timeline text is present, the banner is shown and the parent of the normal time
        // row is hidden. Otherwise the banner is hidden.
        if(!TextUtils.isEmpty(question.QuestionTimeLineText)){
            // A null mTvTimeline means the timeline stub has not been inflated yet. After the
            // first inflation the same TextView is reused on later calls.
            if(mTvTimeline == null){
                ViewStub timelineStub = (ViewStub) findViewById(R.id.viewstub_reply_timeline);
                View view = timelineStub.inflate();
                mTvTimeline = (TextView) view.findViewById(R.id.tv_timeline);
            }
            mTvTimeline.setText(question.QuestionTimeLineText);
            ((View)mTvTimeline.getParent()).setVisibility(VISIBLE);
            ((View)mTvTime.getParent()).setVisibility(GONE);
        } else {
            // This only hides the banner if it was inflated at some point. If it never was, there
            // is nothing to hide.
            if(mTvTimeline != null){
                ((View)mTvTimeline.getParent()).setVisibility(GONE);
            }
        }
    }

    /**
     * Grid adapter over the question's ImageInfo list. The list order sets both the cell order and
     * the index passed to the full-size viewer.
     */
    public class ImageInfoAdapter extends BaseAdapter {

        ArrayList<ImageInfo> imageInfos;
        Context context;
        String[] orgImgArray;

        public ImageInfoAdapter(Context context, ArrayList<ImageInfo> imageInfos) {
            this.imageInfos = imageInfos;
            this.context = context;
            // Built once in the constructor, parallel to imageInfos by index. A tap on cell i
            // therefore opens original picture i.
            orgImgArray = getImagePathArray(imageInfos);
        }

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public ImageInfo getItem(int pos) {
            return imageInfos.get(pos);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int postion, View itemView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh item layout is inflated only when no recycled view is given. The ViewHolder
            // is kept in the view's tag so later binds skip the findViewById calls.
            if (itemView == null) {
                itemView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_gridphoto_selected, null);
                viewHolder = new ViewHolder(itemView);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            ImageInfo imageInfo = getItem(postion);
            // The cell shows thumbnail_pic, while the click opens original_pic from orgImgArray.
            initImage(viewHolder.imageView, imageInfo.thumbnail_pic);
            final int pos = postion;
            // The listener is set again on each bind, so a recycled cell opens the index of its
            // current position.
            viewHolder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.toBigImageActivity(context, orgImgArray, pos);
                }
            });
            // The tag label is shown only for a non-empty image_tag, and hidden otherwise so a
            // recycled cell does not keep an old label.
            if (!TextUtils.isEmpty(imageInfo.image_tag)) {
                viewHolder.tvTag.setText(imageInfo.image_tag);
                viewHolder.tvTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTag.setVisibility(View.GONE);
            }
            return itemView;
        }

        /**
         * 根据图片路径显示图片
         */
        private void initImage(ImageView imgView, String url) {
            if (!TextUtils.isEmpty(url)) {
                // Clears the previous bitmap before the asynchronous load, so a recycled cell does
                // not show an old image while it waits. An empty url leaves the view untouched.
                imgView.setImageBitmap(null);
                AsyncImageLoader.load(url, imgView);
            }
        }

        private class ViewHolder {

            public ImageView imageView;
            public TextView tvTag;

            public ViewHolder(View itemView) {
                imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            }
        }

        /**
         * Copies each original_pic in list order into an array of the same size. An empty list
         * gives an empty array.
         */
        private String[] getImagePathArray(ArrayList<ImageInfo> imageInfos) {
            String[] imagePathArray = new String[imageInfos.size()];
            int i = 0;
            for (ImageInfo imageInfo : imageInfos) {
                imagePathArray[i++] = imageInfo.original_pic;
            }
            return imagePathArray;
        }
    }
}

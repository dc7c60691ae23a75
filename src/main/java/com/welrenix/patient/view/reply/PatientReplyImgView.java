/*
 * Shows an image the patient sent. onFinishInflate inflates the image stub and finds the picture
 * and tag views. setData then chooses the image source from the reply's DBState. A completed reply
 * loads its remote url, posts an ImageLoadFinishEvent with the question id when loading finishes,
 * and opens the full-size viewer on tap. Any other state loads ImgInfo as a local file path.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.ui.ConversationFragment;
import com.welrenix.patient.utils.IntentUtils;

import de.greenrobot.event.EventBus;

public class PatientReplyImgView extends BasePatientReplyView {

    ImageView mImg;
    TextView tvTag;

    public PatientReplyImgView(Context context) {
        super(context);
    }

    public PatientReplyImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_img);
        if(stub != null){
            View view = stub.inflate();
            mImg = (ImageView) view.findViewById(R.id.img_patient_msg);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
        }
    }

    @Override
    public void setData(Reply reply, final Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        // Only a COMPLETE reply has a remote url in ImgInfo. getRightImgUrl works out the address
        // to load from it.
        if (reply.DBState == ActionStateEnum.COMPLETE.getValue()) {
            String imgUrl = ImageUtils.getRightImgUrl(reply.ImgInfo);
            AsyncImageLoader.load(imgUrl, mImg, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Posted on the default EventBus once each successful load finishes, carrying
                    // the QuestionId, so subscribers learn that this question's image is ready.
                    EventBus.getDefault().post(new ConversationFragment.ImageLoadFinishEvent(question.QuestionId));
                }
            });
            // A final copy, so the click listener can capture the url.
            final String finalImgUrl = imgUrl;
            mImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The view is disabled during the click and re-enabled by a Runnable posted to
                    // its message queue. Repeated taps that arrive before the Runnable runs
                    // therefore do not start the viewer twice.
                    view.setEnabled(false);
                    IntentUtils.toBigImageActivity(getContext(), finalImgUrl);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            // 未完成的Reply, ImgInfo是本地图片地址
            String imgUrl = "file://" + reply.ImgInfo;
            AsyncImageLoader.load(imgUrl, mImg);//加载本地的图片
        }

        // The tag label is shown only when getRightImgTag yields a non-empty string, and hidden
        // otherwise.
        String tag = ImageUtils.getRightImgTag(reply.ImgTag);
        tvTag.setVisibility(!TextUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
        tvTag.setText(tag);
    }
}

/*
 * Shows an image reply. The image widgets come from a stub inflated once. setData loads either the
 * uploaded image by URL or, before the upload is complete, the local file, and shows the image's
 * tag label only when it is non-empty.
 */
package com.welrenix.patient.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.utils.IntentUtils;

public class DoctorReplyImgView extends BaseDoctorReplyView {
    ImageView mImg;
    TextView tvTag;

    public DoctorReplyImgView(Context context) {
        super(context);
    }

    public DoctorReplyImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_img);
        if (stub != null) {
            View view = stub.inflate();
            mImg = (ImageView) view.findViewById(R.id.img_patient_msg);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
        }
    }

    @Override
    public void setData(final Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        if (reply.DBState == ActionStateEnum.COMPLETE.getValue()) {
            final String imgUrl = ImageUtils.getRightImgUrl(reply.ImgInfo);
            AsyncImageLoader.load(imgUrl, mImg);
            mImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The view is disabled before the large-image screen starts and re-enabled in
                    // a posted Runnable, so repeated taps are ignored until the current message
                    // has been handled.
                    view.setEnabled(false);
                    IntentUtils.toBigImageActivity(getContext(), imgUrl);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            String imgUrl = "file://" + reply.ImgInfo;
            AsyncImageLoader.load(imgUrl, mImg);
        }

        String tag = ImageUtils.getRightImgTag(reply.ImgTag);
        // An empty tag hides the label, so no blank space is left.
        tvTag.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
        tvTag.setText(tag);
    }
}

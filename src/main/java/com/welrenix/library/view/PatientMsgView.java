/*
 * Shows a single patient reply inside a layout inflated from XML: its text when Content is
 * present, otherwise an image loaded from ImgInfo. Child views are looked up in onFinishInflate,
 * so setData works only after inflation. When the reply is limited and has no text, the patient
 * layout is hidden and a view from a ViewStub is shown in its place. A progress bar is shown
 * whenever TempReplyId is nonzero.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.library.R;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;

/**
 *<p>病人消息布局</p>
 *<p>文字内容/图片内容
 */
public class PatientMsgView extends LinearLayout{
	private SimpleImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;
	TextView mTvContent;
	View mPatientLayout;
	
	ViewStub mImgForbidStub;
	View mImgForbidView;
	
	ImageView mImgView;
	ProgressBar mPb;
	int mImgWidth;
	Context mContext;
	
	public PatientMsgView(Context context) {
		this(context, null);
	}
	
	public PatientMsgView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTvContent = (TextView) this.findViewById(R.id.tv_patient);
		mImgView = (ImageView)this.findViewById(R.id.iv_image);
		mPb = (ProgressBar) this.findViewById(R.id.pb);
		mPatientLayout = this.findViewById(R.id.layout_patientinfo);
		
		mImgForbidStub = (ViewStub) this.findViewById(R.id.viewstub_imgforbid);
		
		// Read from resources here.
		mImgWidth = getResources().getDimensionPixelOffset(R.dimen.msg_image_width);
	}
	/**
	 * 
	 * @param reply
	 * @param isLimit
	 */
	public void setData(Reply reply, boolean isLimit, DisplayImageOptions options, SimpleImageLoadingListener animateFirstListener){
		// The image options and listener are kept so that showPatientInfo can pass them to the
		// image loader.
		this.options = options;
		this.animateFirstListener = animateFirstListener;
		if(isLimit){//受限时不能点开图片
			// The literal text "null" counts as no content, the same as an empty string, so such a
			// reply is treated as an image reply.
			if(TextUtils.isEmpty(reply.Content) || "null".equals(reply.Content)){
				mPatientLayout.setVisibility(View.GONE);
				// The stub is inflated on the first limited image reply; later calls only make the
				// cached view visible again.
				if(mImgForbidView == null){
					mImgForbidView = mImgForbidStub.inflate();
				}else{
					mImgForbidView.setVisibility(View.VISIBLE);
				}
				// Returning here skips showPatientInfo, so the text, image and progress bar state
				// from any earlier reply stays on the hidden layout.
				return;
			}
		}
		
		// Limited replies that carry text also reach this point and display normally.
		showPatientInfo(reply);
	}
	
	private void showPatientInfo(Reply reply){
		mPatientLayout.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(reply.Content) || "null".equals(reply.Content))
		{
			mTvContent.setVisibility(View.GONE);
			mImgView.setVisibility(View.VISIBLE);
			// Hides the view that a previous limited image reply may have shown.
			if(mImgForbidView != null)
				mImgForbidView.setVisibility(View.GONE);
			
			// The URL comes from ImageUtils.getRightImgUrl applied to the reply's image info, and
			// the loading uses the options and listener stored by setData.
			AsyncImageLoader.loadList(ImageUtils.getRightImgUrl(reply.ImgInfo), mImgView, options, animateFirstListener);

			mImgView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
				
		}else{
			mTvContent.setVisibility(View.VISIBLE);
			mImgView.setVisibility(View.GONE);
			if(mImgForbidView != null)
				mImgForbidView.setVisibility(View.GONE);
			mTvContent.setText(reply.Content);
		}
		// A TempReplyId of 0 hides the progress bar; any other value shows it.
		mPb.setVisibility(reply.TempReplyId == 0 ? View.GONE : View.VISIBLE);
	}
}

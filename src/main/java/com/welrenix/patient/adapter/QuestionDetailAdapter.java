/*
 * Renders the messages of one consultation as list rows, with doctor messages aligned right and
 * highlighted and patient messages aligned left on white. Each message's Type picks what the row
 * shows: 1 a privacy statement, 2 a prescription looked up by id in a map, 3 text plus a privacy
 * block when an attachment exists, and any other value plain text. The doctor's name, title and
 * avatar come from a Question given through setParameter. One click listener passed to the
 * constructor receives taps on both the doctor block and the prescription block.
 */
package com.welrenix.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.library.entity.Prescription;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.SMessage;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;

import java.util.List;
import java.util.Map;

public class QuestionDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<SMessage> messageList;
	/**
	 * Shared by docLayout and preLayout; the Integer tag on the clicked view holds the row
	 * position for the doctor block and the prescription id for the prescription block.
	 */
	private View.OnClickListener mListener;
	/**
	 * Prescriptions keyed by id and matched against the numeric ContentObj of type-2 messages;
	 * while null, type-2 rows leave the prescription block untouched.
	 */
	private Map<Integer, Prescription> mPrescriptionList;
	Question question;

	public QuestionDetailAdapter(Context context, List<SMessage> msgList, View.OnClickListener listener) {
		this.mContext = context;
		this.messageList = msgList;
		this.mListener = listener;
	}

	/**
	 * Both setters only store their value, which is read when rows are bound, so rows already on
	 * screen keep their old look until they are bound again.
	 */
	public void setParameter(Question question){
		this.question = question;
	}
	
	public void setParameter(Map<Integer, Prescription> pre){
		mPrescriptionList = pre;
	}
	
	@Override
	public int getCount() {
		// A null message list counts as zero rows.
		return (messageList != null) ? messageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end gives null rather than an exception, and getView
		// then binds nothing.
		return (messageList == null) ? null : ((messageList.size()<=position) ? null : messageList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SMessage imMessage = (SMessage) getItem(position);
		// For a null message nothing is bound and the given view, which may be null, is returned
		// unchanged.
		if(imMessage != null){
			int sessionType = imMessage.Type;
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_question_detail, null);
				
				holder = new ViewHolder();
				holder.itemlayout = (LinearLayout) view.findViewById(R.id.item_question_detail);
				holder.contLayout = (LinearLayout) view.findViewById(R.id.layout_content);
				holder.docLayout = (RelativeLayout) view.findViewById(R.id.layout_doctor_info);
				holder.preLayout = (RelativeLayout) view.findViewById(R.id.layout_prescription);
				holder.privacyLayout = (RelativeLayout) view.findViewById(R.id.layout_privacy_statement);
				holder.doctorImg = (ImageView)view.findViewById(R.id.iv_doctor_photo);
				holder.editTime = (TextView)view.findViewById(R.id.tv_time);
				holder.contentText = (TextView)view.findViewById(R.id.tv_content);
				holder.doctorName = (TextView)view.findViewById(R.id.tv_doctor_name);
				holder.doctorTitle = (TextView)view.findViewById(R.id.tv_doctor_title);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			
			// The tag is refreshed on each bind because rows are recycled; a stale position would
			// make a doctor tap refer to another message.
			holder.docLayout.setTag(Integer.valueOf(position));
			holder.itemlayout.setEnabled(true);
			
			if(imMessage.IsFromDoc){
				holder.contLayout.setBackgroundResource(R.color.highlight_bg);
				holder.itemlayout.setGravity(Gravity.RIGHT);
				
				if(question != null){
					holder.docLayout.setVisibility(View.VISIBLE);
					holder.docLayout.setOnClickListener(mListener);
					holder.doctorName.setText(question.DoctorName);
					holder.doctorTitle.setText(question.ProfessionTitle);
					AsyncImageLoader.load(question.Head, holder.doctorImg, R.drawable.ic_default_photo);
					holder.contentText.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				
				// Runs after the doctor block, so a doctor's prescription row ends with a white
				// background and black text, overriding the highlight and white text set above.
				if(sessionType == 2){
					holder.contLayout.setBackgroundResource(R.color.white);
					holder.contentText.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}else{
				holder.contLayout.setBackgroundResource(R.color.white);
				holder.itemlayout.setGravity(Gravity.LEFT);
				holder.contentText.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.docLayout.setVisibility(View.GONE);
			}
			
			// Type 1 hides the message body and prescription and shows only the privacy statement
			// block.
			if(sessionType == 1)
			{
				holder.contLayout.setVisibility(View.GONE);
				holder.privacyLayout.setVisibility(View.VISIBLE);
				holder.preLayout.setVisibility(View.GONE);
			}else if(sessionType == 2)
			{
				holder.contLayout.setVisibility(View.VISIBLE);
				holder.privacyLayout.setVisibility(View.GONE);
				if(mPrescriptionList != null){
					// ContentObj must hold a decimal integer id here, or parseInt throws
					// NumberFormatException; an id missing from the map still shows the block but
					// leaves the text as it was.
					int pId = Integer.parseInt(imMessage.ContentObj.toString());
					Prescription pre = mPrescriptionList.get(pId);
					holder.preLayout.setVisibility(View.VISIBLE);
					holder.preLayout.setTag(Integer.valueOf(pId));
					holder.preLayout.setOnClickListener(mListener);
					if(pre != null){
						holder.contentText.setText(pre.toSimpleString(mContext));
					}
				}
				
			}
			else if(sessionType == 3){
				holder.contLayout.setVisibility(View.VISIBLE);
				if (imMessage.ContentObj != null) {
					holder.contentText.setText(imMessage.ContentObj.toString());
				}
				// The privacy block shows only when the message has a non-empty AttachUri.
				if (!TextUtils.isEmpty(imMessage.AttachUri)) {
					holder.privacyLayout.setVisibility(View.VISIBLE);
				} else {
					holder.privacyLayout.setVisibility(View.GONE);
				}
				holder.preLayout.setVisibility(View.GONE);
				
			}else {
				holder.contLayout.setVisibility(View.VISIBLE);
				holder.privacyLayout.setVisibility(View.GONE);
				holder.preLayout.setVisibility(View.GONE);
				if (imMessage.ContentObj != null) {
					holder.contentText.setText(imMessage.ContentObj.toString());
				}

			}
			holder.editTime.setText(imMessage.CreateTime);
		}
		return view;
	}
	
	static class ViewHolder {
		LinearLayout itemlayout;
		LinearLayout contLayout;
		RelativeLayout docLayout;
		RelativeLayout preLayout;
		RelativeLayout privacyLayout;
		ImageView doctorImg;
		TextView editTime;
		TextView contentText;
		TextView doctorName;
		TextView doctorTitle;
	}
	
}

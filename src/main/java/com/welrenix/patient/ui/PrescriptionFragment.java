/*
 * Displays one prescription: diagnosis, doctor name and avatar, three linear lists for
 * examinations, medications and offline treatments, and an optional voice view. The data arrives
 * one of two ways: passed whole as a Parcelable argument, or by id. By id, the fragment starts a
 * cursor loader on the stored prescription and also asks PrescriptionService to fetch it,
 * restarting the loader when the service reports back. Each cursor load that finds a row binds the
 * views and tells the host activity, which must implement OnFragmentInteractionListener. Each
 * adapter also reveals its section header and styles its last row depending on whether a later
 * section follows.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.util.TextUtils;

import com.welrenix.dududoctor.corelib.entity.Medication;
import com.welrenix.dududoctor.corelib.entity.PhysicalExamination;
import com.welrenix.dududoctor.corelib.entity.PhysicalTreatment;
import com.welrenix.dududoctor.corelib.entity.PrescriptionData;
import com.welrenix.dududoctor.ask.entity.PrescriptionParam;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.library.provider.PrescriptionDataHelper;
import com.welrenix.library.service.PrescriptionService;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.library.view.LinearListView;
import com.welrenix.library.view.PrescriptionVoiceView;
import com.welrenix.patient.R;

import java.util.ArrayList;

public class PrescriptionFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MyResultReceiver.Receiver {
	private static final String ARG_PRESCRIPTION_ID = "ARG_PRESCRIPTION_ID";
	private static final String ARG_QUESTIONID = "ARG_QUESTIONID";
	/**
	 * When this key is present, onCreate ignores the id pair and starts no loading.
	 */
	private static final String ARG_PRESCRIPTIONDATA = "ARG_PRESCRIPTIONDATA";
	private static final String ARG_CLIENTTYPE = "ARG_CLIENTTYPE";
	private static final String ARG_MEDICINECLICKED = "ARG_MEDICINECLICKED";
	int mQuestionId;
	int mPrescriptionId;
	LinearListView mExamineListView;
	LinearListView mMedicineListView;
	/**
	 * Optional hook; bindData calls it only when there are no medications to list.
	 */
	OnBindDataCompleteListener mOnBindDataCompleteListener;
	LinearListView mOfflineListView;
	ImageView mExamineIcon;
	ImageView mMedicineIcon;
	ImageView mOfflineIcon;
	ImageView mImgHead;
	TextView mTvDiagnosis;
	TextView mTvDoctorName;
	/**
	 * Carries PrescriptionService results back on the Handler created in onCreate, on the thread
	 * that ran onCreate.
	 */
	MyResultReceiver mResultReceiver;
	PrescriptionVoiceView mVoiceView;
	/**
	 * Comes from the arguments or from the cursor in onLoadFinished; onLoaderReset clears it.
	 */
	PrescriptionData mPrescriptionData;
	PrescriptionDataHelper mDataHelper;
	private OnFragmentInteractionListener mListener;

	public PrescriptionFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param prescriptionData 收到的处方单数据
	 * @return A new instance of fragment PrescriptionFragment.
	 */
	public static PrescriptionFragment newInstance(PrescriptionData prescriptionData) {
		// No loader or service runs for this path; the data is bound once the view exists.
		PrescriptionFragment fragment = new PrescriptionFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PRESCRIPTIONDATA, prescriptionData);
		fragment.setArguments(args);
		return fragment;
	}
	public static PrescriptionFragment newInstance(int prescriptionId, int questionId) {
		// By-id path: onCreate starts both the local loader and the network fetch.
		PrescriptionFragment fragment = new PrescriptionFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PRESCRIPTION_ID, prescriptionId);
		args.putInt(ARG_QUESTIONID, questionId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			if(bundle.containsKey(ARG_PRESCRIPTIONDATA)){
				mPrescriptionData = (PrescriptionData) bundle.getParcelable(ARG_PRESCRIPTIONDATA);
			}else {
				mPrescriptionId =  bundle.getInt(ARG_PRESCRIPTION_ID);
				mQuestionId = bundle.getInt(ARG_QUESTIONID);
				// Must exist before initLoader, because onCreateLoader reads from it.
				mDataHelper = new PrescriptionDataHelper(getActivity(), "user");
				// Loader id 1 is shared by initLoader here, restartLoader in onReceiveResult and
				// destroyLoader in onDestroy. It belongs to the activity's loader manager, so the
				// id is scoped to the whole activity.
				getActivity().getSupportLoaderManager().initLoader(1, null, this);
				mResultReceiver = new MyResultReceiver(new Handler());
				// The receiver is wired up before the service starts, so no result can arrive
				// without a target.
				mResultReceiver.setReceiver(this);
				PrescriptionParam param = new PrescriptionParam(mPrescriptionId, mQuestionId);
				// Stored data may bind first from the loader, then bind again once the service
				// result restarts it.
				PrescriptionService.startLoadPrescription(getActivity(), param, "user", mResultReceiver);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_prescription, null);
		mExamineListView = (LinearListView) rootView.findViewById(R.id.listview_examine);
		mExamineIcon = (ImageView) rootView.findViewById(R.id.img_examine_icon);
		mMedicineListView = (LinearListView) rootView.findViewById(R.id.listview_medicine);
		mMedicineIcon = (ImageView) rootView.findViewById(R.id.img_medicine_icon);
		mOfflineListView = (LinearListView) rootView.findViewById(R.id.listview_offline);
		mOfflineIcon = (ImageView) rootView.findViewById(R.id.img_offline_icon);
		mImgHead = (ImageView) rootView.findViewById(R.id.image_head);
		mTvDiagnosis = (TextView) rootView.findViewById(R.id.tv_diagnosis);
		mTvDoctorName = (TextView) rootView.findViewById(R.id.tv_doctor_name);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Data passed as an argument is already present here, so it is bound at once.
		if(mPrescriptionData != null) {
			bindData();
		}
	}

	public PrescriptionData getPrescriptionData() {
		return mPrescriptionData;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails early with a clearer message when the host does not implement the listener.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Keeps no reference to the detached activity.
		mListener = null;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the stored row for mPrescriptionId whenever loader 1 is created or restarted.
		return mDataHelper.getCursorLoader(mPrescriptionId);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// With no stored row, nothing is bound and the host is not told; a later service result
		// restarts the loader to try again.
		if(data.getCount() > 0) {
			// Only the first row is read.
			data.moveToFirst();
			mPrescriptionData = mDataHelper.fromCursor(data);
			if(mPrescriptionData != null) {
				bindData();
			}
			mListener.onPrescriptionLoadFinished(mPrescriptionData);
		}else {
			NetWorkUtils.isNetworkConnected(getActivity());
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Any non-null result bundle restarts loader 1 to re-read the store, whatever resultCode
		// is.
		if(resultData != null) {
			getActivity().getSupportLoaderManager().restartLoader(1, null, this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// only set when the prescription is loaded by id
		if(mResultReceiver != null) {
			// Unhooks the receiver so late service results no longer call back into this fragment.
			mResultReceiver.setReceiver(null);
			getActivity().getSupportLoaderManager().destroyLoader(1);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor behind the data is going away, so the parsed copy is dropped too.
		mPrescriptionData = null;
	}

	private void bindData() {
		mTvDiagnosis.setText(mPrescriptionData.Diagnosis);
		mTvDoctorName.setText(mPrescriptionData.NickName);
		AsyncImageLoader.load(mPrescriptionData.Head, mImgHead, R.drawable.ic_default_photo);

		ArrayList<PhysicalExamination> Examinations = mPrescriptionData.Examinations;
		ArrayList<Medication> Medications = mPrescriptionData.Medications;
		ArrayList<PhysicalTreatment> OfflineTreatment = mPrescriptionData.OfflineTreatment;
		//设置检查项目
		if(Examinations != null) {
			// True when a later section has rows; the adapter then leaves the last examination
			// row's background alone. For example, 2 examinations, no medications and 1 offline
			// treatment give true.
			boolean isShowLastLine = (Medications != null && Medications.size() > 0)
					|| (OfflineTreatment != null && OfflineTreatment.size() > 0);

			// A null list skips the section; an empty list still sets an adapter but leaves the
			// header as the layout set it.
			mExamineListView.setAdapter(new PhysicalExaminationAdapter(Examinations,isShowLastLine));
		}
		//设置处方药品
		if(Medications != null && Medications.size() > 0) {
			boolean isShowLastLine = OfflineTreatment != null && OfflineTreatment.size() > 0;
			mMedicineListView.setAdapter(new MedicineAdapter(Medications, isShowLastLine));
		} else {
			if(mOnBindDataCompleteListener != null)
				mOnBindDataCompleteListener.onBindDataComplete();
		}
		//设置线下治疗项目
		if(OfflineTreatment != null) {
			mOfflineListView.setAdapter(new PhysicalTreatmentAdapter(OfflineTreatment));
		}
		if(!TextUtils.isEmpty(mPrescriptionData.VoiceInfo)) {
			ViewStub mVoiceStub = (ViewStub) getView().findViewById(R.id.viewstub_voice);
			// A ViewStub leaves the hierarchy after its first inflate, so on later binds
			// findViewById returns null and the already inflated mVoiceView is reused.
			if(mVoiceStub != null) {
				mVoiceView = (PrescriptionVoiceView) mVoiceStub.inflate();
			}
			mVoiceView.setData(mPrescriptionData.VoiceInfo);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops voice playback when the fragment leaves the screen.
		if(mVoiceView != null && mVoiceView.isRunning()) {
			mVoiceView.stopPlay();
		}
	}
	/**
	 * Lists offline treatments; a row with a Url shows an arrow and opens the Url in
	 * MyWebPageActivity, and a row without one is plain text.
	 */
	private class PhysicalTreatmentAdapter extends BaseAdapter {
		ArrayList<PhysicalTreatment> examinations;
		PhysicalTreatmentAdapter(ArrayList<PhysicalTreatment> examinations) {
			this.examinations = examinations;
			int count = examinations.size();
			// Only reveals the section header; an empty list never hides it.
			if(count > 0) {
				((View)mOfflineIcon.getParent()).setVisibility(View.VISIBLE);
			}
		}
		@Override
		public int getCount() {
			return examinations.size();
		}

		@Override
		public PhysicalTreatment getItem(int i) {
			return examinations.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ExaminationHolder holder;
			// A recycled row keeps its holder in the view tag, so lookups by id happen once per
			// inflated row.
			if(convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_prescription_treament, null);
				holder = new ExaminationHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ExaminationHolder) convertView.getTag();
			}
			final PhysicalTreatment physicalTreatment = getItem(i);
			holder.textView.setText(physicalTreatment.Name);
			// The arrow and the click listener are cleared explicitly, because a recycled row may
			// still carry them from a row that had a Url.
			if(TextUtils.isEmpty(physicalTreatment.Url)) {
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				convertView.setOnClickListener(null);
				// Only the last row's background is set; there is no isShowLastLine flag because
				// this section is bound last.
				if(i == getCount() - 1) {
					convertView.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}else {
				if(i == getCount() - 1) {
					convertView.setBackgroundResource(R.drawable.white_gray_selector);
				}
				holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyWebPageActivity.intent2Here(getActivity(), physicalTreatment.Name, physicalTreatment.Url);
					}
				});
			}
			return convertView;
		}
	}
	/**
	 * Lists medications; a row with a Url shows its arrow icon and opens the Url, and
	 * isShowLastLine has the same meaning as in the examination list.
	 */
	private class MedicineAdapter extends BaseAdapter {
		ArrayList<Medication> medications;
		boolean isShowLastLine;
		MedicineAdapter(ArrayList<Medication> medications, boolean isShowLastLine) {
			this.medications = medications;
			this.isShowLastLine = isShowLastLine;
			int count = medications.size();
			if(count > 0) {
				((View)mMedicineIcon.getParent()).setVisibility(View.VISIBLE);
			}
		}
		@Override
		public int getCount() {
			return medications.size();
		}

		@Override
		public Medication getItem(int i) {
			return medications.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			MedicationHolder holder;
			if(convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_prescription_medication, null);
				holder = new MedicationHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (MedicationHolder) convertView.getTag();
			}
			final Medication medication = getItem(i);
			holder.tvDrugName.setText(medication.DrugName);
			holder.tvUseage.setText(medication.Usage);

			// Usage and Quantity each get a trailing space, so "oral" and "2" give "oral 2 ", and
			// a null field prints as "null ".
			holder.tvDrugSpec.setText(String.format("%s%s", medication.Usage + " ", medication.Quantity + " "));

			if(TextUtils.isEmpty(medication.Url)) {
				// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
				// shift.
				holder.icon.setVisibility(View.INVISIBLE);
				convertView.setOnClickListener(null);
				// The last row gets the plain white background only when no offline section
				// follows.
				if(i == getCount() - 1 && !isShowLastLine) {
					convertView.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}else {
				if(i == getCount() - 1 && !isShowLastLine) {
					convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_gray_selector));
				}
				holder.icon.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyWebPageActivity.intent2Here(getActivity(), medication.DrugName, medication.Url);
					}
				});

			}
			return convertView;
		}
	}
	/**
	 * Lists examination names only; rows are not clickable. The last row gets the selector
	 * background when no later section has rows.
	 */
	private class PhysicalExaminationAdapter extends BaseAdapter {
		ArrayList<PhysicalExamination> examinations;
		boolean isShowLastLine;
		PhysicalExaminationAdapter(ArrayList<PhysicalExamination> examinations, boolean isShowLastLine) {
			this.examinations = examinations;
			this.isShowLastLine = isShowLastLine;
			int count = examinations.size();
			if(count > 0) {
				((View)mExamineIcon.getParent()).setVisibility(View.VISIBLE);
			}
		}
		@Override
		public int getCount() {
			return examinations.size();
		}

		@Override
		public PhysicalExamination getItem(int i) {
			return examinations.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ExaminationHolder holder;
			if(convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_prescription_examination, null);
				holder = new ExaminationHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ExaminationHolder) convertView.getTag();
			}
			PhysicalExamination examination = getItem(i);
			holder.textView.setText(examination.ExamName);
			if(i == getCount() - 1 && !isShowLastLine) {
				convertView.setBackgroundResource(R.drawable.white_gray_selector);
			}
			return convertView;
		}
	}
	/**
	 * Shared by examination and treatment rows, so both item layouts need a tv_text view.
	 */
	private class ExaminationHolder {
		public TextView textView;

		public ExaminationHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv_text);
		}
	}

	private class MedicationHolder {
		public TextView tvDrugName;
		public TextView tvUseage;
		public TextView tvDrugSpec;
		public ImageView icon;
		public ImageView imgArrow;
		public MedicationHolder(View view) {
			// icon and imgArrow resolve to the same img_arrow view; the adapter only toggles icon.
			icon = (ImageView) view.findViewById(R.id.img_arrow);
			imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
			tvDrugName = (TextView) view.findViewById(R.id.tv_drugName);
			tvUseage  = (TextView) view.findViewById(R.id.tv_useage);
			tvDrugSpec = (TextView) view.findViewById(R.id.tv_drug_spec);
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Called from onLoadFinished once a stored row has been read.
		 */
		void onPrescriptionLoadFinished(PrescriptionData prescriptionData);
	}
	public interface OnBindDataCompleteListener {
		/**
		 * Called from bindData when the prescription has no medications.
		 */
		void onBindDataComplete();
	}
}

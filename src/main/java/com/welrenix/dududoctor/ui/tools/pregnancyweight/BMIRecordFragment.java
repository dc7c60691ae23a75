/*
 * Collects height and weight, keeps the generate button enabled only while both fields hold text,
 * checks the values and sends them to the server, then opens the BMI detail page with the BMI the
 * server returns. Data binding links the layout to BMIViewModel, which holds the typed strings,
 * and to BMIEvent, whose text-change and click callbacks drive button state and submission.
 * onDestroyView undoes the EventBus registration and releases the unit watchers that onCreateView
 * sets up.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.databinding.BMIDataBinding;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.BMIEtcParam;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.entity.WeightInitResponse;
import com.welrenix.dududoctor.utils.DecimalDigitFilter;
import com.welrenix.dududoctor.utils.UnitWatcher;

import de.greenrobot.event.EventBus;

public class BMIRecordFragment extends BMIBaseFragment {
	private BMIDataBinding binding;
	private BMIViewModel viewModel;
	private BMIEvent event;
	private UnitWatcher heightWatcher, weightWatcher;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BMIDataBinding.inflate(inflater, container, false);
		// The view model and event handler must be bound before init, which attaches watchers to
		// the bound fields.
		viewModel = new BMIViewModel();
		binding.setBmiVM(viewModel);
		event = new BMIEvent();
		binding.setBmiEvent(event);
		init();
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		return binding.getRoot();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void init(){
		getActivity().setTitle(R.string.title_bmi);
		setHasOptionsMenu(true);
        UmengEventHandler.submitEvent(getContext(), "WeightBMIPageEntry");
	    // Only the weight field gets the decimal-digit filter.
	    binding.etWeight.setFilters(new InputFilter[]{
			    new DecimalDigitFilter(binding.etWeight)
	    });
		heightWatcher = new UnitWatcher(binding.etHeight, binding.tagCm).watcher();
		weightWatcher = new UnitWatcher(binding.etWeight, binding.tagKg).watcher();
	}

	/**
	 * The button is enabled only when neither string is null or empty; the values are not checked
	 * here.
	 */
	private void initBtnStatus(){
		if(viewModel == null) {
			binding.btnGenerate.setEnabled(false);
		} else if(!TextUtils.isEmpty(viewModel.height)
				&& !TextUtils.isEmpty(viewModel.weight)){
			binding.btnGenerate.setEnabled(true);
		} else {
			binding.btnGenerate.setEnabled(false);
		}
	}
	/**
	 * Accepts heights from 55 to 250 and weights from 25 to 300, both ends included; for example,
	 * a height of 54.9 fails.
	 */
	private boolean checkValidate(float height, float weight){
		return !(height < 55 || height > 250
				|| weight < 25 || weight > 300);
	}
	
	private void commitBMI(final float height, final float weight){
		// Sends the patient's UserId with the height and weight; on success the detail page opens
		// with the entered weight and the server's BMI.
		RestApi.newInstance().saveWeightToolBMI(
				new BMIEtcParam(getPatient().UserId, height, weight))
		.subscribe(new RxLoadingDialogSubscribe<RestApiResponse<WeightInitResponse>>(getContext()) {
			@Override
			public void onResponseSuccess(RestApiResponse<WeightInitResponse> response) {
				BMIDetailFragment.toHere(BMIRecordFragment.this.getContext(), weight, response.Result.BMI, true);
			}
		});
	}

	@Override
	protected void hideInputMethod() {
		// etHeight serves as the view for hiding the keyboard.
		InputMethodUtils.hide(getContext(),binding.etHeight);
	}

	@Override
	protected int setFinishUICode() {
		return CODE_FINISH;
	}

	@Override
	public void onDestroyView() {
		hideInputMethod();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// The watchers come from init, so this relies on onCreateView having run.
		heightWatcher.release();
		weightWatcher.release();
		super.onDestroyView();
	}
	
	/**
	 * Hash of this class's canonical name; BMIRangeFragment posts it so that this page can finish.
	 */
	public static final int CODE_FINISH = BMIRecordFragment.class.getCanonicalName().hashCode();
	public class BMIEvent{
		public void onHeightChanged(Editable editable){
			Logger.e("DEBUG", ""+editable.toString());
			initBtnStatus();
		}
		public void onWeightChanged(Editable editable){
			initBtnStatus();
		}
		public void onBtnGenerateEvent(View view){
			// Repeated fast taps are dropped before any work is done.
			if(isFastDoubleClick()){
				return;
			}
			hideInputMethod();
			// Strings are parsed as typed, and the range check comes only after parsing.
			float height = Float.valueOf(viewModel.height);
			float weight = Float.valueOf(viewModel.weight);
			if(!checkValidate(height, weight)){
				showToast("输入数值异常");
				return;
			}
			commitBMI(height, weight);
            UmengEventHandler.submitEvent(getContext(), "WeightMakeRangeClick");
		}
	}
	public static class BMIViewModel extends BaseObservable{
		@Bindable
		public String height;
		/**
		 * Each setter stores the text, then notifies data binding with a fixed property id so that
		 * bound views refresh.
		 */
		public void setHeight(String height) {
			this.height = height;
			notifyPropertyChanged(51);
		}
		@Bindable
		public String weight;
		public void setWeight(String weight) {
			this.weight = weight;
			notifyPropertyChanged(84);
		}
	}
}

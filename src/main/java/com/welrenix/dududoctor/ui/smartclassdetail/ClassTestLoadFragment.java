/*
 * Loads the after-class test data for one class and video and hands it to the hosting activity.
 * newInstance stores the two ids in the arguments, onCreateView starts the request, and on success
 * the result goes to the host only if it implements OnClassTestDataLoadedCallback. The callback
 * reference is set in onAttach and cleared in onDetach, so a response that arrives after detaching
 * is dropped.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.smartclassdetail.classtest.entity.ClassTestResponse;

/**
 * 加载课后测试的fragment
 */
public class ClassTestLoadFragment extends BaseFragment {

    public ClassTestLoadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory so that loadData finds both ids in the arguments; the keys must match the
     * ones read there.
     */
    public static ClassTestLoadFragment newInstance(int classId, int videoOrderId) {
        Bundle args = new Bundle();
        args.putInt("param_classId", classId);
        args.putInt("param_videoOrderId", videoOrderId);
        ClassTestLoadFragment fragment = new ClassTestLoadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_class_test_load, container, false);
        // Every call to onCreateView, including one for a view recreated later, starts a new
        // request.
        loadData();
        return rootView;
    }

    private void loadData() {
        // Missing ids fall back to 0 before they are sent along with the user's id.
        int classId = getArguments().getInt("param_classId", 0);
        int videoOrderId = getArguments().getInt("param_videoOrderId", 0);
        RestApi.newInstance().getClassTestInfos(getPatient().UserId, classId, videoOrderId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<ClassTestResponse>>(getContext()) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<ClassTestResponse> response) {
                        if (onClassTestDataLoadedCallback != null)
                            onClassTestDataLoadedCallback.onClassTestDataLoaded(response.Result);
                    }
                });
    }

    private OnClassTestDataLoadedCallback onClassTestDataLoadedCallback;

    public interface OnClassTestDataLoadedCallback {
        void onClassTestDataLoaded(ClassTestResponse data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the callback null, and the loaded
        // data is discarded.
        if (context instanceof OnClassTestDataLoadedCallback)
            onClassTestDataLoadedCallback = (OnClassTestDataLoadedCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onClassTestDataLoadedCallback = null;
    }
}

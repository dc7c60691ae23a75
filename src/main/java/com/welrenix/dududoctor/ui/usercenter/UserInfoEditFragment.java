/*
 * Lets the user edit their nickname and pregnancy or baby status, then sends the change to the
 * server. init seeds a commit parameter from the stored patient and local config. EventBus then
 * updates that parameter with a status picked on the status screen or an avatar cropped in the
 * child fragment. Saving checks the nickname and sends the parameter through RestApi. On success
 * it stores the status and the returned patient locally, posts a refresh event and closes the
 * activity. The save button stays enabled only while both the nickname and the status text are
 * non-blank.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.UpdateUserInfoParam;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;
import com.welrenix.dududoctor.event.OnFlushUserInfoUiEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.choosestatus.StatusFragment;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

public class UserInfoEditFragment extends BaseFragment{

    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.resizeLayout)
    ResizeLayout mResizeLayout;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Snapshot of the values loaded in init; willCommitParam starts as its clone and is the one
     * edited afterwards and sent on save.
     */
    private UpdateUserInfoParam originParam;
    private UpdateUserInfoParam willCommitParam;

    /**
     * Re-evaluates the save button after every edit of the nickname field.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInvalidate();
        }
    };

    public UserInfoEditFragment() {
        // Created here because init fills its fields directly instead of allocating one.
        originParam = new UpdateUserInfoParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_edit, container, false);
        ButterKnife.bind(this, view);
        // The guard keeps a recreated view from registering this fragment twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On recreation the fragment manager restores the avatar fragment itself, so it is added
        // only on first creation; the tag lets onRequestPermissionsResult find it later.
        if (savedInstanceState == null){
            getFragmentManager().beginTransaction().add(R.id.section_avatar, new UserAvatarFragment(), "UserAvatarFragment").commit();
        }
        init();
        return view;
    }

    private void init() {
        getActivity().setTitle("编辑个人资料");
        mEtNickName.addTextChangedListener(watcher);
        mResizeLayout.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                if (isShow){
                    // Posting defers the scroll until the layout has handled the keyboard resize,
                    // so it reaches the new bottom.
                    mResizeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        Patient patient = getPatient();
        //获取当前状态信息
        Pair<Integer, Long> pair = UserStatusDesc.getCurrentStatusInfo();
        patient.ExpandStatus = pair.first;
        // The status pair carries milliseconds while the patient and params hold seconds, e.g.
        // 1500000000000 ms becomes 1500000000.
        patient.ExpandStatusDate = pair.second/1000;

        originParam.UserId = patient.UserId;
        originParam.NickName = patient.NickName;
        // Status and date come from local config, not the patient object; the date is in seconds,
        // which is why bindStatusInfo gets it multiplied by 1000.
        originParam.ExpandStatus = LocalPublicConfig.getInstance().getExpandStatus();
        originParam.ExpandStatusDate = LocalPublicConfig.getInstance().getDueDate();
        originParam.BabyBirthPregnantWeek = patient.BabyBirthPregnantWeek;
        originParam.BabyGender = patient.BabyGender;
        originParam.BabyLyingIn = patient.BabyLyingIn;
        willCommitParam = originParam.clone();

        bindNickNameInfo();
        bindStatusInfo(willCommitParam.ExpandStatus, willCommitParam.ExpandStatusDate * 1000L);
    }

    /**
     * Shows the stored nickname with the cursor after its last character; setSelection is skipped
     * for an empty or null name.
     */
    private void bindNickNameInfo(){
        Patient patient = getPatient();
        if (patient == null){
            Logger.e("DEBuG", "patient is null");
            return;
        }
        Logger.e("DEBuG", "patient : " + patient.NickName);
        mEtNickName.setText(patient.NickName);
        if (!TextUtils.isEmpty(patient.NickName)){
            mEtNickName.setSelection(patient.NickName.length());
        }
    }

    /**
     * Turns a status code and a millisecond date into the status line. Code 1 shows a due date, 2
     * a birth date and 3 a fixed text with no date. Any other code leaves the line empty, which
     * checkInvalidate turns into a disabled save button.
     */
    private void bindStatusInfo(int status, long milliSeconds){
        Logger.e("DEBUG", status+ " , " + DateFormatUtil.formatTo_yyyy_MM_dd_1(milliSeconds));
        String statusDesc = "";
        switch (status){
            case 1:{
                statusDesc = "预产期" + DateFormatUtil.formatTo_yyyy_MM_dd_1(milliSeconds);
                break;
            }
            case 2:{
                statusDesc = "出生日期" + DateFormatUtil.formatTo_yyyy_MM_dd_1(milliSeconds);
                break;
            }
            case 3:{
                statusDesc = "备孕";
                break;
            }
        }

        mTvStatus.setText(statusDesc);
        checkInvalidate();
    }



    @OnClick(R.id.tv_status)
    public void onEvent(View view){
        // Passes the pending status and its date in milliseconds; the choice comes back as an
        // OnStatusSelectedEvent.
        StatusActivity.toHere(getContext(), willCommitParam.ExpandStatus, willCommitParam.ExpandStatusDate * 1000L, true);
    }

    @OnClick(R.id.btn_save)
    public void onSaveEvent(View view){
        doSave();
    }

    private void checkInvalidate(){
        String nickName = mEtNickName.getText().toString().trim();
        String status = mTvStatus.getText().toString().trim();
        // A nickname of only spaces counts as empty, so it also disables saving.
        mBtnSave.setEnabled(!(TextUtils.isEmpty(status) || TextUtils.isEmpty(nickName)));
    }

    private void doCommit(){
        // The trimmed nickname is written into the param before validation, so what is checked is
        // exactly what is sent.
        willCommitParam.NickName = mEtNickName.getText().toString().trim();
        //昵称为空
        if (TextUtils.isEmpty(willCommitParam.NickName)){
            showToast("请输入昵称");
            return;
        }

        //昵称字数不要超过11个字
        if (willCommitParam.NickName.length() > 11){
            // length counts UTF-16 chars of the trimmed name: 11 characters pass, 12 are rejected
            // with a toast.
            showToast("昵称不要超过11个字噢");
            return;
        }

        Patient patient = getPatient();

        // Baby fields are taken from the stored patient at commit time, since this screen does not
        // edit them.
        willCommitParam.BabyBirthPregnantWeek = patient.BabyBirthPregnantWeek;
        willCommitParam.BabyGender = patient.BabyGender;
        willCommitParam.BabyLyingIn = patient.BabyLyingIn;
        RestApi.newInstance().updateUserInfo(willCommitParam).subscribe(new RxLoadingDialogSubscribe<RestApiResponse<Patient>>(getContext()){
            @Override
            public void onResponseSuccess(RestApiResponse<Patient> response) {
                showToast(response.ErrorMessage);
                //更新本地状态
                LocalPublicConfig.getInstance().setExpandStatusAndDueDate(willCommitParam.ExpandStatus, willCommitParam.ExpandStatusDate);
                // Local status is saved from the sent param, while the patient record is replaced
                // by the one the server returned.
                LocalPrivateConfig.getInstance().savePatient(response.Result);
                EventBus.getDefault().post(new OnFlushUserInfoUiEvent());
                // Posted before closing so other screens can redraw the user info.
                getActivity().finish();
            }
        });
        // Reported right after the request is subscribed, before and regardless of its outcome.
        UmengEventHandler.submitEvent(getContext(), "InfoEditSave");

    }

    //通过此事件获取选中的状态和日期
    public void onEventMainThread(StatusFragment.OnStatusSelectedEvent event){
        // EventBus delivers this on the main thread because of the onEventMainThread name; the
        // event date is in seconds, stored as is and scaled only for display.
        Logger.e("DEBUG", "event -> statusSelected: " + DateFormatUtil.formatTo("yyyy-MM-dd", event.dueDate * 1000L));
        willCommitParam.ExpandStatus = event.status;
        willCommitParam.ExpandStatusDate = event.dueDate;
        bindStatusInfo(willCommitParam.ExpandStatus, event.dueDate*1000L);
    }

    //通过此事件获取头像信息
    public void onEventMainThread(UserAvatarFragment.OnPhotoCropWithBase64Event event){
        // A null event or image leaves any earlier Head value in place.
        if (event != null && event.base64 != null){
            willCommitParam.Head = event.base64;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds a save action that onOptionsItemSelected routes to doSave, the same path as the
        // save button.
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (R.id.action_save == item.getItemId()){
           doSave();
            handled = true;
        }else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void doSave() {
        // Hides the keyboard, then validates and submits.
        InputMethodUtils.hide(getContext(), mEtNickName);
        doCommit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results arrive at this fragment, so they are forwarded by tag to the avatar
        // fragment added in onCreateView.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAvatarFragment");
        if (fragment != null){
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputMethodUtils.hide(getContext(), mEtNickName);
        // Pairs with the registration in onCreateView, so a recreated view can register again.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // Detaches the watcher that init attached.
        mEtNickName.removeTextChangedListener(watcher);
    }



}

/*
 * Shows the signed-in patient's profile and lets the user change nickname, birthday, gender and
 * head photo, open the account, points and coupon screens, and log out. onCreate injects the
 * views, registers with EventBus and requests the profile; mOnLoadPatientListener passes the reply
 * to bindData, which fills the views and wires the remaining click targets. Edits go through
 * dialog fragments that post events back to the onEventMainThread handlers. Those handlers update
 * the text at once and send an update request whose reply comes to this activity's own onSuccess
 * or onFailure. A new head photo arrives from the camera via onActivityResult or from the photo
 * list via onNewIntent, is previewed, compressed by PhotoPackTask and uploaded through the same
 * reply path, while mPatient holds the last profile received and is shared by all these steps.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.entity.UserUpdateParam;
import com.welrenix.patient.event.AccountStatusEvent;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.MyQuestionHelper;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.patient.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.view.ResizeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 功能：个人中心
 */
public class UserCenterActivity extends PatientBaseActivity implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<Patient> {

    /**
     * Read only in onNewIntent: when true, the already-running activity reloads the profile so the
     * money shown reflects the recharge.
     */
    private static final String EXTRA_RECHARGE_SUCCESS = "EXTRA_RECHARGE_SUCCESS";
    @InjectView(R.id.img_head)
    ImageView mImgHead;
    @InjectView(R.id.btn_logout)
    Button mBtnLogout;
    @InjectView(R.id.view_resize)
    ResizeLayout mViewResize;
    @InjectView(R.id.scrollview)
    ScrollView mScrollview;
    @InjectView(R.id.view_head_bg)
    RelativeLayout mViewHeadBg;
    @InjectView(R.id.tv_username)
    TextView mTvUsername;
    @InjectView(R.id.view_username)
    RelativeLayout mViewUsername;
    @InjectView(R.id.tv_birthday)
    TextView mTvBirthday;
    @InjectView(R.id.tv_coupon)
    TextView mTvCoupon;
    @InjectView(R.id.view_birthday)
    RelativeLayout mViewBirthday;
    @InjectView(R.id.tv_gender)
    TextView mTvGender;
    @InjectView(R.id.view_gender)
    RelativeLayout mViewGender;
    @InjectView(R.id.tv_mymoney)
    TextView mTvMymoney;
    @InjectView(R.id.view_myaccount)
    RelativeLayout mViewMyaccount;
    @InjectView(R.id.tv_mypoints)
    TextView mTvMyPoints;
    @InjectView(R.id.view_mypoints)
    RelativeLayout mViewMyPoints;
    /**
     * Last profile received from the server; null until the first load succeeds, and onClick
     * reloads instead of acting while it is null.
     */
    Patient mPatient;
    private String[] mGenderArray;
    /**
     * Pixel size for the head preview, read once in onCreate from imghead_biggest_size and used as
     * both width and height when decoding.
     */
    int mHeadSize;

    UserUpdateParam mUpdateParam;

    private static final String EXTRA_IMGPATH = "EXTRA_IMGPATH";

    /**
     * Starts this screen carrying the recharge flag; onCreate does not read the flag, since a
     * fresh instance loads the profile anyway.
     */
    public static void intent2Here(Context context, boolean isRechargeSuccess){
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(EXTRA_RECHARGE_SUCCESS, isRechargeSuccess);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mViewBirthday.setOnClickListener(this);
        mViewGender.setOnClickListener(this);
        mViewUsername.setOnClickListener(this);
        mViewMyaccount.setOnClickListener(this);
        mViewMyPoints.setOnClickListener(this);
        findViewById(R.id.view_vouchers).setOnClickListener(this);

        // The header's width and height are zero until the first layout pass, so the background is
        // cut to size inside a global-layout callback.
        ViewTreeObserver viewTreeObserver = mViewHeadBg.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Bitmap bitmap = ImageUtils.cutPicture(UserCenterActivity.this,
                        R.drawable.user_center_bg, mViewHeadBg.getWidth(), mViewHeadBg.getHeight());
                mViewHeadBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
                // Removing the listener makes the crop run once; otherwise every later layout pass
                // would decode and set a new bitmap.
                mViewHeadBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mHeadSize = getResources().getDimensionPixelSize(R.dimen.imghead_biggest_size);
        // Must follow ButterKnife.inject and the mHeadSize read, because the response handling
        // writes to the injected views.
        loadData();
    }

    private void loadData(){
        showLoadingDialog(true);
        // The request is keyed by the session's user id, and its reply goes to
        // mOnLoadPatientListener, not to this activity's own onSuccess.
        int prePatientId = getSession().mUserId;
        PatientRequestHandler.newInstance(this).getUserCenterInfo(prePatientId, mOnLoadPatientListener);
    }

    private HttpSyncHandler.OnResponseListener<Patient> mOnLoadPatientListener = new HttpSyncHandler.OnResponseListener<Patient>() {

        @Override
        public void onSuccess(ResponseResult<Patient> result) {
            showLoadingDialog(false);
            // ErrorCode 0 is the only success case; any other code shows the server's ErrorMessage
            // and leaves the views unfilled.
            if (result.ErrorCode == 0) {
                bindData(result.mResultResponse);
            } else {
                showToast(result.ErrorMessage);
            }
        }

        @Override
        public void onFailure(ResponseResult<Patient> errorResult) {
            showLoadingDialog(false);
            showToast(R.string.error_load_fail);
        }
    };

    /**
     * Copies the profile into mPatient and the views, and seeds mUpdateParam with the session id,
     * the token, and the current age, gender and nickname. The head image, birthday text, gender
     * text and logout button only get click listeners here, so they do nothing until a profile has
     * loaded.
     */
    private void bindData(Patient patient) {
        mPatient = patient;

        mUpdateParam = new UserUpdateParam(getSession().mUserId, getSession().mUserToken);
        mUpdateParam.Age = patient.Age;
        mUpdateParam.Gender = patient.Gender;
        mUpdateParam.NickName = patient.NickName;
        mImgHead.setOnClickListener(this);
        mGenderArray = getResources().getStringArray(R.array.gender);
        mTvUsername.setText(mPatient.NickName);
        mTvBirthday.setText(mPatient.Age);
        // Gender 0 or 2 shows the first string of R.array.gender and any other value shows the
        // second; for example, Gender 1 picks index 1.
        mTvGender.setText(mGenderArray[(mPatient.Gender == 2 || mPatient.Gender == 0) ? 0 : 1]);
        mTvMyPoints.setText(String.valueOf(mPatient.Score));
        String url = mPatient.getRightHeadUrl();
        AsyncImageLoader.load(url, mImgHead, R.drawable.user_avator_default);
        mTvBirthday.setOnClickListener(this);
        mTvGender.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        // Money is divided by 100 before formatting, so a stored value of 1250 reaches price_str2
        // as 12.5.
        float money = mPatient.Money/ 100f;
        mTvMymoney.setText(getString(R.string.price_str2, money));
        mTvCoupon.setText(mPatient.CouponSum + "张");
    }

    @SuppressWarnings("null")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mImgPath may hold the path returned by CameraUtils.openCamera before the camera opened;
        // saving it lets onRestoreInstanceState bring it back if the activity is recreated
        // meanwhile.
        outState.putString(EXTRA_IMGPATH, mImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImgPath = savedInstanceState.getString(EXTRA_IMGPATH);
        // A restored path is uploaded only when the camera result arrives in onActivityResult.
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Path of the image to upload. It is set by the camera launch, by the gallery query in
     * onActivityResult, or from the first chosen item in onNewIntent, and PhotoPackTask reads it.
     */
    String mImgPath;
    private Bitmap mBitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result skips everything below.
        boolean result = resultCode == Activity.RESULT_OK;
        if (result) {
            // Request code 2 is a gallery pick, whose Uri is resolved to a file path through
            // MediaStore's DATA column; other codes rely on mImgPath having been set already.
            if (requestCode == 2) {
                // 读取图库返回图片的文件路径
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try
                {
                    cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // With no cursor the method returns before the upload step, so nothing is
                    // sent.
                    if (cursor == null)
                    {
                        return;
                    }
                    cursor.moveToFirst();
                    cursor.getColumnNames();
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    mImgPath = cursor.getString(columnIndex);
                    // This preview is decoded again, and rotated when needed, by uploadCameraImg
                    // right after.
                    mBitmap = ImageUtils.getBitmapFromPath(mImgPath, mHeadSize, mHeadSize);
                    mImgHead.setImageBitmap(mBitmap);
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            // Apart from the missing-cursor return, every OK result reaches this check. A
            // non-empty mImgPath starts the upload; otherwise a tip appears unless the activity is
            // finishing.
            if (!TextUtils.isEmpty(mImgPath)) {
                uploadCameraImg();
            } else if (!isFinishing()) {
                Toast.makeText(UserCenterActivity.this, R.string.tip_choose_image_fail, Toast.LENGTH_SHORT)
                        .show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Decodes mImgPath at mHeadSize and rotates it when readPictureDegree returns a positive
     * degree. It then shows the result as the preview and starts PhotoPackTask, and the loading
     * dialog stays up until the upload reply or a compression failure.
     */
    private void uploadCameraImg() {
        mBitmap = ImageUtils.getBitmapFromPath(mImgPath, mHeadSize, mHeadSize);
        int degree = ImageUtils.readPictureDegree(mImgPath);
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // createBitmap with a rotation matrix returns a new bitmap with the rotated bounds;
            // with a degree of 90, a 300x400 image becomes 400x300.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                    mBitmap.getHeight(), matrix, false);
        }
        mImgHead.setImageBitmap(mBitmap);
        showLoadingDialog(true);

        //上传服务器
        new PhotoPackTask().execute();
    }

    @Override
    public void onClick(View v) {
        // With no network the click is dropped without any message.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            return;
        }
        // Until a profile has loaded, any click starts another load instead of its own action.
        if (mPatient == null) {
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).getUserCenterInfo(getSession().mUserId, mOnLoadPatientListener);
            return;
        }
        switch (v.getId()) {
            case R.id.view_username:
                SetNameDialogFragment setNameDialogFragment = SetNameDialogFragment.newInstance(mPatient.NickName);
                setNameDialogFragment.show(getSupportFragmentManager(), "SetNameDialogFragment");
                break;
            case R.id.view_birthday:
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(mPatient.Age);
                datePickerFragment.show(getSupportFragmentManager(), "DatePickerFragment");
                break;
            case R.id.view_gender:
                GenderPickerDialogFragment genderPickerDialogFragment = new GenderPickerDialogFragment();
                genderPickerDialogFragment.show(getSupportFragmentManager(), "GenderPickerDialogFragment");
                break;
            case R.id.view_myaccount:
                MyAccountActivity.intent2Here(this, mPatient);
                break;
            case R.id.view_mypoints:
                MyPointsActivity.intent2Here(this, mPatient);
                break;
            case R.id.view_vouchers:
                Intent intent = new Intent(this, CouponsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // A PasswordInitial of 0 goes straight to the logout confirmation; any other value
                // first asks the user to set a password.
                if (getSession().PasswordInitial == 0) {
                    handleLogout();
                } else {
                    handleModifyPwd();
                }
                break;
            case R.id.img_head:
                // Photos need mounted external storage, and this is checked again when the choice
                // event arrives.
                if (!Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    showToast(R.string.error_no_media);
                    return;
                } else {
                    PhotoChooseDialogFragment photoChooseDialogFragment = new PhotoChooseDialogFragment();
                    photoChooseDialogFragment.show(getSupportFragmentManager(), "PhotoChooseDialogFragment");
                }
                break;
        }

    }

    /**
     * 相机选择事件
     * @param event
     */
    public void onEventMainThread(PhotoChooseDialogFragment.PhotoChooseEvent event) {
        // mIsChoose false opens the camera and keeps the path openCamera returns in mImgPath for
        // onActivityResult. True opens the photo list, whose choice comes back through
        // onNewIntent.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            showToast(R.string.error_no_media);
            return;
        } else if (!event.mIsChoose) {
            mImgPath = CameraUtils.openCamera(this, 1);
        } else {
            ChoosePhotoListActivity.intent2Here(this, false, 1);
        }
    }

    /**
     * 待更新选择结果事件
     * @param event
     */
    public void onEventMainThread(GenderPickerDialogFragment.ChooseGenderEvent event) {
        // Only a changed gender is sent. The text updates before the request, and the reply
        // arrives at this activity's onSuccess or onFailure; mPatient must already be loaded.
        if (mPatient.Gender != event.mGender) {
            mTvGender.setText(event.mGenderText);
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).userUpdateGender(getSession().mUserId, event.mGender, this);
        }
    }

    /**
     * 待更新选择结果事件
     * @param event
     */
    public void onEventMainThread(SetNameDialogFragment.SetNameEvent event) {
        // Compared with equals on the current nickname, so mPatient and its NickName must be set;
        // an unchanged name sends nothing.
        if (!mPatient.NickName.equals(event.mNewName)) {
            mTvUsername.setText(event.mNewName);
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).userUpdateNickName(getSession().mUserId, event.mNewName, this);
        }
    }

    /**
     * 待更新选择结果事件
     * @param event
     */
    public void onEventMainThread(DatePickerFragment.ChooseDateEvent event) {
        // Same pattern for the birthday string held in Age: it is shown at once, then sent, with
        // the reply handled by onSuccess.
        if (!mPatient.Age.equals(event.mDate)) {
            mTvBirthday.setText(event.mDate);
            showLoadingDialog(true);
            PatientRequestHandler.newInstance(this).userUpdateAge(getSession().mUserId, event.mDate, this);
        }
    }

    /**
     * Builds a two-item capture/gallery dialog and matches the tapped item by its label text,
     * leading to the same camera or photo-list launch as the choice event.
     */
    private void showPhotoOptions() {
        final String items[] = new String[] {
                getString(R.string.popup_option_capture),
                getString(R.string.popup_option_gallery)
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.popup_title_picture));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (!Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    showToast(R.string.error_no_media);
                    return;
                } else {
                    String column = items[item];
                    if (column.equals(getString(R.string.popup_option_capture))) {
                        mImgPath = CameraUtils.openCamera(UserCenterActivity.this, 1);
                        showToast(mImgPath);
                    } else if (column.equals(getString(R.string.popup_option_gallery))) {
                        ChoosePhotoListActivity.intent2Here(UserCenterActivity.this, false, 1);
                    }
                }
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The photo list returns its selection under INTENT_KEY_LOCALITEMS; only the first item is
        // used.
        ArrayList<LocalPhotoItem> mChooseItems = intent
                .getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
        if(mChooseItems != null)
        {
            // Same resource as mHeadSize.
            int height = getResources().getDimensionPixelSize(R.dimen.imghead_biggest_size);
            mImgPath = mChooseItems.get(0).path;
            int degree = ImageUtils.readPictureDegree(mImgPath);
            mBitmap = ImageUtils.getBitmapFromPath(mImgPath, height, height);
            // Same rotation and preview steps as uploadCameraImg, followed by the same upload.
            if (degree > 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                        mBitmap.getHeight(), matrix, false);
            }
            mImgHead.setImageBitmap(mBitmap);
            showLoadingDialog(true);
            //上传服务器
            new PhotoPackTask().execute();
        } else {
            // Without a photo selection, the intent may be the recharge relaunch from intent2Here,
            // which reloads the profile.
            boolean isRechargeSuccess = intent.getBooleanExtra(EXTRA_RECHARGE_SUCCESS, false);
            if (isRechargeSuccess) {
                showLoadingDialog(true);
                PatientRequestHandler.newInstance(this).getUserCenterInfo(getSession().mUserId, mOnLoadPatientListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(ResponseResult<Patient> result) {
        showLoadingDialog(false);
        // A reply without a profile is handled as a failure.
        if (result.mResultResponse == null) {
            onFailure(result);
        } else{
            // Serves the gender, nickname, birthday and head-photo updates; the returned profile
            // replaces mPatient.
            mPatient = result.mResultResponse;

            //更新用户
            AsyncTaskUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    // Writes the new profile through MyQuestionHelper on a background thread,
                    // apart from the UI work that follows.
                    MyQuestionHelper myquestionHelper = new MyQuestionHelper(UserCenterActivity.this);
                    myquestionHelper.update(mPatient);
                    return null;
                }
            });

            // The session copy is saved, and AccountStatusEvent.CHANGE_USERINGO is posted so other
            // EventBus subscribers can refresh.
            LocalSessionManager.getInstance().save(mPatient);
            EventBus.getDefault().post(AccountStatusEvent.CHANGE_USERINGO);

            // The views are rebuilt from the reply only when it awarded points; otherwise they
            // keep the text the event handlers set before the request.
            if (mPatient.AddScore > 0) {
                showAddScoreTip();
                bindData(mPatient);
            }
        }
    }

    private void showAddScoreTip(){
        int score = mPatient.AddScore;
        // The awarded points fill the upload_head_img_success string and are also passed on to
        // showScoreTip.
        String message = getString(R.string.upload_head_img_success, score);
        showScoreTip(message, score);
    }

    @Override
    public void onFailure(ResponseResult<Patient> errorResult) {
        // A null result shows a generic submit error; otherwise the server message is shown only
        // when it is non-empty. The loading dialog is hidden in both branches.
        if (errorResult == null) {
            showLoadingDialog(false);
            Toast.makeText(this, R.string.error_submit, Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(errorResult.ErrorMessage)) {
                Toast.makeText(this, errorResult.ErrorMessage, Toast.LENGTH_SHORT).show();
            }
            showLoadingDialog(false);
        }
    }

    /**
     * Kept as a field so the confirm listener can dismiss the dialog it belongs to.
     */
    Dialog mConfirmDialog;
    /** 处理退出 */
    private void handleLogout() {
        mConfirmDialog = DialogUtils.showMessageDialog(this,
                getString(R.string.popup_logout_content), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mConfirmDialog.dismiss();
                showLoadingDialog(true);
                // The reply goes to mLogoutListener, which onStop also cancels.
                PatientRequestHandler.newInstance(UserCenterActivity.this).doLogout(getSession().mUserId, mLogoutListener);
            }
        });
    }

    /** 提示设置密码 */
    private void handleModifyPwd() {
        AlertDialog menuDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.tip_logout_temp_code))
                .setPositiveButton(R.string.btn_set_password, new Dialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(UserCenterActivity.this, ResetTempPassword2Activity.class);
                        // Started for result with request code 1, so its OK result returns through
                        // onActivityResult.
                        UserCenterActivity.this.startActivityForResult(intent, 1);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.btn_cancel, null).create();
        menuDialog.show();
    }

    HttpSyncHandler.OnResponseListener<Boolean> mLogoutListener = new HttpSyncHandler.OnResponseListener<Boolean>() {

        @Override
        public void onSuccess(ResponseResult<Boolean> result) {
            // On success, logout() ends the session and the main pager is opened.
            logout();
            Intent intent = new Intent(UserCenterActivity.this, MainPagerActivity.class);
            UserCenterActivity.this.startActivity(intent);
        }

        @Override
        public void onFailure(ResponseResult<Boolean> errorResult) {
            showLoadingDialog(false);
            UIUtils.showToast(UserCenterActivity.this, R.string.error_logout);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels, through the handler, the requests whose listener is this activity (the profile
        // updates) and the logout request.
        PatientRequestHandler.newInstance(this).cancelRequest(this);
        PatientRequestHandler.newInstance(this).cancelRequest(mLogoutListener);
    }

    public void onEventMainThread(CouponsActivity.CouponsEvent event){
        // Replaces the shown coupon count with the one CouponsActivity reports, without touching
        // mPatient.CouponSum.
        mTvCoupon.setText(event.couponsCount+"张");
    }

    public void onEventMainThread(AddCouponDialogFragment.AddCouponEvent event){
        // Only an event carrying a coupon increments the local count, and mPatient must already be
        // loaded.
        if (event != null && event.coupon != null) {
            mPatient.CouponSum ++;
            mTvCoupon.setText(mPatient.CouponSum+"张");
        }
    }

    /**
     * Compresses the chosen image off the main thread and then uploads the result (the JPEG in Base64).
     */
    class PhotoPackTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String cachePath = null;
            // Runs off the main thread with the arguments 450, 450 and 60 as they stand; the
            // returned value is handed to onPostExecute.
            cachePath =  ImageUtils.compressBitmap(mImgPath, 450, 450, 60);
            return cachePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result means compression failed; nothing is uploaded.
            if(result == null)
            {
                Toast.makeText(getApplicationContext(),R.string.error_pack_failed,Toast.LENGTH_LONG).show();
                showLoadingDialog(false);

            }else
            {
                // The compressed result is sent as the head image. The reply arrives at the
                // activity's onSuccess, which shows the points tip when AddScore is positive.
                PatientRequestHandler.newInstance(UserCenterActivity.this).userUpdateHead(getSession().mUserId, result, UserCenterActivity.this);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }
}

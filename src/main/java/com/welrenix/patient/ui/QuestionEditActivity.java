/*
 * Collects a question as text or voice, up to four tagged photos, and a target doctor or
 * department, then passes a SubmitQuestionParam to ChooseQuestionUserActivity. The static launch
 * helpers put the doctor, doctor id, department and user type into the intent, and onCreate reads
 * them back. The description fragment reports text and voice through onQuestionDesChanged. Photos
 * arrive through onActivityResult (request codes 3 and 4) or through onNewIntent from the tagging
 * screen, and both paths rebuild the image strip. The photo list may end with a null entry that is
 * drawn as the add-photo tile, so several counts allow one extra slot for it.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.library.entity.PhotoTagItem;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.utils.DialogUtils;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.view.QuestionPullView;

import java.util.ArrayList;

/**
 * 提问页面
 */
public class QuestionEditActivity extends PatientBaseActivity implements OnClickListener, QuestionDesInputFragment.OnQuestionDesChangeListener {
    private static final String EXTRA_USERTYPE = "EXTRA_USERTYPE";
    private static final String EXTRA_DEPARTMENT = "EXTRA_DEPARTMENT";
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    private static final int REQUEST_VOICE = 100;
    /**
     * Limit on real photos; the list itself may hold MAXCHOOSE + 1 entries when the null add tile
     * is present.
     */
    private static final int MAXCHOOSE = 4;

    @InjectView(R.id.view_questionpull)
    QuestionPullView mViewResize;

    @InjectView(R.id.view_imglayout)
    View mViewImglayout;

    @InjectView(R.id.img_group)
    LinearLayout mListviewChooseimg;

    @InjectView(R.id.view_pre_add_img)
    RelativeLayout mViewPreAddImg;

    ScrollView mScrollview;

    @InjectView(R.id.img_head)
    ImageView mImgHead;

    @InjectView(R.id.tv_doctor_name_title)
    TextView mTvDoctorNameTitle;

    @InjectView(R.id.tv_hospital_department)
    TextView mTvHospitalDepartment;

    @InjectView(R.id.tv_doctor_tip)
    TextView mTvDoctorTip;

    @InjectView(R.id.frag_container)
    FrameLayout mFragContainer;

    @InjectView(R.id.view_cover)
    TextView mViewCover;

    ChooseImgAdapter mSelectedAdapter;
    /**
     * The adapter holds this same list object after construction and after each replace in
     * onActivityResult, so changes made through either reference show in both.
     */
    ArrayList<PhotoTagItem> mChooseItems;

    Doctor mDoctor;
    /** From the doctor-id entry point, which carries no Doctor; sent when mDoctor is null. */
    int mDoctorId;
    Department mChoosedDepartment;
    SubmitQuestionParam mSubmitParam;
    /**
     * Path returned when the camera is opened; a result with request code 1 hands it to the
     * tagging screen.
     */
    String mNewImgUri;
    /**
     * Kept so a chooser that is still showing can be dismissed before a new one is created.
     */
    PhotoChooseDialogFragment dialogFragment;

    /**
     * These three fields are set only by onQuestionDesChanged and are copied into the submit
     * parameters on each send click.
     */
    String mVoicePath;
    int mVoiceLength;
    String mInputText;

    /**
     * Null until onCreateOptionsMenu has run, which is why initSendButtonState checks it first.
     */
    View mBtnSend;
    /**
     * 1 when the launcher passed isOffline as true, otherwise 0.
     */
    int mUserType;

    public static void intent2Here(Context context, Doctor doctor, boolean isOffline) {
        context.startActivity(getIntent(context, doctor, isOffline));
    }

    public static void intent2Here(Context context, int doctorId, boolean isOffline) {
        context.startActivity(getIntent(context, doctorId, isOffline));
    }

    /**
     * Passes a null doctor and user type 0, so this screen has only the department to submit
     * against.
     */
    public static void intent2Here(Context context, Department department) {
        Intent intent = getIntent(context, null, false);
        intent.putExtra(EXTRA_DEPARTMENT, department);
        context.startActivity(intent);
    }

    /**
     * The doctor goes under the same key that onCreate reads; the isOffline flag is stored as user
     * type 1 or 0.
     */
    public static Intent getIntent(Context context, Doctor doctor, boolean isOffline) {
        Intent intent = new Intent(context, QuestionEditActivity.class);
        intent.putExtra("EXTRA_PARA_DOCTOR", doctor);
        intent.putExtra(EXTRA_USERTYPE, isOffline ? 1 : 0);
        return intent;
    }

    /**
     * Sets no Doctor extra, so onCreate leaves mDoctor null, the doctor header stays unfilled, and
     * only mDoctorId identifies the doctor.
     */
    public static Intent getIntent(Context context, int doctorId, boolean isOffline) {
        Intent intent = new Intent(context, QuestionEditActivity.class);
        intent.putExtra("doctor_id", doctorId);
        intent.putExtra(EXTRA_USERTYPE, isOffline ? 1 : 0);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_edit2);
        ButterKnife.inject(this);

        // While the soft keyboard is open the tip and the image area are hidden. When it closes,
        // the tip comes back only if a doctor was supplied.
        mViewResize.setOnSoftKeyboardListener(new QuestionPullView.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyborad(boolean isShow) {
                if (isShow) {
                    mTvDoctorTip.setVisibility(View.GONE);
                    mViewImglayout.setVisibility(View.GONE);
                } else {
                    if (mDoctor != null) {
                        mTvDoctorTip.setVisibility(View.VISIBLE);
                    }
                    mViewImglayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mDoctor = getIntent().getParcelableExtra("EXTRA_PARA_DOCTOR");
        if (mDoctor != null)
            bindDoctorData();
        mDoctorId = getIntent().getIntExtra("doctor_id", 0);
        mUserType = getIntent().getIntExtra(EXTRA_USERTYPE, 0);
        mChoosedDepartment = getIntent().getParcelableExtra(EXTRA_DEPARTMENT);

        mViewPreAddImg.setOnClickListener(this);
        mChooseItems = new ArrayList<>();
        mSelectedAdapter = new ChooseImgAdapter(mChooseItems);

        // After recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would create a second description fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_container, QuestionDesInputFragment.newInstance(), FRAGMENT_TAG).commit();
        }

        String KEY_MAINGUIDE = "KEY_MAINGUIDE";
        // The flag is written before any other check, so the guide can appear only on the first
        // launch. It is shown only when both the tab index extra and the stored PAGEINDEX are 0,
        // and the flag stays set even if it was skipped.
        if (LocalConfig.getInt(KEY_MAINGUIDE, 0) == 0) {
            LocalConfig.putInt(KEY_MAINGUIDE, 1);
            int mCurrentSelectedPosition = getIntent().getIntExtra("EXTRA_PARA_TABINDEX", 0);
            // 第一次启动才加载引导页
            int tempIndex = LocalConfig.getInt("PAGEINDEX", 0);
            if (mCurrentSelectedPosition == 0 && tempIndex == 0) {
                MainGuideFragment mainGuideFragment = MainGuideFragment.newInstance(mDoctor != null);
                mainGuideFragment.show(getSupportFragmentManager(), KEY_MAINGUIDE);
            }
        }
    }

    /**
     * Fills the doctor header and sets the static QuestionPullView.isPullDown flag, which is
     * shared across instances and cleared in onDestroy.
     */
    private void bindDoctorData() {
        if (mDoctor != null) {
            AsyncImageLoader.load(mDoctor.Head, mImgHead, R.drawable.doctor_avatar_default);
            mTvDoctorNameTitle.setText(mDoctor.NickName + " " + mDoctor.ProfessionTitle);
            mTvHospitalDepartment.setText(mDoctor.HospitalName + " " + mDoctor.DepartmentName);
            mTvDoctorTip.setVisibility(View.VISIBLE);
            mTvDoctorTip.setText(getString(R.string.pul_doctor_for_qustion, mDoctor.NickName));
            QuestionPullView.isPullDown = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag set in bindDoctorData so it does not carry over to the next
        // screen that uses QuestionPullView.
        QuestionPullView.isPullDown = false;
    }

    private QuestionDesInputFragment getQuestionDesInputFragment() {
        return (QuestionDesInputFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.btn_submit, menu);
        // The send button starts disabled. initSendButtonState and bindImgData enable it later.
        mBtnSend = MenuItemCompat.getActionView(menu.findItem(R.id.action_send))
                .findViewById(R.id.tv_text);
        mBtnSend.setEnabled(false);
        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter object is built once and reused. Description, voice and images are
                // reassigned on every click, so each send carries the latest input.
                if (mSubmitParam == null) {
                    mSubmitParam = generateSubmitQuestionParam();
                }
                mSubmitParam.Description = mInputText;
                mSubmitParam.voicePath = mVoicePath;
                mSubmitParam.VoiceLength = mVoiceLength;
                initImgParam(mChooseItems);
                Intent intent = IntentUtils.getIntentNeedLogin(QuestionEditActivity.this, ChooseQuestionUserActivity.class);
                intent.putExtra("INTENT_KEY_SUBMITQUESTIONPARAM", mSubmitParam);
                startActivity(intent);
            }
        });
        return true;
    }

    /**
     * Copies path and tag code into two parallel arrays in list order and skips null entries. The
     * arrays are sized to the full list, so a placeholder leaves a trailing null slot; for example
     * [a, b, null] gives paths {a, b, null}. The arrays are assigned only when the list is
     * non-empty.
     */
    private void initImgParam(ArrayList<PhotoTagItem> items) {
        if (items != null && items.size() != 0) {
            String[] imgarr = new String[items.size()];
            String[] imgTagsarr = new String[items.size()];
            int pos = 0;
            for (PhotoTagItem imgItem : items) {
                if (imgItem != null) {
                    imgarr[pos] = imgItem.photoPath;
                    imgTagsarr[pos] = imgItem.photoTagCode;
                    pos++;
                }
            }
            mSubmitParam.imageArray = imgarr;
            mSubmitParam.imageTagsArray = imgTagsarr;
        }
    }

    /**
     * DoctorId first takes the id extra and is replaced by the Doctor's own id when one exists.
     * For example, the doctor-id entry point with id 42 yields DoctorId 42 and leaves DepartmentId
     * unset unless a department was chosen.
     */
    private SubmitQuestionParam generateSubmitQuestionParam() {
        SubmitQuestionParam para = new SubmitQuestionParam();
        para.UserId = getSession().mUserId;
        para.Token = getSession().mUserToken;
        para.UserType = mUserType;
        para.DoctorId = mDoctorId;
        if (mDoctor != null) {
            para.DoctorId = mDoctor.DoctorId;
            para.DepartmentId = mDoctor.DepartmentId;
        }
        // 已选科室优先于医生所在科室
        if (mChoosedDepartment != null) {
            para.DepartmentId = mChoosedDepartment.DepartmentId;
        }
        return para;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_pre_add_img:
                // getRealCount subtracts the placeholder. With four photos plus the null tile, the
                // five entries give 4, which equals MAXCHOOSE, so the toast appears instead of the
                // chooser.
                if (mChooseItems != null && mSelectedAdapter.getRealCount() == MAXCHOOSE) {
                    showToast(String.format("最多只能选择%d个", MAXCHOOSE));
                    return;
                } else {
                    showDialog();
                }
                break;
        }
    }

    private void showDialog() {
        // Only one chooser is shown at a time; any earlier one still attached is dismissed first.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
        dialogFragment = new PhotoChooseDialogFragment();
        dialogFragment.setOnItemClickedListener(new PhotoChooseDialogFragment.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // Both camera and gallery are refused unless external storage is mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showToast(R.string.error_no_media);
                    return;
                }
                switch (position) {
                    case 0:
                        // Request code 1 here is the one onActivityResult checks before forwarding
                        // mNewImgUri to tagging.
                        mNewImgUri = CameraUtils.openCameraGetImage(QuestionEditActivity.this, 1);
                        break;
                    case 1:
                        ChoosePhotoListActivity.intent2Here(QuestionEditActivity.this, true);
                        break;
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        if (resultcode == RESULT_OK) {
            if (requestcode == 1) {
                PatientPhotoTagActivity.intent2Here(this, getClass(), mNewImgUri);
            } else if (requestcode == 4 || requestcode == 3) {
                // The returned list replaces both mChooseItems and the adapter's list. replace
                // then appends the add tile when there are fewer than MAXCHOOSE entries; for
                // example two photos become [p1, p2, null].
                mChooseItems = data.getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
                mSelectedAdapter.replace(mChooseItems);
                bindImgData();
                initEditState();
            }
        }
    }

    /**
     * A count of 1 shows the large add button instead of the strip. Otherwise every row is rebuilt
     * from scratch, because getView is called with no view to reuse.
     */
    private void bindImgData() {
        initSendButtonState();
        if (mSelectedAdapter.getCount() == 1) {
            mViewPreAddImg.setVisibility(View.VISIBLE);
            mListviewChooseimg.setVisibility(View.GONE);
        } else {
            mBtnSend.setEnabled(true);
            mListviewChooseimg.setVisibility(View.VISIBLE);
            mListviewChooseimg.removeAllViews();
            View childView = null;
            int size = mSelectedAdapter.getCount();

            for (int i = 0; i < size; i++) {
                // With more than MAXCHOOSE entries, null entries are left out, so no add tile is
                // drawn once the strip is full.
                if (size > MAXCHOOSE && mSelectedAdapter.getItem(i) == null) {
                    continue;
                }
                childView = mSelectedAdapter.getView(i, null, mListviewChooseimg);
                mListviewChooseimg.addView(childView);
                // Every child after the first gets a left margin of common_padding, which spaces
                // the thumbnails apart.
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = getResources().getDimensionPixelSize(R.dimen.common_padding);
                    params.setMargins(margin, 0, 0, 0);
                    childView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 初始化编辑状态
     */
    private void initEditState() {
        // Runs after bindImgData and decides which of the two views stays visible. It uses the raw
        // list size, so a placeholder counts as an entry.
        if (mChooseItems.size() > 0) {
            mListviewChooseimg.setVisibility(View.VISIBLE);
            mViewPreAddImg.setVisibility(View.GONE);
        } else {
            mListviewChooseimg.setVisibility(View.GONE);
            mViewPreAddImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying a tagged photo changes anything. The item is placed by addItem,
        // and the strip and visibility are then rebuilt.
        PhotoTagItem item = intent.getParcelableExtra("com.welrenix.library.ui.PhotoTagActivity.PhotoTag");
        if (item != null) {
            mSelectedAdapter.addItem(item);
            mSelectedAdapter.notifyDataSetChanged();
            bindImgData();
            initEditState();
        }
    }

    @Override
    public void onQuestionDesChanged(String des, String voicePath, int voiceLength) {
        mInputText = des;
        mVoicePath = voicePath;
        mVoiceLength = voiceLength;
        initSendButtonState();
    }

    private void initSendButtonState() {
        if (mBtnSend != null) {
            // Sending is allowed with at least 10 characters of text, a voice path, or more than
            // one list entry. For example, "hello" (5 characters), no voice and [a, null] still
            // enables it, through the photo.
            boolean canSend = !TextUtils.isEmpty(mInputText) && mInputText.length() >= 10
                    || !TextUtils.isEmpty(mVoicePath)
                    || mChooseItems.size() > 1;
            mBtnSend.setEnabled(canSend);
        }
    }

    private class ChooseImgAdapter extends BaseAdapter {
        ArrayList<PhotoTagItem> items;
        int itemWidth, itemHeight;

        public ChooseImgAdapter(ArrayList<PhotoTagItem> items) {
            this.items = items;
            itemWidth = getResources().getDimensionPixelSize(R.dimen.choose_question_img_width);
            itemHeight = getResources().getDimensionPixelSize(R.dimen.choose_question_img_height);
        }

        /**
         * Writes to mChooseItems, which is the same list as items while the adapter shares it.
         * With five entries the last one is replaced. An empty list becomes [item, null].
         * Otherwise the item goes in at size - 2, floored at 0; for example [a, b, null] becomes
         * [a, x, b, null].
         */
        public void addItem(PhotoTagItem item) {
            if (mChooseItems.size() == MAXCHOOSE + 1) {
                mChooseItems.remove(mChooseItems.size() - 1);
                mChooseItems.add(item);
            } else if (mChooseItems.size() == 0) {
                mChooseItems.add(item);
                items.add(null);
            } else {
                int insertIndex = mChooseItems.size() - 2;
                if (insertIndex < 0) {
                    insertIndex = 0;
                }
                mChooseItems.add(insertIndex, item);
            }
        }

        public void replace(ArrayList<PhotoTagItem> newItems) {
            // Adopts the given list itself, so the placeholder is appended to the caller's list.
            this.items = newItems;
            // 末尾的 null 项显示为"添加图片"按钮
            if (this.items.size() < MAXCHOOSE) {
                this.items.add(null);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public int getRealCount() {
            // Counts the entries minus one slot for the placeholder, floored at 0: [a, null] gives
            // 1, and an empty list gives 0.
            int n = items.size() - 1;
            if (n < 0) {
                n = 0;
            }
            return n;
        }

        @Override
        public PhotoTagItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_choose_question_img, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PhotoTagItem localImgItem = getItem(position);
            if (localImgItem == null) {
                viewHolder.imageView.setImageResource(R.drawable.btn_add_photo_selector);
                viewHolder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
                viewHolder.tvPhotoTag.setVisibility(View.INVISIBLE);
                viewHolder.imgDelete.setVisibility(View.INVISIBLE);
            } else {
                Bitmap bitmap = ImageUtils.getBitmapFromPath(localImgItem.photoPath, itemWidth, itemHeight);
                viewHolder.imageView.setImageBitmap(bitmap);
                viewHolder.tvPhotoTag.setText(localImgItem.photoTagText);
                viewHolder.imgDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is removed from mChooseItems.
                        // bindImgData then rebuilds every child, so later tiles are bound again to
                        // their new positions.
                        mChooseItems.remove(position);
                        bindImgData();
                    }
                });
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
            public ImageView imgDelete;
            public TextView tvPhotoTag;

            public ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.imageview);
                imgDelete = (ImageView) view.findViewById(R.id.img_delete);
                tvPhotoTag = (TextView) view.findViewById(R.id.tv_photo_tag);
            }
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        return handleBack();
    }

    private boolean handleBack() {
        // Leaves at once when there is no text, no voice and at most one list entry, which may be
        // just the placeholder. Otherwise a confirmation dialog is shown, and finish runs only
        // from its button.
        if (TextUtils.isEmpty(mInputText) && TextUtils.isEmpty(mVoicePath)
                && (mChooseItems == null || mChooseItems.size() <= 1)) {
            finish();
            return true;
        } else {
            DialogUtils.showMessageDialog(this, getString(R.string.popup_logout_content),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

/*
 * A multi-step picker for who a question is asked for: the user themselves, a new named person, or
 * a person already in the local list. mFlag records the visible step, and Next and Previous move
 * between steps through gotoNextPage and gotoPreviousPage. A cursor loader fills the list adapter,
 * and each finished load calls initData, which chooses the starting step. A background service
 * refresh reports to the result receiver, which restarts the loader. The chosen SubUser and mType
 * go back to the caller as the activity result, sometimes after the user is first saved on the
 * server and stored locally.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.TimeUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.SubUserAdapter;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.SubUserHelper;
import com.welrenix.patient.service.SubUserService;
import com.welrenix.patient.view.UserInfoView;

public class UserInfoEditActivity extends PatientBaseActivity implements View.OnClickListener, 
			AdapterView.OnItemClickListener, UserInfoView.OnItemChangedListener, LoaderManager.LoaderCallbacks<Cursor>, MyResultReceiver.Receiver {

	// mType: 0 = self, 1 = someone else, 2 = existing user picked from the list
	private int mType = 0;
	/**
	 * Set only when the caller passes INTENT_USER_TYPE. In that mode, Previous on the first edit
	 * step closes the screen instead of going back to the list or the options.
	 */
	private boolean mIsEdit = false;
	
	private View mOptionsLayout;
	private UserInfoView mUserInfoLayout;
	private View mNameInputLyout;
	private View mUserListLayout;
	private TextView mForOwnView;
	private TextView mForOtherView;
	private EditText mNameView;
	private RefreshListView mUserListView;
	private Button mPreviousBtn;
	private Button mNextBtn;
	private TextView mTitleView;
	
	private Handler mHandler = new Handler();
	/**
	 * Holds the last name that passed checkNameValid. showEditInfo copies it into mUser for anyone
	 * who is not the user themselves.
	 */
	private String mNickName;
	private SubUser mUser;
	
	public static enum Flag{
		CHOOSE_USER, USER_LIST, EDIT_NAME, EDIT_INFO
	};
	private Flag mFlag = Flag.CHOOSE_USER;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_edit);
		
		initView();

        // The adapter must exist before initLoader, because onLoadFinished swaps the cursor into
        // it and initData reads its count.
        mSubUserAdapter = new SubUserAdapter(this);
        mUserListView.setAdapter(mSubUserAdapter);

        mSubUserHelper = new SubUserHelper(this);
        getSupportLoaderManager().initLoader(0, null, this);

        mResultReceiver = new MyResultReceiver(new Handler());
        mResultReceiver.setReceiver(this);
	}

	private void initView() {
		setTitle("");
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mOptionsLayout = findViewById(R.id.layout_options);
		mUserListLayout = findViewById(R.id.layout_user_list);
		mUserListView = (RefreshListView) findViewById(R.id.listView_user);
		mUserListView.setDivider(null);
		mUserListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		mNameInputLyout = findViewById(R.id.layout_name_input);
		mUserInfoLayout = (UserInfoView) findViewById(R.id.layout_info);
		mNameView = (EditText) findViewById(R.id.et_name);
		mNextBtn = (Button) findViewById(R.id.btn_next);
		mNextBtn.setOnClickListener(this);
		mPreviousBtn = (Button) findViewById(R.id.btn_previous);
		mPreviousBtn.setOnClickListener(this);
		
		mUserListView.setOnItemClickListener(this);
		mUserInfoLayout.setOnItemChangedListener(this);
		
		mForOwnView = (TextView) findViewById(R.id.tv_ask_for_own);
		mForOtherView = (TextView) findViewById(R.id.tv_ask_for_others);
		mForOwnView.setOnClickListener(this);
		mForOtherView.setOnClickListener(this);
	}
	
	/**
	 * 初始化信息
	 */
	private void initData(){
		// initData runs on every onLoadFinished, so each reload of the loader resets the visible
		// step from the intent and the adapter count.
		if(getIntent().hasExtra("INTENT_USER_TYPE")){
			mIsEdit = true;
		}
		if(mIsEdit){
			// Type 0 opens the age/gender step, type 1 opens the name step, and any other value
			// shows the list.
			mType = getIntent().getIntExtra("INTENT_USER_TYPE", 0);
			mUser = getIntent().getParcelableExtra("INTENT_USER");

			if(mType == 0){
				showEditInfo();
			}else if(mType == 1){
				showEditName();
			}else{
				showUserList();
			}
		}else{
			// Example: the first open with an empty local table shows the loading state and starts
			// the service. onReceiveResult then sets isLoadData and restarts the loader. On the
			// second pass this branch is skipped, and the screen shows the list if rows arrived,
			// or the options if none did.
			if (!isLoadData && mSubUserAdapter.getCount() == 0) {
                showUserListLoading();
                SubUserService.startLoadSubUser(this, getSession().mUserId, mResultReceiver);
                showUserListLoading();
            } else if(mSubUserAdapter.getCount() > 0){
                mUserListView.showLoadingStatus();
                showUserList();
            } else {
                showOptions();
            }
		}
	}
	
	private void showUserList(){
		mFlag = Flag.USER_LIST;
		SubUser primaryUser = mSubUserAdapter.getPrimarySubUser();
		// A user picked from the list (type 2) takes the title. Otherwise the primary user's
		// summary is shown, or a prompt with an add icon if no primary user exists.
		if(mUser != null && mType == 2){
			switchTitle(mUser.toSimpleString(UserInfoEditActivity.this), 0);
		}else{
			if(primaryUser != null){
				switchTitle(primaryUser.toSimpleString(UserInfoEditActivity.this), 0);
			}else{
				switchTitle(R.string.tip_choose_asker, R.drawable.ic_add);
			}
		}
		
		if(primaryUser != null){
			mPreviousBtn.setVisibility(View.GONE);
		}else{
			mPreviousBtn.setVisibility(View.VISIBLE);
			mPreviousBtn.setText(R.string.tip_ask_for_own);
		}
		mNextBtn.setText(R.string.tip_ask_for_others);
		mNextBtn.setVisibility(View.VISIBLE);
		mUserListView.showDataStatus();
		switchBody(mUserListLayout);
	}

    private void showUserListLoading() {
        mUserListView.showLoadingStatus();
        mPreviousBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.GONE);
        switchBody(mUserListLayout);
    }
	
	private void createNewUser(int type){
		// This replaces any earlier mUser. Only type 0 (self) is marked primary; every other type
		// gets IsPrimary 0.
		mUser = new SubUser();
		mUser.UserId = getSession().mUserId;
		mType = type;
		mUser.IsPrimary = 0;
		if(mType == 0){
			mUser.IsPrimary = 1;
		}
	}
	
	private void showOptions(){
		mFlag = Flag.CHOOSE_USER;
		switchTitle(R.string.tip_choose_asker, R.drawable.ic_add);
		mPreviousBtn.setVisibility(View.VISIBLE);
		mPreviousBtn.setText(R.string.btn_previous);
		mNextBtn.setText(R.string.btn_next);
		mNextBtn.setVisibility(View.VISIBLE);
		switchBody(mOptionsLayout);
	}
	
	private void showEditName(){
		mFlag = Flag.EDIT_NAME;
		switchTitle(R.string.tip_choose_asker, R.drawable.ic_add);
		// An empty stored name leaves the field's current text in place instead of clearing it.
		if(!TextUtils.isEmpty(mUser.SubNickName)){
			mNameView.setText(mUser.SubNickName);
		}
		mPreviousBtn.setVisibility(View.VISIBLE);
		mPreviousBtn.setText(R.string.btn_previous);
		mNextBtn.setVisibility(View.VISIBLE);
		mNextBtn.setText(R.string.btn_next);
		switchBody(mNameInputLyout);
	}
	
	private void showEditInfo(){
		mFlag = Flag.EDIT_INFO;
		mPreviousBtn.setVisibility(View.VISIBLE);
		mPreviousBtn.setText(R.string.btn_previous);
		mNextBtn.setText(R.string.btn_done);
		switchBody(mUserInfoLayout);

		// mUser can be null here, for example in edit mode with type 0 and no INTENT_USER extra,
		// because getParcelableExtra then returns null. The title then switches to the sync style,
		// and Done later creates and submits a self user.
		if (mUser == null) {
            switchTitle(R.string.btn_sys_question, R.drawable.ic_sync);
            findViewById(R.id.layout_title).setBackgroundResource(R.drawable.btn_sync_bg);
            mTitleView.setTextColor(getResources().getColor(R.color.sync_text_color));
        } else {
		mUserInfoLayout.setAgeGender(mUser.SubGender, mUser.SubAge);
		if(mType == 0){
			// The nickname is rebuilt on every entry to this step, so a self user always shows the
			// self label and any other user shows the last validated name.
			mUser.SubNickName = getString(R.string.tip_self);
		}else{
			mUser.SubNickName = mNickName;
		}
		switchTitle(mUser.SubNickName, 0);
	}
	}
	
	private void switchTitle(String str, int imgId){
		// A positive id puts that drawable left of the title; 0 removes any drawable.
		if(imgId > 0){
			mTitleView.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
		}else{
			mTitleView.setCompoundDrawables(null, null, null, null);
		}
		mTitleView.setText(str);
	}
	
	private void switchTitle(int strId, int imgId){
		switchTitle(getString(strId), imgId);
	}
	
	private void switchBody(View view){
		// All four bodies are hidden first, so exactly one is visible after the call.
		mOptionsLayout.setVisibility(View.GONE);
		mUserListLayout.setVisibility(View.GONE);
		mNameInputLyout.setVisibility(View.GONE);
		mUserInfoLayout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	
	private void switchToSelected(int type){
		// Only 0 highlights "for own"; any other value highlights "for others".
		if(type == 0){
			mForOwnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected_arrow, 0, 0, 0);
			mForOwnView.setTextColor(getResources().getColor(R.color.purple2));
			mForOtherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mForOtherView.setTextColor(getResources().getColor(R.color.black));
		}else{
			mForOwnView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mForOwnView.setTextColor(getResources().getColor(R.color.black));
			mForOtherView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected_arrow, 0, 0, 0);
			mForOtherView.setTextColor(getResources().getColor(R.color.purple2));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_next:
			gotoNextPage();
			break;
		case R.id.tv_ask_for_own:
			// Tapping an option only records the choice and highlights it. Moving on happens when
			// Next reads mType in the CHOOSE_USER branch.
			mType = 0;
			switchToSelected(mType);
			break;
		case R.id.tv_ask_for_others:
			mType = 1;
			switchToSelected(mType);
			break;
		case R.id.btn_previous:
			gotoPreviousPage();
			break;
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        /*按下的如果是BACK*/
		boolean  ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back closes without calling setResult, so the caller gets RESULT_CANCELED and no
			// user.
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			ret = true; 
		}
		else
            ret = super.onKeyDown(keyCode, event); 
		return ret;
	}
	
	/**
	 * 返回并结束
	 */
	private void backAndFinish(){
		Intent intent = new Intent();
		intent.putExtra("INTENT_USER", mUser);
		// The caller can tell a list pick (2) from a newly built or edited user (0 or 1).
		intent.putExtra("INTENT_USER_TYPE", mType);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	private void gotoNextPage(){
		if(mFlag == Flag.EDIT_INFO){
			// With no user yet, a primary self user is built from the selected gender and age and
			// sent to the server. submitSubUserInfo finishes the screen only on success.
			if (mUser == null) {
                createNewUser(0);
                mUser.SubNickName = getString(R.string.tip_self);
                mUser.SubGender = mUserInfoLayout.getSelectedGender();
                mUser.SubAge = mUserInfoLayout.getSelectedAge();
                submitSubUserInfo();
            } else {
			mUser.SubGender = mUserInfoLayout.getSelectedGender();
			mUser.SubAge = mUserInfoLayout.getSelectedAge();
			backAndFinish();
			}
		}else if(mFlag == Flag.EDIT_NAME){
			// Trimming makes a name of only spaces count as empty, which checkNameValid rejects.
			mNickName = mNameView.getText().toString().trim();
			if(checkNameValid()){
				mUser.SubNickName = mNickName;
				showEditInfo();
			}
		}else if(mFlag == Flag.USER_LIST){
			// On the list step, Next is labelled "ask for others", so it starts a new non-primary
			// user at the name step.
			createNewUser(1);
			showEditName();
		}
		else{
			// mType defaults to 0, so pressing Next before tapping either option continues as
			// "self".
			createNewUser(mType);
			if(mType == 0){
				showEditInfo();
			}else{
				showEditName();
			}
		}
	}
	
	private boolean checkNameValid(){
		boolean result = false;
		if(TextUtils.isEmpty(mNickName)){
			DialogUtils.showErrorMsg(this, R.string.error_empty_nickname);
		}else{
			// The duplicate check is run against the names already loaded into the adapter.
			boolean isExists = mSubUserAdapter.isExists(mNickName);
			if(isExists){
				DialogUtils.showErrorMsg(this, R.string.error_duplicate_nickname);
			}else{
				result = true;
			}
		}
		return result;
	}
	
	private void gotoPreviousPage(){
		if(mFlag == Flag.EDIT_INFO){
			// For self there is no name step to return to, so going back leaves the edit flow: it
			// closes the screen in edit mode, otherwise it shows the list or the options.
			if(mType == 0){
				if(mIsEdit){
					finish();
				}else{
					if (mSubUserAdapter.getCount() > 0) {
                        showUserList();
                    } else {
						showOptions();
                    }
				}
			}else{
				showEditName();
			}
		}else if(mFlag == Flag.EDIT_NAME){
			if(mIsEdit){
				finish();
			}else{
                if (mSubUserAdapter.getCount() > 0) {
                    showUserList();
                } else {
					showOptions();
                }
			}
		}
		else if(mFlag == Flag.USER_LIST){
			// Previous on the list step is the "ask for own" shortcut set up in showUserList.
			createNewUser(0);
			showEditInfo();
		}
		else{
            // From the options step, Previous returns to the list when it has rows, otherwise it
            // closes the screen.
            if (mSubUserAdapter.getCount() > 0) {
                showUserList();
            } else {
				finish();
				}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		mType = 2;
		// The click position is one ahead of the adapter index, so position 1 maps to item 0.
		mUser = mSubUserAdapter.getItem(position - 1);
		backAndFinish();
	}

	@Override
	public void OnItemChanged(View view, int gender, int yearIndex, int monthIndex) {
		if(mUser != null){
			// Builds a live "name, gender, age" title. The gender index selects from
			// R.array.gender, and the age text is derived from the year and month indexes.
			String title = String.format("%s, %s, %s", mUser.SubNickName, 
					getResources().getStringArray(R.array.gender)[gender],
					TimeUtils.getUserAge(this, yearIndex, monthIndex));
			switchTitle(title, 0);
		}
	}

	@Override
	public void onNothingChanged(View parent) {
	}

    SubUserHelper mSubUserHelper;
    SubUserAdapter mSubUserAdapter;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The helper is created lazily in case the loader asks for a cursor before onCreate
        // assigns it.
        if (mSubUserHelper == null) {
            mSubUserHelper = new SubUserHelper(this);
        }
        return mSubUserHelper.getCursorLoader(getSession().mUserId, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        data.getCount();

        // Swapping in the new cursor before initData lets the count checks see the latest rows.
        mSubUserAdapter.swapCursor(data);

        initData();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the cursor keeps the adapter from holding a cursor the loader is about to
        // close.
        mSubUserAdapter.changeCursor(null);
    }

    MyResultReceiver mResultReceiver;
    boolean isLoadData;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData.containsKey("EXTRA_PARA_RESULT_COUNT")) {
        }
        // Whatever the result code, the flag stops initData from starting the service again, and
        // the restart triggers a fresh onLoadFinished.
        isLoadData = true;
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    private void submitSubUserInfo() {
        showLoadingDialog(true);
        PatientRequestHandler.newInstance(this).submitSubUserInfo(new SubUserParam(mUser),
                new HttpSyncHandler.OnResponseListener<SubUser>() {
                    @Override
                    public void onSuccess(ResponseResult<SubUser> result) {
                        showLoadingDialog(false);
                        // The server's copy replaces the local one and is stored in the local
                        // table, so later list loads include it before the result is returned.
                        mUser = result.mResultResponse;
                        SubUserHelper subUserHelper = new SubUserHelper(UserInfoEditActivity.this);
                        subUserHelper.insertSubUser(mUser);
                        backAndFinish();
                    }

                    @Override
                    public void onFailure(ResponseResult<SubUser> errorResult) {
                        // A null error gives a generic message; a server error is shown only when
                        // it carries text. Either way the user stays on the info step and can
                        // press Done again.
                        if (errorResult == null) {
                            showLoadingDialog(false);
                            Toast.makeText(UserInfoEditActivity.this, R.string.error_submit, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!TextUtils.isEmpty(errorResult.ErrorMessage)) {
                                Toast.makeText(UserInfoEditActivity.this, errorResult.ErrorMessage, Toast.LENGTH_SHORT).show();
                            }
                            showLoadingDialog(false);
                        }
                    }
                });
    }
}

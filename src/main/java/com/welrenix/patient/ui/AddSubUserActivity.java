/*
 * Collects a nickname, a year-and-month from a date picker and a gender index from a list dialog,
 * checks them against the sub-users passed in by the caller, and submits them as a SubUserParam
 * through PatientRequestHandler when the done menu item is tapped. The caller starts this screen
 * for a result through intent2Here; when isSelf is true the name field is locked to the self
 * string and the entry is marked primary. On a non-null response the sub-user is stored through
 * SubUserHelper, the session's age and gender are updated for a primary entry, and the sub-user
 * goes back to the caller with RESULT_OK. A null response or a failure shows an error toast and
 * leaves the screen open.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubUserParam;
import com.welrenix.patient.network.PatientRequestHandler;
import com.welrenix.patient.provider.SubUserHelper;

import java.util.ArrayList;

public class AddSubUserActivity extends PatientBaseActivity implements View.OnClickListener, MyResultReceiver.Receiver
		, HttpSyncHandler.OnResponseListener<SubUser>
{
	private final static String EXTRA_SUBUSERS_NAME = "EXTRA_SUBUSERS_NAME";
	private final static String EXTRA_ISSELF = "EXTRA_ISSELF";
	EditText mETName;
	EditText mETBirthday;
	EditText mETGender;
	SubUserParam mParam;
	/**
	 * Text from the date picker, null until a date is chosen; checkInput rejects it while it is
	 * empty.
	 */
	String mSubAge;
	/**
	 * -1 means no gender picked yet; otherwise it is the tapped position in R.array.gender, which
	 * is sent as SubGender.
	 */
	int mGender = -1;
	/**
	 * Sub-users passed in by the caller; a new nickname must not equal any of their SubNickName
	 * values.
	 */
	ArrayList<SubUser> subuserNames;
	
	/**
	 * The caller gets RESULT_OK with the new SubUser under the "EXTRA_PARA_SUBUSER" extra, matched
	 * to the requestCode given here.
	 */
	public static void intent2Here(Activity context, ArrayList<SubUser> subuserNames, boolean isSelf, int requestCode)
	{
		Intent intent = new Intent(context, AddSubUserActivity.class);
		intent.putExtra(EXTRA_ISSELF, isSelf);
		intent.putParcelableArrayListExtra(EXTRA_SUBUSERS_NAME, subuserNames);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_subuser);
		mETName = (EditText) findViewById(R.id.et_name);
		mETBirthday = (EditText) findViewById(R.id.et_birthday);
		mETBirthday.setOnClickListener(this);
		mETGender = (EditText) findViewById(R.id.et_gender);
		mETGender.setOnClickListener(this);
		
		mParam = new SubUserParam();
		// Every submitted sub-user is tied to the logged-in user's id from the session.
		mParam.UserId = getSession().mUserId;
		boolean isSelf = getIntent().getBooleanExtra(EXTRA_ISSELF, false);
		if(isSelf)
		{
			mETName.setEnabled(false);
			mETName.setText(R.string.self);
			// Setting IsPrimary to 1 also lifts the ban on the literal "自己" in checkInput, because
			// that check only applies when IsPrimary is 0.
			mParam.IsPrimary = 1;
		}
		subuserNames = getIntent().getParcelableArrayListExtra(EXTRA_SUBUSERS_NAME);
	}

	/**
	 * Runs the checks in order and stops at the first failure with a toast, returning false;
	 * mParam fields are filled step by step as each check passes. Example: nickname "Tom", not
	 * taken, date chosen, mGender still -1, so SubNickName and SubAge are set, the gender toast
	 * shows and false is returned; a later call overwrites those fields.
	 */
	private boolean checkInput()
	{
		boolean result = false;
		String nickname = mETName.getText().toString().trim();

		if (TextUtils.isEmpty(nickname))
		{
			UIUtils.showToast(this, R.string.error_empty_nickname);
		}else if(mParam.IsPrimary == 0 && nickname.equals("自己")){
			UIUtils.showToast(this, "昵称不能使用\"自己\"");
		}

		else {
			boolean isExists= false;
			for (SubUser subUser :
					subuserNames) {
				// Exact, case-sensitive match against the trimmed input.
				if (subUser.SubNickName.equals(nickname)) {
					isExists = true;
					break;
				}
			}
			if (isExists) {
				showToast("昵称已存在");
			} else {
				// Ten characters are allowed; eleven or more are rejected.
				if (nickname.length() > 10) {
					UIUtils.showToast(this, R.string.error_toolong_nickname);

				} else {
					mParam.SubNickName = nickname;
					if (TextUtils.isEmpty(mSubAge)) {
						UIUtils.showToast(this, R.string.error_age_required);
					} else {
						mParam.SubAge = mSubAge;
						if (mGender < 0) {
							UIUtils.showToast(this, R.string.error_gender_required);
						} else {
							mParam.SubGender = mGender;
							result = true;
						}
					}
				}
			}
		}
		return result;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_subuser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if(id == R.id.action_done)
		{
			// The request goes out only after checkInput passes; the loading dialog shown first is
			// hidden again in onSuccess or onFailure, since this activity is the response
			// listener.
			if(checkInput())
			{
				showLoadingDialog(true);
				PatientRequestHandler.newInstance(this).submitSubUserInfo(mParam, this);
			}
		}else
		{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if(vid == R.id.et_birthday)
		{
			DialogUtils.showDatepickerDialog(this, mSubAge, new DialogUtils.OnDateSetListener() {
				@Override
				public void onDateSet(String yearAndMonth) {
					mSubAge = yearAndMonth;
					mETBirthday.setText(mSubAge);
				}
			});
		}else if(vid == R.id.et_gender)
		{
			final String[] genderArray = getResources().getStringArray(R.array.gender);
			new AlertDialog.Builder(this)
					.setItems(genderArray, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The position of the tapped item becomes the gender code, so the
							// order of R.array.gender defines the codes.
							mGender = which;
							mETGender.setText(genderArray[which]);
						}
					})
					.show();
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

	}

	@Override
	public void onSuccess(ResponseResult<SubUser> result) {
		SubUser subUser = result.mResultResponse;
		// A response without a sub-user is handled as a failure: the dialog is hidden and the
		// error toast is shown.
		if(subUser == null)
		{
			onFailure(null);
		}else
		{
			SubUserHelper subUserHelper = new SubUserHelper(this);
			subUserHelper.insertSubUser(subUser);
			showLoadingDialog(false);
			// For the primary entry the session's age and gender follow the server's values, with
			// an empty string passed as the middle argument.
			if(subUser.IsPrimary == 1)
			{
				LocalSessionManager.getInstance().change(subUser.SubAge, "", subUser.SubGender);
			}
			Intent intent = new Intent();
			intent.putExtra("EXTRA_PARA_SUBUSER", result.mResultResponse);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onFailure(ResponseResult<SubUser> errorResult) {
		showLoadingDialog(false);
		UIUtils.showToast(this, R.string.error_submit);
	}
}

package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.provider.MyResultReceiver;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.SubUser;
import com.welrenix.patient.entity.SubmitQuestionParam;
import com.welrenix.patient.provider.SubUserHelper;
import com.welrenix.patient.service.SendQuestionService;
import com.welrenix.patient.service.SubUserService;

import java.util.ArrayList;

/**
 * 提问的最后一步：选择就诊人（本人或其他就诊人），然后提交问题。
 * 线下就诊的患者（UserType 1）先到 ChooseDiagnosisActivity 选医生给的诊断，由那里提交。
 */
public class ChooseQuestionUserActivity extends PatientBaseActivity implements MyResultReceiver.Receiver {
    private static final int REQUEST_ADD_SUBUSER = 1;

    SubmitQuestionParam mParam;
    ListView mListView;
    SubUserAdapter mAdapter;
    SubUser mChoosedUser;
    View mBtnSend;
    MyResultReceiver mResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_question_user);
        mParam = getIntent().getParcelableExtra("INTENT_KEY_SUBMITQUESTIONPARAM");
        // 登录后才到这里，用当前登录的用户提交
        mParam.UserId = getSession().mUserId;
        mParam.Token = getSession().mUserToken;
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChoosedUser = mAdapter.getItem(position);
                mAdapter.notifyDataSetChanged();
                supportInvalidateOptionsMenu();
            }
        });
        // 添加就诊人：还没有本人时先添加本人
        findViewById(R.id.tv_add_subuser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasSelf = false;
                for (SubUser user : mAdapter.users) {
                    hasSelf |= user.IsPrimary == 1;
                }
                AddSubUserActivity.intent2Here(ChooseQuestionUserActivity.this, mAdapter.users, !hasSelf, REQUEST_ADD_SUBUSER);
            }
        });
        mResultReceiver = new MyResultReceiver(new Handler());
        mResultReceiver.setReceiver(this);
        // 先显示本地的就诊人，SubUserService 从服务器取回后再刷新
        mAdapter = new SubUserAdapter();
        mListView.setAdapter(mAdapter);
        bindSubUsers();
        SubUserService.startLoadSubUser(this, getSession().mUserId, mResultReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choose_question_user, menu);
        mBtnSend = MenuItemCompat.getActionView(menu.findItem(R.id.action_send));
        ((TextView) mBtnSend.findViewById(R.id.tv_text)).setText("提交");
        mBtnSend.setEnabled(mChoosedUser != null);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加了就诊人：从服务器重新取回就诊人
        if (requestCode == REQUEST_ADD_SUBUSER && resultCode == RESULT_OK) {
            SubUserService.startLoadSubUser(this, getSession().mUserId, mResultReceiver);
        }
    }

    private void submit() {
        mParam.SubUserId = mChoosedUser.SubUserId;
        if (mParam.UserType == 1) {
            ChooseDiagnosisActivity.intent2Here(this, mParam);
        } else {
            mBtnSend.setEnabled(false);
            showLoadingDialog(true);
            SendQuestionService.startActionSendQuestion(this, mParam, mResultReceiver);
        }
    }

    /**
     * 本地的就诊人（不含 SubUserHelper 的"全部"一行，SubUserId -1）；还没选时默认选本人
     */
    private void bindSubUsers() {
        mAdapter.users.clear();
        for (SubUser user : new SubUserHelper(this).querySubUsers()) {
            if (user.SubUserId != -1) {
                mAdapter.users.add(user);
            }
        }
        if (mChoosedUser == null) {
            for (SubUser user : mAdapter.users) {
                if (user.IsPrimary == 1) {
                    mChoosedUser = user;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    /**
     * SubUserService 与 SendQuestionService 的结果：问题提交成功后打开它的对话页
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // 1: SubUserService 取回了就诊人；2: SendQuestionService 提交的结果
        if (resultCode == 1) {
            bindSubUsers();
            return;
        }
        showLoadingDialog(false);
        if (mBtnSend != null) {
            mBtnSend.setEnabled(true);
        }
        if (resultData == null) {
            showToast("提交问题失败");
            return;
        }
        String errorMessage = resultData.getString("ErrorMessage");
        if (!TextUtils.isEmpty(errorMessage)) {
            UIUtils.showToast(this, errorMessage);
            return;
        }
        Question question = resultData.getParcelable("EXTRA_PARA_QUESTION");
        if (question != null) {
            finish();
            ConversationActivity.intent2Here(this, question.QuestionId);
        }
    }

    private class SubUserAdapter extends BaseAdapter {
        ArrayList<SubUser> users = new ArrayList<SubUser>();

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public SubUser getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_choose_diagnosis, parent, false);
            }
            SubUser user = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_username)).setText(user.toSimpleString(ChooseQuestionUserActivity.this));
            convertView.findViewById(R.id.img_checked).setVisibility(
                    mChoosedUser != null && mChoosedUser.SubUserId == user.SubUserId ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}

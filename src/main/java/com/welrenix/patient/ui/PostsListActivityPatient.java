/*
 * Forum board screen showing a PostsListFragment of the board's posts, plus a compose panel that
 * btn_new_posts toggles. Submitting puts the trimmed text, the chosen photo paths, the user id and
 * the token into a PostsSubmitParam and hands it to ForumIntentService. The result comes back as a
 * SubmitPostsEvent over EventBus on the main thread; the activity registers in onCreate and
 * unregisters in onDestroy. Success clears the text and photos, hides the panel and reloads the
 * list from the first page. Photo picker results reach ChoosePhotoView through both
 * onActivityResult and onNewIntent.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.entity.PostsSubmitParam;
import com.welrenix.patient.service.ForumIntentService;
import com.welrenix.patient.utils.IntentUtils;
import com.welrenix.patient.view.ChoosePhotoView;
import com.welrenix.patient.view.PostsSubmitInputView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 论坛版块的帖子列表（PostsListFragment），以及在本版块发帖：文字、表情和最多 MAX_PHOTO 张图片，由 ForumIntentService 上传。
 */
public class PostsListActivityPatient extends PatientBaseActivity implements View.OnClickListener {
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_FORUMSID = "EXTRA_FORUMSID";
    /**
     * Photo cap passed to ChoosePhotoView.init.
     */
    private static final int MAX_PHOTO = 9;

    int mForumsId;
    PostsListFragment mListFragment;
    View mComposeView;
    EditText mEtContent;
    ChoosePhotoView mChoosePhotoView;
    PostsSubmitInputView mSubmitInputView;

    public static void intent2Here(Context context, String title, int forumsId) {
        Intent intent = new Intent(context, PostsListActivityPatient.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FORUMSID, forumsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_list);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // 0 when the extra is missing.
        mForumsId = getIntent().getIntExtra(EXTRA_FORUMSID, 0);
        // Added only on a fresh start. After recreation the restored fragment is looked up in the
        // container, so mListFragment points at the live instance.
        if (savedInstanceState == null) {
            mListFragment = PostsListFragment.newForumPostsListInstance(mForumsId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mListFragment).commit();
        } else {
            mListFragment = (PostsListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        mComposeView = findViewById(R.id.view_compose);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mChoosePhotoView = (ChoosePhotoView) findViewById(R.id.view_choosephoto);
        mChoosePhotoView.init(MAX_PHOTO);
        mSubmitInputView = (PostsSubmitInputView) findViewById(R.id.view_submitinput);
        mSubmitInputView.init(mComposeView, mEtContent);
        mSubmitInputView.show();
        findViewById(R.id.btn_new_posts).setOnClickListener(this);
        findViewById(R.id.btn_submit_posts).setOnClickListener(this);
        // Registration lets onEventMainThread receive submission results; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_new_posts) {
            // A guest is sent to login instead of the compose panel opening.
            if (!getSession().isValid()) {
                startActivity(IntentUtils.getIntentNeedLogin(this, getClass()));
                return;
            }
            // Toggles the panel: visible becomes gone, anything else becomes visible.
            boolean show = mComposeView.getVisibility() != View.VISIBLE;
            mComposeView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.btn_submit_posts) {
            submitPosts();
        }
    }

    private void submitPosts() {
        String content = mEtContent.getText().toString().trim();
        String[] photos = mChoosePhotoView.getPhotos();
        // Text or at least one photo is enough; empty text with two photos is still submitted.
        if (TextUtils.isEmpty(content) && (photos == null || photos.length == 0)) {
            UIUtils.showToast(this, "请输入帖子内容");
            return;
        }
        PostsSubmitParam param = new PostsSubmitParam();
        param.ForumsId = mForumsId;
        param.UserId = getSession().mUserId;
        param.Token = getSession().mUserToken;
        param.Message = content;
        param.FilesPath = photos;
        // The loading dialog stays up until the SubmitPostsEvent arrives.
        showLoadingDialog(true);
        ForumIntentService.startActionSubmitPosts(this, param);
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread.
     */
    public void onEventMainThread(ForumIntentService.SubmitPostsEvent event) {
        showLoadingDialog(false);
        ResponseResult<Integer> result = event.responseResult;
        // Only ErrorCode 0 counts as success; a null result takes the failure toast.
        if (result != null && result.ErrorCode == 0) {
            UIUtils.showToast(this, "发表成功");
            mEtContent.setText("");
            // Clears the chosen photos through the same path that picker results use, passing an
            // empty list.
            Intent cleared = new Intent();
            cleared.putParcelableArrayListExtra("INTENT_KEY_LOCALITEMS", new ArrayList<LocalPhotoItem>());
            mChoosePhotoView.onNewIntent(cleared);
            mComposeView.setVisibility(View.GONE);
            // Reloads from the first page so the new post shows.
            mListFragment.refresh();
        } else {
            UIUtils.showToast(this, result != null && !TextUtils.isEmpty(result.ErrorMessage) ? result.ErrorMessage : "发表失败，请重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the photo chooser.
        mChoosePhotoView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The picker may return its selection as a new intent to this activity.
        mChoosePhotoView.onNewIntent(intent);
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Back first closes the emoji panel and consumes the press; only then does normal back
        // handling run.
        if (mSubmitInputView.isEmojiShow()) {
            mSubmitInputView.hide();
            return true;
        }
        return super.onPrePressBackBtn();
    }
}

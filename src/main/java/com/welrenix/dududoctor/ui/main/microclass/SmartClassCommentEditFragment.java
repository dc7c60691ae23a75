/*
 * Screen where the user writes a note about a class and posts it. Callers build the argument
 * Bundle with newArguments or newInstance. init reads the prompt text from it, shows the keyboard,
 * and rebuilds the menu on every edit so that send is enabled only for non-blank text. Sending
 * gathers the ids from the arguments, the patient id and a status description, then posts the
 * request. On success it broadcasts the result through EventBus, either as a web event or as
 * OnEventWithSmartClassCommentSuccess, and closes the activity. Back press is intercepted so the
 * user must confirm before leaving.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.webpage.OnTargetEvent;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.LearnedCommitParam;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import rx.Observable;

public class SmartClassCommentEditFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {

    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.tv_content)
    EditText mTvContent;

    /**
     * Argument keys. The from-web flag uses the literal "param_from_web" both in newArguments and
     * in onResponseSuccess, so those two spellings must match.
     */
    private static final String PARAM_CLASS_ID = "param_class_id";
    private static final String PARAM_CLASS_SUB_ID = "param_class_sub_id";
    private static final String PARAM_MODULE_ID = "param_module_id";
    private static final String PARAM_CLASS_COMMENT_DEF = "param_class_comment_def";
    public static final String SMARTCLASSNODE = "smartclassnode";

    /**
     * Passes isFromWeb false, so a success is reported with the native event and not the web
     * event.
     */
    public static Bundle newArguments(int classId, int classSubId, int moduleId, String classCommentDef) {
        return newArguments(classId, classSubId, moduleId, classCommentDef, false);
    }
    /**
     * A smart class's note (module 1).
     */
    public static Bundle newArguments(int classId, int classSubId, String classCommentDef) {
        return newArguments(classId, classSubId, 1, classCommentDef);
    }
    /**
     * Every value goes into a fresh Bundle. classCommentDef may be null, because init reads it
     * with a null default.
     */
    public static Bundle newArguments(int classId, int classSubId, int moduleId, String classCommentDef, boolean isFromWeb) {
        Bundle args = new Bundle();
        args.putInt(PARAM_CLASS_ID, classId);
        args.putInt(PARAM_CLASS_SUB_ID, classSubId);
        args.putInt(PARAM_MODULE_ID, moduleId);
        args.putString(PARAM_CLASS_COMMENT_DEF, classCommentDef);
        args.putBoolean("param_from_web", isFromWeb);
        return args;
    }

    public static SmartClassCommentEditFragment newInstance(int classId, int classSubId, int moduleId, String classCommentDef) {
        return newInstance(classId, classSubId, moduleId, classCommentDef, false);
    }

    public static SmartClassCommentEditFragment newInstance(int classId, int classSubId, int moduleId, String classCommentDef, boolean isFromWeb) {

        SmartClassCommentEditFragment fragment = new SmartClassCommentEditFragment();
        Bundle args = newArguments(classId, classSubId, moduleId, classCommentDef, isFromWeb);
        // Stored as fragment arguments so they survive re-creation. init and sendCommentsRequest
        // both read them back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_smart_class_comment_edit, container, false);
        // Binding must come before init, which uses mTvDes and mTvContent.
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    private void init() {
        getActivity().setTitle("撰写心得");
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        InputMethodUtils.showForFragment(this, mTvContent);

        // Prompt text shown above the editor, taken from the caller's classCommentDef.
        String note = getArguments().getString(PARAM_CLASS_COMMENT_DEF, null);
        mTvDes.setText(note);

        mTvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the menu, which re-runs onCreateOptionsMenu and re-checks
                // whether send is enabled.
                getActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_smartclass_comment, menu);
        // Each item gets a TextView as its action view so it can be drawn disabled. The item's
        // title is copied onto it, and the item is stored as its tag.
        for (int i = 0; i < menu.size(); i++) {
            // Blank input counts as empty. For example, "  " trims to length 0 and disables the
            // button.
            boolean isEmpty = mTvContent.getText().toString().trim().length()==0?true:false;

            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.menu_textview, null);
            MenuItem menuItem = menu.getItem(i);
            menuItem.setActionView(textView);
            textView.setText(menuItem.getTitle());
            textView.setEnabled(!isEmpty);

            textView.setTag(menuItem);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A custom action view takes the click, so the click is forwarded here with
                    // the item kept in the tag.
                    onOptionsItemSelected((MenuItem) v.getTag());
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Only action_send is handled here. Any other id falls through to super, and super's
        // result is returned.
        switch (item.getItemId()){
            case R.id.action_send:
                UmengEventHandler.submitEvent(getContext(), "ReviewSend");
                sendCommentsRequest();
                break;
            default:handled = super.onOptionsItemSelected(item);break;
        }

        return handled;
    }

    /**
     * Hides the keyboard first. The request then combines the trimmed text, the patient's UserId
     * and the class, sub and module ids read from the arguments.
     */
    private void sendCommentsRequest() {
        InputMethodUtils.hide(getContext(), mTvContent);
        String con = mTvContent.getText().toString().trim();

        Bundle bundle = getArguments();
        int classId = bundle.getInt(PARAM_CLASS_ID);
        int classSubId = bundle.getInt(PARAM_CLASS_SUB_ID);
        int moduleId = bundle.getInt(PARAM_MODULE_ID);

        LearnedCommitParam requestParam = new LearnedCommitParam(getPatient().UserId, classId, classSubId, con);
        requestParam.ModuleId = moduleId;
        // The pair's first value picks the description. With 2, the child-care text is built from
        // the second value; any other value uses the index-based status built from both values.
        Pair<Integer, Long> currentStatusInfo = UserStatusDesc.getCurrentStatusInfo();
        String userStatusDesc;
        if(2 == currentStatusInfo.first) {
            userStatusDesc = UserStatusDesc.getDescForYuEr(currentStatusInfo.second);
        }else {
            userStatusDesc = UserStatusDesc.getUserStatusForIndex(currentStatusInfo.first, currentStatusInfo.second).toString();
        }
        requestParam.CreateTimeStatus = userStatusDesc;
        Observable<RestApiResponse<CommentResponse>> response = RestApi.newInstance().commitComments(requestParam);
        // The request runs under a loading-dialog subscriber built from the current context.
        response.subscribe(new RxLoadingDialogSubscribe<RestApiResponse<CommentResponse>>(getContext()){
            @Override
            public void onResponseError(Throwable e) {
                // On error the page stays open and the typed text is kept, so the user can send
                // again.
                showError(e);
            }

            @Override
            public void onResponseSuccess(RestApiResponse<CommentResponse> response) {
                showToast(response.ErrorMessage);
                // A page opened from the web gets the result as JSON in an OnTargetEvent named
                // ResponseCommentResult2Web. Any other caller gets
                // OnEventWithSmartClassCommentSuccess wrapping the same result.
                boolean isFromWeb = getArguments().getBoolean("param_from_web",false);
                EventBus.getDefault().post(isFromWeb ? new OnTargetEvent("ResponseCommentResult2Web", new Gson().toJson(response.Result)) : new OnEventWithSmartClassCommentSuccess(response.Result));
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean onPrePressBack(String acTitle, boolean isHome) {
        InputMethodUtils.hide(getContext(), mTvContent);
        showCancelDialog();
        return true;
    }

    private void showCancelDialog() {
        // The array needs at least three entries: index 0 is the message, and entries 2 and 1
        // follow as the two button texts.
        String [] tips = getResources().getStringArray(R.array.smartclass_comment_cancel_tips);
        DialogUtils.showCustomDialogV2(getActivity(), null, tips[0], Gravity.CENTER,
                tips[2], tips[1], true, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog, int req, int which) {
                        // Only which == 0 finishes the activity. Any other value leaves the page
                        // and its draft in place.
                        if(which == 0) {
                                getActivity().finish();
                        }
                    }
                }, 0);
    }

    /**
     * Native event carrying the server's comment result after a successful post.
     */
    public static final class OnEventWithSmartClassCommentSuccess {
        public CommentResponse smartClassNote;

        public OnEventWithSmartClassCommentSuccess(CommentResponse smartClassNote) {
            this.smartClassNote = smartClassNote;
        }
    }
}

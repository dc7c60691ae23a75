/*
 * Drives the question-description screen. For a phone number, it asks the view to open the contact
 * book with a request code, acts only on successful results carrying that code, reads the phone
 * column of the first returned row through the view's ContentResolver, keeps only its digits and
 * hands the result back to the view. Submission turns non-empty paths into File objects, sends
 * them with the commit parameters through RestApi, and keeps a loading dialog up until a response
 * or an error arrives. The presenter registers itself with the view in its constructor and keeps
 * the view for its whole life.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes.mvp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionCommitParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 问题描述页Presenter类
 */
public class QuestionDesPresenter implements QuestionDesContract.Presenter{

    /**
     * Passed to the view when opening the contact book; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int REQUESTCODE_CHOOSEPHONENUM = 1;        //选择电话号码请求码
    /**拍照*/
    private static final int REQUESTCODE_CHOOSEPHOTOFROMCAMERA = 2;
    /**相册*/
    private static final int REQUESTCODE_CHOOSEPHOTOFROMALBUM = 3;
    /**录像*/
    private static final int REQUESTCODE_CHOOSEVIDEO = 4;

    private QuestionDesContract.View mView;

    public QuestionDesPresenter(QuestionDesContract.View view) {
        this.mView = view;
        // Registers with the view before any other call, so the view can call back into this
        // presenter.
        mView.setPresenter(this);
    }

    @Override
    public void choosePhoneNum() {
        mView.openContactBook(REQUESTCODE_CHOOSEPHONENUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored, and the view gets no call for
        // them.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CHOOSEPHONENUM) {
            handleGetPhoneNum(data);
        }
    }

    /**提交问题描述*/
    @Override
    public void submitQuestion(Context context, ArrayList<String> filesList, String videoPath, QuestionCommitParam commitParam) {
        // The dialog is dismissed in onNext or onError; onCompleted does nothing.
        mView.showLoadingDialog();
        List<File> photoList = new ArrayList<File>();
        if (filesList != null && filesList.size() > 0) {
            for (int i = 0; i < filesList.size(); i++) {
                String filePath = filesList.get(i);
                // Null and empty entries are skipped, e.g. ["a.jpg", "", null] yields one File.
                if (!TextUtils.isEmpty(filePath)) {
                    photoList.add(new File(filePath));
                }
            }
        }

        // Stays null when no video path is given and is passed to the API as null.
        File videoFile = null;
        if (!TextUtils.isEmpty(videoPath)) videoFile = new File(videoPath);

        RestApi.getInstance().commitDiagnosisInfo(photoList,videoFile,commitParam)
            .subscribe(new Subscriber<RestApiResponse<Question>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.showError(e);
                    mView.dismissDialog();
                }

                @Override
                public void onNext(RestApiResponse<Question> questionRestApiResponse) {
                    // Dismissed before the response is handed on, so the view's completion handler
                    // runs after dismissDialog.
                    mView.dismissDialog();

                    mView.onSubmitQuestionComplete(questionRestApiResponse);
                }
            });
    }

    /*接收选择的电话号码*/
    private void handleGetPhoneNum(Intent data) {
        String phoneNum = null;
        Uri contactUri = null;
        // A null intent still calls the view, with a null number, so every successful result gets
        // a reply.
        if (data == null) {
            mView.receivePhoneNum(phoneNum);
            return;
        }
        contactUri = data.getData();

        phoneNum = getContactPhone(contactUri);

        mView.receivePhoneNum(phoneNum);
    }

    /*通过URI获取电话号码*/
    private String getContactPhone(Uri uri) {
        String phoneNumber = null;
        String phoneColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
        ContentResolver cr = mView.getContentResolver();
        // Queries the picked URI for all columns; a null cursor skips to the digit filter and
        // yields an empty string.
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor!= null){
            // double check that we at least got something
            cursor.moveToFirst();
            // An empty result returns null here, while a null cursor or a number with no digits
            // returns an empty string.
            if (cursor.getCount() == 0) {
                cursor.close();
                return phoneNumber;
            }
            // Throws IllegalArgumentException if the returned row has no phone-number column.
            int phoneIndex = cursor.getColumnIndexOrThrow(phoneColumn);

            phoneNumber = cursor.getString(phoneIndex);

            cursor.close();
        }

        // 只保留号码中的数字
        StringBuffer sb = new StringBuffer();
        // Keeps only ASCII digits, e.g. "+1 (555) 010-2030" becomes "15550102030".
        if(!TextUtils.isEmpty(phoneNumber)){
            int len = phoneNumber.length();
            for (int i = 0; i < len; i++) {
                char c = phoneNumber.charAt(i);
                if ((c >= '0') && (c <= '9')) {
                    sb.append(c);
                }
            }
        }
        phoneNumber = sb.toString();

        return phoneNumber;
    }


}

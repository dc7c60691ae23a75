/*
 * Drives the question-description step: it asks its view to open the contact book, turns the
 * picked contact into a digits-only phone number, and uploads the question with its photo files
 * and an optional video. The constructor registers itself with the view, so the view must exist
 * before construction. Contact results arrive through onActivityResult, which handles only a
 * successful pick. Submission shows a loading dialog, and the dialog is dismissed on either an
 * error or a response.
 */
package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.mvp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.welrenix.dududoctor.ask.entity.QuestionCommitParam;
import com.welrenix.dududoctor.ask.network.RestApi;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class QuestionDesPresenter implements QuestionDesContract.Presenter{
  /**
   * Request codes handed to the view and matched in onActivityResult; only the phone-number code
   * is handled there.
   */
  private static final int REQUESTCODE_CHOOSEPHONENUM = 0x01;
  private static final int REQUESTCODE_CHOOSEPHOTOFROMCAMERA = 0x02;
  private static final int REQUESTCODE_CHOOSEPHOTOFROMALBUM = 0x03;
  private static final int REQUESTCODE_CHOOSEVIDEO = 0x04;

  private QuestionDesContract.View mView;

  public QuestionDesPresenter(QuestionDesContract.View view) {
    mView = view;
    mView.setPresenter(this);
  }

  public void choosePhoneNum() {
    mView.openContactBook(REQUESTCODE_CHOOSEPHONENUM);
  }

  /**
   * A cancelled result or any other request code is ignored, so a cancelled contact pick delivers
   * nothing to the view.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUESTCODE_CHOOSEPHONENUM:
          handleGetPhoneNum(data);
          break;
      }
    }
  }

  @Override
  public void submitQuestion(Context context, ArrayList<String> filesList, String videoPath, QuestionCommitParam questionCommitParam) {
    mView.showLoadingDialog();
    List<File> photoList = new ArrayList<>();
    // Null or empty paths are skipped, so the photo list may be empty but is never null.
    if (filesList != null && filesList.size() > 0) {
      for (int i= 0;i< filesList.size();i++) {
        String filePath = filesList.get(i);
        if (!TextUtils.isEmpty(filePath)) {
          photoList.add(new File(filePath));
        }
      }
    }
    // Stays null when no video path is given, and the upload receives null in that case.
    File videoFile = null;
    if (!TextUtils.isEmpty(videoPath)) {
      videoFile = new File(videoPath);
    }
    RestApi.newInstance().commitDiagnosisInfo(photoList, videoFile, questionCommitParam)
      .subscribe(new Subscriber<RestApiResponse<Question>>() {
        @Override
        public void onCompleted() {
        }
        @Override
        public void onError(Throwable e) {
          // The error path also dismisses the dialog shown at the start; without this the loading
          // dialog would stay up.
          mView.showError(e);
          mView.dismissDialog();
        }
        @Override
        public void onNext(RestApiResponse<Question> questionRestApiResponse) {
          mView.dismissDialog();
          mView.onSubmitQuestionComplete(questionRestApiResponse);
        }
      });
  }

  private void handleGetPhoneNum(Intent data) {
    if (data == null) {
      mView.receivePhoneNum(null);
      return;
    }
    Uri result = data.getData();
    String phone = getContactPhone(result);
    mView.receivePhoneNum(phone);
  }

  /**
   * Reads the phone-number column of the first row the contact URI returns and keeps only ASCII
   * digits, so "+86 138-0000" becomes "861380000". It returns null when the cursor has no rows,
   * and an empty string when the cursor is null or the number is empty.
   */
  private String getContactPhone(Uri uri) {
    ContentResolver cr = mView.getContentResolver();
    Cursor cursor = cr.query(uri, null, null, null, null);
    String contact = null;
    if (cursor != null) {
      // The cursor is closed before the early return, so an empty result does not leave it open.
      cursor.moveToFirst();
      int count = cursor.getCount();
      if (count == 0) {
        cursor.close();
        return null;
      }

      int numberFieldColumnIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
      contact = cursor.getString(numberFieldColumnIndex);
      cursor.close();
    }

    StringBuffer sb = new StringBuffer();
    if (!TextUtils.isEmpty(contact)) {
      int l = contact.length();
      for (int i = 0; i < l; i++) {
        char c = contact.charAt(i);
        if (c <= '9' && c >= '0') {
          sb.append(c);
        }
      }
    }
    return sb.toString();
  }
}

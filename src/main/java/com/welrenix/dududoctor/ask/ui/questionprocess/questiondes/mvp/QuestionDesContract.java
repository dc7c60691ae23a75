package com.welrenix.dududoctor.ask.ui.questionprocess.questiondes.mvp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.ask.entity.QuestionCommitParam;
import com.welrenix.dududoctor.corelib.base.mvp.BaseView;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;

import java.util.ArrayList;

/**
 * Defines the view and presenter roles for question submission. The view shows the submit result,
 * provides a ContentResolver, opens the contact book with a request code and receives the chosen
 * phone number. The presenter submits image paths, a phone number and the commit parameters,
 * starts the choice of a phone number and takes forwarded activity results.
 */
public class QuestionDesContract {
    public interface View extends BaseView<Presenter> {

        void onSubmitQuestionComplete(RestApiResponse<Question> response);

        ContentResolver getContentResolver();

        void openContactBook(int requestCode);

        void receivePhoneNum(String phoneNum);
    }

    interface Presenter {
        void submitQuestion(Context context, ArrayList<String> imgPathList, String phoneNum, QuestionCommitParam param);

        void choosePhoneNum();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

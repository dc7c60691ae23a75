/*
 * Defines the two sides of the question-description screen, where the presenter takes user actions
 * (pick a phone number, an activity result, a submit) and the view carries them out and receives
 * the results. The view also supplies the ContentResolver that the presenter uses to read a picked
 * contact.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes.mvp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionCommitParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.ui.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * 问题描述页协议类
 */
public class QuestionDesContract {

    /**
     * Package-private, unlike View, so only code in this package can name or implement it.
     */
    interface Presenter {
        //选择电话号码
        void choosePhoneNum();

        //页面返回结果回调
        void onActivityResult(int requestCode, int resultCode, Intent data);

        //提交问题描述
        void submitQuestion(Context context, ArrayList<String> filesList, String videoPath, QuestionCommitParam commitParam);
    }

    public interface View extends BaseView<Presenter>{
        //调用选择电话号码页面
        void openContactBook(int requestCode);

        //接收选择的电话号码
        void receivePhoneNum(String number);

        //获取ContentResolver
        ContentResolver getContentResolver();

        //提交问题完成
        void onSubmitQuestionComplete(RestApiResponse<Question> questionRestApiResponse);
    }
}

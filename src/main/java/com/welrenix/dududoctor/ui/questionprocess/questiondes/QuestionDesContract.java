/*
 * MVP contract for the question description screen. The Presenter takes user choices and activity
 * results, and the View opens pickers with the request codes it is given and receives the picked
 * phone number, photos, video and submit result.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionCommitParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.ui.base.mvp.BaseView;

import java.util.ArrayList;

public class QuestionDesContract {
    /**
     * Each choose method asks the View to open a picker with its own request code, and
     * onActivityResult must later get that code back to route the result.
     */
    interface Presenter {
        void choosePhoneNum();
        void choosePhotoFromCamera();
        void choosePhotoFromAlbum();
        void chooseVideo();
        void onActivityResult(int requestCode, int resultCode, Intent dataIntent);
        void submitQuestion(Context context, ArrayList<String> list, String videopath, QuestionCommitParam questionCommitParam);
    }

    interface View extends BaseView<Presenter>{
        ContentResolver getContentResolver();
        void openContactBook(int requestCodeChoosePhonenum);
        void openCamera(int requestCodeChoosPhotosFromCamera);
        void openAlbum(int requestCodeChoosePhotoFromAlbum);
        void openCameraForVideo(int requestCodeChooseVideo);
        void receivePhoneNum(String phoneNum);
        void receivePhotoFromCamera();
        void receivePhotoFromAlbum(String photoPath);
        void receiveVideo(String videoPath,String bitmapPath);
        void onSubmitQuestionComplete(RestApiResponse<Question> questionRestApiResponse);
    }
}

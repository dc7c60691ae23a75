/*
 * Presenter for the question description screen: it asks the view to open contacts, camera, album
 * or video capture with a request code, then matches the returned code in onActivityResult to read
 * a phone number, image path or video path through the view's ContentResolver. A video result also
 * gets a thumbnail written on an IO thread before both paths reach the view on the main thread.
 * submitQuestion turns the collected paths into files and sends them with the form through
 * RestApi, reporting the response, or null on error, to the view.
 */
package com.welrenix.dududoctor.ui.questionprocess.questiondes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welrenix.dududoctor.entity.Question;
import com.welrenix.dududoctor.entity.QuestionCommitParam;
import com.welrenix.dududoctor.entity.RestApiResponse;
import com.welrenix.dududoctor.network.retrofit.RestApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuestionDesPresenter implements QuestionDesContract.Presenter {
    /**
     * Request codes the view passes to the launched pickers; onActivityResult compares the
     * returned code against them, so each must stay distinct.
     */
    private static final int REQUESTCODE_CHOOSEPHONENUM = 0x1;
    private static final int REQUESTCODE_CHOOSEPHOTOFROMCAMERA = 0x2;
    private static final int REQUESTCODE_CHOOSEPHOTOFROMALBUM = 0x3;
    private static final int REQUESTCODE_CHOOSEVIDEO = 0x4;
    private QuestionDesContract.View mView;

    /**
     * Wires both directions at construction: the view gets this presenter through setPresenter.
     */
    public QuestionDesPresenter(QuestionDesContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void choosePhoneNum() {
        mView.openContactBook(REQUESTCODE_CHOOSEPHONENUM);
    }

    @Override
    public void choosePhotoFromCamera() {
        mView.openCamera(REQUESTCODE_CHOOSEPHOTOFROMCAMERA);
    }

    @Override
    public void choosePhotoFromAlbum() {
        mView.openAlbum(REQUESTCODE_CHOOSEPHOTOFROMALBUM);
    }

    @Override
    public void chooseVideo() {
        mView.openCameraForVideo(REQUESTCODE_CHOOSEVIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // Cancelled or failed results are ignored for all four codes, as is any unknown request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUESTCODE_CHOOSEPHONENUM==requestCode) {
                handleGetPhoneNum(dataIntent);
            } else if (REQUESTCODE_CHOOSEPHOTOFROMCAMERA == requestCode) {
                // For the camera request the intent is not read; the view is only told that a
                // photo was taken.
                mView.receivePhotoFromCamera();
            }else if (REQUESTCODE_CHOOSEPHOTOFROMALBUM == requestCode) {
                String photoPath = getChoosedImgFromGallery(dataIntent);
                // An album pick with no readable path, such as one from a null intent, is dropped
                // without notifying the view.
                if (!TextUtils.isEmpty(photoPath)){
                    mView.receivePhotoFromAlbum(photoPath);
                }
            }else if (REQUESTCODE_CHOOSEVIDEO==requestCode){
                if (dataIntent != null){
                    handleVideo(dataIntent);
                }
            }
        }
    }

    private void handleVideo(Intent dataIntent){
        // The video Uri comes from the extra named uri, not from getData(); its file path is
        // looked up synchronously before the thumbnail work starts.
        Uri uri = dataIntent.getParcelableExtra("uri");
        final String videoPath = getVideoPath(uri);
        // The thumbnail is made on an IO thread because it decodes video and writes a file, and
        // the result is delivered on the main thread for the view.
        Observable.just(uri).subscribeOn(Schedulers.io()).map(new Func1<Uri, String>() {
            @Override
            public String call(Uri uri) {
                String videoBitmapPath = generateVideoBitmapPath(videoPath);
                return videoBitmapPath;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String videoBitmapPath) {
                // videoBitmapPath is null when thumbnail creation failed; no video is added then.
                if (videoBitmapPath == null) {
                    return;
                }
                mView.receiveVideo(videoPath, videoBitmapPath);
            }
        });
    }

    private String getVideoPath(Uri uri){
        String[] projects = {MediaStore.Video.Media.DATA,MediaStore.Video.Media.DURATION};
        Cursor cursor =null;
        cursor = mView.getContentResolver().query(uri,projects,null,null,null);
        String path = null;
        // Returns the DATA column of the first row, or null when the query gives no cursor or no
        // rows; the cursor is closed in both branches.
        if (cursor != null && cursor.moveToFirst()) {
            int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            path = cursor.getString(colunm_index);
            cursor.close();
        }else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private String generateVideoBitmapPath(String videopath){
        String filePath = null;
        File file = null;
        // Names the thumbnail by the current time in milliseconds under the public DCIM folder, so
        // repeated calls normally make new files.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "thvideo" + System.currentTimeMillis() + ".png");
        // Any exception in creating, compressing or writing the thumbnail is caught and leaves
        // filePath null for the caller.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            Bitmap newBitmap = ThumbnailUtils.createVideoThumbnail(videopath, 3);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private String getChoosedImgFromGallery(Intent dataIntent) {
        // Returns null for a missing intent, no cursor or an empty result; the finally block
        // closes the cursor even when the path is returned early.
        if (dataIntent == null){
           return null;
        }
        Cursor cursor = null;
        Uri selectedImage = dataIntent.getData();
        String[] filePathColumn = new String[]{
                MediaStore.MediaColumns.DATA
        };
        try {
            cursor = mView.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                String picturePath = cursor.getString(columnIndex);
                return picturePath;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void submitQuestion(Context context, ArrayList<String> filesList, String videopath, QuestionCommitParam questionCommitParam) {
        ArrayList<TypedFile> photos = new ArrayList<>();
        if (filesList != null && filesList.size()>0) {
            for (int i=0;i<filesList.size();i++){
                String filePath = filesList.get(i);
                if (!TextUtils.isEmpty(filePath)) {
                    photos.add(new TypedFile("image/*", new File(filePath)));
                }
            }
        }
        TypedFile videoTypedFile = null;
        if (!TextUtils.isEmpty(videopath)) {
            videoTypedFile = new TypedFile("video/mp4", new File(videopath));
        }
        // Each non-empty path becomes a File and empty or null entries are skipped, so the list
        // can be shorter than filesList, e.g. three paths with one empty give two files.
        List<File> photoList = new ArrayList<>();

        if (filesList != null && filesList.size()>0) {
            for (int i=0;i<filesList.size();i++){
                String filePath = filesList.get(i);
                if (!TextUtils.isEmpty(filePath)) {
                    photoList.add(new File(filePath));
                }
            }
        }

        // The video file stays null when no video path is set, and is passed as null to the
        // upload.
        File videoFile = null;
        if (!TextUtils.isEmpty(videopath)) {
            videoFile = new File(videopath);
        }
        // commitDiagnosisInfo uploads the photo files, the optional video and the form; the view
        // receives the response from onNext, or showError followed by a null response on failure.
        RestApi.getInstance().commitDiagnosisInfo(photoList,videoFile,questionCommitParam).subscribe(new Subscriber<RestApiResponse<Question>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e);
                mView.onSubmitQuestionComplete(null);
            }

            @Override
            public void onNext(RestApiResponse<Question> questionRestApiResponse) {
                mView.onSubmitQuestionComplete(questionRestApiResponse);
            }
        });
    }

    private void handleGetPhoneNum(Intent data) {
        // A null intent is reported as a null phone number rather than skipped, unlike the album
        // case.
        if (data == null) {
            mView.receivePhoneNum(null);
            return;
        }

        Uri result = data.getData();
        String phone = getContactPhone(result);
        mView.receivePhoneNum(phone);
    }

    private String getContactPhone(Uri uri) {
        String phone = null;
        String contact = null;
        ContentResolver cr = mView.getContentResolver();
        Cursor cur = cr.query(uri, null, null, null, null);
        if (cur != null) {
            // A cursor with no rows yields null; otherwise the NUMBER column of the first row is
            // read and the cursor closed.
            cur.moveToFirst();
            if (0 == cur.getCount()) {
                cur.close();
                return phone;
            }
            int numberFieldColumnIndex = cur.getColumnIndexOrThrow(Phone.NUMBER);
            contact = cur.getString(numberFieldColumnIndex);
            cur.close();
        }
        // Keeps only the digits 0 to 9, so +1 (555) 010-2030 becomes 15550102030; an empty or
        // missing number gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(contact)) {
            int nLen = contact.length();
            for (int i = 0; i < nLen; i++) {
                char ch = contact.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }
}

/*
 * Starts the system camera with EXTRA_OUTPUT pointing at a new file named after the current time,
 * and returns that path so the caller can read the photo in its own onActivityResult. The three
 * openCamera overloads differ only in who starts the request (and so gets the result) and in the
 * file extension. All three write under the app's external Pictures directory and play a slide
 * transition. openCameraGetImage instead creates a temp file in a public directory, skips the
 * transition, and returns null if the file cannot be made. The path exists before any photo does.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.corelib.R;

import java.io.File;
import java.io.IOException;

public class CameraUtils {

    /**
     * 运行在Fragment中
     *
     * @param fragment
     * @param activity
     * @param requestCode
     * @return
     */
    public static String openCamera(Fragment fragment, Activity activity, int requestCode) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //如果打开相机成功及照片拍摄成功，保存图片的路径
        String imageFilePath;
        // This overload ends the name with ".image" rather than ".jpg", so a time of 1234 ms gives
        // "1234.image".
        String imageFileName = System.currentTimeMillis() + ".image";
        // getExternalFilesDir returns null when shared storage is unavailable, so this needs
        // mounted external storage.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        imageFilePath = dir.getPath() + "/" + imageFileName;
        File fileImage = new File(imageFilePath);
        Uri imageUri = Uri.fromFile(fileImage);
        intentCamera.putExtra("orientation", 1);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Started from the fragment so the result reaches the fragment's onActivityResult; the
        // activity is used only for the directory and the transition.
        fragment.startActivityForResult(intentCamera, requestCode);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);

        return imageFilePath;
    }

    /***
     * 运行在Activity中
     *
     * @param requestCode
     */
    public static String openCamera(Activity activity, int requestCode) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //如果打开相机成功及照片拍摄成功，保存图片的路径
        String imageFilePath;
        String imageFileName = System.currentTimeMillis() + ".jpg";
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        imageFilePath = dir.getPath() + "/" + imageFileName;
        File fileImage = new File(imageFilePath);
        Uri imageUri = Uri.fromFile(fileImage);
        intentCamera.putExtra("orientation", 1);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intentCamera, requestCode);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        return imageFilePath;
    }
    /***
     * 运行在Fragment中
     *
     * @param fragment
     */
    public static String openCamera(Fragment fragment, int requestCode) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //如果打开相机成功及照片拍摄成功，保存图片的路径
        String imageFilePath;
        String imageFileName = System.currentTimeMillis() + ".jpg";
        // The fragment must be attached, since getActivity() supplies both the directory and the
        // transition.
        File dir = fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        imageFilePath = dir.getPath() + "/" + imageFileName;
        File fileImage = new File(imageFilePath);
        Uri imageUri = Uri.fromFile(fileImage);
        intentCamera.putExtra("orientation", 1);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        fragment.startActivityForResult(intentCamera, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        return imageFilePath;
    }


    /**
     * 运行在Activity中
     *
     * @param activity 上下文
     * @param requestCode 请求码
     * @return
     */
    public static String openCameraGetImage(Activity activity, int requestCode) {
        ContentValues values = new ContentValues();
        String imageFileName = System.currentTimeMillis() + "";
        String path = Environment.getExternalStoragePublicDirectory("PurpleMedicalSkin").toString();
        File imageFile = new File(path);
        // mkdir creates only the last directory level; if the folder still does not exist,
        // createTempFile below fails.
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        File imgFile = null;
        try {
            // createTempFile adds random characters after the timestamp prefix and creates the
            // empty file, so two calls in the same millisecond still get distinct names.
            imgFile = File.createTempFile(imageFileName, ".jpg", imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null here instead of an exception, and no camera is started.
            return null;
        }

        //指定URI到之前创建的文件夹
        Uri imageUri = Uri.fromFile(imgFile);
        //启动相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
        return imgFile.getPath();
    }
}

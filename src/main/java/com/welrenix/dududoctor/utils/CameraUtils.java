/*
 * Starts the system camera to take a photo, telling the camera app to write the image to a new
 * file whose path is returned to the caller. The file name is the current time in milliseconds, so
 * calls made in the same millisecond get the same path. The caller must keep the returned path,
 * because the image is later read from that file when the result for requestCode arrives. The
 * three openCamera overloads use the app's external pictures directory and play a slide-in
 * transition. openCameraGetImage creates an empty file in a public directory first, and returns
 * null without starting the camera if that fails.
 */
package com.welrenix.dududoctor.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.R;

import java.io.File;
import java.io.IOException;

public class CameraUtils {

    /**
     * The fragment starts the camera, so the result is delivered to that fragment, while the
     * activity supplies the storage directory and runs the transition; this overload names its
     * file with a ".image" extension where the others use ".jpg".
     */
    public static String openCamera(Fragment context, Activity activity, int requestCode) {
        // 打开系统相机拍照
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
                + "/" + System.currentTimeMillis() + ".image";
        Uri u = Uri.fromFile(new File(filePath));
        intentCamera.putExtra(MediaStore.Images.Media.ORIENTATION, 1);
        // EXTRA_OUTPUT makes the camera app save the full image at this path instead of only
        // returning a small preview in the result.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
        context.startActivityForResult(intentCamera, requestCode);
        // overridePendingTransition applies to the activity start just requested, so it must come
        // right after startActivityForResult.
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        return filePath;
    }

    public static String openCamera(Activity context, int requestCode) {
        // 打开系统相机拍照
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
                + "/" + System.currentTimeMillis() + ".jpg";
        Uri u = Uri.fromFile(new File(filePath));
        intentCamera.putExtra(MediaStore.Images.Media.ORIENTATION, 1);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
        context.startActivityForResult(intentCamera, requestCode);
        context.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        return filePath;
    }

    /**
     * fragment.getActivity() is used twice, so the fragment must be attached to an activity when
     * this is called.
     */
    public static String openCamera(Fragment fragment, int requestCode) {
        // 打开系统相机拍照
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
                + "/" + System.currentTimeMillis() + ".jpg";
        Uri u = Uri.fromFile(new File(filePath));
        intentCamera.putExtra(MediaStore.Images.Media.ORIENTATION, 1);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);
        fragment.startActivityForResult(intentCamera, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        return filePath;
    }

    /**
     * File.createTempFile adds generated characters between the timestamp prefix and ".jpg", so
     * the returned path is the only reliable name of the file; no ORIENTATION extra and no
     * transition are set here.
     */
    public static String openCameraGetImage(Activity context, int requestCode) {
        ContentValues values = new ContentValues();
        String imageFileName = System.currentTimeMillis() + "";
        File storageDir = Environment.getExternalStoragePublicDirectory("PurpleMedicalSkin");
        // mkdir creates only the last directory level and its result is not checked, so a failure
        // shows up as the IOException from createTempFile.
        if (!storageDir.exists())
            storageDir.mkdir();
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri photoUri = Uri.fromFile(image);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        context.startActivityForResult(intent, requestCode);
        return image.getPath();
    }
}

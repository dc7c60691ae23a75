/*
 * Launches the system image-capture activity with a file path chosen in advance and returns that
 * path, so the caller can read the photo when onActivityResult arrives with the given request
 * code. The first two methods write into the app's external pictures directory and apply a slide
 * transition; they differ only in whether a Fragment or the Activity starts the capture. The third
 * writes a temp .jpg into a shared public folder and applies no transition.
 */
package com.welrenix.library.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.welrenix.library.R;

import java.io.File;
import java.io.IOException;

public class CameraUtils {

	/**
	 * The result goes to the Fragment's onActivityResult because the fragment starts the capture.
	 * The activity is used only for the directory and the transition.
	 */
	public static String openCamera(Fragment context, Activity activity, int requestCode) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current millis plus ".image", e.g. "<pictures dir>/1234567890.image".
        String filePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".image";
        Uri outputUri = Uri.fromFile(new File(filePath));
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        // A plain string extra key, so whether it is honoured depends on the receiving camera app.
        intentCamera.putExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        
        context.startActivityForResult(intentCamera, requestCode);
        // overridePendingTransition applies to the activity start that immediately precedes it, so
        // it must follow startActivityForResult.
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        
        return filePath;
    }

	public static String openCamera(Activity context, int requestCode) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".image";
        Uri outputUri = Uri.fromFile(new File(filePath));
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        intentCamera.putExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        
        context.startActivityForResult(intentCamera, requestCode);
        context.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        
        return filePath;
    }

	/**
	 * Saves to a shared public folder rather than the app's own files directory. Returns the path
	 * the camera will write to, or null if the file could not be created.
	 */
	public static String openCameraGetImage(Activity context, int requestCode) {
		ContentValues values = new ContentValues();
		//把照片存储在SD卡
		String date = "" + System.currentTimeMillis();
		File file = null;

		File tempFile = null;
		//指定图片文件夹
		tempFile = Environment.getExternalStoragePublicDirectory("PurpleMedicalSkin");
		if (!tempFile.exists()) {
			tempFile.mkdir();
		}

		try {
			// createTempFile inserts random digits between prefix and suffix, so two calls in the
			// same millisecond still get distinct files.
			file = File.createTempFile(date, ".jpg", tempFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Uri imageUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		context.startActivityForResult(intent, requestCode);
		return file.getPath();
	}

}

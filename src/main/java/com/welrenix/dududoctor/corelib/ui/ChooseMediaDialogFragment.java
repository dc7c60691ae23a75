/*
 * Lets the user take a photo, pick one from the gallery or record a video, and reports the
 * resulting file paths to an OnChoosedMediaListener. onCreateDialog shows the option list. A
 * selection hides that list and launches, for a result, the camera (after a CAMERA check through
 * ChooseMediaDialogFragmentPermissionsDispatcher), the gallery picker or the video recorder.
 * onActivityResult, or onActivityResultHandler when a host forwards results itself, turns the
 * result into a path. Photos with a non-zero orientation are rewritten rotated, and videos get a
 * thumbnail; both steps run off the main thread. The fragment dismisses itself before calling the
 * listener, and also on cancel or a non-OK result.
 */
package com.welrenix.dududoctor.corelib.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.FileUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.MD5Utils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RuntimePermissions

public class ChooseMediaDialogFragment extends DialogFragment {
    /**
     * Receives the final paths; when null, results are dropped after the fragment dismisses.
     */
    OnChoosedMediaListener mOnChoosedMediaListener;
    /**
     * These request codes let onActivityResult tell which launcher produced a result.
     */
    public static final int REQUESTCODE_CHOOSEPHOTOFROMCAMERA = 1;
    public static final int REQUESTCODE_CHOOSEPHOTOFROMALBUM = 2;
    public static final int REQUESTCODE_CHOOSEVIDEO = 3;
    /**
     * Set by openCamera() before the camera runs, or overwritten with the resolved gallery path;
     * onActivityResultHandler reads a non-empty value as a pending photo.
     */
    public String mImgPath;//图片绝对路径：拍照临时存储图片或从相册选取图片所在路径

    /**
     * When false, the list shows only the capture and gallery entries.
     */
    boolean mIsNeedVideo = true;
    /**
     * Set once an option is chosen; onStart uses it to keep the list hidden when the fragment
     * restarts after the launched Activity returns.
     */
    boolean isCloseDialogBySelf;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items;

        if(mIsNeedVideo){
            items = new String[]{getString(R.string.popup_option_capture),
                    getString(R.string.popup_option_gallery),
                    getString(R.string.popup_option_video)};
        } else{
            items = new String[]{getString(R.string.popup_option_capture),
                    getString(R.string.popup_option_gallery)};
        }

        Dialog dialog = DialogUtils.createItemsDialog(getActivity(), getString(R.string.popup_title_picture), items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                isCloseDialogBySelf = true;
                // The list is hidden rather than dismissed, so the fragment stays attached to
                // receive the activity result.
                dialog.hide();
                // Index 0 is the camera, 1 the gallery, and any other index the video option.
                if (which == 0) {
                    ChooseMediaDialogFragmentPermissionsDispatcher.openCameraWithCheck(ChooseMediaDialogFragment.this);
                } else if (1 == which) {
                    openAlbum();
                }else{
                    ChooseMediaDialogFragmentPermissionsDispatcher.openCameraForVideoWithCheck(ChooseMediaDialogFragment.this);
                }

            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the list removes the whole fragment, not only the dialog.
                dismiss();
                Log.e("dismiss","dismiss--------->");
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment.onStart shows its dialog again, so after returning from the camera or
        // gallery the list is hidden again while the result is handled.
        if (isCloseDialogBySelf) {
            getDialog().hide();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("dismiss","dismiss22--------->");
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera(){
        // CameraUtils returns the path where the photo will be stored; it is kept because the
        // camera result Intent is not read.
        mImgPath = CameraUtils.openCamera(this, REQUESTCODE_CHOOSEPHOTOFROMCAMERA);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCameraForVideo(){
        startActivityForResult(RecorderVideoActivity.generateIntent(getContext(), 10000), REQUESTCODE_CHOOSEVIDEO);
    }

    public void openAlbum() {//从相册选取图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUESTCODE_CHOOSEPHOTOFROMALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled launcher or a detached fragment ends the flow with no callback.
        if (resultCode != Activity.RESULT_OK|| getActivity() == null) {
            dismiss();
        } else {
            if (REQUESTCODE_CHOOSEPHOTOFROMCAMERA == requestCode) {
                // Camera photos use the path stored by openCamera(), so the returned Intent is
                // ignored.
                receivePhotoFromAlbum();
            }else if (REQUESTCODE_CHOOSEPHOTOFROMALBUM == requestCode) {//如果是从相册选取图片，则解析返回的intent，变为图片的绝对路径
                mImgPath = getChoosedImgFromGallery(data);
                receivePhotoFromAlbum();
            }else if(REQUESTCODE_CHOOSEVIDEO == requestCode && data != null){
                handleVideo(data);
            }
        }
    }

    /**
     * Entry point for hosts that deliver results themselves. It infers the source from state
     * rather than the request code: a stored mImgPath means a photo, a "uri" extra means a video,
     * and anything else is read as a gallery Intent. dismissAllowingStateLoss does not throw once
     * the host has saved its state. A detached fragment does nothing at all.
     */
    public void onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        Log.e("TTTTTT", "" + resultCode);
        if (getActivity() == null) {
        } else {
            if (resultCode != Activity.RESULT_OK) {
                dismissAllowingStateLoss();
            } else {
                Log.e("TTTTTT-requestCode", requestCode + "---data:" +data);
                if (!TextUtils.isEmpty(mImgPath)) {
                    receivePhotoFromAlbum();
                }else{
                    Uri uri = data.getParcelableExtra("uri");
                    if(uri != null){
                        handleVideo(data);
                    } else{
                        mImgPath = getChoosedImgFromGallery(data);
                        receivePhotoFromAlbum();
                    }
                }
            }
        }
    }


    /**
     * Resolves the picked content Uri to a file path through the DATA column. It returns null for
     * a null Intent or an empty cursor, and an empty string for a missing resolver or Uri.
     * receivePhotoFromAlbum treats both as nothing chosen and dismisses.
     */
    private String getChoosedImgFromGallery(Intent data) {//返回相册中所选图片的绝对路径
        String imgPath;
        if (data == null) {
            imgPath = null;
        } else {
            ContentResolver resolver = BaseDuduDoctorApplication.getInstance().getContentResolver();
            if (resolver == null) {
                imgPath = "";
            } else {
                Uri uri = data.getData();
                Log.e("aaa",data.toString());
                if (uri == null) {
                    imgPath = "";
                } else {
                    String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = null;
                    try {
                        cursor = resolver.query(uri, filePathColumn, null, null, null);
                        if (null == cursor || !cursor.moveToFirst()) {
                            imgPath = null;
                        } else {
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                            // Returning inside try still runs the finally block, so the cursor is
                            // closed on this path too.
                            return cursor.getString(columnIndex);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return imgPath;
    }

    private void handleVideo(Intent data){
        // The path lookup runs on the calling thread. Only thumbnail creation moves to the io
        // scheduler, where the emitted Uri itself goes unused.
        final Uri uri = data.getParcelableExtra("uri");
        final String videoPath = getVideoPath(uri);
        Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Uri, String>() {
                    @Override
                    public String call(Uri uri) {
                        return generateVideoBitmapPath(videoPath);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String videoBitmapPath) {
                // The listener gets the resolved video path together with a thumbnail path that is
                // null if generation failed.
                dismiss();
                if (mOnChoosedMediaListener != null){
                    mOnChoosedMediaListener.onChoosedVideo(videoBitmapPath, videoPath);
                }
            }
        });
    }

    private String generateVideoBitmapPath(String videoPath){
        // The name carries the current time in milliseconds, so each call writes a new file in the
        // public DCIM directory.
        File thumbnailFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "thvideo" + System.currentTimeMillis() + ".png");

        String path;
        try {
            if (!thumbnailFile.exists()) {
                thumbnailFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(thumbnailFile);
            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
            // The frame is written JPEG-encoded at quality 100.
            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            ThumbBitmap.recycle();
            path = thumbnailFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    private String getVideoPath(Uri uri){
        // Returns the DATA column of the first row, or null when the query yields no row; the
        // cursor is closed on both branches.
        String[] proj = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};

        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        String videoPath;
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoPath = cursor.getString(column_index);
            cursor.close();
        } else {
            videoPath = null;
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoPath;
    }


    private void receivePhotoFromAlbum() {
        if (TextUtils.isEmpty(mImgPath)) {
            dismissAllowingStateLoss();
        } else {
            // The private directory is resolved before switching threads, and the worker uses the
            // captured string.
            final String DIR_CACHE_ROTATE_BITMAP = getContext().getDir("cache_rotate_photo", Context.MODE_PRIVATE).toString();
            // The loading dialog stays up until the subscriber runs on the main thread.
            final Dialog loadingDialog = UIUtils.showLoadingDialog(getContext());
            Observable.just(mImgPath)
                    .subscribeOn(Schedulers.newThread())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String path) {
                            int degree = ImageUtils.readPictureDegree(path);
                            // Images with zero degrees keep their original path; only rotated ones
                            // are decoded, rotated and rewritten.
                            if (degree != 0) {
                                Bitmap bmp = BitmapFactory.decodeFile(path);
                                Bitmap rotatedBmp = ImageUtils.rotaingImageView(degree, bmp);

                                if (bmp != null && !bmp.isRecycled()) {
                                    bmp.recycle();
                                }

                                byte[] data = ImageUtils.getBytes(rotatedBmp);
                                // The cache name is the MD5 of the source path, so picking the
                                // same photo twice overwrites one cache file instead of adding
                                // another.
                                path = DIR_CACHE_ROTATE_BITMAP + "/" + MD5Utils.md5(path);
                                FileUtils.copyFile(data, path);

                                if (rotatedBmp != null && !rotatedBmp.isRecycled()) rotatedBmp.recycle();
                            }

                            return path;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String path) {
                            Log.e("TTTTTT","aaaa3");
                            loadingDialog.dismiss();
                            // The fragment is dismissed before the listener runs, so the listener
                            // should not rely on this dialog still being shown.
                            dismiss();
                            if (mOnChoosedMediaListener != null){
                                mOnChoosedMediaListener.onChoosedImage(path);
                            }
                        }
                    });
        }
    }



    /**
     * One listener receives both image and video results.
     */
    public void setOnChoosedImageListener(OnChoosedMediaListener listener) {
        this.mOnChoosedMediaListener = listener;
    }

    public interface OnChoosedMediaListener{
        void onChoosedImage(String imgPath);
        void onChoosedVideo(String thumbUrl, String videoPath);
    }
}

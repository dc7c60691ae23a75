/*
 * Shows the patient's avatar and lets the user replace it with a camera photo or a gallery image.
 * A tap opens a choice dialog, and the permissions dispatcher runs the camera or album path only
 * once the permission is held. The returned image is cropped to a 200px square. handleResult then
 * shows the image, rotates it by the angle read from the file, and encodes it as base64 on
 * background threads. The result is posted as an OnPhotoCropWithBase64Event. EventBus registration
 * runs from onCreateView to onDestroyView, and it also carries the album permission event back to
 * the main thread.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.soundcloud.android.crop.Crop;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

@RuntimePermissions
public class UserAvatarFragment extends BaseFragment {

    /**
     * These request codes pick the branch in onActivityResult, so they must stay different from
     * each other and from Crop.REQUEST_CROP.
     */
    private static final int CODE_CAMERA = 2;
    private static final int CODE_ALBUM = 3;
    @BindView(R.id.iv_head)
    CircleImageView mIvHead;

    /**
     * The capture path returned by CameraUtils.openCamera. It is read back when the camera result
     * arrives, and an empty path skips cropping.
     */
    private String mImgPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_user_avatar, container, false);
        ButterKnife.bind(this, inflate);
        // The check keeps the fragment from being registered twice if the view is created again
        // while it is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return inflate;
    }

    private void init() {
        Patient patient = getPatient();
        if (patient == null) {
            Logger.e("DEBuG", "patient is null");
        } else {
            Logger.e("DEBuG", "patient : " + patient.NickName);

            String url;

            // Head is used when it is not empty, and otherwise HeadUrl. If both are empty, the
            // fixed placeholder drawable is shown instead of loading.
            if (TextUtils.isEmpty(patient.Head)) {
                url = patient.HeadUrl;
            } else {
                url = patient.Head;
            }

            if (TextUtils.isEmpty(url)){
                mIvHead.setImageResource(R.drawable.holder_head_userinfo);
            }else {

                ImageLoader.newInstance(getContext()).loadWithCircle(mIvHead, url, R.drawable.ic_avatar_guest_holder_foruser);
            }
        }
    }

    @OnClick(R.id.iv_head)
    public void onAvatarEvent(View v) {
        handleChooseDialog();
    }

    private void handleChooseDialog() {
        // Menu order matters: index 0 is the camera and index 1 is the gallery, matching the
        // position checks below.
        String[] menu = {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery)};
        DialogUtils.showItemsDialog(getActivity(), getString(R.string.popup_title_picture), menu, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    // The dispatcher calls withCameraCheck at once if the permission is held.
                    // Otherwise it requests the permission and carries on from
                    // onRequestPermissionsResult.
                    UserAvatarFragmentPermissionsDispatcher.withCameraCheckWithCheck(UserAvatarFragment.this);
                } else if (1 == position) {
                    UserAvatarFragmentPermissionsDispatcher.withAlbumCheckWithCheck(UserAvatarFragment.this);
                }
            }

        });
    }

    private void openCamera() {
        // The path is kept so that the CODE_CAMERA result can find the photo file.
        mImgPath = CameraUtils.openCamera(this, CODE_CAMERA);
    }

    private void openAlbum() {
        // Picks from external images, and the chosen URI comes back in data.getData() under
        // CODE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CODE_ALBUM);
    }

    @NeedsPermission(CAMERA)
    public void withCameraCheck() {
        openCamera();
    }

    /**
     * Runs either straight from the dispatcher or after a permission grant. The event is handled
     * by onEventMainThread, which opens the album.
     */
    @NeedsPermission(READ_EXTERNAL_STORAGE)
    public void withAlbumCheck() {
        // 通过事件在主线程打开相册
        EventBus.getDefault().post(new OnAlbumPermissionEvent());
    }

    private void handlePhoto(Uri fromFile) {
        // The same cache file is the target every time, so each crop overwrites the last one.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped.head"));
        // The cropped result comes back through onActivityResult under Crop.REQUEST_CROP.
        Crop.of(fromFile, destination).withMaxSize(200, 200).asSquare().start(getContext(), UserAvatarFragment.this, Crop.REQUEST_CROP);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.e("DEBUG", "------------");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a grant carries on with the camera or album action that was
        // waiting for it.
        UserAvatarFragmentPermissionsDispatcher.onRequestPermissionsResult(UserAvatarFragment.this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, such as a cancelled capture, pick or crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (CODE_CAMERA == requestCode) {
                if (!TextUtils.isEmpty(mImgPath)) {
                    handlePhoto(Uri.fromFile(new File(mImgPath)));
                }
            } else if (CODE_ALBUM == requestCode) {
                handlePhoto(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleResult(data);
            }
        }
    }

    private void handleResult(Intent data) {
        // The loading dialog stays up through every stage below and is dismissed only after the
        // base64 event is posted.
        showLoadingDialog();
        // Three nested stages switch between a new thread for the work and the main thread for
        // view updates: reading the crop output, then rotation, then base64 encoding.
        Observable.just(data)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<Intent, Uri>() {
                    @Override
                    public Uri call(Intent intent) {
                        return Crop.getOutput(intent);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(final Uri fromFile) {
                        // Clearing the image first makes setImageURI decode again, since the crop
                        // output is always the same file URI.
                        mIvHead.setImageResource(0);
                        mIvHead.setImageURI(fromFile);
                        // Takes the bitmap that the ImageView just decoded, which assumes a
                        // BitmapDrawable, and uses it as the source for rotation.
                        final Bitmap source = ((BitmapDrawable) mIvHead.getDrawable()).getBitmap();
                        Observable.just(fromFile)
                                .subscribeOn(Schedulers.newThread())
                                .map(new Func1<Uri, Bitmap>() {
                                    @Override
                                    public Bitmap call(Uri Uri) {
                                        int degree = ImageUtils.readPictureDegree(Uri.getPath());
                                        Logger.e("DDDD", degree + "");
                                        Bitmap bitmap = source;
                                        // A nonzero angle makes a rotated copy; 90 degrees swaps
                                        // width and height, so a 200x150 bitmap becomes 150x200.
                                        if (degree != 0) {
                                            Matrix m = new Matrix();
                                            m.setRotate(degree);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                                    bitmap.getWidth(), bitmap.getHeight(), m, true);
                                        }
                                        Logger.e("DEBUG", bitmap.getWidth()+" , "+bitmap.getHeight());
                                        return bitmap;

                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Bitmap>() {
                                    @Override
                                    public void call(final Bitmap bitmap) {

                                        // Shows the rotated bitmap before encoding, so the preview
                                        // matches what is sent.
                                        mIvHead.setImageBitmap(bitmap);

                                        Observable.just(bitmap)
                                                .subscribeOn(Schedulers.newThread())
                                                .map(new Func1<Bitmap, String>() {
                                                    @Override
                                                    public String call(Bitmap bitmap) {

                                                        return ImageUtils.getBase64(bitmap);
                                                    }
                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<String>() {
                                                    @Override
                                                    public void call(String baseString) {
                                                        // Posts the encoded avatar for other EventBus
                                                        // subscribers; this fragment has no handler for this
                                                        // event.
                                                        EventBus.getDefault().post(new OnPhotoCropWithBase64Event(baseString));
                                                        dismissDialog();
                                                    }
                                                });
                                    }
                                });

                    }
                });
    }


    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name, so
     * the album opens from the UI thread.
     */
    public void onEventMainThread(OnAlbumPermissionEvent event) {
        openAlbum();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no events reach the fragment after its
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Carries the cropped avatar as a base64 string.
     */
    public static class OnPhotoCropWithBase64Event {
        public String base64;

        public OnPhotoCropWithBase64Event(String base64) {
            this.base64 = base64;
        }
    }

    /**
     * Carries no data; it is only a signal to open the album.
     */
    private static class OnAlbumPermissionEvent {
    }
}

/*
 * Lets the user attach up to four photos, plus one video when the fragment is created with the
 * video flag, and shows them in a horizontal list that ends in an "add" tile. Tapping that tile
 * opens a dialog for camera, gallery or video. The choice goes through
 * PhotoChoosedFragmentPermissionsDispatcher, which runs the matching action once the permission is
 * held. Each result comes back in onActivityResult: photos have their rotation corrected off the
 * main thread, and videos get a thumbnail file. The result is then added to PhotoAdapter, whose
 * list is read back by getChoosedPhotos and getChoosedVideo.
 */
package com.welrenix.dududoctor.corelib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.ui.RecorderVideoActivity;
import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.FileUtils;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.MD5Utils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.HoriListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 选择照片(视频)的Fragment
 */
@RuntimePermissions
public class PhotoChoosedFragment extends BaseFragment {
    /**
     * Argument key written by newInstance and read in onCreateView; its boolean decides whether
     * the options dialog offers the video entry.
     */
    private static final String EXTRA_ISNEEDVIDE = "is_need_video";
    private static final int REQUESTCODE_CHOOSEPHONENUM = 0x1;
    /**
     * Request codes for startActivityForResult; onActivityResult picks its branch by comparing
     * against them.
     */
    private static final int REQUESTCODE_CHOOSEPHOTOFROMCAMERA = 0x2;
    private static final int REQUESTCODE_CHOOSEPHOTOFROMALBUM = 0x3;
    private static final int REQUESTCODE_CHOOSEVIDEO = 0x4;

    private HoriListView mHoriListView;
    private PhotoAdapter mAdapter;
    private boolean mIsNeedVideo;
    /**
     * Path of the photo to add. It is set by openCamera before the camera starts, or from the
     * gallery result, and is then consumed by receivePhotoFromAlbum.
     */
    private String mImgPath;

    /**
     * Static, so it is shared by every instance; it is assigned in onCreateView and must be set
     * before receivePhotoFromAlbum builds rotated-copy paths from it.
     */
    private static String DIR_CACHE_ROTATE_BITMAP = null;

    /**
     * Arguments survive fragment re-creation, so the flag is read back from the Bundle rather than
     * kept in a field set here.
     */
    public static PhotoChoosedFragment newInstance(boolean isNeedVideo) {

        PhotoChoosedFragment photoChoosedFragment = new PhotoChoosedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_ISNEEDVIDE, isNeedVideo);
        photoChoosedFragment.setArguments(bundle);

        return photoChoosedFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_choosed, container, false);
        // Context.getDir returns this app's private directory of that name and creates it if
        // missing; rotated photos are written there.
        DIR_CACHE_ROTATE_BITMAP = getContext().getDir("cache_rotate_photo", Context.MODE_PRIVATE).toString();
        mHoriListView = (HoriListView) view.findViewById(R.id.horizontal_listview);
        mIsNeedVideo = getArguments().getBoolean(EXTRA_ISNEEDVIDE);
        mAdapter = new PhotoAdapter();
        mHoriListView.setAdapter(mAdapter);
        // The guard avoids registering twice when the view is recreated; registration is what lets
        // onEventMainThread receive the album-permission event.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Returns only plain photo paths; video thumbnails are excluded by the adapter.
     */
    public ArrayList<String> getChoosedPhotos() {
        return mAdapter.getChoosedPhotos();
    }

    public String getChoosedVideo() {
        return mAdapter.getChoosedVideo();
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUESTCODE_CHOOSEPHOTOFROMALBUM);
    }

    /**
     * Expects the recorder's result Intent to carry the video's content Uri under the "uri" extra.
     */
    private void handleVideo(Intent data) {
        final Uri uri = data.getParcelableExtra("uri");
        // The file path is resolved on the calling thread; only thumbnail creation and writing run
        // on the io scheduler.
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
                // videoBitmapPath is null when the thumbnail could not be written; no item is
                // added in that case.
                if (videoBitmapPath == null) {
                    return;
                }
                mAdapter.addVideoItem(videoPath, videoBitmapPath);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 对视频路径生成缩略图，返回生成的bitmap文件地址
     */
    private String generateVideoBitmapPath(String videoPath) {
        // A fresh file per call in the public DCIM directory, made unique by the current time in
        // milliseconds.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                , "thvideo" + System.currentTimeMillis() + ".png");
        String bitmapPath = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);// 调用ThumbnailUtils类的静态方法createVideoThumbnail获取视频的截图；
            // Written as JPEG at quality 100, whatever the file extension says.
            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            ThumbBitmap.recycle();
            // Set only after every step succeeded; any exception above, including a null
            // thumbnail, leaves the result null.
            bitmapPath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapPath;
    }


    /**
     * 根据uri获得视频path
     *
     * @param uri
     * @return
     */
    private String getVideoPath(Uri uri) {
        // 得到该视频文件的完整路径path
        String[] projects = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Stays null when the query returns no cursor or no rows; only the DATA column of the
        // first row is read.
        String fileName = null;

        Cursor cursor = getActivity().getContentResolver().query(uri, projects, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        }
        if (cursor != null)
            cursor.close();
        return fileName;
    }

    /**
     * 接收相册返回的图片
     */
    private void receivePhotoFromAlbum() {
        // With no path (no camera path set, or a gallery result that could not be resolved)
        // nothing happens and no loading dialog is shown.
        if (!TextUtils.isEmpty(mImgPath)) {
            showLoadingDialog();
            // Decoding and rotating run on a new thread; the adapter is only touched in the
            // subscriber on the main thread.
            Observable.just(mImgPath).subscribeOn(Schedulers.newThread()).map(new Func1<String, String>() {
                @Override
                public String call(String path) {
                    Logger.e("DEBUG", "map -> " + Thread.currentThread().getName());
                    // A degree of 0 means the original file is used unchanged; otherwise an
                    // upright copy is written and its path returned instead.
                    int degree = ImageUtils.readPictureDegree(path);
                    if (degree != 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        //把图片旋转为正的方向
                        Bitmap newbitmap = ImageUtils.rotaingImageView(degree, bitmap);
                        if (bitmap != null && bitmap.isRecycled() == false) {
                            bitmap.recycle();
                        }
                        //保存到本地
                        byte[] bytes = ImageUtils.getBytes(newbitmap);//新的照片的byte数组
                        // The copy is named by the MD5 of the source path, so picking the same
                        // source again writes to the same cache file instead of adding another.
                        String newPath = DIR_CACHE_ROTATE_BITMAP + "/" + MD5Utils.md5(path);
                        FileUtils.copyFile(bytes, newPath);

                        //回收内存中旋转后的照片
                        if (newbitmap != null && newbitmap.isRecycled() == false) {
                            newbitmap.recycle();
                        }

                        path = newPath;
                    }
                    return path;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String path) {
                    Logger.e("DEBUG", "subscribe -> " + Thread.currentThread().getName());
                    // The dialog shown before the work started is dismissed before the item is
                    // added.
                    dismissDialog();
                    mAdapter.addPhotoItem(path);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 接收从相册中获取的图片
     */
    private String getChoosedImgFromGallery(Intent data) {
        // Returns null for a missing Intent, for no cursor or for an empty cursor; in each case
        // receivePhotoFromAlbum does nothing.
        if (data == null)
            return null;
        Uri selectedImage = data.getData();
        String[] column = {MediaStore.Images.Media.DATA};

        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(selectedImage, column, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } finally {
            // The finally block closes the cursor on both the found and the not-found paths.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 显示popup选择框
     */
    private void showOptionsDialog() {
        String[] chooseItems;
        // The item order matters because onSelection maps positions: 0 is capture and 1 is
        // gallery, and 2 (video) exists only when the video flag is set.
        if (mIsNeedVideo) {
            chooseItems = new String[]
                    {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery), getString(R.string.popup_option_video)};
        } else {
            chooseItems = new String[]
                    {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery)};
        }
        DialogUtils.showItemsDialog(getActivity(), getString(R.string.popup_title_picture), chooseItems, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (0 == position) {
                    // 获取拍照权限，拍照
                    PhotoChoosedFragmentPermissionsDispatcher.withCameraCheckWithCheck(PhotoChoosedFragment.this);
                } else if (1 == position) {
                    // 获取读取手机的读取权限，并读取相册
                    PhotoChoosedFragmentPermissionsDispatcher.withAlbumCheckWithCheck(PhotoChoosedFragment.this);
                } else {
                    // 先判断只能拍摄一个video，然后再判断是否有摄像权限
                    if (mAdapter.isExistsVideo()) {
                        showToast("只能录制一个视频");
                    } else {
                        PhotoChoosedFragmentPermissionsDispatcher.withVideoCheckWithCheck(PhotoChoosedFragment.this);
                    }
                }
            }
        });
    }

    /**
     * 如果有摄像权限，直接进行拍照
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    public void withCameraCheck() {
        openCamera();
    }

    /**
     * Runs only when READ_EXTERNAL_STORAGE is held. It does not open the gallery itself; it posts
     * an event that EventBus delivers to onEventMainThread, which then calls openAlbum on the main
     * thread.
     */
    @NeedsPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    public void withAlbumCheck() {
        // 点击了允许，通知打开相册
        EventBus.getDefault().post(new OnAlbumPermissionEvent());
    }

    /**
     * Same permission as withCameraCheck, but the dispatcher uses a separate request code, so a
     * grant resumes video recording rather than photo capture.
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    public void withVideoCheck() {
        openCameraForVideo();
    }

    /**
     * 使用EventBus异步地执行权限申请授予后的行为
     */
    private static class OnAlbumPermissionEvent {
    }

    /**
     * 相册权限再次回调
     */
    public void onEventMainThread(OnAlbumPermissionEvent event) {
        // EventBus delivers on the main thread because of the onEventMainThread method name; it
        // works only while the fragment is registered, between onCreateView and onDestroyView.
        openAlbum();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.e("DEBUG", "------------");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding a permission granted through the system prompt would never run
        // the action that asked for it.
        PhotoChoosedFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("DEBUG", "onActivityResult() ======> ");
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // The camera branch reuses mImgPath, which openCamera stored before launching, so the
            // returned Intent is not read.
            if (REQUESTCODE_CHOOSEPHOTOFROMCAMERA == requestCode) {
                //拍照
                receivePhotoFromAlbum();
            } else if (REQUESTCODE_CHOOSEPHOTOFROMALBUM == requestCode) {
                //相册
                mImgPath = getChoosedImgFromGallery(data);
                // Gallery picks go through the same rotation step as camera shots.
                receivePhotoFromAlbum();
            } else if (REQUESTCODE_CHOOSEVIDEO == requestCode) {
                if(data != null)
                    handleVideo(data);
            }
        }
    }

    /**
     * The path returned by CameraUtils.openCamera is kept so the camera result can find the
     * captured file.
     */
    private void openCamera() {
        //调用相机拍照
        mImgPath = CameraUtils.openCamera(this, REQUESTCODE_CHOOSEPHOTOFROMCAMERA);
    }

    private void openCameraForVideo() {
        // The RecorderVideoActivity result arrives in onActivityResult under
        // REQUESTCODE_CHOOSEVIDEO.
        startActivityForResult(RecorderVideoActivity.generateIntent(getContext(), 10000), REQUESTCODE_CHOOSEVIDEO);
    }

    /**
     * The list always ends with an empty PhotoItem that shows as the "add" tile until four real
     * items fill it. Items are added in front of it, and removing any item restores it if it is
     * gone.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.BaseViewHolder> {
        ArrayList<PhotoItem> mPhotosList;
        private int mItemWidth;
        private int mItemHeight;
        private float corner;

        public PhotoAdapter() {
            mPhotosList = new ArrayList<>();
            // The initial empty item is the add tile; addItem relies on the last element being
            // this placeholder.
            mPhotosList.add(new PhotoItem());
            // Tile size and corner radius in pixels, used when decoding rounded bitmaps in the
            // holders.
            mItemWidth = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_width);
            mItemHeight = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_height);
            corner = UIUtils.dip2Px(getContext(), 1.5f);
        }

        /**
         * Example: [A,B,C,D] with no placeholder, removeItem(1) gives [A,C,D], then a new
         * placeholder is appended, giving [A,C,D,empty].
         */
        public void removeItem(int position) {
            mPhotosList.remove(position);
            if (!isExistsEmpty())
                mPhotosList.add(new PhotoItem());
        }

        private boolean isExistsEmpty() {
            for (PhotoItem photoItem : mPhotosList) {
                if (photoItem.isEmptyStatus())
                    return true;
            }
            return false;
        }

        /**
         * Any item with a non-empty videoPath counts; showOptionsDialog uses this to enforce a
         * single video.
         */
        public boolean isExistsVideo() {
            for (PhotoItem photoItem : mPhotosList) {
                if (!TextUtils.isEmpty(photoItem.videoPath))
                    return true;
            }
            return false;
        }

        //添加本地的图片路径
        public void addPhotoItem(String photoPath) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.photoPath = photoPath;
            addItem(photoItem);
        }

        public void addVideoItem(String videoPath, String photoPath) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.photoPath = photoPath;
            photoItem.videoPath = videoPath;
            addItem(photoItem);
        }

        public void addItem(PhotoItem photoItem) {
            // Inserts before the last element. Example: [A,B,C,empty] plus D gives
            // [A,B,C,D,empty], size 5 > 4, so the trailing placeholder is dropped, leaving
            // [A,B,C,D] and no add tile.
            mPhotosList.add(mPhotosList.size() - 1, photoItem);
            if (mPhotosList.size() > 4)
                mPhotosList.remove(mPhotosList.size() - 1);
        }

        public ArrayList<String> getChoosedPhotos() {
            ArrayList<String> photos = new ArrayList<>();
            for (PhotoItem photoItem : mPhotosList) {
                // Video items also carry a photoPath (their thumbnail), so they are excluded by
                // requiring videoPath to be empty.
                if (!TextUtils.isEmpty(photoItem.photoPath) && TextUtils.isEmpty(photoItem.videoPath))
                    photos.add(photoItem.photoPath);
            }
            return photos;
        }

        /**
         * Returns the first item with a video path, or null when there is none.
         */
        public String getChoosedVideo() {
            for (PhotoItem photoItem : mPhotosList) {
                if (!TextUtils.isEmpty(photoItem.videoPath)) {
                    return photoItem.videoPath;
                }
            }
            return null;
        }

        /**
         * Removes every item including the placeholder, so the adapter shows nothing afterwards.
         */
        public void clear() {
            if (mPhotosList != null) {
                mPhotosList.clear();
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All three holder types share one layout and differ only in which of its views they
            // show and wire up.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_question_photo, parent, false);
            BaseViewHolder holder = null;
            switch (viewType) {
                case ItemType.Photo:
                    holder = new PhotoHolder(view);
                    break;
                case ItemType.Video:
                    holder = new ViewVideoHolder(view);
                    break;
                case ItemType.Empty:
                    holder = new EmptyHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            PhotoItem photoItem = mPhotosList.get(position);
            holder.bindData(photoItem, position);
        }

        @Override
        public int getItemViewType(int position) {
            PhotoItem photoItem = mPhotosList.get(position);
            // No photoPath gives Empty; a photoPath without videoPath gives Photo; both give
            // Video. For example, a video item whose photoPath is its thumbnail maps to Video.
            return TextUtils.isEmpty(photoItem.photoPath) ? ItemType.Empty : TextUtils.isEmpty(photoItem.videoPath) ? ItemType.Photo : ItemType.Video;
        }

        @Override
        public int getItemCount() {
            return mPhotosList.size();
        }

        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

            public BaseViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bindData(PhotoItem photoItem, int position);
        }

        public class PhotoHolder extends BaseViewHolder {
            ImageView mImgPhoto;
            ImageView mImgDel;

            public PhotoHolder(View v) {
                super(v);
                mImgPhoto = (ImageView) v.findViewById(R.id.img_photo);
                mImgDel = (ImageView) v.findViewById(R.id.img_del);
                // The delete button is shown for photo tiles; the layout's default state is not
                // relied on.
                mImgDel.setVisibility(View.VISIBLE);
            }

            @Override
            public void bindData(final PhotoItem photoItem, final int position) {
                // The rounded bitmap is decoded on a new thread and set as the background on the
                // main thread; the holder is not checked for rebinding before the result lands.
                Observable.just(photoItem.photoPath).subscribeOn(Schedulers.newThread()).map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String photoPath) {
                        Bitmap bitmap = ImageUtils.getRoundedBitmapFromPath(photoPath, mItemWidth, mItemHeight, corner);
                        return bitmap;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        mImgPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
                // The position is captured at bind time; notifyDataSetChanged after removal
                // rebinds every tile, so each listener gets its new position.
                mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        public class ViewVideoHolder extends BaseViewHolder {
            ImageView mImgVideo;
            ImageView mImgPhoto;
            ImageView mImgDel;

            public ViewVideoHolder(View v) {
                super(v);
                mImgPhoto = (ImageView) v.findViewById(R.id.img_photo);
                mImgDel = (ImageView) v.findViewById(R.id.img_del);
                mImgVideo = (ImageView) v.findViewById(R.id.img_video_tag);
                // The video tag icon marks the tile as a video; its image is the thumbnail stored
                // in photoPath.
                mImgVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void bindData(final PhotoItem photoItem, final int position) {
                Observable.just(photoItem.photoPath).subscribeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String photoPath) {
                        return ImageUtils.getRoundedBitmapFromPath(photoPath, mItemWidth, mItemHeight, corner);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        mImgPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });

                mImgDel.setVisibility(View.VISIBLE);
                mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        public class EmptyHolder extends BaseViewHolder {

            ImageView mImgPhoto;
            ImageView mImgDel;

            public EmptyHolder(View v) {
                super(v);
                mImgPhoto = (ImageView) v.findViewById(R.id.img_photo);
                mImgDel = (ImageView) v.findViewById(R.id.img_del);

                // The placeholder has no delete button; its image is the add icon.
                mImgDel.setVisibility(View.GONE);
                mImgPhoto.setBackgroundResource(R.drawable.ic_item_photo_v2);
                // Only the placeholder tile opens the capture/gallery/video dialog, so nothing can
                // be added while four items fill the list.
                mImgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptionsDialog();
                    }
                });
            }

            @Override
            public void bindData(PhotoItem photoItem, final int position) {
                // This listener is attached to a button hidden in the constructor, so it does not
                // fire while that button stays hidden.
                mImgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

    }

    /**
     * Empty in both paths marks the add placeholder; photoPath only is a photo; both set is a
     * video whose photoPath is its thumbnail.
     */
    private class PhotoItem {
        public String photoPath;
        public String videoPath;

        public boolean isEmptyStatus() {
            return TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(photoPath);
        }
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public interface ItemType {
        int Photo = 0x1;
        int Video = 0x2;
        int Empty = 0x3;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration in onCreateView, so album events stop reaching a
        // fragment without a view.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Observable.just(DIR_CACHE_ROTATE_BITMAP).subscribeOn(Schedulers.newThread()).map(new Func1<String, Void>() {
            @Override
            public Void call(String s) {
                File file = new File(DIR_CACHE_ROTATE_BITMAP);
                file.deleteOnExit();
                return null;
            }
        });
        // The adapter may be null if the view was never created.
        if(mAdapter != null) {
            mAdapter.clear();
        }
    }
}

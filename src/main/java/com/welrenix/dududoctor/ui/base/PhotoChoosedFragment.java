/*
 * Shows a horizontal strip of up to four picked photos, or photos plus one recorded video,
 * followed by an add tile, and lets the caller read back the chosen paths. Tapping the add tile
 * opens a dialog. The camera, gallery and video choices pass through the permissions dispatcher,
 * and their results return in onActivityResult. That method rotates photos off the main thread, or
 * builds a video thumbnail, before handing paths to PhotoAdapter. mImgPath carries the photo path
 * from openCamera or from the gallery result into receivePhotoFromAlbum. The static cache
 * directory is set in onCreateView before any rotation runs, and EventBus registration lasts from
 * onCreateView to onDestroyView.
 */
package com.welrenix.dududoctor.ui.base;

import android.Manifest;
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.utils.CameraUtils;
import com.welrenix.dududoctor.utils.DialogUtils;
import com.welrenix.dududoctor.utils.FileUtils;
import com.welrenix.dududoctor.utils.ImageUtils;
import com.welrenix.dududoctor.utils.MD5Utils;
import com.welrenix.dududoctor.utils.UIUtils;
import com.welrenix.dududoctor.view.HoriListView;
import com.welrenix.huanxin.RecorderVideoActivity;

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
 * 照片选择展示
 */

@RuntimePermissions // 自动生成对应类
public class PhotoChoosedFragment extends BaseFragment
{
    //region 变量

    /** 相机 */
    private static final int REQUESTCODE_CHOOSEPHOTOFROMCAMERA = 2;
    /** 相册 */
    private static final int REQUESTCODE_CHOOSEPHOTOFROMALBUM = 3;
    /** 摄像 */
    private static final int REQUESTCODE_CHOOSEVIDEO = 4;
    /** 转向后图片缓存文件夹*/
    private static String DIR_CACHE_ROTATE_BITMAP = null;

    /**
     * Path of the photo being received. It is set by openCamera before the camera runs, or by the
     * gallery result, and then read by receivePhotoFromAlbum; a null or empty value makes that
     * method do nothing.
     */
    private String mImgPath;
    private HoriListView mHoriListView;
    private PhotoAdapter mAdapter;
    private static final String EXTRA_ISNEEDVIDE = "is_need_video";
    /**
     * Read from the arguments in onCreateView; when true, the options dialog offers a third choice
     * for video.
     */
    private boolean mIsNeedVideo;

    //endregion

    public static PhotoChoosedFragment newInstance(boolean isNeedVideo)
    {
        // onCreateView reads this flag through getArguments, so the fragment must be created here;
        // with the bare constructor, getArguments would return null.
        PhotoChoosedFragment f = new PhotoChoosedFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_ISNEEDVIDE, isNeedVideo);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_photo_choosed, container, false);
        // Sets the static rotation cache path used by the background map in receivePhotoFromAlbum;
        // it must be set before any photo result arrives.
        DIR_CACHE_ROTATE_BITMAP = getContext().getDir("cache_rotate_photo", Context.MODE_PRIVATE).toString();

        mHoriListView = (HoriListView) v.findViewById(R.id.horizontal_listview);

        mIsNeedVideo = getArguments().getBoolean(EXTRA_ISNEEDVIDE);
        // The adapter constructor reads resources and the context from this fragment, so it is
        // built here, once the fragment is attached.
        mAdapter = new PhotoAdapter();
        mHoriListView.setAdapter(mAdapter);

        // The guard keeps a recreated view from registering twice, and onDestroyView undoes the
        // registration. onEventMainThread needs it to receive the album permission event.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return v;
    }

    public ArrayList<String> getChoosedPhotos()
    {
        // Returns plain photo paths only; a video item's thumbnail path is left out.
        return mAdapter.getChoosedPhotos();
    }

    public String getChoosedVideo() {
        return mAdapter.getChoosedVideo();
    }

    /**
     * 相册打开
     */
    public void openAlbum()
    {
        // The result comes back with request code 3, where the picked content Uri is resolved to a
        // file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUESTCODE_CHOOSEPHOTOFROMALBUM);
    }

    private void handleVideo(Intent data)
    {
        // The recorder returns its video as a Uri extra named uri. It is resolved to a file path
        // here, on the calling thread, before the thumbnail work starts.
        final Uri videoUri = data.getParcelableExtra("uri");
        final String videoPath = getVideoPath(videoUri);

        // The thumbnail is written on an io thread and the item is added on the main thread; the
        // map works from the captured videoPath.
        Observable.just(videoUri)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Uri, String>() {
                    @Override
                    public String call(Uri uri) {
                        String photoPath = generateVideoBitmapPath(videoPath);
                        return photoPath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String photoPath) {
                        // A null path means the thumbnail could not be written, so no video item
                        // is added and the strip stays unchanged.
                        if (photoPath == null) {
                            return;
                        }
                        mAdapter.addVideoItem(videoPath, photoPath);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Writes a small thumbnail of the video into the public DCIM folder, named thvideo plus the
     * current time in milliseconds plus .png, and returns its absolute path. Any exception,
     * including one from a null thumbnail, is printed and leaves the result null.
     */
    private String generateVideoBitmapPath(String videoPath)
    {
        String absolutePath = null;
        Bitmap originalBitmap = null;
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                , "thvideo" + System.currentTimeMillis() + ".png");

        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            originalBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            // The bitmap is recycled only after compress has written it to the stream.
            originalBitmap.recycle();
            absolutePath = f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return absolutePath;
    }

    /**
     * Queries the content resolver for the DATA column of the Uri. Returns null when the cursor is
     * null or has no rows, and closes the cursor on both branches.
     */
    private String getVideoPath(Uri videoUri)
    {
        Cursor cursor = null;
        String videoPath = null;

        String filePathColumn[] = { MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};

        cursor = getActivity().getContentResolver().query(videoUri, filePathColumn,
                null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoPath = cursor.getString(columnIndex);
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
        }
        return videoPath;
    }

    /**
     * Handles both camera and gallery results. When mImgPath is set, a loading dialog shows while
     * a new thread asks ImageUtils for the image's degree. With degree 0 the original path is
     * passed on; otherwise the decoded bitmap is rotated, written to the cache directory, and the
     * copy's path is used. The main thread then dismisses the dialog and adds the path as a photo
     * item.
     */
    private void receivePhotoFromAlbum()
    {
        if (!TextUtils.isEmpty(mImgPath))
        {
            showLoadingDialog();
            // 异步耗时操作
            Observable.just(mImgPath).subscribeOn(Schedulers.newThread())
                    // 中间线程调度， 根据图片角度异步转正
                    .map(new Func1<String, String>() {
                @Override
                public String call(String path) {
                    Logger.e("DEBUG", "map -> " + Thread.currentThread().getName());
                    int digree = ImageUtils.readPictureDegree(path);
                    if (digree != 0) {
                        Bitmap origin = BitmapFactory.decodeFile(path);
                        Bitmap rotateBitmap = ImageUtils.rotaingImageView(digree, origin);
                        // The source bitmap is recycled as soon as the rotated copy exists, before
                        // bytes are taken from the copy.
                        if (origin != null && !origin.isRecycled())
                            origin.recycle();

                        byte[] rotateBitmapBytes = ImageUtils.getBytes(rotateBitmap);
                        // The cache file name comes from MD5Utils.md5 of the source path, so
                        // picking the same source again writes to the same cache file.
                        String rotatePath = DIR_CACHE_ROTATE_BITMAP + "/" + MD5Utils.md5(path);
                        FileUtils.copyFile(rotateBitmapBytes, rotatePath);

                        if (rotateBitmap != null && !rotateBitmap.isRecycled())
                            rotateBitmap.recycle();

                        return rotatePath;
                        }
                    return path;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String path) {
                            Logger.e("DEBUG", "subscribe -> " + Thread.currentThread().getName());
                            dismissDialog();
                            mAdapter.addPhotoItem(path);
                            mAdapter.notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * Resolves the picked image Uri to a file path through its DATA column. Null data, a null
     * cursor or an empty cursor all give null, and the finally block closes the cursor even if the
     * query or the read throws.
     */
    private String getChoosedImgFromGallery(Intent data)
    {
        String path = null;
        if (data != null)
        {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;
            try
            {
                cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Builds two or three options depending on mIsNeedVideo. The callback maps index 0 to camera,
     * 1 to gallery and any other index to video, which only the three-option list can produce.
     */
    private void showOptionsDialog()
    {
        String[] arrayOptions;
        if (mIsNeedVideo)
        {
            arrayOptions = new String[]{
                    getString(R.string.popup_option_capture),
                    getString(R.string.popup_option_gallery),
                    getString(R.string.popup_option_video),};
        }
        else
        {
            arrayOptions = new String[]{
                    getString(R.string.popup_option_capture),
                    getString(R.string.popup_option_gallery)};
        }
        DialogUtils.showItemsDialog(getActivity(), getString(R.string.popup_title_picture), arrayOptions,
                new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
            {
                if(which == 0)
                {
                    // Each choice goes through the permissions dispatcher, which runs
                    // withCameraCheck when the camera permission is granted.
                    PhotoChoosedFragmentPermissionsDispatcher.withCameraCheckWithCheck(PhotoChoosedFragment.this);
                }
                else if (1 == which)
                {
                    PhotoChoosedFragmentPermissionsDispatcher.withAlbumCheckWithCheck(PhotoChoosedFragment.this);
                }
                else
                {
                    // At most one video is allowed in the strip, so a second recording is refused
                    // with a toast.
                    if (mAdapter.isExistsVideo()) {
                        showToast("只能录制一个视频");
                    }
                    else {
                        PhotoChoosedFragmentPermissionsDispatcher.withVideoCheckWithCheck(PhotoChoosedFragment.this);
                    }
                }
            }
        });
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void withCameraCheck()
    {
        openCamera();
    }
    /**
     * Instead of opening the gallery directly, this posts an event that onEventMainThread turns
     * into openAlbum; that works only while the fragment is registered with EventBus.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void withAlbumCheck()
    {
       EventBus.getDefault().post(new OnAlbumPermissionEvent());
    }
    @NeedsPermission(Manifest.permission.CAMERA)
    public void withVideoCheck() {
        openCameraForVideo();
    }

    /**
     * EventBus delivers events to a method of this name on the main thread.
     */
    public void onEventMainThread(OnAlbumPermissionEvent event) {
        openAlbum();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.e("DEBUG", "------------");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the dispatcher can run the permitted action after the user
        // answers the system prompt.
        PhotoChoosedFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.e("DEBUG", "onActivityResult() ======> ");
        // Cancelled results are ignored. Code 2 is the camera request, whose path openCamera
        // already stored; code 3 is the gallery request, whose path comes from the result data.
        // Both go through the same rotation step.
        if (resultCode == Activity.RESULT_OK)
        {
            if (2 == requestCode)
            {
                receivePhotoFromAlbum();
            }
            else if (3 == requestCode)
            {
                mImgPath = getChoosedImgFromGallery(data);
                receivePhotoFromAlbum();
            }
            else if (REQUESTCODE_CHOOSEVIDEO == requestCode && data != null)
            {
                handleVideo(data);
            }
        }
    }

    /**
     * 相机打开
     */
    private void openCamera()
    {
        // CameraUtils returns the path the camera will write to. It is kept in mImgPath until the
        // result arrives with request code 2.
        mImgPath = CameraUtils.openCamera(PhotoChoosedFragment.this, REQUESTCODE_CHOOSEPHOTOFROMCAMERA);
    }

    /**
     * 打开摄像
     */
    private void openCameraForVideo() {
        // The recorder's result arrives with REQUESTCODE_CHOOSEVIDEO and is passed to handleVideo.
        Intent intent = RecorderVideoActivity.generateIntent(getContext(), 10000);
        startActivityForResult(intent, REQUESTCODE_CHOOSEVIDEO);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        Observable.just(DIR_CACHE_ROTATE_BITMAP)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String s) {
                        File file = new File(DIR_CACHE_ROTATE_BITMAP);
                        file.deleteOnExit();
                        return null;
                    }
                });
        // Empties the item list, including the add tile.
        if (mAdapter != null)
            mAdapter.clear();
    }

    /**
     * Marker event used only to get from the album permission callback to openAlbum through
     * EventBus.
     */
    private static class OnAlbumPermissionEvent {
    }

    /**
     * Backs the strip with mPhotosList, which starts with one empty placeholder that renders as
     * the add tile. Items are inserted before the last entry, and the list is capped at four
     * entries. The placeholder therefore disappears when four real items are present and comes
     * back when one is removed.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.BaseViewHolder>
    {
        ArrayList<PhotoItem> mPhotosList = new ArrayList<>();
        private int mItemWidth, mItemHeight;
        private float corner;

        public PhotoAdapter()
        {
            // This initial placeholder is what lets the user open the options dialog at all.
            mPhotosList.add(new PhotoItem());
            // The target bitmap size and a 1.5 dp corner radius in pixels, which the holders use
            // when loading rounded images.
            mItemWidth = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_width);
            mItemHeight = getResources().getDimensionPixelOffset(R.dimen.group_send_photo_height);
            corner = UIUtils.dip2Px(getContext(), 1.5f);
        }

        /**
         * Removing any entry re-adds a placeholder at the end if none is left. For example, [A, B,
         * C, D] after removing index 1 becomes [A, C, D, empty].
         */
        public void removeItem(int position)
        {
            mPhotosList.remove(position);
            if (!isExistsEmpty())
                mPhotosList.add(new PhotoItem());
        }

        /**
         * 是否存在空照片
         */
        private boolean isExistsEmpty() {
            for (PhotoItem item : mPhotosList) {
                if (item.isEmptyStatus())
                    return true;
            }
            return false;
        }

        /**
         * 是否存在视频
         */
        public boolean isExistsVideo() {
            for (PhotoItem item : mPhotosList) {
                if (!TextUtils.isEmpty(item.videoPath))
                    return true;
            }
            return false;
        }

        public void addPhotoItem(String path) {
            PhotoItem item = new PhotoItem();
            item.photoPath = path;
            addItem(item);
        }

        public void addVideoItem(String videoPath, String photoPath) {
            PhotoItem item = new PhotoItem();
            item.photoPath = photoPath;
            item.videoPath = videoPath;
            addItem(item);
        }

        public void addItem(PhotoItem item) {
            // Inserts just before the last entry, which is the placeholder while the list is not
            // full. For example, [A, B, C, empty] plus D gives five entries, so the last one, the
            // placeholder, is dropped, leaving [A, B, C, D].
            mPhotosList.add(mPhotosList.size() - 1, item);
            if (mPhotosList.size() > 4)
                mPhotosList.remove(mPhotosList.size() - 1);
        }

        public ArrayList<String> getChoosedPhotos() {
            ArrayList<String> photos = new ArrayList<>();

            for (PhotoItem item : mPhotosList) {
                // Video items also carry a photoPath for their thumbnail, so any item with a
                // videoPath is excluded.
                if (!TextUtils.isEmpty(item.photoPath) && TextUtils.isEmpty(item.videoPath))
                    photos.add(item.photoPath);
            }
            return photos;
        }

        /**
         * Returns the video path of the first item that has one, or null when no video was added.
         */
        public String getChoosedVideo() {
            for (PhotoItem item : mPhotosList) {
                if (!TextUtils.isEmpty(item.videoPath))
                    return item.videoPath;
            }
            return null;
        }

        public void clear() {
            if (mPhotosList != null)
                mPhotosList.clear();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // All three holder types share one item layout; each holder adjusts visibility and
            // listeners after its views are bound.
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_question_photo, parent, false);
            BaseViewHolder vh = null;

            switch (viewType) {
                case ItemType.Photo:
                    vh = new PhotoHolder(view);
                    break;
                case ItemType.Video:
                    vh = new ViewVideoHolder(view);
                    break;
                case ItemType.Empty:
                    vh = new EmptyHolder(view);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position)
        {
            PhotoItem item = mPhotosList.get(position);
            holder.bindData(item, position);

        }

        @Override
        public int getItemViewType(int position)
        {
            PhotoItem item = mPhotosList.get(position);
            int type = ItemType.Empty;
            // photoPath decides first: no photoPath means the placeholder, a photoPath alone means
            // a photo, and both paths mean a video whose photoPath is its thumbnail.
            if (TextUtils.isEmpty(item.photoPath))
                type = ItemType.Empty;
            else if (TextUtils.isEmpty(item.videoPath))
                type = ItemType.Photo;
            else
                type = ItemType.Video;
            return type;
        }

        @Override
        public int getItemCount()
        {
            return mPhotosList.size();
        }

        /**
         * Each holder fills its views from a PhotoItem and from the position it was bound at.
         */
        public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bindData(PhotoItem item, int position);
        }

        public class PhotoHolder extends BaseViewHolder
        {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.img_del)
            ImageView mImgDel;

            public PhotoHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                mImgDel.setVisibility(View.VISIBLE);
            }

            @Override
            public void bindData(PhotoItem item, final int position)
            {
                // The rounded bitmap is built on a new thread, sized from the adapter's item
                // width, height and corner radius, and then set as the background on the main
                // thread.
                Observable.just(item.photoPath).subscribeOn(Schedulers.newThread())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                // 圆角展示
                                Bitmap bitmap = ImageUtils.getRoundedBitmapFromPath(s, mItemWidth, mItemHeight, corner);
                                return bitmap;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                mImgPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });


                // The listener captures the bound position. After removeItem, notifyDataSetChanged
                // rebinds every holder, so the captured positions match the list again.
                mImgDel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        public class EmptyHolder extends BaseViewHolder
        {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.img_del)
            ImageView mImgDel;
            /**
             * The add tile hides the delete icon and opens the options dialog when tapped. Its tap
             * listener is set once here, while bindData only sets the hidden delete icon's
             * listener.
             */
            public EmptyHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                mImgDel.setVisibility(View.GONE);
                mImgPhoto.setBackgroundResource(R.drawable.ic_item_photo_v2);
                mImgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOptionsDialog();
                    }
                });
            }

            @Override
            public void bindData(PhotoItem item, final int position) {
                mImgDel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        removeItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        public class ViewVideoHolder extends BaseViewHolder {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.img_del)
            ImageView mImgDel;
            @BindView(R.id.img_video_tag)
            ImageView mImgVideo;

            public ViewVideoHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                mImgVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void bindData(PhotoItem item, final int position)
            {
                Observable.just(item.photoPath).subscribeOn(Schedulers.io())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String s) {
                                Bitmap bitmap = ImageUtils.getRoundedBitmapFromPath(s, mItemWidth, mItemHeight, corner);
                                return bitmap;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                mImgPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });

                // The delete icon is shown at each bind so a video item can always be removed;
                // removing it lets isExistsVideo return false and a new video be recorded.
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
    }

    /**
     * An item with both paths empty is the placeholder, a photoPath alone is a photo, and both
     * together are a video with its thumbnail.
     */
    private class PhotoItem
    {
        public String photoPath;
        public String videoPath;

        /**
         * 新增item时的状态
         */
        public boolean isEmptyStatus() {
            return TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(photoPath);
        }
    }

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    public interface ItemType
    {
        int Photo = 1;
        int Video = 2;
        int Empty = 3;
    }
}

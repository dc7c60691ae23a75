/*
 * Loads local image files into ImageViews off the UI thread and keeps decoded bitmaps in an
 * in-memory LRU cache keyed by path, rotation and requested size. All loadImage overloads end in
 * the five-argument version. It tags the view with the path and shows a placeholder. A cache hit
 * is set at once; otherwise a decode runs on a fixed thread pool and the result is posted back
 * through the view's Activity. The view's tag is the shared state that drops stale results: each
 * stage re-checks it and gives up if the view has since been bound to another path.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalPhotoLoader {
    private ExecutorService mImageThreadPool;
    /**
     * Capacity and entry sizes are both counted in kilobytes, so the cache holds about one eighth
     * of the heap limit.
     */
    private LruCache<String, Bitmap> CACHE;
    private SparseArray<ImageView> mTaskMap;
    private static boolean mIsLocked = false;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static LocalPhotoLoader INSTANCE;
    public static void lock(){
        mIsLocked =true;
    }
    public static void unLock(){
        mIsLocked = false;
    }
    private LocalPhotoLoader() {
        int cpuNums = Runtime.getRuntime().availableProcessors();
        // One thread more than the core count, so 4 cores give 5 decode threads.
        mImageThreadPool = Executors.newFixedThreadPool(cpuNums + 1);
        mTaskMap = new SparseArray<ImageView>();
        // Heap limit in KB. A 256 MB limit gives 262144 KB, so the cache capacity is 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int CAHCHSSIZE = maxMemory / 8;//内存缓存大小，设为最大内存的8分之1
        CACHE = new LruCache<String, Bitmap>(CAHCHSSIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int height = value.getHeight();
                if (height < 0) {
                    height = 0;
                }
                // Returns KB to match the capacity unit. A 1000x800 ARGB_8888 bitmap has 4000 row
                // bytes, so 4000*800/1024 = 3125 KB. The height is clamped so that a negative
                // height never yields a negative size.
                return value.getRowBytes() * height / 1024;
            }
        };
    }

    public static LocalPhotoLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (LocalPhotoLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalPhotoLoader();
                }
            }
        }
        return INSTANCE;
    }

    public interface OnLoadPhotoListener{
        /*
         * 图片开始加载
         */
        public void onLoadBegin();
        /*
         * 图片加载结束
         */
        public void onLoadComplete();
    }
    public interface OnImageLoaderCallBack {
        public void onImageLoader(Bitmap bitmap, String path);
    }


    public void clearCache(){
        CACHE.evictAll();
        mTaskMap.clear();
    }

    public void loadImage(final ImageView imageView, String path, DisplayImageOptions displayImageOptions){
        // Passes degree -1, so these entries never share a cache key with degree-0 loads of the
        // same file.
        loadImage(imageView,path,-1,displayImageOptions,null);
    }
    public void loadImage(final ImageView imageView, String path, OnLoadPhotoListener onLoadPhotoListener){
        loadImage(imageView,path,0,null,onLoadPhotoListener);
    }
    public void loadImage(final ImageView imageView, String path, int degree, DisplayImageOptions displayImageOptions){
        loadImage(imageView,path,degree,displayImageOptions,null);
    }
    public void loadImage(final ImageView imageView, final String path, final int degree,
                          final DisplayImageOptions displayImageOptions,
                          final OnLoadPhotoListener onLoadPhotoListener) {
        if(onLoadPhotoListener != null){
            onLoadPhotoListener.onLoadBegin();
        }
        // The tag is set first so that every later reuse check compares against this newest
        // request.
        imageView.setTag(path);
        // With no positive placeholder resource the view is cleared, so a recycled view never
        // keeps showing its previous image while loading.
        if (displayImageOptions!=null&& displayImageOptions.defaultImgRes > 0) {
            imageView.setImageResource(displayImageOptions.defaultImgRes);
        } else {
            imageView.setImageBitmap(null);
        }
        // An empty or null path only clears the view and reports completion.
        if (TextUtils.isEmpty(path)) {
            if(onLoadPhotoListener != null)
            onLoadPhotoListener.onLoadComplete();
            return;
        }
        if (isImageViewReuse(imageView, path)) {
            return;
        }
        // For example, "a.jpg" at 90 degrees with 200x200 options gives "a.jpg|90|200|200", and
        // with no options "a.jpg|90|0|0".
        final String cacheKey = path + "|" + degree + "|"
                + (displayImageOptions != null ? displayImageOptions.width + "|" + displayImageOptions.height : "0|0");
        final Bitmap bitmap = CACHE.get(cacheKey);
        // A cache hit is set synchronously with no fade, and the listener completes at once.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if(onLoadPhotoListener != null)
                onLoadPhotoListener.onLoadComplete();
            return;
        }
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The view may have been rebound while this task waited in the queue, so the
                // decode is skipped.
                if(isImageViewReuse(imageView,path))return;
                int reqWidth=0,reqHeight=0;
                if(displayImageOptions!= null){
                    reqWidth=displayImageOptions.width;
                    reqHeight=displayImageOptions.height;
                }
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                // Without options the requested size is 0x0.
                final Bitmap loadBitmap = ImageUtils.getBitmapFromPath(path, degree,reqWidth,reqHeight);
                // A null result is not cached, so a later call for the same key tries the decode
                // again.
                if (loadBitmap != null) {
                    CACHE.put(cacheKey, loadBitmap);
                }
                // Re-checked after the slow decode, before posting. Posting requires the view's
                // context to be an Activity.
                if (isImageViewReuse(imageView, path)) return;
                ((Activity)imageView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A last check on the UI thread, because the view can be rebound between
                        // posting and running. When any check drops the result, onLoadComplete is
                        // never called.
                        if (isImageViewReuse(imageView, path)) return;
                        imageView.setImageBitmap(loadBitmap);
                        if (displayImageOptions!=null) {
                            // With options, the plain bitmap is replaced by a fade from the
                            // placeholder.
                            loadAnimImg(imageView.getContext(), displayImageOptions.defaultImgRes, loadBitmap, imageView);
                        }
                        if(onLoadPhotoListener != null)
                            onLoadPhotoListener.onLoadComplete();
                    }
                });
            }
        });
    }


    /**
     * A zero resource sets the bitmap directly. Otherwise a 200 ms crossfade runs from the
     * placeholder drawable to the bitmap.
     */
    private void loadAnimImg(Context context, int resid, Bitmap bm, ImageView imageView) {
        if (resid == 0) {
            imageView.setImageBitmap(bm);
            return;
        }
        Drawable placeholder = context.getResources().getDrawable(resid);
        final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                placeholder,
                new BitmapDrawable(context.getResources(), bm)
        });
        imageView.setImageDrawable(td);
        td.startTransition(200);
    }

    private boolean isImageViewReuse(ImageView imageView, String oriPath) {
        Object tagObj = imageView.getTag();
        // True when the tag no longer equals the path, which includes a null tag.
        return !oriPath.equals(tagObj);
    }
}

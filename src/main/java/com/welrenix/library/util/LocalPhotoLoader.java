/*
 * Loads local image files into ImageViews off the UI thread and keeps decoded bitmaps in a
 * memory-bounded LRU cache keyed by path, rotation and requested size. Each loadImage call tags
 * the view with its path and shows a placeholder. It then either serves the cache at once or
 * submits a task to a fixed thread pool, which decodes through ImageUtils.getBitmapFromPath,
 * caches the result and posts it to the UI thread via the view's Activity. The tag is checked
 * again before decoding, after decoding and on the UI thread, so a view rebound to another path
 * never receives a stale bitmap. getInstance lazily creates one shared loader.
 */
package com.welrenix.library.util;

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

/**
 * 本地图片加载器<br/>
 * <ol>
 * <li/>给定imageView和path，path为本地文件路径
 * <li/>防止图片重用，每次显示前会比较imageView的tag与path，确保相关绑定准确
 * <li/>加载方法中加入了宽度、高度、旋转角度等参数
 * </ol>
 */

public class LocalPhotoLoader {
    private static volatile LocalPhotoLoader INSTANCE;
    private static boolean mIsLocked = false;

    private ExecutorService mImageThreadPool;
    private LruCache<String, Bitmap> CACHE;
    private SparseArray<ImageView> mTaskMap;

    private LocalPhotoLoader() {
        // 获取CPU数目
        int cpuNums = Runtime.getRuntime().availableProcessors();
        // Pool size is CPU count plus one, e.g. 5 threads on a 4-core device; further tasks wait
        // in the pool's queue.
        mImageThreadPool = Executors.newFixedThreadPool(cpuNums + 1);
        mTaskMap = new SparseArray<ImageView>();

        //初始化LruCache
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The budget is in kilobytes: a 256 MB heap gives 262144 KB, so the cache holds up to
        // 32768 KB of bitmaps.
        final int cacheSize = maxMemory / 8;
        CACHE = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int bmpHeight = value.getHeight();
                if (bmpHeight < 0) bmpHeight = 0;
                // Reports each bitmap's size in KB to match the budget unit; a 1000x1000 bitmap
                // with 4000 row bytes counts as 4000*1000/1024 = 3906.
                return value.getRowBytes() * bmpHeight / 1024;
            }
        };
    }

    public static void lock() {
        mIsLocked = true;
    }

    public static void unLock() {
        mIsLocked = false;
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

    public void clearCache() {
        CACHE.evictAll();
        mTaskMap.clear();
    }

    public void loadImage(ImageView imageView, String path, DisplayImageOptions displayImageOptions) {
        // Passes degree -1, which becomes part of the cache key, so this load is cached apart from
        // the same path loaded with degree 0.
        loadImage(imageView, path, -1, displayImageOptions, null);
    }

    public void loadImage(ImageView imageView, String path, LocalPhotoLoader.OnLoadPhotoListener onLoadPhotoListener) {
        loadImage(imageView, path, 0, null, onLoadPhotoListener);
    }

    public void loadImage(ImageView imageView, String path, int degree, DisplayImageOptions displayImageOptions) {
        loadImage(imageView, path, degree, displayImageOptions, null);
    }

    public void loadImage(final ImageView imageView, final String path, final int degree, final DisplayImageOptions displayImageOptions,
                          final OnLoadPhotoListener onLoadPhotoListener) {
        if (onLoadPhotoListener != null) onLoadPhotoListener.onLoadBegin();

        // The reuse checks compare against this tag; a later call on the same view overwrites it,
        // so any pending delivery for this call is dropped.
        imageView.setTag(path);

        if (displayImageOptions != null && displayImageOptions.defaultImgRes > 0) {
            imageView.setImageResource(displayImageOptions.defaultImgRes);
        } else {
            imageView.setImageBitmap(null);
        }

        if (TextUtils.isEmpty(path)) {
            if (onLoadPhotoListener != null) onLoadPhotoListener.onLoadComplete();
            return;
        }

        if (isImageViewReuse(imageView, path)) {
            return;
        }

        // 先从缓存中查找图片
        final String cacheKey = path + "|" + degree + "|"
                + (displayImageOptions != null ? displayImageOptions.width + "|" + displayImageOptions.height : "0|0");
        // The key is path|degree|width|height, e.g. /a.jpg|90|300|200; with no options the size
        // part is 0|0.
        final Bitmap cachedBitmap = CACHE.get(cacheKey);
        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
            if (onLoadPhotoListener != null) onLoadPhotoListener.onLoadComplete();
        } else {
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips decoding if the view was rebound while this task waited in the queue.
                    if (isImageViewReuse(imageView, path)) return;

                    int width = 0;
                    int height = 0;
                    if (displayImageOptions != null) {
                        width = displayImageOptions.width;
                        height = displayImageOptions.height;
                    }
                    int iVWidth = imageView.getWidth();
                    int iVHeight = imageView.getHeight();

                    // Width and height stay 0 when no options are given.
                    final Bitmap loadBitmap = ImageUtils.getBitmapFromPath(path, degree, width, height);

                    if (loadBitmap != null) {
                        // A null decode result is not cached, so the next request for this key
                        // tries the file again.
                        CACHE.put(cacheKey, loadBitmap);
                    }

                    // A view rebound during decoding gets nothing, and onLoadComplete is not
                    // called for this request; the view's context is cast to Activity below, so
                    // views must belong to an Activity.
                    if (isImageViewReuse(imageView, path)) return;

                    ((Activity) imageView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked once more on the UI thread, since the view may be rebound
                            // between posting and running.
                            if (!isImageViewReuse(imageView, path)) {
                                // A null bitmap is still set here, and the listener still
                                // completes.
                                imageView.setImageBitmap(loadBitmap);
                                if (displayImageOptions != null) {
                                    // When options are given, loadAnimImg replaces the bitmap just
                                    // set with a crossfade from the placeholder if defaultImgRes
                                    // is nonzero.
                                    loadAnimImg(imageView.getContext(), displayImageOptions.defaultImgRes, loadBitmap, imageView);
                                }

                                if (onLoadPhotoListener != null) onLoadPhotoListener.onLoadComplete();
                            }
                        }
                    });
                }
            });
        }
    }

    private void loadAnimImg(Context context, int resId, Bitmap bitmap, ImageView imageView) {
        // A zero resource id means there is no placeholder to fade from, so the bitmap is shown
        // directly.
        if (resId == 0) {
            imageView.setImageBitmap(bitmap);
        } else {
            Drawable drawable = context.getResources().getDrawable(resId);
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{drawable, new BitmapDrawable(context.getResources(), bitmap)});
            imageView.setImageDrawable(td);
            // Fades from the placeholder layer to the bitmap layer over 200 ms.
            td.startTransition(200);
        }
    }

    /**
     * 验证imageView是否被重用/重置
     */
    private boolean isImageViewReuse(ImageView imageView, String oriPath) {
        // A null tag, or one holding another path, counts as reuse.
        if (!oriPath.equals(imageView.getTag())) {
            return true;
        }
        return false;
    }

    /**
     * onLoadBegin fires on every call; onLoadComplete fires for an empty path, a cache hit or
     * UI-thread delivery, but not when the request was superseded.
     */
    public interface OnLoadPhotoListener {
        void onLoadBegin();

        void onLoadComplete();
    }

    public interface OnImageLoaderCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}

/*
 * Wraps Universal Image Loader's single ImageLoader. init only stores the application context, and
 * getImageLoader configures the loader on first use, so every load path goes through it. The
 * option builders stack: default caching first, then list placeholders, then a round displayer.
 * Each is returned as a Builder, except the round one, so callers can add more settings. A
 * listener from getListAnimOfSimpleImageLoadingListener can be passed to a load so that each
 * address fades in the first time it appears.
 */
package com.welrenix.library.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Universal Image Loader 的封装: 初始化, 常用显示选项, 加载图片
 */
public class AsyncImageLoader {

    /**
     * The application context, read when the loader is configured; init must run before the first
     * load.
     */
    private static Context sContext;

    /**
     * 记下应用; 第一次加载图片时才配置 ImageLoader
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Configured once per process; later calls reuse the ImageLoader as it is.
        if (!imageLoader.isInited()) {
            // Three loading threads, one cached size per image in memory, and the default options
            // below for calls that pass none.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(sContext)
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(getDefaultDisplayImageOptionsBuild().build())
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    /**
     * 内存与磁盘缓存
     */
    public static DisplayImageOptions.Builder getDefaultDisplayImageOptionsBuild() {
        // RGB_565 uses two bytes per pixel instead of four, and has no alpha.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 列表用: 加载中、无地址、失败都显示 defaultRes
     */
    public static DisplayImageOptions.Builder getListDisplayImageOptions(int defaultRes) {
        // The same image is used for all three cases.
        return getListDisplayImageOptions(defaultRes, defaultRes);
    }

    /**
     * 列表用: 失败显示 errorRes, 加载中和无地址显示 emptyRes
     */
    public static DisplayImageOptions.Builder getListDisplayImageOptions(int errorRes, int emptyRes) {
        // Starts from a fresh default Builder each time, so changes made to one returned Builder
        // do not reach another.
        return getDefaultDisplayImageOptionsBuild()
                .showStubImage(emptyRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(errorRes);
    }

    /**
     * 圆形头像: 边长为 dimenRes 的圆
     */
    public static DisplayImageOptions getRoundDisplayImg(Context context, int defaultRes, int dimenRes) {
        // A corner radius of half the size turns a square image into a circle: a 96 px dimension
        // gives a radius of 48.
        int size = context.getResources().getDimensionPixelSize(dimenRes);
        return getListDisplayImageOptions(defaultRes)
                .displayer(new RoundedBitmapDisplayer(size / 2))
                .build();
    }

    /**
     * 列表中每张图第一次显示时淡入
     */
    public static SimpleImageLoadingListener getListAnimOfSimpleImageLoadingListener() {
        return new AnimateFirstDisplayListener();
    }

    /**
     * Uses the default options from the configuration.
     */
    public static void load(String url, ImageView imageView) {
        getImageLoader().displayImage(url, imageView);
    }

    public static void load(String url, ImageView imageView, ImageLoadingListener listener) {
        getImageLoader().displayImage(url, imageView, listener);
    }

    public static void load(String url, ImageView imageView, int defaultRes) {
        load(url, imageView, defaultRes, null);
    }

    public static void load(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
        // Builds new list options on every call.
        load(url, imageView, getListDisplayImageOptions(defaultRes).build(), listener);
    }

    public static void load(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        getImageLoader().displayImage(url, imageView, options, listener);
    }

    public static void loadList(String url, ImageView imageView, DisplayImageOptions options) {
        loadList(url, imageView, options, null);
    }

    public static void loadList(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // Does the same as load with options and listener.
        getImageLoader().displayImage(url, imageView, options, listener);
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener this class hands out shares one set: an address fades in once
         * per process, not once per list.
         */
        static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                // add returns false when the address is already in the set, so only its first
                // completion animates.
                if (displayedImages.add(imageUri)) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 500);
                }
            }
        }
    }
}
